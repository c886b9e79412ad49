/*
 * Draws one editable image cell of a gallery page inside a staggered grid and turns every edit of
 * that image into an updated copy of the page. The image shown comes from items at the given
 * index, while the new gallery list is built from currentPage. The changed page is then passed
 * upward through onContentChanged along with pageIndex.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.attafitamim.krop.core.crop.AspectRatio
import data.account.model.AdditionalContentType
import di.CroppableImage
import extensions.replaceAt
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_image_gallery_header_edit_message
import myapplication.shared.generated.resources.empty_string
import org.jetbrains.compose.resources.StringResource
import ui.screens.draftSchedule.editing.EditableImage
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType

class EditAdditionalContentGalleryScreenItemContent(
    val items: List<ImageType>,
    private val onShowCropError: (StringResource) -> Unit,
    val currentPage: AdditionalContentType.AdditionalContentGallery,
    val onContentChanged: (Int, AdditionalContentType) -> Unit,
    val pageIndex: Int,
) {

    @Composable
    operator fun invoke(staggeredItemScope: LazyStaggeredGridItemScope, index: Int) {
        // The shown image is read from items, but edits change currentPage.galleryList at the same
        // index, so both lists must line up position by position.
        val item = items.get(index)
        // All four captured values are keys, so the callback is rebuilt whenever any of them
        // changes; without currentPage as a key it would keep copying an old gallery list.
        val onGalleryChanged = remember(currentPage, index, onContentChanged, pageIndex) {
            { newItem: ImageType ->
                val newList = when (newItem) {
                    is ImageType.File -> {
                        currentPage.galleryList.toMutableList().replaceAt(index, newItem)
                    }

                    // Clearing an image removes it from the gallery
                    is ImageType.None -> {
                        currentPage.galleryList.toMutableList().also {
                            // Later images shift down by one, so [a, b, c] with index 1 becomes
                            // [a, c]; an index past the end throws.
                            it.removeAt(index)
                        }
                    }

                    is ImageType.URL -> {
                        // A URL result leaves the gallery as it is, yet a copied page is still
                        // reported upward.
                        currentPage.galleryList
                    }
                }
                // copy keeps every other field of the page and swaps only the gallery list.
                val updatedValue = currentPage.copy(
                    galleryList = newList
                )
                onContentChanged.invoke(pageIndex, updatedValue)
            }
        }
        // Cropping offers 4:3 and 1:1, and the picker accepts four image extensions; both messages
        // are set to the empty_string resource.
        EditableImage(
            isShowImageDeleteIcon = true,
            imageTypeName = Res.string.additional_content_image_gallery_header_edit_message,
            imageType = item,
            imageSize = ImageSize.Small,
            themeColor = Color.Gray,
            noImageMessage = Res.string.empty_string,
            withImageMessage = Res.string.empty_string,
            croppableImage = CroppableImage.Croppable(
                aspectRatioList = listOf(
                    AspectRatio(4, 3),
                    AspectRatio(1, 1),
                )
            ),
            topPadding = 0.dp,
            imagePickerFileTypes = listOf("jpg", "jpeg", "png", "webp"),
            isCropOpen = {},
            onImageError = onShowCropError,
            onImageUpdated = onGalleryChanged,
        )
    }
}
