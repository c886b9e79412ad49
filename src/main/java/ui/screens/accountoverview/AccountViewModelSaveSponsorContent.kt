/*
 * Saves the sponsor editor according to the kind of image chosen. None clears the image, File
 * uploads it before saving, and URL keeps the stored image and writes only the click URL. Every
 * path ends in updateYearData.
 */
package ui.screens.accountoverview

import ui.screens.draftSchedule.editing.ImageType

// Save sponsor-related content with callbacks for UI refresh
internal suspend fun AccountViewModel.performSaveSponsorContent(state: AccountUiState.EditSponsor) {
    // The smart-cast value is needed in the File branch, which passes it to the upload.
    when (val updatedImage = state.updatedSponsorImageUrl) {
        is ImageType.None -> {
            clearSponsorImage(state, state.updatedSponsorClickUrl)
        }
        is ImageType.File -> {
            uploadSponsorImage(state, updatedImage, state.updatedSponsorClickUrl)
        }
        is ImageType.URL -> {
            // Update sponsor click URL only
            val yearData = state.yearData.copy(sponsorClickUrl = state.updatedSponsorClickUrl)
            updateYearData(
                state.loadedAccount, // Get account from state
                yearData,
                { saveSponsorContentProcessingUpdate(state, it) },
                { saveSponsorContentError(state, it) },
                { saveSponsorContentSuccess(state, it) }
            )
        }
    }
}
