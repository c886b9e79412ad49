/*
 * Saves edits to a festival account. It looks up the account's published event, uploads any new
 * banner and icon image files, builds the updated account and, if one was found, the matching
 * published event, then stores both through one repository call. Progress is reported through
 * onProcessing, which is set to processing first and back to not processing on any failure. On
 * success only onComplete runs, receiving the new account.
 */
package ui.screens.accountoverview

import data.account.ResultOf
import data.account.model.Account

import extensions.toFirebaseSearchList

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_uploading_image_message

import ui.screens.draftSchedule.editing.ImageType

@Suppress("LongMethod")
internal suspend fun AccountViewModel.updateAccountDetails(
    onProcessing: suspend (ProcessingState) -> Unit,
    account: Account,
    accountData: FestivalAccountEditableData,
    onComplete: suspend (Account) -> Unit
) {
    onProcessing(ProcessingState.Processing)
    // A failed lookup is not treated as an error: the event becomes null and only the account is
    // then changed.
    val publishedEvent = when (val result = publishedEventRepository.getPublishedEvent(account.accountId)) {
        is ResultOf.Failure -> null
        is ResultOf.Success -> result.result
    }

    // For each image, a File is uploaded and its returned URL is used, while URL keeps the
    // account's current URL rather than one taken from the image type.
    val bannerResult = when (val imageType = accountData.bannerImageType) {
        is ImageType.File -> {
            // Any upload failure shows an error message, clears processing and returns before
            // anything is saved.
            when (val result = imageUploader.uploadImage(imageType, account.accountId, "")) {
                is ResultOf.Failure -> {
                    logger.e("updateAccountDetails Banner Upload Error", result.exception)
                    _errorMessageStateFlow.value = SnackbarMessage(
                        Res.string.error_uploading_image_message,
                        getImageUploadErrorCode(result.exception)
                    )
                    onProcessing(ProcessingState.NotProcessing)
                    return
                }

                is ResultOf.Success -> {
                    result.result
                }
            }
        }

        is ImageType.None -> {
            ""
        }

        is ImageType.URL -> {
            account.bannerImageUrl
        }
    }

    // The banner is handled first, so an icon upload failure stops here after the banner upload
    // has already run.
    val iconResult = when (val imageType = accountData.iconImageType) {
        is ImageType.File -> {
            when (val result = imageUploader.uploadImage(imageType, account.accountId, "")) {
                is ResultOf.Failure -> {
                    logger.e("updateAccountDetails Icon Upload Error", result.exception)
                    _errorMessageStateFlow.value = SnackbarMessage(
                        Res.string.error_uploading_image_message,
                        getImageUploadErrorCode(result.exception)
                    )
                    onProcessing(ProcessingState.NotProcessing)
                    return
                }

                is ResultOf.Success -> {
                    result.result
                }
            }
        }

        is ImageType.None -> {
            ""
        }

        is ImageType.URL -> {
            account.iconImageUrl
        }
    }

    // A non-blank new entry is appended, so list [a] with new entry b gives [a, b]; a blank entry
    // leaves the list unchanged.
    val social = if (accountData.newSocial.isNotBlank()) {
        accountData.socialList.toMutableList().apply {
            add(accountData.newSocial)
        }
    } else {
        accountData.socialList
    }

    val newAccount = account.copy(
        accountName = accountData.festivalName,
        storeUrl = accountData.storeUrl,
        websiteUrl = accountData.websiteUrl,
        bannerImageUrl = bannerResult,
        iconImageUrl = iconResult,
        supportEmail = accountData.supportEmail,
        socialList = social
    )

    // The published event mirrors the name, icon, website and socials; its search field is the
    // lowercased name, so "Summer Fest" becomes "summer fest".
    val newPublishedEvent = publishedEvent?.copy(
        accountName = accountData.festivalName,
        accountNameSearchField = accountData.festivalName.lowercase(),
        searchList = accountData.festivalName.toFirebaseSearchList(),
        imageUrl = iconResult,
        websiteUrl = accountData.websiteUrl,
        socialList = social
    )

    // On failure a generic error is shown and processing is cleared, and onComplete is never
    // called.
    when (val result = accountRepo.editAccount(newAccount, newPublishedEvent)) {
        is ResultOf.Failure -> {
            logger.e("updateAccountDetails Error", result.exception)
            _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
            onProcessing(ProcessingState.NotProcessing)
        }

        is ResultOf.Success -> {
            onComplete(newAccount)
        }
    }
}
