/*
 * Hands a picked image file to cropImage, giving it the file's size in bytes and an image source
 * made from the file. A fallback lambda that runs dropImageAction on the same file is passed along
 * with the other arguments.
 */
package di

import androidx.compose.runtime.MutableState
import com.attafitamim.krop.core.crop.ImageCropper
import com.attafitamim.krop.core.images.toImageSrc
import java.io.File
import ui.elements.cropImage
import ui.screens.draftSchedule.editing.ArtistImageLoadingErrorType
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType

internal suspend fun cropImageAction(
    newFile: File,
    imageCropper: ImageCropper,
    imageSize: ImageSize,
    isUncroppedFileTooLarge: MutableState<Boolean>,
    logger: MultiLogger,
    isSkipCrop: MutableState<Boolean>,
    onError: (ArtistImageLoadingErrorType) -> Unit,
    onDropped: (ImageType) -> Unit,
    imagePickerFileTypes: List<String>
) {

    // newFile.length() returns 0 when the file does not exist, so a missing file reaches cropImage
    // as a zero byte size, not as an error.
    cropImage(
        newFile.length(),
        imageCropper,
        newFile.toImageSrc(),
        imageSize,
        isUncroppedFileTooLarge,
        logger,
        isSkipCrop,
        onError,
        {
            // The lambda captures the same file, size and callbacks, and is only built here, not
            // run.
            dropImageAction(
                imageSize,
                newFile,
                logger,
                imagePickerFileTypes,
                onDropped,
                onError
            )
        },
        onDropped
    )
}
