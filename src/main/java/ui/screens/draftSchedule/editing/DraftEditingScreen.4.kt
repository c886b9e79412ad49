/*
 * Shows an editable image slot: a column with a top spacer wraps DragAndDropBox, which gets the
 * picker file types, delete-icon flag, messages and callbacks, while this code draws the preview
 * inside it. The preview depends on the ImageType variant. Box errors are turned into their
 * StringResource message before reaching onImageError.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import di.CroppableImage
import di.DragAndDropBox
import org.jetbrains.compose.resources.StringResource
import ui.elements.SpacerHeight

/**
 * imageSize may be null and defaults to ImageSize.Small; the value goes to DragAndDropBox
 * unchanged.
 */
@Composable
fun EditableImage(
    isShowImageDeleteIcon: Boolean,
    imageTypeName: StringResource,
    imageType: ImageType,
    imageSize: ImageSize? = ImageSize.Small,
    themeColor: Color,
    noImageMessage: StringResource,
    withImageMessage: StringResource,
    croppableImage: CroppableImage,
    topPadding: Dp = 16.dp,
    imagePickerFileTypes: List<String> = imagePickerList,
    contentScale: ContentScale = ContentScale.FillWidth,
    isCropOpen: (Boolean) -> Unit,
    onImageError: (StringResource) -> Unit,
    onImageUpdated: (ImageType) -> Unit,
) {
    // Read once in composable scope, because a CompositionLocal can only be read there, and shared
    // by both ImageRequest builders below.
    val context = LocalPlatformContext.current

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Spacer above the box, 16.dp unless the caller sets topPadding.
        SpacerHeight(topPadding)

        // Each remember is keyed on its callback, so the wrapping lambda stays the same object
        // across recompositions until the caller passes a new callback.
        DragAndDropBox(
            isShowImageDeleteIcon,
            noImageMessage,
            withImageMessage,
            imageTypeName,
            imageType,
            imageSize,
            themeColor,
            croppableImage,
            imagePickerFileTypes,
            isCropOpen,
            remember(onImageError) {
                { errorType: ArtistImageLoadingErrorType -> onImageError(errorType.message) }
            },
            remember(onImageUpdated) {
                { it: ImageType -> onImageUpdated(it) }
            },
        ) {
            // Shows the currently selected image, loaded through the platform image loader
            when (imageType) {
                is ImageType.ImageBytes -> AsyncImage(
                    model = ImageRequest.Builder(context).data(imageType.imageBytes).build(),
                    contentDescription = null,
                    contentScale = contentScale,
                )
                is ImageType.ImagePath -> AsyncImage(
                    model = ImageRequest.Builder(context).data(imageType.imagePath).build(),
                    contentDescription = null,
                    contentScale = contentScale,
                )
                // With no image the content slot draws nothing.
                ImageType.NoImage -> Unit
            }
        }
    }
}
