/*
 * Compose UI for editing one additional-content page: a reorder button, a header image picker, the
 * list of sections and an add-section button. No edit changes currentPage in place; each builds a
 * copy and hands it to onContentChanged together with pageIndex, so the page is shown as edited
 * only once the caller passes the updated page back in. One openReorderDialog flag is shared by
 * the reorder button and every section item.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.attafitamim.krop.core.crop.AspectRatio
import data.account.model.AdditionalContentType
import di.CroppableImage
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_add_new_section
import myapplication.shared.generated.resources.additional_content_header_content_section_message
import myapplication.shared.generated.resources.additional_content_image_header_message
import myapplication.shared.generated.resources.editing_pick_image_empty
import myapplication.shared.generated.resources.editing_pick_image_not_empty
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.draftSchedule.editing.EditableImage
import ui.screens.draftSchedule.editing.ImageSize
import ui.theme.defaultMargin

/**
 * Declared on ColumnScope, which is what lets the Modifier.weight call in the last list item
 * resolve.
 */
@Composable
@Suppress("LongMethod")
fun ColumnScope.AdditionalContentHeaderContentScreen(
    pageIndex: Int,
    currentPage: AdditionalContentType.AdditionalContent,
    textFieldColors: TextFieldColors,
    onContentChanged: (pageIndex: Int, additionalContentType: AdditionalContentType) -> Unit,
    onShowCropError: (StringResource) -> Unit
) {
    // Remembered across recompositions and handed to ReorderButton and to each
    // AdditionalContentItem, so they all read and write the same flag.
    val openReorderDialog = remember { mutableStateOf(false) }

    // Reordering is offered only when there are at least two sections; with zero or one, neither
    // the spacer nor the button is shown.
    if (currentPage.additionalContent.size > 1) {
        SpacerHeight(defaultMargin)
        ReorderButton(
            reorderName = stringResource(Res.string.additional_content_header_content_section_message),
            openReorderDialog = openReorderDialog
        )
    }

    // An image change replaces only imageType in the copy, leaving the sections as they are.
    // Cropping offers 4:3 or 1:1, the crop-open callback is ignored, and image errors are passed
    // on as string resources through onShowCropError.
    EditableImage(
        isShowImageDeleteIcon = true,
        imageTypeName = Res.string.additional_content_image_header_message,
        imageType = currentPage.imageType,
        imageSize = ImageSize.Small,
        themeColor = Color.Gray,
        noImageMessage = Res.string.editing_pick_image_empty,
        withImageMessage = Res.string.editing_pick_image_not_empty,
        croppableImage = CroppableImage.Croppable(
            listOf(
                AspectRatio(
                    x = 4,
                    y = 3
                ),
                AspectRatio(
                    x = 1,
                    y = 1
                ),
            )
        ),
        imagePickerFileTypes = listOf("jpg", "jpeg", "png", "webp"),
        isCropOpen = {},
        onImageError = { error -> onShowCropError(error) },
        onImageUpdated = { image ->
            onContentChanged(
                pageIndex,
                currentPage.copy(imageType = image)
            )
        }
    )

    // The 20000 dp cap gives the LazyColumn a finite maximum height inside the enclosing column.
    LazyColumn(modifier = Modifier.heightIn(max = 20000.dp)) {
        // contentIndex is the section's position in additionalContent; each item also gets the
        // whole page and pageIndex so it can build its own updated copy.
        itemsIndexed(currentPage.additionalContent) { contentIndex, content ->
            AdditionalContentItem(
                index = contentIndex,
                content = content,
                openReorderDialog = openReorderDialog,
                currentPage = currentPage,
                onContentChanged = onContentChanged,
                pageIndex = pageIndex,
                textFieldColors = textFieldColors
            )
        }

        // A trailing item, so the add button always follows the last section and is still shown
        // when the list is empty.
        item {

            SpacerHeight(defaultMargin)

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Appends a default HeaderAndContent to a mutable copy of the list. For example, a
                // page with one section is sent back with two, and on the next recomposition the
                // reorder button appears.
                Button(
                    onClick = {
                        val copyContent = currentPage.additionalContent
                            .toMutableList()
                        copyContent.add(
                            element = AdditionalContentType.HeaderAndContent()
                        )

                        onContentChanged(
                            pageIndex,
                            currentPage.copy(additionalContent = copyContent)
                        )
                    },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
                    ),
                    modifier = Modifier.width(200.dp)
                ) {
                    Text(stringResource(Res.string.additional_content_add_new_section))
                }
            }

            // The weight comes from the outer ColumnScope receiver, not from the lazy item scope.
            Spacer(modifier = Modifier.weight(1f))

        }

    }

}
