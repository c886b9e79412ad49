package ui.screens.signin

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.getScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.russhwolf.settings.Settings
import models.customColorsPalette
import org.koin.compose.koinInject
import ui.screens.accountoverview.OnOpenLocationType
import ui.screens.accountoverview.account.AccountManagementScreen
import ui.screens.settings.getStatusNavigationColorsModifier

/**
 * The top bar title follows the authentication state; SignInComplete shows an empty title.
 */
class SignInScreen: Screen {

    @Composable
    override fun Content() {
        // Logs on every recomposition of Content, not only when the screen first opens.
        println("SIGN IN SCREEN")

        SignedOutThemedScreen{ isDarkTheme ->

            val navigator = LocalNavigator.currentOrThrow
            val screenSettings: Settings = koinInject()
            val authenticationViewModel = getScreenModel<AuthenticationViewModel>()
            // Collected with lifecycle awareness, so state changes while the screen is stopped are
            // picked up when it starts again.
            val authenticationViewState = authenticationViewModel.authenticationState.collectAsStateWithLifecycle()
            // The demo flag takes precedence over the authentication state, so an active demo
            // opens account management in demo mode even when a user is signed in.
            if (screenSettings.getBoolean("isDemoOpened", false)){
                screenSettings.putString(key = "onOpenAppLocationKey", value = OnOpenLocationType.Admin.key)

                navigator.popAll()
                navigator.parent?.popAll()
                navigator.parent?.replace(AccountManagementScreen(true))
            }
            else if ( authenticationViewState.value is AuthenticationState.SignedIn  || authenticationViewState.value is AuthenticationState.SignInComplete ){

                println("XXX Replacing Parent AccountNavigator")
                // Stores the Admin location under the same key as the demo branch, so both exits
                // record the same open location.
                screenSettings.putString(key = "onOpenAppLocationKey", value = OnOpenLocationType.Admin.key)

                // Both this navigator and its parent are cleared before the parent's top is
                // replaced, so back cannot return to sign-in after leaving it.
                navigator.popAll()
                navigator.parent?.popAll()
                navigator.parent?.replace(AccountManagementScreen(false))
                // Runs after navigation is queued; both SignedIn and SignInComplete satisfy the
                // check above, so these steps can repeat on a later recomposition while either
                // state is still held.
                authenticationViewModel.signInComplete()

            }
            BoxWithConstraints {

                val statusNavigationColorsModifier = getStatusNavigationColorsModifier(
                    true,
                    MaterialTheme.customColorsPalette.pagerBackgroundColor
                )
                // The when below has no else branch, so a new AuthenticationState subtype must get
                // its own title here before this compiles.
                Scaffold(
                    modifier = statusNavigationColorsModifier,
                    topBar = {

                        TopAppBar(
                            title = {
                                Text(
                                    text = when(authenticationViewState.value){
                                        is AuthenticationState.EmailNotVerified -> "Organizer Log In"
                                        is AuthenticationState.Error            -> "Organizer Log In"
                                        is AuthenticationState.SignInComplete   -> ""
                                        is AuthenticationState.SignedIn         -> "Organizer Log In"
                                        is AuthenticationState.SignedOut        -> "Dancing Decibels"
                                        is AuthenticationState.SigningIn        -> "Organizer Log In"
                                        is AuthenticationState.UserNameAndPassword-> "Organizer Log In"
                                        is AuthenticationState.ForgotPassword   -> "Forgot Password"
                                        is AuthenticationState.ForgotPasswordComplete   -> "Forgot Password"
                                        is AuthenticationState.ForgotPasswordProcessing   -> "Forgot Password"
                                        is AuthenticationState.ForgotPasswordError   -> "Forgot Password"
                                        is AuthenticationState.CreateAccount   -> "Create Account"
                                    },
                                    color = MaterialTheme.customColorsPalette.toolbarIconColors
                                )
                                        },
                            modifier = Modifier,
                            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
                        )
                    },
                    backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
                ) { _ ->
                    SignInScreenContent(
                        isDarkTheme,
                        this@BoxWithConstraints,
                        authenticationViewModel, authenticationViewState.value
                    )
                }

            }
        }
    }
}
