/*
 * Drives picking an image, cropping it in a full-screen dialog and turning the result into JPEG
 * bytes. The picker launcher runs each picked file through handlePickedFile on an IO coroutine,
 * and cropImage suspends in the cropper while CropperDialog draws the UI and ends the crop through
 * the CropState buttons. Two shared MutableState flags link the dialog and cropImage:
 * isUncroppedFileTooLarge shows an extra warning while cropping, and isSkipCrop tells a real
 * cancel apart from Skip Crop. Results leave through onDropped with an ImageType.File, or through
 * onError with an ArtistImageLoadingErrorType.
 */
package ui.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.attafitamim.krop.core.crop.AspectRatio
import com.attafitamim.krop.core.crop.CropError
import com.attafitamim.krop.core.crop.CropResult
import com.attafitamim.krop.core.crop.CropShape
import com.attafitamim.krop.core.crop.CropState
import com.attafitamim.krop.core.crop.CropperStyle
import com.attafitamim.krop.core.crop.DefaultCropperStyle
import com.attafitamim.krop.core.crop.ImageCropper
import com.attafitamim.krop.core.crop.RectCropShape
import com.attafitamim.krop.core.crop.crop
import com.attafitamim.krop.core.images.ImageSrc
import com.attafitamim.krop.filekit.ImageFormat
import com.attafitamim.krop.filekit.encodeToByteArray
import com.attafitamim.krop.ui.DefaultControls
import com.attafitamim.krop.ui.ImageCropperDialog

import di.CroppableImage
import di.KmmBackHandler
import di.MultiLogger

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.PickerResultLauncher
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_image_file_picker_title
import myapplication.shared.generated.resources.editing_image_recommended_crop_message
import myapplication.shared.generated.resources.editing_image_uncropped_image_too_large_message

import org.jetbrains.compose.resources.stringResource

import ui.screens.draftSchedule.editing.ArtistImageLoadingErrorType
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType
import ui.theme.defaultMargin

/**
 * Builds a cropper style that takes every setting from DefaultCropperStyle except those overridden
 * below; only the rectangle shape is offered, and the aspect ratios come from a Croppable image,
 * so any other CroppableImage gets an empty list.
 */
@Composable
fun getCropperStyle(croppableImage: CroppableImage, isAutoZoom: Boolean = true): CropperStyle {
    // Read once here so the style object keeps a plain colour value instead of reading the theme
    // from inside its property initialiser.
    val background = MaterialTheme.customColorsPalette.artistBackgroundColor
    return object : CropperStyle by DefaultCropperStyle {
        override val overlayColor: Color = Color.Transparent
        override val backgroundColor: Color = background
        override val shapes: List<CropShape> = listOf(RectCropShape)
        override val autoZoom: Boolean = isAutoZoom
        override val aspects: List<AspectRatio> =
            ((croppableImage as? CroppableImage.Croppable)?.aspectRatioList).orEmpty()
    }
}

/**
 * Returns a single-file picker launcher whose result callback hands the picked file, or null, to
 * handlePickedFile on a background coroutine, passing along the shared flags and callbacks
 * unchanged.
 */
@Composable
fun filePickerWithCropLauncher(
    type: FileKitType,
    croppableImage: CroppableImage,
    imageCropper: ImageCropper,
    imageSize: ImageSize,
    isUncroppedFileTooLarge: MutableState<Boolean>,
    logger: MultiLogger,
    imagePickerFileTypes: List<String>,
    isSkipCrop: MutableState<Boolean>,
    onError: (error: ArtistImageLoadingErrorType) -> Unit,
    onDropped: (ImageType) -> Unit
): PickerResultLauncher {

    // The scope belongs to this composition, so a handling coroutine still running when the caller
    // leaves composition is cancelled with it.
    val scope = rememberCoroutineScope()
    // The callback is remembered against every value it captures, so it is rebuilt when any of
    // them changes rather than keeping stale state or callbacks from an earlier composition.
    val onFileResult: (PlatformFile?) -> Unit = remember(
        scope,
        croppableImage,
        imageCropper,
        imageSize,
        isUncroppedFileTooLarge,
        logger,
        isSkipCrop,
        onError,
        imagePickerFileTypes,
        onDropped
    ) {
        { files: PlatformFile? ->

            scope.launch(Dispatchers.IO) {
                // File I/O, decoding and cropping start from Dispatchers.IO, which keeps the
                // picker result off the main thread.
                handlePickedFile(
                    files = files,
                    croppableImage = croppableImage,
                    imageCropper = imageCropper,
                    imageSize = imageSize,
                    isUncroppedFileTooLarge = isUncroppedFileTooLarge,
                    logger = logger,
                    isSkipCrop = isSkipCrop,
                    onError = onError,
                    onDropped = onDropped,
                    imagePickerFileTypes = imagePickerFileTypes
                )
            }
        }
    }
    // FileKitMode.Single gives the callback one PlatformFile or null instead of a list.
    return rememberFilePickerLauncher(
        type = type,
        mode = FileKitMode.Single,
        title = stringResource(Res.string.editing_image_file_picker_title),
        onResult = onFileResult
    )
}

/**
 * Draws nothing while cropState is null. Otherwise it shows the cropper dialog, and each button
 * either resets the crop or ends it through cropState.done, which is what resumes the crop that
 * cropImage is waiting on.
 */
@Composable
fun CropperDialog(
    croppableImage: CroppableImage,
    cropState: CropState?,
    cropperStyle: CropperStyle,
    isUncroppedFileTooLarge: Boolean,
    isSkipCrop: (Boolean) -> Unit
) {
    if (cropState != null) {
        ImageCropperDialog(
            state = cropState,
            style = cropperStyle,
            dialogPadding = PaddingValues(0.dp),
            dialogShape = RectangleShape,
            topBar = {
                val toolbarBackground = MaterialTheme.customColorsPalette.toolbarBackground
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        val closeCrop = remember(cropState) { { cropState.done(false) } }
                        IconButton(onClick = closeCrop) {
                            // Close ends the crop with done(false), which cropImage sees as
                            // CropResult.Cancelled.
                            Icon(
                                Icons.Default.Close,
                                contentDescription = "Cancel cropping",
                                tint = Color.White,
                            )
                        }
                    },
                    actions = {
                        val resetCrop = remember(cropState) { cropState::reset }
                        TextButton(onClick = resetCrop, enabled = !cropState.accepted) {
                            // Reset, Skip Crop and Use Photo are all disabled once the state is
                            // accepted, so a second tap can't end the same crop again.
                            Text(text = "Reset", color = Color.White)
                        }

                        if (croppableImage is CroppableImage.Croppable && croppableImage.aspectRatioList.size > 1) {
                            // Shown only for a Croppable image with more than one aspect ratio.
                            // The skip flag must be set before done(false), because done(false)
                            // also produces Cancelled, and cropImage checks the flag in that
                            // branch to call onSkipped instead of treating it as a cancel.
                            val skipCrop = remember(isSkipCrop, cropState) {
                                {
                                    isSkipCrop.invoke(true)
                                    cropState.done(false)
                                }
                            }
                            TextButton(
                                onClick = skipCrop,
                                enabled = !cropState.accepted
                            ) {
                                Text(text = "Skip Crop", color = Color.White)
                            }
                        }

                        val done = remember(cropState) { { cropState.done(true) } }
                        TextButton(onClick = done, enabled = !cropState.accepted) {
                            // done(true) accepts the current crop region, which leads to
                            // CropResult.Success in cropImage.
                            Text(text = "Use Photo", color = Color.White)
                        }
                    },
                    backgroundColor = toolbarBackground,
                )
            },
            cropControls = {
                val aspectRatioList = (croppableImage as? CroppableImage.Croppable)?.aspectRatioList
                if (aspectRatioList?.size != 1) {
                    // The controls, back handling and messages appear unless there is exactly one
                    // aspect ratio. A non-Croppable image gives null, and null != 1, so it gets
                    // them; a Croppable with a single ratio gets none of them. Back cancels the
                    // same way Close does.
                    KmmBackHandler(true, onBackPressed = remember(cropState) {
                        { cropState.done(false) }
                    })
                    // The default krop controls are driven by the state the dialog passes into
                    // this block.
                    DefaultControls(it)

                    SpacerHeight(8.dp)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(defaultMargin),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(Res.string.editing_image_recommended_crop_message),
                            modifier = Modifier
                                .background(
                                    MaterialTheme.customColorsPalette.artistBackgroundColor,
                                    RoundedCornerShape(4.dp)
                                )
                                .padding(4.dp),
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                        // The flag is raised by cropImage before the cropper opens, so this
                        // warning is visible for the whole time the dialog is showing.
                        if (isUncroppedFileTooLarge) {
                            SpacerHeight(4.dp)
                            Text(
                                text = stringResource(Res.string.editing_image_uncropped_image_too_large_message),
                                modifier = Modifier
                                    .background(
                                        MaterialTheme.customColorsPalette.artistBackgroundColor,
                                        RoundedCornerShape(4.dp)
                                    )
                                    .padding(4.dp),
                                color = MaterialTheme.customColorsPalette.primaryTextColor,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Runs one crop of imageSource and sends its outcome to onSkipped, onError or, through
 * handleCroppedImage, to onDropped. It suspends until the dialog ends the crop, and every crop
 * result branch clears the too-large flag.
 */
suspend fun cropImage(
    originalSize: Long,
    imageCropper: ImageCropper,
    imageSource: ImageSrc?,
    imageSize: ImageSize,
    isUncroppedFileTooLarge: MutableState<Boolean>,
    logger: MultiLogger,
    isSkipCrop: MutableState<Boolean>,
    onError: (error: ArtistImageLoadingErrorType) -> Unit,
    onSkipped: suspend () -> Unit,
    onDropped: (ImageType) -> Unit
) {
    // Counts in decimal kilobytes with truncation: 2,500,999 bytes becomes 2500.
    val originalSizeInKb = originalSize / 1000

    // Only raised here, and before the crop suspends, so the dialog can warn while it is open.
    // With a 500 KB limit, a 2500 KB original raises it.
    if (originalSizeInKb > imageSize.sizeInKb) isUncroppedFileTooLarge.value = true
    // With no source there is nothing to crop, so the image goes straight to the skip path.
    if (imageSource == null) {
        onSkipped()
        return
    }

    // Suspends here while CropperDialog is shown, until done(true), done(false) or an error ends
    // it.
    val imageCropResult = imageCropper.crop(imageSource)
    when (imageCropResult) {
        CropResult.Cancelled -> {
            isUncroppedFileTooLarge.value = false
            // Close, back and Skip Crop all arrive as Cancelled, so only the flag shows a skip.
            // The flag is cleared so that the next plain cancel isn't read as a skip.
            if (isSkipCrop.value) {
                logger.i("Image Crop Skipped")
                isSkipCrop.value = false
                onSkipped()
            } else logger.i("Image Crop Cancelled")
        }

        is CropError -> {
            logger.e("Image Crop Error ${imageCropResult.name}")
            isUncroppedFileTooLarge.value = false
            // Maps both CropError values to their matching error types.
            val errorType = when (imageCropResult) {
                CropError.LoadingError -> ArtistImageLoadingErrorType.CropErrorLoading
                CropError.SavingError -> ArtistImageLoadingErrorType.CropErrorSaving
            }
            onError(errorType)
        }

        is CropResult.Success -> {
            logger.i("Image Crop Success")
            isUncroppedFileTooLarge.value = false
            val file = imageCropResult.bitmap
            handleCroppedImage(originalSize, file, imageSize, logger, onDropped, onError)
        }
    }
}

/**
 * Encodes the cropped bitmap as JPEG and passes it on unless it is empty or too large. Any
 * exception thrown inside the try, including one from onDropped, is logged and reported as a
 * Generic error.
 */
suspend fun handleCroppedImage(
    originalSize: Long,
    file: ImageBitmap,
    imageSize: ImageSize,
    logger: MultiLogger,
    onDropped: (ImageType) -> Unit,
    onError: (error: ArtistImageLoadingErrorType) -> Unit
) {
    try {
        // Quality 75 on a 0 to 100 scale trades some detail for a smaller file.
        val imageData = file.encodeToByteArray(ImageFormat.JPEG, 75)
        if (imageData.isEmpty()) {
            logger.i("File size is 0")
            onError(ArtistImageLoadingErrorType.FileEmpty)
            return
        }
        // Integer division with decimal units, the same as for originalSize, so both sides of the
        // check below use the same scale.
        val fileSizeInKb = imageData.size / 1000
        logger.i("File size: $fileSizeInKb")
        val originalSizeInKb = originalSize / 1000
        // Rejected only when both the cropped and the original image exceed the size limit
        if (fileSizeInKb > imageSize.sizeInKb + 30 && originalSizeInKb > imageSize.sizeInKb) {
            logger.i("File size is too big: $fileSizeInKb")
            onError(ArtistImageLoadingErrorType.FileTooLarge)
            return
        }
        // The extension matches the JPEG encoding above, and the size is taken from the cropped
        // bitmap rather than the original.
        val fileType = ImageType.File(
            byteArray = imageData,
            extension = "jpeg",
            width = file.width,
            height = file.height
        )
        onDropped(fileType)
    } catch (e: Exception) {
        logger.e("handleImagePickerFile exception", e)
        onError(ArtistImageLoadingErrorType.Generic(e))
    }
}
