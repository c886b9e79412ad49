/*
 * Sealed set of create-account states: two states carry the signup response, CreateAccountError
 * carries a message, and the rest carry nothing.
 */
package ui.screens.signin

import data.user.FirebaseSignupResponse

sealed class CreateAccountState {
    data object Creation: CreateAccountState()
    data object Processing: CreateAccountState()
    data class PendingConfirmation(val firebaseSignupResponse: FirebaseSignupResponse): CreateAccountState()
    data class ConfirmationError(val firebaseSignupResponse: FirebaseSignupResponse): CreateAccountState()
    data class CreateAccountError(val message: String): CreateAccountState()
}
