/*
 * State of the dialog on the manage-users screen. None means no dialog, and the add/edit and
 * remove dialogs carry their own processing state.
 */
package ui.screens.accountoverview

import data.user.AccountUsers

sealed class AddUserDialogType {
    data class AddNewOrEdit(
        val accountUsers: AccountUsers? = null,
        val processingState: ProcessingState = ProcessingState.NotProcessing
    ) : AddUserDialogType()

    data class RemoveUser(
        val accountUsers: AccountUsers,
        val processingState: ProcessingState = ProcessingState.NotProcessing
    ) : AddUserDialogType()

    data object PurchaseSeat : AddUserDialogType()


    data object None : AddUserDialogType()
}
