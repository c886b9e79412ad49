/*
 * Renders the editor for one page of a pager-driven list of additional content entries. Each edit
 * changes the entry object at value[page] in place, then passes the page index and that same
 * object to onContentChanged. The delete dialog is driven by a flag that the caller owns and sets.
 * Confirming it clears the flag and removes the pager's current page. The editor below the shared
 * title and type fields is chosen by the runtime subtype of value[page], and the gallery editor
 * also receives the image count summed over every gallery entry in the UI state.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.account.model.AdditionalContentType
import data.account.model.AdditionalContentType.AdditionalContent
import data.account.model.AdditionalContentType.AdditionalContentGallery
import data.account.model.AdditionalContentType.AdditionalContentScheduled
import data.account.model.AdditionalContentType.AdditionalContentWeb
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_content_type_dropdown_label
import myapplication.shared.generated.resources.additional_content_delete_screen_dialog_empty_screen_name
import myapplication.shared.generated.resources.additional_content_delete_screen_dialog_message
import myapplication.shared.generated.resources.additional_content_delete_screen_dialog_okay_button_text
import myapplication.shared.generated.resources.additional_content_delete_screen_dialog_title
import myapplication.shared.generated.resources.additional_content_screen_type_web
import myapplication.shared.generated.resources.additional_content_user_screen_title_header
import org.jetbrains.compose.resources.stringResource
import ui.elements.OkCancelDialog
import ui.elements.OutlinedDropDown
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.event.InputTextField
import ui.screens.draftSchedule.editing.LinkTextField
import ui.theme.defaultMargin
import kotlin.text.isBlank

// Draws one item of the additional content list: the title field, the content type
// dropdown, the delete confirmation dialog and the editor for the item's content type.
@Composable
internal fun LazyItemScope.EditAdditionalContentItem(
    value: List<AdditionalContentType>,
    page: Int,
    textFieldColors: TextFieldColors,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    deleteScreenDialog: MutableState<Boolean>,
    removeScreen: (Int) -> Unit,
    pagerState: PagerState,
    uiState: AccountUiState.EditAdditionalContent,
    boxScope: BoxWithConstraintsScope,
    thisColumn: ColumnScope,
    onShowCropError: (Boolean) -> Unit,
    screenType: MutableState<AdditionalContentScreenType>,
    screenTypeList: List<AdditionalContentScreenType>,
    isEditScheduledContent: MutableState<Pair<Boolean, Boolean>>,
) {

    SpacerHeight(defaultMargin)
    // This line indexes value without a check, so page must be a valid index at composition time.
    // The title read here also fills the dialog message below.
    val currentTitle = value[page].screenTitle
    InputTextField(
        currentTitle,
        stringResource(Res.string.additional_content_user_screen_title_header),
        textFieldColors,
        true,
        onValueChanged = remember(value, page, onContentChanged) {
            {
                if (value.isNotEmpty() && page >= 0 && page < value.size) {
                    // The title is set on the existing entry, not on a copy, so the caller
                    // receives the same instance it already holds.
                    value[page].screenTitle = it
                    onContentChanged.invoke(page, value[page])
                }
            }
        }
    )
    SpacerHeight(defaultMargin)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        OutlinedDropDown(
            enabled = true,
            modifier = Modifier.padding(bottom = 16.dp),
            label = stringResource(Res.string.additional_content_content_type_dropdown_label),
            selectedValue = stringResource(screenType.value.display),
            textFieldColors = textFieldColors,
            onSelectionChanged = remember(screenType, onContentChanged, page, value) {
                {
                    if (value.isNotEmpty() && page >= 0 && page < value.size) {
                        // The page is replaced by an empty entry of the chosen type, keeping its
                        // title.
                        screenTypeSelected(screenType, onContentChanged, page, value, it)
                    }
                }
            },
            itemList = remember(screenTypeList) {
                {
                    screenTypeList
                }
            })
    }

    // This composable only ever clears the flag; opening the dialog is up to whoever sets
    // deleteScreenDialog to true.
    if (deleteScreenDialog.value) {
        OkCancelDialog(
            title = stringResource(Res.string.additional_content_delete_screen_dialog_title),
            text = stringResource(
                Res.string.additional_content_delete_screen_dialog_message,
                if (currentTitle.isBlank()) stringResource(Res.string.additional_content_delete_screen_dialog_empty_screen_name) else currentTitle
            ),
            okButtonText = Res.string.additional_content_delete_screen_dialog_okay_button_text,
            okCallback = remember(removeScreen, pagerState) {
                {
                    // The flag is cleared before removal, so the dialog closes in the same step
                    // that the page goes away.
                    deleteScreenDialog.value = false
                    // The removed index comes from pagerState.currentPage, read when the button is
                    // pressed, not from this item's page parameter.
                    removeScreen.invoke(pagerState.currentPage)
                }
            },
            dismissCallback = remember {
                {
                    deleteScreenDialog.value = false
                }
            },
            cancelCallback = remember {
                {
                    deleteScreenDialog.value = false
                }
            }
        )
    }

    // The when covers the four content subtypes. Each branch passes page as the index that its
    // edits report back to onContentChanged.
    when (val currentValue: AdditionalContentType = value[page]) {

        is AdditionalContent -> {
            AdditionalContentHeaderContentScreen(
                columnScope = thisColumn,
                screenIndex = page,
                data = currentValue,
                textFieldColors = textFieldColors,
                onContentChanged = onContentChanged,
                onShowCropError = onShowCropError,
            )
        }

        is AdditionalContentWeb -> {
            LinkTextField(
                enabledField = true,
                textFieldColors = textFieldColors,
                value = currentValue.url,
                isLongLink = false,
                title = Res.string.additional_content_screen_type_web,
                hintText = Res.string.additional_content_screen_type_web,
                isContentValid = remember(onContentChanged, page, currentValue) {
                    {
                        currentValue.url = it
                        onContentChanged.invoke(page, currentValue)
                    }
                },
                onValueChanged = remember(onContentChanged, page, currentValue) {
                    {
                        currentValue.url = it
                        onContentChanged.invoke(page, currentValue)
                    }
                }
            )

        }

        is AdditionalContentGallery -> {
            EditAdditionalContentGalleryScreen(
                page,
                uiState.updatedAdditionalContent.filterIsInstance<AdditionalContentGallery>()
                    .sumOf { it.galleryList.size },
                currentValue,
                onContentChanged,
                onShowCropError
            )

        }

        is AdditionalContentScheduled -> {
            AdditionalContentScheduleScreen(
                uiState,
                page,
                currentValue,
                isEditScheduledContent.value,
                boxScope,
                textFieldColors,
                onChangeScheduleGlobalSendValue = remember {
                    {
                        isEditScheduledContent.value = it
                    }
                },
                onScheduleChanged = onContentChanged
            )
        }
    }

    // The trailing spacer matches the one at the top, so stacked items keep equal gaps between
    // them.
    SpacerHeight(defaultMargin)

}
