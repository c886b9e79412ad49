package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.backhandler.BackHandler
import data.account.model.AdditionalContentType
import di.createLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_screen_title
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck

@Composable
fun EditAdditionalContentScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel
) {
    // System back is handled only in single-pane mode, and goes through the unsaved-changes check.
    BackHandler(!isMultiPane) {
        accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
    }

    val scope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()
    val openReorderTabsDialog = remember { mutableStateOf(false) }

    // Page count is read from the current list size; the start page comes from uiState.
    val pagerState = rememberPagerState(pageCount = {
        uiState.updatedAdditionalContent.size
    }, initialPage = uiState.pagerPage)

    val topAppBarText = stringResource(Res.string.additional_content_screen_title)

    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        topAppBarText = topAppBarText,
        processingState = uiState.processingState,
        scaffoldState = scaffoldState,
        dataValidityCheck = object: DataValidityCheck {
            // Saving is allowed only once the first-time dialog is dismissed and there are unsaved
            // changes.
            override fun isSaveValid(): Boolean { return !uiState.isShowFirstTimeDialog && uiState.isUnsavedChanges }
        },
        onSave = { accountViewModel.saveAdditionalContent(uiState, uiState.updatedAdditionalContent) },
        onBack = { accountViewModel.checkForChangesBeforeReturnToOverview(uiState) },
    ) { paddingValues ->
        EditAdditionalContentScreen(
            isMultiPane = isMultiPane,
            isShowFirstTimeDialog = uiState.isShowFirstTimeDialog,
            openReorderTabsDialog = openReorderTabsDialog,
            additionalContent = uiState.updatedAdditionalContent,
            onReordered = { accountViewModel.updateAdditionalContent(uiState, uiState.updatedAdditionalContent.toMutableList()) },
            remove = { index -> accountViewModel.removeAdditionalContent(uiState, index) },
            updateAdditionalContent = { accountViewModel.updateAdditionalContent(uiState, it) },
            pagerState = pagerState,
            paddingValues = paddingValues,
            dismissFirstTimeDialog = { accountViewModel.dismissFirstTimeInfo(uiState) },
            selectedTypeToTypeName = { type ->
                type.toTypeName()
            },
            addAdditionalContent = { addNewScreen(uiState, accountViewModel, scope, pagerState, uiState.updatedAdditionalContent) }
        )
    }
}

// Appends an empty entry, then scrolls the pager to it once the list has been updated.
private fun addNewScreen(
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel,
    scope: CoroutineScope,
    pagerState: PagerState,
    additionalContent: List<AdditionalContentType>
) {
    scope.launch {
        // Builds a new list rather than changing the one held in uiState.
        val newList = uiState.updatedAdditionalContent.toMutableList()
        newList.add(AdditionalContentType.AdditionalContent.createEmptyEntry())
        accountViewModel.updateAdditionalContent(uiState, newList)
        // Gives the updated list time to reach the pager, so its page count includes the new entry
        // before scrolling.
        delay(50)
        // The list was captured before the add, so one past its last index is the new entry: with
        // 3 entries, lastIndex is 2 and the pager scrolls to page 3.
        val lastIndex = additionalContent.lastIndex + 1
        // A failed scroll is only logged; the entry has already been added.
        try {
            pagerState.scrollToPage(lastIndex)
        } catch (e: Exception) {
            createLogger().e("Error Scrolling To Last Index", e)
        }
    }
}
