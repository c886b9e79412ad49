/*
 * Builds the editing page for one additional content screen. A pager page composes a full-size
 * lazy column with a single item, and that item renders the editor for the content at the page
 * index. The page picks the editor kind from the runtime type of that content and passes the
 * choice down as mutable state, along with the shared dialog flag, the scheduled-edit flag and the
 * pager state.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Reorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.account.model.AdditionalContentType
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_reorder_button_text
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountUiState
import ui.theme.defaultMargin

// Builders for the pages and list items of the additional content editor, and
// the content of the reorder button's text button.

internal fun LazyListScope.addScreenItem(
    value: List<AdditionalContentType>,
    page: Int,
    textFieldColors: TextFieldColors,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    deleteScreenDialog: MutableState<Boolean>,
    removeScreen: (index: Int) -> Unit,
    pagerState: PagerState,
    uiState: AccountUiState.EditAdditionalContent,
    boxScope: BoxWithConstraintsScope,
    thisColumn: ColumnScope,
    onShowCropError: (index: Int) -> Unit,
    screenType: MutableState<AdditionalContentScreenType>,
    screenTypeList: List<AdditionalContentScreenType>,
    isEditScheduledContentState: MutableState<Boolean>,
) {
    // Exactly one item is added, so the column holds only this page's editor; every argument is
    // forwarded unchanged in EditScreenItem's parameter order.
    item {
        EditScreenItem(
            value,
            page,
            textFieldColors,
            onContentChanged,
            deleteScreenDialog,
            removeScreen,
            pagerState,
            uiState,
            boxScope,
            thisColumn,
            onShowCropError,
            screenType,
            screenTypeList,
            isEditScheduledContentState
        )
    }
}

/**
 * Requires page to be a valid index into value, because value[page] is read directly and an
 * out-of-range page throws.
 */
@Composable
private fun PagerScope.EditScreenPage(
    value: List<AdditionalContentType>,
    isMultiPane: Boolean,
    textFieldColors: TextFieldColors,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    screenTypeList: List<AdditionalContentScreenType>,
    removeScreen: (index: Int) -> Unit,
    pagerState: PagerState,
    uiState: AccountUiState.EditAdditionalContent,
    boxScope: BoxWithConstraintsScope,
    thisColumn: ColumnScope,
    onShowCropError: (index: Int) -> Unit,
    deleteScreenDialog: MutableState<Boolean>,
    isEditScheduledContentState: MutableState<Boolean>,
    page: Int,
) {
    // The size is the only remember key, so the chosen screen type survives recompositions while
    // the screen count is unchanged, even after the editor updates it through screenType.
    val screenTypeSize = value.size
    // Re-derived from the page's content whenever the number of screens changes
    val screenType = remember(screenTypeSize) {
        // The when covers all four content kinds, for example an AdditionalContentWeb at this page
        // gives the Web screen type; a new kind needs a branch here.
        mutableStateOf<AdditionalContentScreenType>(
            when (value[page]) {
                is AdditionalContentType.AdditionalContent -> AdditionalContentScreenType.Text
                is AdditionalContentType.AdditionalContentWeb -> AdditionalContentScreenType.Web
                is AdditionalContentType.AdditionalContentScheduled -> AdditionalContentScreenType.Scheduled
                is AdditionalContentType.AdditionalContentGallery -> AdditionalContentScreenType.Gallery
            }
        )
    }
    // Multi-pane layouts get zero horizontal padding, single-pane ones get defaultMargin;
    // imePadding keeps edited fields above the on-screen keyboard.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(horizontal = if (isMultiPane) 0.dp else defaultMargin)
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Passes the locally remembered screenType rather than one from the caller, so each page
        // keeps its own screen type state.
        addScreenItem(
            value,
            page,
            textFieldColors,
            onContentChanged,
            deleteScreenDialog,
            removeScreen,
            pagerState,
            uiState,
            boxScope,
            thisColumn,
            onShowCropError,
            screenType,
            screenTypeList,
            isEditScheduledContentState,
        )
    }


}

/**
 * The RowScope receiver means this is placed inside a row, such as a button's content slot.
 */
@Composable
private fun RowScope.ReorderButtonContent(
    reorderName: String,
) {
    Text(
        stringResource(Res.string.additional_content_reorder_button_text, reorderName),
        color = MaterialTheme.customColorsPalette.primaryTextColor
    )
    // The empty string is passed positionally as contentDescription; the 4.dp start padding
    // separates the 18.dp icon from the label, and both share primaryTextColor.
    Icon(
        imageVector = Icons.Filled.Reorder,
        "",
        Modifier.padding(start = 4.dp).size(18.dp),
        tint = MaterialTheme.customColorsPalette.primaryTextColor
    )
}
