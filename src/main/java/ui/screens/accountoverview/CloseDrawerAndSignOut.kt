/*
 * Closes the drawer if it is open and, once that resumes, asks the view model to sign out.
 */
package ui.screens.accountoverview

import androidx.compose.material.ScaffoldState

suspend fun closeDrawerAndSignOut(
    scaffoldState: ScaffoldState,
    accountViewModel: AccountViewModel,
) {
    with(scaffoldState.drawerState) {
        if (isOpen) {
            close()
        }
    }
    accountViewModel.signOut()
}
