/*
 * Private helpers for the screen that edits a list of additional-content pages shown in a pager.
 * The composable wrappers pass their arguments on to other screens or layouts. The plain functions
 * build an updated copy of the page at a given index and hand it, with that index, to an
 * onContentChanged callback, so the caller owns the list and applies the change. The
 * scheduled-item helpers read and write a MutableState that pairs an index with a ScheduledItem.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.account.model.AdditionalContentType
import data.account.model.AdditionalContentType.ScheduledItem
import kotlinx.coroutines.CoroutineScope
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_remove_new_screen
import myapplication.shared.generated.resources.additional_content_remove_new_screen_empty_name
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.account.SingleOrMultiPanLayout

@Composable
private fun editAdditionalContentScreenPane(
    isMultiPane: Boolean,
    openReorderTabsDialog: MutableState<Boolean>,
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel,
    scope: CoroutineScope,
    pagerState: PagerState,
    it: PaddingValues
) {
    // The third argument is the negation of isMultiPane, so it is true in single-pane mode and
    // false in multi-pane mode. The content lambda is given the same flags, state, scope and
    // pager.
    SingleOrMultiPanLayout(
        isMultiPane,
        true,
        !isMultiPane
    ) {
        editAdditionalContentScreenContent(
            openReorderTabsDialog,
            uiState,
            accountViewModel,
            isMultiPane,
            scope,
            pagerState
        )
    }
}

@Composable
private fun editAdditionalContentScreenRecomposed(
    isMultiPane: Boolean,
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel
) {
    // Calls EditAdditionalContentScreen again with the same multi-pane flag, state and view model,
    // using named arguments.
    EditAdditionalContentScreen(
        isMultiPane = isMultiPane,
        uiState = uiState,
        accountViewModel = accountViewModel
    )
}

@Composable
private fun firstTimeScreenRestart(
    isMultiPane: Boolean,
    onClick: () -> Unit
) {
    FirstTimeScreen(
        isMultiPane = isMultiPane,
        onClick = onClick
    )
}

@Composable
private fun emptyAdditionalContentRestart(
    isMultiPane: Boolean,
    onClick: () -> Unit
) {
    EmptyAdditionalContent(
        isMultiPane = isMultiPane,
        onClick = onClick
    )
}

private fun editScheduledContentValue(
    state: MutableState<Pair<Int, ScheduledItem>>
): Pair<Int, ScheduledItem> {
    // Reading value from a Compose MutableState inside composition subscribes the reader, so later
    // writes cause it to recompose.
    return state.value
}

private fun setEditScheduledContentValue(
    state: MutableState<Pair<Int, ScheduledItem>>,
    pair: Pair<Int, ScheduledItem>
) {
    // Writing replaces the whole pair, so the index and the ScheduledItem always change together.
    state.value = pair
}

// Label of the remove button; falls back to a placeholder name when the current page has no title.
@Composable
private fun RowScope.editAdditionalContentRemoveLabel(
    value: List<AdditionalContentType>,
    pagerState: PagerState
) {
    // Precondition: value must have an entry at the pager's current page, or indexing throws.
    // Example: if the current page's title is "", the placeholder string is used in its place.
    val title = value[pagerState.currentPage].screenTitle.ifEmpty { stringResource(Res.string.additional_content_remove_new_screen_empty_name) }
    // The resolved title is passed as the format argument of the remove-button string.
    Text(
        text = stringResource(Res.string.additional_content_remove_new_screen, title),
        color = MaterialTheme.customColorsPalette.primaryTextColor
    )
    Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = "",
        modifier = Modifier
            .padding(start = 4.dp)
            .size(18.dp),
        tint = MaterialTheme.customColorsPalette.primaryTextColor
    )
}

private fun onTitleChanged(
    value: List<AdditionalContentType>,
    page: Int,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    it: String
) {
    // Indexing with page assumes page is within the list's bounds.
    val currentPage = value[page]
    // Each branch calls copy on its own concrete type, so only screenTitle changes and every other
    // field of that page is kept.
    when (currentPage) {
        is AdditionalContentType.AdditionalContentWeb -> onContentChanged(page, currentPage.copy(screenTitle = it))
        is AdditionalContentType.AdditionalContent -> onContentChanged(page, currentPage.copy(screenTitle = it))
        is AdditionalContentType.AdditionalContentScheduled -> onContentChanged(page, currentPage.copy(screenTitle = it))
        is AdditionalContentType.AdditionalContentGallery -> onContentChanged(page, currentPage.copy(screenTitle = it))
    }
}

// Replaces the page with an empty entry of the selected type, keeping its title.
private fun screenTypeSelected(
    screenType: MutableState<AdditionalContentScreenType>,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    page: Int,
    value: List<AdditionalContentType>,
    it: AdditionalContentScreenType
) {
    println("Additional Content Type: $it")
    // The selected type is stored before the page is rebuilt, and everything on the page except
    // its title is discarded.
    screenType.value = it
    when (it) {
        // Example: a page titled "News" switched to Text becomes an empty AdditionalContent entry
        // that is still titled "News".
        AdditionalContentScreenType.Text -> onContentChanged(
            page,
            AdditionalContentType.AdditionalContent.createEmptyEntry().copy(screenTitle = value[page].screenTitle)
        )
        AdditionalContentScreenType.Web -> onContentChanged(
            page,
            AdditionalContentType.AdditionalContentWeb(value[page].screenTitle)
        )
        AdditionalContentScreenType.Scheduled -> onContentChanged(
            page,
            AdditionalContentType.AdditionalContentScheduled.createEmptyEntry().copy(screenTitle = value[page].screenTitle)
        )
        AdditionalContentScreenType.Gallery -> onContentChanged(
            page,
            AdditionalContentType.AdditionalContentGallery.createEmptyEntry().copy(screenTitle = value[page].screenTitle)
        )
    }
}

private fun editScheduledContentChanged(
    state: MutableState<Pair<Int, ScheduledItem>>,
    it: Pair<Int, ScheduledItem>
) {
    // Stores the new index and item through the shared setter.
    setEditScheduledContentValue(state, it)
}

private fun webUrlChanged(
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    page: Int,
    currentPage: AdditionalContentType,
    it: String
) {
    // The cast throws ClassCastException unless currentPage is an AdditionalContentWeb, so call
    // this only for web pages. Only url changes.
    onContentChanged(page, (currentPage as AdditionalContentType.AdditionalContentWeb).copy(url = it))
}

private fun webUrlCleared(
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    page: Int,
    currentPage: AdditionalContentType,
    it: String
) {
    // Sets url to an empty string whatever text is passed in, and keeps the title. The same
    // web-page precondition applies.
    onContentChanged(page, (currentPage as AdditionalContentType.AdditionalContentWeb).copy(url = ""))
}
