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
 * dialog while it is open, a header row with an action button, and input fields for the
 * section's header and body.
 */
class AdditionalContentHeaderItemContent(
    private val items: List<AdditionalContentType>,
    private val openReorderDialog: MutableState<Boolean>,
    private val currentPage: AdditionalContentType.AdditionalContent,
    private val onContentChanged: (AdditionalContentType.AdditionalContent, Int) -> Unit,
    private val pageIndex: Int,
    private val textFieldColors: TextFieldColors
) {

    /**
     * Renders the section at index within a LazyColumn; index must be a valid position in items,
     * and that entry must be a HeaderAndContent or the cast throws ClassCastException.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index] as AdditionalContentType.HeaderAndContent
        println("Additional Content Index: $index for ${item.header}")
        // The first section gets a single margin above it, later ones a double margin to separate
        // them from the previous section.
        if (index == 0) {
            SpacerHeight(defaultMargin)
        } else {
            SpacerHeight(doubleDefaultMargin)
        }

        /**
         * Shows the dialog for reordering the page's sections while it is open.
         *
         * @see [ReOrderableDialog]
         */
        if (openReorderDialog.value) {
            val reOrderTitle = stringResource(Res.string.additional_content_reorder_sections_text)
            val okText = stringResource(Res.string.event_dialog_ok)
            // The dialog gets a fresh state-list copy of the sections, so dragging inside it
            // leaves currentPage untouched until the callback runs.
            ReOrderableDialog(
                title = reOrderTitle,
                okButton = okText,
                items = currentPage.additionalContent.toMutableStateList(),
                expandedState = openReorderDialog,
                reOrderCallback = remember(onContentChanged, pageIndex, currentPage) {
                    { updatedStateList: MutableSet<AdditionalContentType> ->
                        val updatedAdditionalContentPageItem =
                            AdditionalContentType.AdditionalContent(
                                contentHeader = currentPage.contentHeader,
                                additionalContent = updatedStateList.toMutableStateList(),
                                pageIndex = currentPage.pageIndex,
                                pageStatistics = currentPage.pageStatistics
                            )

                        // The reordered list is wrapped in a new AdditionalContent that copies
                        // header, page index and statistics, so only the section order differs
                        // from currentPage.
                        onContentChanged(updatedAdditionalContentPageItem, pageIndex)
                    }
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
                onClick = remember(currentPage, index, onContentChanged, pageIndex) {
                    {
                        // Mutates the page's list in place before reporting it; the callback
                        // receives the same currentPage instance, so the change is seen through
                        // the list rather than through a new page object.
                        currentPage.additionalContent.removeAt(index)
                        onContentChanged(currentPage, pageIndex)
                    }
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

        // The field shows the value read at composition time; the edit is only written back when
        // onFocusedChanged fires.
        val userHeaderText = item.header
        InputTextField(
            textFieldValue = userHeaderText,
            labelId = stringResource(Res.string.additional_content_user_content_header),
            colors = textFieldColors,
            isHeader = true,
            onFocusedChanged = remember(
                currentPage,
                index,
                item,
                onContentChanged,
                pageIndex
            ) { { updatedValue: String ->
                item.header = updatedValue
                // Writing item back at index keeps the list slot pointing at the edited entry;
                // item is remembered per index, so a stale index after removal would write to the
                // wrong slot.
                currentPage.additionalContent[index] = item
                onContentChanged(currentPage, pageIndex)
            }
            }
        )

        SpacerHeight(defaultMargin)

        val userContentText = item.content
        InputTextField(
            textFieldValue = userContentText,
            labelId = stringResource(Res.string.additional_content_user_content_body),
            colors = textFieldColors,
            isHeader = false,
            onFocusedChanged = remember(
                currentPage,
                index,
                item,
                onContentChanged,
                pageIndex
            ) { { updatedValue: String ->
                item.content = updatedValue
                // Same write-back as for the header: the body edit is stored in the list, then the
                // whole page is reported with pageIndex.
                currentPage.additionalContent[index] = item
                onContentChanged(currentPage, pageIndex)
            }
            }
        )
    }
}
