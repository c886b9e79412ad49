package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextFieldColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate

import data.account.model.AdditionalContentType

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_reorder_sections_text
import myapplication.shared.generated.resources.additional_content_section_header
import myapplication.shared.generated.resources.additional_content_user_content_body
import myapplication.shared.generated.resources.additional_content_user_content_header
import myapplication.shared.generated.resources.event_dialog_ok

import org.jetbrains.compose.resources.stringResource

import ui.elements.SpacerHeight
import ui.screens.accountoverview.event.HeaderText
import ui.screens.accountoverview.event.InputTextField
import ui.screens.settings.ReOrderableDialog
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin

/**
 * Content of one header-and-content section in the additional content list: the reorder
 * dialog while it is open, a header row with a remove button, and input fields for the
 * section's header and body. index must be the section's position in currentPage's sections.
 */
@Composable
fun LazyItemScope.AdditionalContentItem(
    index: Int,
    content: AdditionalContentType.HeaderAndContent,
    openReorderDialog: MutableState<Boolean>,
    currentPage: AdditionalContentType.AdditionalContent,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    pageIndex: Int,
    textFieldColors: TextFieldColors
) {
    val item = content
    println("Additional Content Index: $index for ${item.header}")
    // The first section gets a single margin above it, later ones a double margin to separate
    // them from the previous section.
    if (index == 0) {
        SpacerHeight(defaultMargin)
    } else {
        SpacerHeight(doubleDefaultMargin)
    }

    /**
     * Shows the dialog for reordering the page's sections while it is open; drawn once, by the
     * first section.
     *
     * @see [ReOrderableDialog]
     */
    if (index == 0 && openReorderDialog.value) {
        val reOrderTitle = stringResource(Res.string.additional_content_reorder_sections_text)
        val okText = stringResource(Res.string.event_dialog_ok)
        // The dialog gets a fresh state-list copy of the sections, so dragging inside it
        // leaves currentPage untouched until the callback runs.
        ReOrderableDialog(
            title = reOrderTitle,
            confirmButtonText = okText,
            orderedStages = remember { currentPage.additionalContent.toMutableStateList() },
            openDialog = openReorderDialog,
            // The reordered sections replace the page's list; the page keeps its title and image.
            onReorderComplete = remember(onContentChanged, pageIndex, currentPage) {
                UpdateHeaderAndContentList(onContentChanged, pageIndex, currentPage)
            }
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title shows a one-based number, so index 0 is labelled as section 1.
        HeaderText(
            stringResource(Res.string.additional_content_section_header, index + 1),
            modifier = Modifier.weight(1F)
        )

        // Each lambda is remembered on the values it captures, so a changed page, index or
        // callback builds a new one instead of acting on old data.
        IconButton(
            // Reports a copy of the page without this section.
            onClick = remember(currentPage, index, onContentChanged, pageIndex) {
                RemoveHeaderAndContentClick(currentPage, onContentChanged, pageIndex, index)
            },
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ExitToApp,
                    contentDescription = null,
                    modifier = Modifier.rotate(270F)
                )
            }
        )
    }

    // Each edit reports a copy of the page with this section's header or body replaced.
    InputTextField(
        text = item.header,
        label = stringResource(Res.string.additional_content_user_content_header),
        textFieldColors = textFieldColors,
        isMultiLine = false,
        onTextChanged = remember(currentPage, index, item, onContentChanged, pageIndex) {
            ReplaceHeaderText(currentPage, index, item, onContentChanged, pageIndex)
        }
    )

    SpacerHeight(defaultMargin)

    InputTextField(
        text = item.content,
        label = stringResource(Res.string.additional_content_user_content_body),
        textFieldColors = textFieldColors,
        isMultiLine = true,
        onTextChanged = remember(currentPage, index, item, onContentChanged, pageIndex) {
            ReplaceContentText(currentPage, index, item, onContentChanged, pageIndex)
        }
    )
}
