/*
 * Shows the screen for adding or editing an event's map image and connects it to the account view
 * model through a saveable scaffold. EditMapScreen picks the title from the stored map URL. It
 * sends back, close and save to the view model along with the current uiState. It passes the
 * edited image and its callbacks to EditMapScreenContent. Each image the user picks goes back
 * through updateMap, so the screen redraws from the new uiState the view model produces.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import di.AppMode
import di.CroppableImage
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.edit_image_name_map
import myapplication.shared.generated.resources.editing_pick_image_empty
import myapplication.shared.generated.resources.editing_pick_image_not_empty
import myapplication.shared.generated.resources.event_add_map_title
import myapplication.shared.generated.resources.event_edit_map_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.draftSchedule.editing.EditableImage
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.editing.imagePickerList

@Composable
fun EditMapScreen(
    uiState: AccountUiState.EditMap,
    isMultiPane: Boolean,
    viewModel: AccountViewModel,
) {
    // Keyed on uiState and viewModel so the lambda is rebuilt for each new state and never checks
    // changes against a stale uiState.
    val onBack = remember(uiState, viewModel) {
        {
            viewModel.checkForChangesBeforeReturnToOverview(uiState)
        }
    }
    // System back is caught here only in single-pane mode; in multi-pane mode this handler stays
    // disabled.
    BackHandler(!isMultiPane, onBack = onBack)

    val scaffoldState = rememberScaffoldState()
    // The type comes from the saved mapUrl, not from updatedMap, so the title follows what is
    // stored rather than the unsaved pick.
    val type = ImageType.from(uiState.yearData.mapUrl, null)

    // ImageType.None selects the add title; File and URL both select the edit title.
    val title = when (type) {
        is ImageType.File, is ImageType.URL -> stringResource(Res.string.event_edit_map_title)
        is ImageType.None -> stringResource(Res.string.event_add_map_title)
    }

    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = title,
        processingState = uiState.processingState,
        scaffoldState = scaffoldState,
        saveDataValidityCheck = object : DataValidityCheck {
            // Read on each call rather than captured, so the scaffold reads isUnsavedChanges each
            // time it asks; save is enabled only after the map has changed.
            override fun isSaveValid(): Boolean =
                uiState.isUnsavedChanges()
        },
        onSaveClicked = remember(uiState, viewModel) {
            {
                // Saves the uiState captured at this composition; the remember keys swap in a
                // fresh lambda whenever uiState changes.
                viewModel.saveMap(uiState)
            }
        },
        onCloseClicked = remember(uiState, viewModel) {
            {
                // Close runs the same unsaved-changes check as the back handler, so both exits
                // behave alike.
                viewModel.checkForChangesBeforeReturnToOverview(uiState)
            }
        }
    ) {
        // The onError lambda inside is keyed only on viewModel because it never reads uiState,
        // while onImageUpdated needs uiState to build the next state.
        SingleOrMultiPanLayout(
            isMultiPane = isMultiPane,
            content = {
                EditMapScreenContent(
                    appMode = uiState.appMode,
                    image = uiState.updatedMap,
                    onError = remember(viewModel) {
                        { error: StringResource ->
                            viewModel.showError(error)
                        }
                    },
                    onImageUpdated = remember(uiState, viewModel) {
                        { image: ImageType ->
                            viewModel.updateMap(uiState, image)
                        }
                    },
                )
            }
        )
    }
}

/**
 * Holds no state of its own: the picker shows the given image and reports each new pick through
 * onImageUpdated. Deletion and cropping are turned off for maps.
 */
@Composable
private fun EditMapScreenContent(
    appMode: AppMode,
    image: ImageType,
    onError: (StringResource) -> Unit,
    onImageUpdated: (ImageType) -> Unit,
) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            EditableImage(
                isShowImageDeleteIcon = false,
                imageTypeName = Res.string.edit_image_name_map,
                imageType = image,
                imageSize = if (appMode is AppMode.Normal){
                    // Only AppMode.Normal gets the large preview.
                    ImageSize.Large
                } else {
                    // Every other mode, Demo included, falls back to the small preview.
                    ImageSize.Small
                },
                themeColor = Color.Green,
                noImageMessage = Res.string.editing_pick_image_empty,
                withImageMessage = Res.string.editing_pick_image_not_empty,
                croppableImage = CroppableImage.NotCropable,
                topPadding = 16.dp,
                imagePickerFileTypes = imagePickerList,
                isCropOpen = { },
                contentScale = ContentScale.FillWidth,
                onImageError = onError,
                onImageUpdated = onImageUpdated,
            )

            // The size-limit notice appears only in demo mode, directly under the picker.
            if (appMode is AppMode.Demo){
                Text(
                    text = "Maps are limited to 75KB in the demo\nThe limit is normally 5MB",
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    textAlign = TextAlign.Center
                )
            }
        }

    }
}
