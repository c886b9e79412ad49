package ui.screens.accountoverview.account

import androidx.compose.runtime.State
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.accountoverview.AccountUiState
import ui.screens.signin.SignInScreenNavigator

fun navigateToSignInIfSignedOut(accountState: State<AccountUiState>, navigator: Navigator) {
    // If we are not signed in, we need to close out of the Account screen
    if (accountState.value is AccountUiState.SignedOut) {
        // Clears this navigator's stack before swapping in sign-in, so no Account screen remains
        // to return to.
        navigator.popAll()
        if (navigator.parent == null) {
            println("xxx parent is null")
            // With no parent navigator, sign-in replaces the top screen of this navigator itself.
            navigator.replace(SignInScreenNavigator())
        } else {
            println("xxx parent is not null")
            navigator.parent?.replace(SignInScreenNavigator())
        }
    }
}
