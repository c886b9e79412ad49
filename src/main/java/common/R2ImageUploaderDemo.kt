/*
 * Implements ImageUploader without any network call: an image comes back as an inline base64 data
 * URL built from its bytes and extension, and uploadJson reports success while discarding its
 * input.
 */
package common

import data.account.ResultOf
import ui.screens.draftSchedule.editing.ImageType

class R2ImageUploaderDemo : ImageUploader {
    override suspend fun uploadImage(
        imageType: ImageType.File,
        accountId: String,
        eventId: String
    ): ResultOf<String> {
        return ResultOf.Success(imageType.byteArray.byteArrayToBase64DataUrl(imageType.extension))
    }

    override suspend fun uploadJson(accountId: String, eventId: String, json: String): ResultOf<Unit> {
        return ResultOf.Success(Unit)
    }
}
