/*
 * Lets the user set an image for a slot either by clicking, which opens a file picker, or by
 * dragging exactly one file onto a dashed box. A dropped file takes one of two paths. If the image
 * is croppable and not an SVG, it goes to cropImageAction in a coroutine. Otherwise it is checked
 * for emptiness, size and extension, then read into an ImageType.File. The remembered states
 * isSkipCrop and isUncroppedFileTooLarge are shared by the picker launcher, the drop path and
 * CropperDialog. Every failure ends in onError rather than a thrown exception.
 */
package di

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.dragData
import androidx.compose.ui.draganddrop.DragData
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.attafitamim.krop.core.crop.CropperStyle
import io.github.vinceglb.filekit.dialogs.FileKitType
import java.io.File
import java.net.URI
import kotlinx.coroutines.launch
import models.customColorsPalette
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.StringResource
import ui.elements.CropperDialog
import ui.elements.dashedBorder
import ui.elements.getCropperStyle
import ui.elements.filePickerWithCropLauncher
import ui.elements.rememberMyImageCropper
import ui.screens.draftSchedule.editing.ArtistImageLoadingErrorType
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.editing.ImageDeleteIcon
import ui.screens.draftSchedule.editing.FileBox
import ui.screens.draftSchedule.editing.isInvalidExtension

/**
 * Fills its parent and sits above siblings at zIndex 5, so a click anywhere on it opens the
 * picker. The inner file box is the only drop target.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun DragAndDropBox(isShowImageDeleteIcon: Boolean, noImageMessage: StringResource,
                          withImageMessage: StringResource, imageTypeName: StringResource, imageType: ImageType,
                          imageSize: ImageSize, activeThemeColor: Color, croppableImage: CroppableImage,
                          imagePickerFileTypes: List<String>,
                          isCropOpen: (Boolean) -> Unit, onError: (ArtistImageLoadingErrorType) -> Unit,
                          onDropped: (ImageType) -> Unit, content: @Composable () -> Unit) {

    val scope = rememberCoroutineScope()
    val logger = koinInject<MultiLogger>()

    val imageCropper = rememberMyImageCropper()
    val cropperStyle: CropperStyle = getCropperStyle(croppableImage, true)
    // Set only through CropperDialog's callback, then handed to both the picker launcher and
    // cropImageAction. Keeping it in remembered state means both paths see the same choice across
    // recompositions.
    val isSkipCrop =  remember { (mutableStateOf(false)) }
    // The same MutableState object goes to the launcher and to cropImageAction. Its current value
    // is passed to CropperDialog on each recomposition.
    val isUncroppedFileTooLarge =  remember { (mutableStateOf(false)) }

    val fileKitType =
        FileKitType.File(
            imagePickerFileTypes
        )
    val launcher =
        filePickerWithCropLauncher(
            fileKitType,
            croppableImage,
            imageCropper,
            imageSize,
            isUncroppedFileTooLarge,
            logger,
            imagePickerFileTypes,
            isSkipCrop,
            onError,
            onDropped
        )

    CropperDialog(croppableImage, imageCropper.cropState,
        cropperStyle, isUncroppedFileTooLarge.value, { isSkipCrop.value = it})

    Box (modifier = Modifier.fillMaxSize()
        .clickable(onClick = remember(launcher) { launcher::launch })
        .background(Color.Transparent)
        .zIndex(5f),
        contentAlignment = Alignment.TopStart)
    {
        // The delete icon appears only when an image is already set and the caller allows it.
        // Pressing it reports ImageType.None through the same onDropped callback used for new
        // images.
        if (imageType !is ImageType.None && isShowImageDeleteIcon)
            ImageDeleteIcon { onDropped(ImageType.None) }

        Column {
            DragAndDropFileBox(
                imageSize,
                imageTypeName,
                noImageMessage,
                withImageMessage,
                activeThemeColor,
                imageType !is ImageType.None,  // button text | icon
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 4.dp)
                    .heightIn(min = 75.dp)
                ,
                remember(logger, onError, croppableImage, imageSize, imagePickerFileTypes, onDropped, scope, imageCropper) {
                    { dragData: DragData ->
                        try {
                            // Drag data of any other kind is ignored without an error here. The
                            // UnsupportedDragType branch in the private overload is therefore
                            // never reached from this lambda, because it only receives file lists.
                            if (dragData is DragData.FilesList) {
                                // Anything other than exactly one file, including an empty list,
                                // is reported as TooManyFiles.
                                if (dragData.readFiles().count() != 1) {
                                    logger.i("More than 1 file selected")
                                    onError(ArtistImageLoadingErrorType.TooManyFiles)
                                } else {
                                    // The single entry is parsed as a URI and turned into a File.
                                    // A malformed or non-file URI makes URI or File throw, and the
                                    // catch below turns that into a Generic error.
                                    val uri = dragData.readFiles().stream().map { URI(it) }.findFirst().get()
                                    val newFile = File(uri)
                                    // SVG files and NotCropable images skip the cropper and go
                                    // straight to size and extension validation.
                                    if (croppableImage !is CroppableImage.NotCropable
                                        && newFile.extension.lowercase() != "svg") {
                                        // Uses the composition's scope, so the crop work is
                                        // cancelled if this box leaves composition. The enclosing
                                        // try covers only the launch call, not the work inside the
                                        // coroutine.
                                        scope.launch {
                                            cropImageAction(newFile, imageCropper,
                                                imageSize, isUncroppedFileTooLarge, logger, isSkipCrop,
                                                onError, onDropped,  imagePickerFileTypes)
                                        }
                                    } else {
                                        // Passes the drag data rather than newFile, so the
                                        // overload reads the file list again and repeats the count
                                        // check before validating.
                                        onDropped(imageSize, dragData, logger, imagePickerFileTypes, onDropped, onError)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            onError(ArtistImageLoadingErrorType.Generic(e))
                        }
                    }
                },
                content
            )
        }
    }
}

/**
 * Draws the dashed file box and registers it as a drag-and-drop target. A drag flag recolors the
 * border and text while a drag session is active.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
private fun DragAndDropFileBox(
    imageSize: ImageSize,
    imageTypeName: StringResource,
    noImageMessage: StringResource,
    withImageMessage: StringResource,
    themeColor: Color,
    imgLoaded: Boolean,
    modifier: Modifier = Modifier,
    onDrop: (DragData) -> Unit,
    content: @Composable () -> Unit) {

    var isDragging by remember { mutableStateOf(false) }
    // The target is remembered once with no keys; it calls the latest onDrop, which the caller
    // remembers by its inputs, so a drop applies the rules of the current composition.
    val currentOnDrop by rememberUpdatedState(onDrop)
    val dragAndDropTarget = remember {
        object : DragAndDropTarget {
            /**
             * shouldStartDragAndDrop always returns true, so every drag session starts this
             * target. The theme color then shows from the start of the drag, not only while the
             * pointer hovers over the box.
             */
            override fun onStarted(event: DragAndDropEvent) {
                isDragging = true
            }

            override fun onEnded(event: DragAndDropEvent) {
                isDragging = false
            }

            /**
             * The caller's lambda runs for every drop, whatever the data type. Only file lists are
             * reported back as accepted.
             */
            override fun onDrop(event: DragAndDropEvent): Boolean {
                currentOnDrop(event.dragData())
                return (event.dragData() is DragData.FilesList)
            }
        }
    }

    // The theme color marks an active drag. Otherwise the palette's primary text color is used for
    // both the border and FileBox.
    val dnDColor = if (isDragging)
        themeColor
    else
        MaterialTheme.customColorsPalette.primaryTextColor

    FileBox(dnDColor, imageSize, imageTypeName, noImageMessage, withImageMessage, imgLoaded,
        modifier  = modifier.dragAndDropTarget(shouldStartDragAndDrop = { true }, target = dragAndDropTarget),
        border = Modifier.dashedBorder(2.dp, dnDColor, 2.dp),
        content = content)
}

// Drag and Drop
@OptIn(ExperimentalComposeUiApi::class)
private fun onDropped(imageSize: ImageSize, dragData: DragData, logger: MultiLogger,
                      imagePickerFileTypes: List<String>?,
                      onDropped: (ImageType) -> Unit, onError: (ArtistImageLoadingErrorType) -> Unit) {
    // Converts a drop into a single File and hands it to the File overload. Non-file drags become
    // UnsupportedDragType, and any exception is logged at error level and reported as Generic.
    try {
        if (dragData is DragData.FilesList) {
            if (dragData.readFiles().count() != 1) {
                logger.i("More than 1 file selected")
                onError(ArtistImageLoadingErrorType.TooManyFiles)
            } else {
                val uri = dragData.readFiles().stream().map { URI(it) }.findFirst().get()
                val newFile = File(uri)
                // Kotlin picks the File overload here from the type of the second argument, so
                // this is not a recursive call.
                onDropped(imageSize, newFile, logger, imagePickerFileTypes, onDropped, onError)
            }
        } else {
            onError(ArtistImageLoadingErrorType.UnsupportedDragType)
        }
    } catch (e: java.lang.Exception) {
        logger.e("Error handling file: $e")
        onError(ArtistImageLoadingErrorType.Generic(e))
    }
}

/**
 * Validates a chosen file in a fixed order: empty, then too large, then bad extension. Only a file
 * that passes all three is read and delivered.
 */
internal fun onDropped(imageSize: ImageSize, file: File, logger: MultiLogger,
                      imagePickerFileTypes: List<String>?,
                      onDropped: (ImageType) -> Unit, onError: (ArtistImageLoadingErrorType) -> Unit) {
    try {
        // File.length() also returns 0 for a file that does not exist, so a missing file is
        // reported as FileEmpty.
        if (file.length() == 0L) {
            logger.i("File size is 0")
            onError(ArtistImageLoadingErrorType.FileEmpty)
        }
        else if (file.length() / 1000 > imageSize.sizeInKb) {
            logger.i("File size is too big: ${file.length() / 1000}")
            onError(ArtistImageLoadingErrorType.FileTooLarge)
        }
        else {
            // The extension is lowercased, so "PNG" and "png" are treated alike, both in the check
            // and in the stored ImageType.
            val extension = file.extension.lowercase()
            if (isInvalidExtension(extension, imagePickerFileTypes)) {
                logger.i("File - Invalid Extensions $extension")
                onError(ArtistImageLoadingErrorType.UnsupportedFileType)
            }
            else
                onDropped(ImageType.File(file.readBytes(), extension, 0, 0))
        }
    } catch (error: java.lang.Exception) {
        logger.e("Error handling file: $error")
        onError(ArtistImageLoadingErrorType.Generic(error))
    }
}
