/*
 * Renders the editor for one gallery page of additional content, showing, from top to bottom, an
 * image count against a cap of 25, an optional reorder dialog, an add-image slot and a two-column
 * grid of the existing images. Every edit builds a changed copy of currentPage and hands it to
 * onContentChanged with pageIndex. The screen keeps no gallery list of its own, so an edit appears
 * only when the caller passes the new page back in. The only local state is the flag that opens
 * the reorder dialog.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.attafitamim.krop.core.crop.AspectRatio
import data.account.model.AdditionalContentType
import di.CroppableImage
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_gallery_count_message
import myapplication.shared.generated.resources.additional_content_gallery_reorder_images_text
import myapplication.shared.generated.resources.additional_content_image_gallery_header_add_new_message
import myapplication.shared.generated.resources.additional_content_reorder_sections_text
import myapplication.shared.generated.resources.editing_pick_image_empty
import myapplication.shared.generated.resources.editing_pick_image_not_empty
import myapplication.shared.generated.resources.event_dialog_ok
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.draftSchedule.editing.EditableImage
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.settings.ReOrderableDialog
import ui.theme.defaultMargin

/**
 * galleryImageCount is passed apart from currentPage.galleryList; the label and the add slot use
 * only the count, while the reorder button and the grid use the list.
 */
@Composable
fun EditAdditionalContentGalleryScreen(
    pageIndex: Int,
    galleryImageCount: Int,
    currentPage: AdditionalContentType.AdditionalContentGallery,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    onShowCropError: (StringResource) -> Unit
) {
    // Both the label and the add slot compare against this cap, so at 25 images the add slot is
    // not composed.
    val maxGalleryImageCount = 25
    val openReorderDialog = remember { mutableStateOf(false) }

    // With 3 images this reads "(3/25)"; it is appended after the localized message, which itself
    // receives the cap as a format argument.
    val limitCount = "($galleryImageCount/$maxGalleryImageCount)"
    Row(verticalAlignment = Alignment.Top) {
        Text(
            text = buildAnnotatedString {
                // The outer span colors the whole message, and the nested span below overrides
                // only the count.
                withStyle(SpanStyle(MaterialTheme.customColorsPalette.primaryTextColor)) {
                    append(stringResource(Res.string.additional_content_gallery_count_message, maxGalleryImageCount))
                    if (galleryImageCount < maxGalleryImageCount) {
                        append(limitCount)
                    } else {
                        // The count is highlighted once the gallery is full
                        withStyle(SpanStyle(MaterialTheme.customColorsPalette.conflictColor)) {
                            append(limitCount)
                        }
                    }
                }
            },
            fontStyle = FontStyle.Italic,
            textAlign = TextAlign.Center
        )

    }
    // The reorder button appears only with at least two images.
    if (currentPage.galleryList.size > 1) {
        SpacerHeight(defaultMargin)
        ReorderButton(stringResource(Res.string.additional_content_gallery_reorder_images_text), openReorderDialog)
    }
    // The dialog is composed only while the flag is true, and ReOrderableDialog receives the same
    // state so it can clear it when closing.
    if (openReorderDialog.value) {
        val hintText =
            stringResource(Res.string.additional_content_reorder_sections_text)
        val buttonText = stringResource(Res.string.event_dialog_ok)
        // The dialog works on wrappers, and each result item is mapped back through its imageType
        // when the reorder completes.
        val listToBeOrdered =
            currentPage.galleryList.map { ImageWrapper(it) }
        ReOrderableDialog(
            title = hintText,
            confirmButtonText = buttonText,
            orderedStages = remember { listToBeOrdered.toMutableStateList() },
            openDialog = openReorderDialog,
            onReorderComplete = remember(
                currentPage,
                onContentChanged,
                pageIndex
            ) {
                {
                    // copy keeps every other field of the page and swaps in the reordered list.
                    onContentChanged(pageIndex, currentPage.copy(galleryList = it.map { item -> item.imageType }))
                }
            }
        )
    }

    // The add slot always starts with ImageType.None, so it shows the empty-image message and any
    // picked image goes through onImageUpdated below.
    if (galleryImageCount < maxGalleryImageCount) {
        EditableImage(
            isShowImageDeleteIcon = true,
            imageTypeName = Res.string.additional_content_image_gallery_header_add_new_message,
            imageType = ImageType.None,
            imageSize = ImageSize.Small,
            themeColor = Color.Gray,
            croppableImage = CroppableImage.Croppable(
                listOf(
                    AspectRatio(4, 3),
                    AspectRatio(1, 1)
                )
            ),
            noImageMessage = Res.string.editing_pick_image_empty,
            withImageMessage = Res.string.editing_pick_image_not_empty,
            imagePickerFileTypes = listOf("jpg", "jpeg", "png", "webp"),
            isCropOpen = remember { {} },
            onImageUpdated = remember(pageIndex, currentPage, onContentChanged) {
                {
                    onContentChanged(
                        pageIndex,
                        currentPage.copy(
                            galleryList = buildList {
                                addAll(currentPage.galleryList)
                                // The new image goes in front, so adding C to [A, B] gives [C, A,
                                // B].
                                add(0, it)
                            }
                        )
                    )
                }
            },
            onImageError = onShowCropError
        )
    }
    // The finite maximum height keeps the lazy grid measurable if a parent passes an unbounded
    // height, which lazy vertical grids do not accept.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = Modifier.heightIn(max = 20000.dp)
    ) {
        // Each cell edits its own position. An update of ImageType.None removes it, so deleting
        // index 1 from [A, B, C] gives [A, C]. Any other image replaces it, so a new D at index 1
        // gives [A, D, C]. The index is captured at composition, so it refers to the list this
        // grid was built from.
        itemsIndexed(currentPage.galleryList) { index, imageType ->
            EditableImage(
                isShowImageDeleteIcon = true,
                imageTypeName = Res.string.additional_content_image_gallery_header_add_new_message,
                imageType = imageType,
                imageSize = ImageSize.Small,
                themeColor = Color.Gray,
                croppableImage = CroppableImage.Croppable(
                    listOf(
                        AspectRatio(4, 3),
                        AspectRatio(1, 1)
                    )
                ),
                noImageMessage = Res.string.editing_pick_image_empty,
                withImageMessage = Res.string.editing_pick_image_not_empty,
                imagePickerFileTypes = listOf("jpg", "jpeg", "png", "webp"),
                isCropOpen = {},
                onImageUpdated = {
                    onContentChanged(
                        pageIndex,
                        currentPage.copy(
                            galleryList = currentPage.galleryList.toMutableList().apply { if (it is ImageType.None) removeAt(index) else set(index, it) }
                        )
                    )
                },
                onImageError = onShowCropError
            )
        }
    }
}
