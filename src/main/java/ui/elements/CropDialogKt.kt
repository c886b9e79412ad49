/*
 * Sends a picked image file either through the cropper or straight to the direct picker handler. A
 * null file is ignored. A croppable file that is not an SVG has its size and image source read and
 * passed to cropImage, together with a fallback that hands the same file to the direct handler.
 * Every other file goes straight to handleImagePickerFile.
 */
package ui.elements

import androidx.compose.runtime.MutableState

import com.attafitamim.krop.core.crop.ImageCropper
import com.attafitamim.krop.filekit.toImageSrc

import di.CroppableImage
import di.MultiLogger

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.extension
import io.github.vinceglb.filekit.size

import ui.screens.draftSchedule.editing.ArtistImageLoadingErrorType
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.editing.handleImagePickerFile

internal suspend fun handlePickedFile(
    files: PlatformFile?,
    croppableImage: CroppableImage,
    imageCropper: ImageCropper,
    imageSize: ImageSize,
    isUncroppedFileTooLarge: MutableState<Boolean>,
    logger: MultiLogger,
    isSkipCrop: MutableState<Boolean>,
    onError: (ArtistImageLoadingErrorType) -> Unit,
    onDropped: (ImageType) -> Unit,
    imagePickerFileTypes: List<String>,
) {
    // A null file means nothing was picked, so no callback fires and no state changes.
    if (files == null) return
    // SVG files and non-croppable images bypass the cropper.
    if (croppableImage is CroppableImage.Croppable && files.extension != "svg") {
        // Both the size and the image source are read before cropImage starts, and both suspend.
        val size = files.size()
        val src = files.toImageSrc()
        cropImage(
            size,
            imageCropper,
            src,
            imageSize,
            isUncroppedFileTooLarge,
            logger,
            isSkipCrop,
            onError,
            { handleDroppedFile(files, imageSize, logger, imagePickerFileTypes, onDropped, onError) },
            onDropped,
        )
    } else {
        // Also reached for SVG files from a croppable picker, so those are never cropped.
        handleImagePickerFile(files, imageSize, logger, imagePickerFileTypes, onDropped, onError)
    }
}

/**
 * Forwards unchanged to handleImagePickerFile; it only exists as the deferred fallback lambda
 * given to cropImage.
 */
private suspend fun handleDroppedFile(
    files: PlatformFile,
    imageSize: ImageSize,
    logger: MultiLogger,
    imagePickerFileTypes: List<String>,
    onDropped: (ImageType) -> Unit,
    onError: (ArtistImageLoadingErrorType) -> Unit,
) { handleImagePickerFile(files, imageSize, logger, imagePickerFileTypes, onDropped, onError) }
