package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import di.MultiLogger
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.extension
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.size
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The image file extensions offered by the picker and accepted when dropped (the pick messages
 * name PNG, JPG and WEBP).
 */
val imagePickerList = listOf("png", "jpg", "jpeg", "webp")

/**
 * True when a list of allowed extensions is given and the extension is not in it; no list allows
 * every extension.
 */
fun isInvalidExtension(extension: String, imagePickerFileTypes: List<String>?): Boolean =
    imagePickerFileTypes != null &&
        imagePickerFileTypes.none { it.equals(extension, ignoreCase = true) }

/**
 * Loads a picked file that is not cropped. Checked in the order empty, too large, extension, as
 * for a dropped file; onDropped is called only when all pass.
 */
suspend fun handleImagePickerFile(
    file: PlatformFile,
    imageSize: ImageSize,
    logger: MultiLogger,
    imagePickerFileTypes: List<String>?,
    onDropped: (ImageType) -> Unit,
    onError: (ArtistImageLoadingErrorType) -> Unit,
) {
    try {
        val size = file.size()
        if (size == 0L) {
            logger.i("File size is 0")
            onError(ArtistImageLoadingErrorType.FileEmpty)
        } else if (size / 1000 > imageSize.sizeInKb) {
            logger.i("File size is too big: ${size / 1000}")
            onError(ArtistImageLoadingErrorType.FileTooLarge)
        } else {
            // The lowercased extension is what gets stored with the image; the check itself
            // ignores case.
            val extension = file.extension.lowercase()
            if (isInvalidExtension(extension, imagePickerFileTypes)) {
                logger.i("File - Invalid Extensions $extension")
                onError(ArtistImageLoadingErrorType.UnsupportedFileType)
            } else {
                // Bytes are read only after every check passes, so a rejected file is never read.
                onDropped(ImageType.File(file.readBytes(), extension, 0, 0))
            }
        }
    } catch (e: Exception) {
        // Any failure, from size or from reading, goes to onError as Generic, and onDropped is not
        // called.
        logger.e("handleImagePickerFile exception", e)
        onError(ArtistImageLoadingErrorType.Generic(e))
    }
}

/**
 * The box an image is picked or dropped on: the image (content), its name and size limit, and the
 * message for an empty or a filled box, in the given colour inside the given border.
 */
@Composable
fun FileBox(
    color: Color,
    imageSize: ImageSize,
    imageTypeName: StringResource,
    noImageMessage: StringResource,
    withImageMessage: StringResource,
    imgLoaded: Boolean,
    modifier: Modifier = Modifier,
    border: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The border wraps the caller's modifier, and the 8.dp padding lies inside the border.
    Column(
        modifier = modifier.then(border).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
        Text(
            text = "${stringResource(imageTypeName)} (${stringResource(imageSize.textRepresentation)})",
            color = color,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(if (imgLoaded) withImageMessage else noImageMessage),
            color = color,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Removes the shown image.
 */
@Composable
fun ImageDeleteIcon(onClick: () -> Unit) {
    // The zIndex lifts the button above lower-zIndex siblings in the same parent, so it can be
    // seen and clicked over the image.
    Box(modifier = Modifier.zIndex(10f)) {
        IconButton(onClick = onClick) {
            Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
        }
    }
}
