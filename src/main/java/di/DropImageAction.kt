/*
 * Forwards a dropped image file to onDropped in one call, together with its target size, the
 * logger, the allowed picker file types and both callbacks, and adds no checks of its own.
 */
package di

import java.io.File
import ui.screens.draftSchedule.editing.ArtistImageLoadingErrorType
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType

internal suspend fun dropImageAction(
    imageSize: ImageSize,
    newFile: File,
    logger: MultiLogger,
    imagePickerFileTypes: List<String>,
    onDropped: (ImageType) -> Unit,
    onError: (ArtistImageLoadingErrorType) -> Unit
) {
    onDropped(
        imageSize,
        newFile,
        logger,
        imagePickerFileTypes,
        onDropped,
        onError
    )
}
