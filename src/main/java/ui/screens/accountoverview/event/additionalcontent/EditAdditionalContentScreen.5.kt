/*
 * Shows the editing body for an account's additional content screens: a reorder dialog, a
 * first-time screen, an empty state or a pager of content. EditAdditionalContentBody chooses the
 * branch from the openReorderTabsDialog flag and uiState. The reorder dialog sits outside the
 * if/else, so it is drawn alongside whichever other branch is active. AdditionalContentPager wraps
 * helper functions in remembered lambdas and hands them to EditAdditionalContentScreen. Each
 * lambda is keyed on the values it captures. The pager can set the shared openReorderTabsDialog
 * state to true, and ReOrderableDialog receives that same state.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import data.account.model.AdditionalContentType
import kotlinx.coroutines.CoroutineScope
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_reorder_screens_text
import myapplication.shared.generated.resources.event_dialog_ok
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.settings.ReOrderableDialog

// Picks between the reorder dialog, the first-time screen, the empty screen and the pager content.
@Composable
private fun EditAdditionalContentBody(
    openReorderTabsDialog: MutableState<Boolean>,
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel,
    isMultiPane: Boolean,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
) {
    // Reorder tabs dialog
    if (openReorderTabsDialog.value) {
        val reorderTitle = stringResource(Res.string.additional_content_reorder_screens_text)
        val confirmText = stringResource(Res.string.event_dialog_ok)
        // This list is not wrapped in remember, so each recomposition of this branch builds a
        // fresh state list from uiState.updatedAdditionalContent.
        val list = uiState.updatedAdditionalContent.toMutableStateList()

        // The lambda is keyed on accountViewModel and uiState, so a new uiState rebuilds it and
        // onReorderConfirmed always gets the current state together with the list the dialog
        // returns.
        val onConfirm: (List<AdditionalContentType>) -> Unit = remember(accountViewModel, uiState) {
            {
                onReorderConfirmed(accountViewModel, uiState, it)
            }
        }

        ReOrderableDialog(
            reorderTitle,
            confirmText,
            list,
            openReorderTabsDialog,
            onConfirm
        )
    }

    // First time dialog
    if (uiState.isShowFirstTimeDialog) {
        // Keyed on uiState so that firstTimeAdditionalContentDialogSeen receives the state that is
        // on screen when the user dismisses.
        val onDismiss = remember(accountViewModel, uiState) {
            {
                accountViewModel.firstTimeAdditionalContentDialogSeen(
                    uiState
                )
            }
        }
        // The first-time screen takes priority over both the empty state and the pager, whatever
        // updatedAdditionalContent holds.
        FirstTimeScreen(isMultiPane, onDismiss)
    } else {

        // With no content types, the pager is skipped and only an add-new entry point is shown.
        if (uiState.updatedAdditionalContent.isEmpty()) {
            // Empty UI
            val onAddNew = remember(uiState, accountViewModel, coroutineScope, pagerState) {
                {
                    addNewScreen(uiState, accountViewModel, coroutineScope, pagerState, uiState.updatedAdditionalContent)
                }
            }

            EmptyAdditionalContent(isMultiPane, onAddNew)
        } else {
            // Content
            BoxWithConstraints {
                // Inside BoxWithConstraints, this is the BoxWithConstraintsScope, which is passed
                // on so the screen can read the available constraints.
                AdditionalContentPager(
                    uiState,
                    isMultiPane,
                    pagerState,
                    coroutineScope,
                    accountViewModel,
                    openReorderTabsDialog,
                    this
                )
            }
        }
    }
}

@Composable
private fun AdditionalContentPager(
    uiState: AccountUiState.EditAdditionalContent,
    isMultiPane: Boolean,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    accountViewModel: AccountViewModel,
    openReorderTabsDialog: MutableState<Boolean>,
    boxWithConstraintsScope: BoxWithConstraintsScope,
) {
    val updatedAdditionalContent = uiState.updatedAdditionalContent

    // uiState is not a key here because the lambda does not capture it; only the scroll target
    // page varies per call.
    val pageScroller: (Int) -> Unit = remember(coroutineScope, pagerState, accountViewModel) {
        {
            scrollToPage(coroutineScope, accountViewModel, pagerState, page = it)
        }
    }
    val contentTypeHandler = remember(accountViewModel, uiState) {
        { index: Int, type: AdditionalContentType ->
            onContentTypeChanged(
                accountViewModel,
                uiState,
                index,
                type = type
            )
        }
    }
    val addNewHandler = remember(uiState, accountViewModel, coroutineScope, pagerState) {
        {
            addNewScreen(
                uiState,
                accountViewModel,
                coroutineScope,
                pagerState,
                uiState.updatedAdditionalContent
            )
        }
    }
    val tabHandler = remember(coroutineScope, uiState, pagerState, accountViewModel) {
        { index: Int ->
            onTabSelected(
                coroutineScope,
                uiState,
                pagerState,
                accountViewModel,
                index = index
            )
        }
    }
    // With no keys, the lambda from the first composition is kept, and it writes to the
    // openReorderTabsDialog captured then, the state EditAdditionalContentBody reads to show the
    // dialog.
    val reorderDialogOpener = remember { { openReorderTabsDialog.value = true } }

    // Keyed only on accountViewModel, since the title arrives as the lambda argument.
    val titleHandler = remember(accountViewModel) {
        { title: StringResource ->
            onTitleResource(accountViewModel, title)
        }
    }

    // Arguments are positional, so their order must match EditAdditionalContentScreen's parameter
    // list.
    EditAdditionalContentScreen(
        uiState, isMultiPane, pagerState, updatedAdditionalContent, boxWithConstraintsScope,
        pageScroller, contentTypeHandler, addNewHandler,
        tabHandler, reorderDialogOpener, titleHandler
    )
}
