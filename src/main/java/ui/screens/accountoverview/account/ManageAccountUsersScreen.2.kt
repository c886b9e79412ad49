/*
 * Renders the user-management view of the account overview from an
 * AccountUiState.ManageAccountUsers value, passing AccountViewModel on to the dialogs and list
 * rows. On each recomposition it derives the active user's owner and admin flags and an
 * email-sorted copy of the users. It hands these, with the remembered platform, to
 * accountUsersListContent, which fills a LazyColumn. The dialog chosen by addUserDialogType is
 * composed before the column.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import data.user.AccountUsers
import di.OSPlatform
import di.createOsPlatform
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.user_management_active_user_header
import myapplication.shared.generated.resources.user_management_no_active_user_header
import myapplication.shared.generated.resources.user_management_screen_additional_seat_additional_message
import myapplication.shared.generated.resources.user_management_screen_additional_seat_message
import myapplication.shared.generated.resources.user_management_screen_header
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.AddUserDialogType
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin

// Finds the active user, picks which dialog to show, and lays out the headings and the list of users.
@Composable
fun ManageAccountUsersScreenContent(
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers
) {

    // If no user reports isActiveUser, activeUser is null and both flags below fall back to false,
    // so the list rows get neither owner nor admin rights.
    val activeUser = uiState.accountUsers.firstOrNull { it.isActiveUser() }
    val isAdmin = activeUser?.isAdmin() ?: false
    val isOwner = activeUser?.isOwner() ?: false
    // remember keeps the platform value across recompositions, so createOsPlatform runs only when
    // this composable first enters the composition.
    val osPlatform = remember { createOsPlatform() }
    // Lowercasing makes the order case-insensitive: "bob@x" sorts before "Carol@x", whereas a
    // plain string compare would put "Carol@x" first because 'C' is below 'b'.
    val userList = uiState.accountUsers.sortedWith { entry1, entry2 ->
        entry1.userEmail.lowercase().compareTo(entry2.userEmail.lowercase())
    }

    // None composes nothing; each other type composes its own dialog alongside the column below.
    when (val addUserDialogType = uiState.addUserDialogType) {
        is AddUserDialogType.None -> {}
        is AddUserDialogType.AddNewOrEdit -> AddUserDialog(uiState, addUserDialogType, viewModel)
        is AddUserDialogType.RemoveUser -> RemoveUserDialog(
            uiState,
            addUserDialogType as AddUserDialogType.RemoveUser,
            viewModel
        )

        is AddUserDialogType.PurchaseSeat -> PurchaseSeatDialog(uiState, viewModel)
    }

    // imePadding adds bottom padding equal to the on-screen keyboard's height while it is shown.
    Column(modifier = Modifier.imePadding()) {
        SpacerHeight(defaultMargin)
        Text(
            text = stringResource(Res.string.user_management_screen_header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize
        )
        SpacerHeight(defaultMargin)
        // The message's format argument takes the extra seat text only on Desktop; every other
        // platform passes an empty string.
        Text(
            text = stringResource(
                Res.string.user_management_screen_additional_seat_message,
                when (osPlatform) {
                    is OSPlatform.Desktop -> stringResource(Res.string.user_management_screen_additional_seat_additional_message)
                    else -> ""
                }
            ),
            color = MaterialTheme.customColorsPalette.secondaryTextColor
        )
        SpacerHeight(doubleDefaultMargin)
        // Exactly one user selects the no-active-user header; any other count, including zero,
        // selects the active-user header.
        Text(
            text = if (userList.size == 1) {
                stringResource(Res.string.user_management_no_active_user_header)
            } else {
                stringResource(Res.string.user_management_active_user_header)
            },
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize
        )
        LazyColumn {
            // The LazyColumn's receiver is passed explicitly as scope so the extension can add its
            // items to this list.
            accountUsersListContent(
                userList = userList,
                uiState = uiState,
                osPlatform = osPlatform,
                viewModel = viewModel,
                isOwner = isOwner,
                isAdmin = isAdmin,
                scope = this,
            )
        }
    }
}
