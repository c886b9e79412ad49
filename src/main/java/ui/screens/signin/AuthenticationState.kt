/*
 * Because the class is sealed, a when over these states can be exhaustive. Most steps carry no
 * data; only SignedOut, SignedIn, Error and CreateAccount carry a flag, the user, the error or the
 * nested create-account step.
 */
package ui.screens.signin

import data.user.User

/**
 * Each step of the signed-out, sign-in, forgot-password and create-account screens.
 */
sealed class AuthenticationState {
    data class SignedOut(val isMyEvents: Boolean) : AuthenticationState() {
        /**
         * Returns the stored flag as it is.
         */
        fun isMyEventAvailable(): Boolean = isMyEvents
    }
    data object UserNameAndPassword : AuthenticationState()
    data object SigningIn : AuthenticationState()
    data class SignedIn(val user: User) : AuthenticationState()
    data object SignInComplete : AuthenticationState()
    data class Error(val signInError: SignInError) : AuthenticationState()
    data object EmailNotVerified : AuthenticationState()
    data object ForgotPassword : AuthenticationState()
    data object ForgotPasswordProcessing : AuthenticationState()
    data object ForgotPasswordComplete : AuthenticationState()
    data object ForgotPasswordError : AuthenticationState()
    data class CreateAccount(val createAccountState: CreateAccountState) : AuthenticationState()
}
