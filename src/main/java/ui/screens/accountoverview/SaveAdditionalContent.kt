/*
 * Validates and saves a list of additional content screens into an account's year data. Plain
 * content entries first drop header/content pairs where both are blank. Every entry is then
 * checked for type-specific emptiness and for a blank screen title, and any failure posts a
 * snackbar message and ends the call before the UI state changes. Only after both checks does the
 * state move to Processing. Local image files are then uploaded in list order and swapped for URL
 * images, and the result is passed to updateYearData with processing, error and completion
 * callbacks.
 */
package ui.screens.accountoverview

import data.account.ResultOf
import data.account.model.AdditionalContentType
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_invalid_date_error
import myapplication.shared.generated.resources.additional_content_invalid_title_error
import myapplication.shared.generated.resources.error_uploading_image_message
import ui.screens.draftSchedule.editing.ImageType

/**
 * Must run in a coroutine because uploads suspend. uiState supplies the account id and event id
 * for uploads and is the base copied for every later UI state.
 */
suspend fun AccountViewModel.saveAdditionalContent(
    additionalContentList: List<AdditionalContentType>,
    uiState: AccountUiState.EditAdditionalContent
) {

    // A pair is dropped only when both header and content are blank. For example, a pair with
    // header "Hours" and empty content is kept. Other types pass through unchanged.
    val additionalContentCleaned = additionalContentList.map {
        when (it) {
            is AdditionalContentType.AdditionalContent -> {
                it.copy(
                    additionalContent = it.additionalContent.mapNotNull { headerContent ->
                        if (headerContent.content.isBlank() && headerContent.header.isBlank()) {
                            null
                        } else {
                            headerContent
                        }
                    }
                )
            }

            is AdditionalContentType.AdditionalContentScheduled -> {
                it
            }

            is AdditionalContentType.AdditionalContentGallery -> {
                it
            }

            is AdditionalContentType.AdditionalContentWeb -> {
                it
            }
        }
    }

    // Holds one Boolean per entry, where true means the entry is unusable. A gallery fails if any
    // URL image has a blank url, while File and None images pass this check.
    val isValidContentInvalid = additionalContentCleaned.map {
        when (it) {
            is AdditionalContentType.AdditionalContent -> {
                // isContentEmpty runs on the cleaned entry, so pairs removed above no longer count
                // toward it.
                it.isContentEmpty()
            }

            is AdditionalContentType.AdditionalContentGallery -> {
                it.galleryList.any { it is ImageType.URL && it.url.isBlank() }
            }

            is AdditionalContentType.AdditionalContentWeb -> {
                it.url.isBlank()
            }

            is AdditionalContentType.AdditionalContentScheduled -> {
                it.scheduledItems.isEmpty()
            }
        }
    }

    // Every type's failure shows the one message, which names what each type of screen needs.
    if (isValidContentInvalid.contains(true)) {
        _errorMessageStateFlow.value = (
            SnackbarMessage(
                Res.string.additional_content_invalid_date_error
            )
        )
        return
    }

    // This check runs only after the content checks pass, so an entry failing both shows just the
    // content message.
    if (additionalContentCleaned.firstOrNull { it.screenTitle.isBlank() } != null) {
        _errorMessageStateFlow.value = (
            SnackbarMessage(
                Res.string.additional_content_invalid_title_error
            )
        )
        return
    }

    // Processing is set only after validation, so a validation failure never leaves the screen in
    // a processing state.
    _accountUiStateFlow.value = (
        uiState.copy(
            processingState = ProcessingState.Processing
        )
    )
    // Upload local image files and replace them with their remote URLs
    val additionalContentSavedImages = additionalContentCleaned.map {
        when (it) {
            is AdditionalContentType.AdditionalContent -> {
                // A File image is uploaded with the account and event ids and becomes a URL image
                // that keeps its height and width. URL and None images are kept as they are.
                it.copy(
                    imageType = when (val imageType = it.imageType) {
                        is ImageType.URL -> imageType
                        ImageType.None -> imageType
                        is ImageType.File -> when (val result = imageUploader.uploadImage(
                            imageType = imageType,
                            accountId = uiState.loadedAccount.accountId,
                            eventId = uiState.yearData.eventId
                        )) {
                            is ResultOf.Failure -> {
                                // Because map is inline, this return leaves saveAdditionalContent
                                // itself. Processing is reset, the error is shown, and
                                // updateYearData is never reached, so URLs of images uploaded
                                // earlier in this pass are not saved into the year data.
                                _accountUiStateFlow.value = (
                                    uiState.copy(
                                        processingState = ProcessingState.NotProcessing
                                    )
                                )
                                _errorMessageStateFlow.value = (
                                    SnackbarMessage(
                                        Res.string.error_uploading_image_message
                                    )
                                )
                                return
                            }

                            is ResultOf.Success -> ImageType.URL(
                                url = result.result,
                                height = imageType.height,
                                width = imageType.width
                            )
                        }
                    }
                )
            }

            is AdditionalContentType.AdditionalContentGallery -> {
                it.copy(
                    galleryList = it.galleryList.map {
                        // Gallery images upload one at a time in list order, and the first failure
                        // stops the remaining uploads.
                        when (val imageType = it) {
                            is ImageType.URL -> imageType
                            ImageType.None -> imageType
                            is ImageType.File -> when (val result = imageUploader.uploadImage(
                                imageType = imageType,
                                accountId = uiState.loadedAccount.accountId,
                                eventId = uiState.yearData.eventId
                            )) {
                                is ResultOf.Failure -> {
                                    // Failure is handled the same way as in the single-image
                                    // branch above.
                                    _accountUiStateFlow.value = (
                                        uiState.copy(
                                            processingState = ProcessingState.NotProcessing
                                        )
                                    )
                                    _errorMessageStateFlow.value = (
                                        SnackbarMessage(
                                            Res.string.error_uploading_image_message
                                        )
                                    )
                                    return
                                }

                                is ResultOf.Success -> ImageType.URL(
                                    url = result.result,
                                    height = imageType.height,
                                    width = imageType.width
                                )
                            }
                        }
                    }
                )
            }

            is AdditionalContentType.AdditionalContentScheduled -> {
                it
            }

            is AdditionalContentType.AdditionalContentWeb -> {
                it
            }
        }
    }

    // The year data is copied with the uploaded list and handed off.
    // updateAdditionalContentProcessing receives each processing change, and new error and success
    // handlers are built for this call with this view model.
    updateYearData(
        account = uiState.loadedAccount,
        yearData = uiState.yearData.copy(additionalContentTypeList = additionalContentSavedImages),
        onProcessingChanged = { updateAdditionalContentProcessing(uiState, it) },
        onError = { SaveAdditionalContentErrorHandler(this).handle(it) },
        onComplete = { SaveAdditionalContentSuccessHandler(uiState, this).handle(it) },
    )

}
