/*
 * Sign-in failure kinds, each tied to a string resource for its message. NetworkError uses the
 * network text, and Other uses the credential error text.
 */
package ui.screens.signin

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.signin_credential_error
import myapplication.shared.generated.resources.signin_network_error
import org.jetbrains.compose.resources.StringResource

sealed class SignInError(
    val message: StringResource
) {
    data object NetworkError: SignInError(Res.string.signin_network_error)
    data object Other: SignInError(Res.string.signin_credential_error)
}
