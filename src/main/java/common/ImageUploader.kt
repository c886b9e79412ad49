/*
 * Defines uploading of a picked image file, or of a JSON string, for an account and event, with
 * each result wrapped in ResultOf.
 */
package common

import data.account.ResultOf

import ui.screens.draftSchedule.editing.ImageType

interface ImageUploader {
    suspend fun uploadImage(
        imageType: ImageType.File,
        accountId: String,
        eventId: String
    ): ResultOf<String>

    suspend fun uploadJson(
        accountId: String,
        eventId: String,
        json: String
    ): ResultOf<Unit>
}
