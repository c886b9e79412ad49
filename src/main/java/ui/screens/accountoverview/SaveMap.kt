/*
 * Saves the edited map by branching on the type of the chosen image. No image clears the map, and
 * a local file is uploaded. A URL is not saved: it sets a snackbar error message and logs an
 * error. The edit state itself is left unchanged in that case.
 */
package ui.screens.accountoverview

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_save_map_image_already_uploaded_message
import ui.screens.draftSchedule.editing.ImageType

internal suspend fun AccountViewModel.performSaveMap(
    uiState: AccountUiState.EditMap,
) {
    val imageType = uiState.updatedMap
    when (imageType) {
        is ImageType.None -> {
            clearMap(uiState)
        }
        is ImageType.File -> {
            uploadMap(uiState, imageType)
        }
        is ImageType.URL -> {
            _errorMessageStateFlow.value =
                SnackbarMessage(Res.string.error_save_map_image_already_uploaded_message)
            logger.e("Error: Entered Save Map With ImageType URL")
        }
    }
}
