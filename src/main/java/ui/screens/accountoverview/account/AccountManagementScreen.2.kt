/*
 * Shows the account management screen as a Voyager screen. It gets an AccountViewModel from Koin
 * in demo or normal mode, collects its UI state, discard-dialog, exit-due-to-changes and error
 * flows, and turns them into dialogs, snack bars and navigation effects. The content sits in a
 * Scaffold that holds either one AccountScreenChooserMenu (single pane) or a Row with a list or
 * event menu on the left and the chooser menu on the right (multi-pane). The scroll states and the
 * scaffold state are created once in Content and handed to every pane, so both layouts use the
 * same instances.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import coil3.compose.LocalPlatformContext

import com.russhwolf.settings.Settings

import common.isMultiPaneUi

import di.AppMode
import di.OSPlatform

import extensions.keyboardDismissOnFastSwipeDown

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.edit_discard_dialog_account_message
import myapplication.shared.generated.resources.edit_discard_dialog_cancel
import myapplication.shared.generated.resources.edit_discard_dialog_title
import myapplication.shared.generated.resources.editing_discard
import myapplication.shared.generated.resources.editing_exit_due_to_changes_dialog_message
import myapplication.shared.generated.resources.editing_exit_due_to_changes_dialog_title
import myapplication.shared.generated.resources.editing_exit_due_to_changes_help_dialog_message
import myapplication.shared.generated.resources.editing_exit_due_to_changes_help_dialog_title

import ui.elements.EventInfoChangedDialog
import ui.elements.OkCancelDialog
import ui.elements.OkDialog
import ui.screens.accountoverview.AccountManagement
import ui.screens.accountoverview.AccountScreenChooserMenu
import ui.screens.accountoverview.AccountSnackBar
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.EventLoadedData
import ui.screens.accountoverview.ExitDueToChangesState
import ui.screens.accountoverview.event.EventOverviewScreenMenu
import ui.screens.home.isKeyboardVisible
import ui.screens.settings.getStatusNavigationColorsModifier
import ui.screens.signin.SignedOutThemedScreen

/**
 * isDemo chooses whether the view model is created with AppMode.Demo or AppMode.Normal, and it is
 * also passed to each menu composable.
 */
class AccountManagementScreen(val isDemo: Boolean) : Screen {

    @Composable
    override fun Content() {
        val localNavigator = LocalNavigator.current

        println("OPENING ACCOUNT OVERVIEW - Local Navigator $localNavigator")

        // The platform context is one of the two positional Koin parameters for the view model
        // below.
        val context = LocalPlatformContext.current
        val settings: Settings = koinInject()
        val osPlatform: OSPlatform = koinInject()

        // These scroll states are remembered at the top of Content, outside the themed and
        // layout-dependent blocks, so the same state objects are passed to whichever pane layout
        // is shown.
        val scheduledNotificationScrollState = rememberLazyListState()
        val accountListScrollState = rememberLazyListState()
        val accountOpenedScrollState = rememberScrollState()
        val eventMenuScrollState = rememberScrollState()
        val eventInfoScrollState = rememberScrollState()

        // The scaffold state is shared by the Scaffold, the snack bar effect and the child menus,
        // so any of them can post to the same snack bar host.
        val scaffoldState: ScaffoldState = rememberScaffoldState()

        // currentOrThrow fails if this screen is not hosted inside a Voyager Navigator; this
        // navigator is the one used by accountStateEffect and the chooser menu.
        val navigator = LocalNavigator.currentOrThrow

        BoxWithConstraints {
            // isMultiPane picks the layout in the Scaffold body and adds extra space under the
            // snack bar.
            val isMultiPane = isMultiPaneUi()

            SignedOutThemedScreen { darkTheme ->
                val accountViewModel = getScreenModel<AccountViewModel>(
                    parameters = {
                        parametersOf(
                            if (isDemo) AppMode.Demo else AppMode.Normal,
                            context,
                        )
                    }
                )
                // collectAsStateWithLifecycle collects only while the lifecycle is at least
                // started; each emitted value recomposes this block.
                val accountState by accountViewModel.accountUiStateFlow.collectAsStateWithLifecycle()
                val discardChangesDialogState by accountViewModel.discardChangesDialogStateFlow.collectAsStateWithLifecycle()
                val exitDueToChangesFlow by accountViewModel.exitEventDueToChangesFlow.collectAsStateWithLifecycle()
                val snackBarFlow by accountViewModel.errorMessageStateFlow.collectAsStateWithLifecycle()

                // A null error state becomes an empty string; otherwise the message resource is
                // formatted with the error code as its argument.
                val snackBarMessage = snackBarFlow?.let {
                    val errorMessage = it.let {
                        stringResource(it.message, it.code)
                    }

                    errorMessage
                } ?: ""

                // The discard dialog is shown whenever the view model exposes a non-null state.
                // Confirming passes that state back to discardUnsavedChanges, while both cancel
                // and an outside dismiss keep the unsaved changes.
                discardChangesDialogState?.let { safeDialogState ->
                    OkCancelDialog(
                        Res.string.edit_discard_dialog_title,
                        Res.string.edit_discard_dialog_account_message,
                        Res.string.editing_discard,
                        Res.string.edit_discard_dialog_cancel,
                        positiveAction = {
                            accountViewModel.discardUnsavedChanges(safeDialogState)
                        },
                        negativeAction = {
                            accountViewModel.keepUnsavedChanges()
                        },
                        onDismiss = {
                            accountViewModel.keepUnsavedChanges()
                        },
                    )
                }

                // The same dialog covers two states: in Dialog it waits for a choice, and in
                // Processing it stays open with a progress indicator while the reload runs.
                if (exitDueToChangesFlow is ExitDueToChangesState.Dialog || exitDueToChangesFlow is ExitDueToChangesState.Processing) {
                    val showProgress = exitDueToChangesFlow is ExitDueToChangesState.Processing

                    // The negative button opens the multi-user help dialog instead of closing this
                    // one, and the positive button asks the view model to reload the account.
                    EventInfoChangedDialog(
                        showProgress,
                        stringResource(Res.string.editing_exit_due_to_changes_dialog_title),
                        stringResource(Res.string.editing_exit_due_to_changes_dialog_message),
                        negativeAction = {
                            accountViewModel.showMultiUserHelpDialog()
                        },
                        positiveAction = {
                            accountViewModel.reloadAccountDueToChangesList()
                        },
                    )
                }

                if (exitDueToChangesFlow is ExitDueToChangesState.ShowHelp) {
                    // The help dialog's single button calls exitMultiUserHelpDialog, which leaves
                    // the ShowHelp state.
                    OkDialog(
                        stringResource(Res.string.editing_exit_due_to_changes_help_dialog_title),
                        stringResource(Res.string.editing_exit_due_to_changes_help_dialog_message),
                    ) {
                        accountViewModel.exitMultiUserHelpDialog()
                    }
                }

                // The effect is keyed on the resolved text, so it restarts only when the message
                // string changes. A repeat of the same text does not trigger it again.
                LaunchedEffect(snackBarMessage) {
                    snackBarEffect(snackBarMessage, scaffoldState, accountViewModel)
                }

                // Each new account state cancels the previous run and calls accountStateEffect
                // with the navigator, which is where state-driven navigation happens.
                LaunchedEffect(accountState) {
                    accountStateEffect(accountState, navigator)
                }

                // The safe cast is needed because accountState is a delegated property, so the is
                // check cannot smart-cast it. The call is made from composition, so it runs again
                // on every recomposition while the state stays AccountListLoaded in multi-pane
                // mode.
                if (accountState is AccountUiState.AccountListLoaded && isMultiPane)
                    (accountState as? AccountUiState.AccountListLoaded)?.let {
                        accountViewModel.showAccountList(it.accountList)
                    }

                val keyboardController = LocalSoftwareKeyboardController.current
                val isKeyboardVisible = isKeyboardVisible()
                val isIOS = osPlatform is OSPlatform.IOS
                // Swipe-down keyboard dismissal is added only on iOS and only while the keyboard
                // is visible, as computed for the current composition.
                val showDismissKeyboardModifier = isKeyboardVisible && isIOS

                Scaffold(
                    modifier = getStatusNavigationColorsModifier(
                            true, MaterialTheme.customColorsPalette.toolbarBackground
                        )
                        .then(
                            if (showDismissKeyboardModifier) {
                                Modifier.keyboardDismissOnFastSwipeDown(keyboardController)
                            } else Modifier
                        )
                        ,
                    scaffoldState = scaffoldState,
                    snackbarHost = { hostState ->
                        SnackbarHost(
                            hostState,
                            snackbar = { snackbarData ->
                                Popup {
                                    // The snack bar is drawn inside a Popup so it appears above
                                    // the pane content; in multi-pane mode a 64 dp spacer is added
                                    // under it.
                                    Column {
                                        AccountSnackBar(snackbarData)

                                        if (isMultiPane)
                                            Spacer(modifier = Modifier.height(64.dp))
                                    }
                                }
                            },
                        )
                    },
                ) { paddingValues ->
                    if (accountState !is AccountUiState.MessageGuests && accountState !is AccountUiState.ScheduledMessageList)
                        // LaunchedEffect(Unit) starts when this branch enters composition and is
                        // cancelled when the state becomes MessageGuests or ScheduledMessageList.
                        // Leaving those states starts it again with the shared
                        // scheduled-notification scroll state.
                        LaunchedEffect(Unit) {
                            scheduledNotificationEffect(scheduledNotificationScrollState)
                        }

                    if (!isMultiPane) {
                        // In single-pane mode the chooser menu alone decides what to show for the
                        // current state.
                        AccountScreenChooserMenu(
                            isMultiPane,
                            isDemo,
                            settings,
                            accountState,
                            accountViewModel,
                            navigator,
                            scaffoldState,
                            accountListScrollState,
                            eventMenuScrollState,
                            eventInfoScrollState,
                            accountOpenedScrollState,
                            scheduledNotificationScrollState,
                        )
                    } else {
                        // In multi-pane mode the left pane depends on the kind of state and the
                        // right pane always holds the chooser menu.
                        Row {
                            // Rebinding accountState to a local val lets each branch smart-cast it
                            // to EventLoadedData or AccountManagement.
                            when (val accountState = accountState) {
                                is EventLoadedData -> {
                                    EventOverviewScreenMenu(
                                        isMultiPane,
                                        isDemo,
                                        accountViewModel,
                                        accountState,
                                        eventMenuScrollState,
                                        scaffoldState,
                                    )
                                }

                                is AccountManagement -> {
                                    AccountListScreen(
                                        isMultiPane,
                                        accountViewModel,
                                        accountState,
                                        accountListScrollState,
                                    )
                                }

                                else -> { // Empty UI
                                }
                            }

                            // weight(1f) gives this column the width left over after the left pane
                            // is measured.
                            Column(
                                modifier = getStatusNavigationColorsModifier(true, Color.White)
                                    .weight(1f)
                                    .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                            ) {
                                // It receives the same arguments as in single-pane mode, including
                                // the same scroll states, so both layouts share scroll positions.
                                AccountScreenChooserMenu(
                                    isMultiPane,
                                    isDemo,
                                    settings,
                                    accountState,
                                    accountViewModel,
                                    navigator,
                                    scaffoldState,
                                    accountListScrollState,
                                    eventMenuScrollState,
                                    eventInfoScrollState,
                                    accountOpenedScrollState,
                                    scheduledNotificationScrollState,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
