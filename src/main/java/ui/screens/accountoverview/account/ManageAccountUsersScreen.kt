package ui.screens.accountoverview.account

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.backhandler.BackHandler
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.user_management_toolbar_title
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck
import ui.screens.accountoverview.ProcessingState

@Composable
fun ManageAccountUsersScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.ManageAccountUsers,
    processingState: ProcessingState,
    accountViewModel: AccountViewModel,
    onExitClicked: () -> Unit,
) {
    // Back is intercepted only in single-pane layout, where it leaves this screen; in multi-pane
    // mode the press passes on to any handler outside.
    BackHandler(enabled = !isMultiPane) { onExitClicked() }

    val scaffoldState = rememberScaffoldState()
    val title = stringResource(Res.string.user_management_toolbar_title)
    // User management has nothing to validate, so saving is always allowed.
    val dataValidity = object : DataValidityCheck { override fun isSaveValid() = true }
    // Arguments are positional, so their order must match the scaffold's parameter list;
    // isMultiPane fills two separate slots.
    AccountSaveableScaffold(
        isMultiPane,
        title,
        false,
        processingState,
        scaffoldState,
        dataValidity,
        isMultiPane,
        { },
        onExitClicked,
    ) { paddingValues ->

    }
}
