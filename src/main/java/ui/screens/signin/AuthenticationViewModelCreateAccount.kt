/*
 * Checks the password locally in a fixed order and stores the first rule it breaks as a
 * CreateAccountError on the authentication state. Only a password that passes every check reaches
 * the repository, and the repository's outcome is mapped to a CreateAccount state for the UI.
 */
package ui.screens.signin

import data.account.ResultOf
import data.user.NetworkException
import data.user.UserRemoteSource

suspend fun AuthenticationViewModel.runCreateAccount(email: String, password: String) {
    when {
        // Distinct characters are counted after lowercasing, so case is ignored: "aAaA" gives {a},
        // size 1. An empty password gives size 0 and also lands here.
        password.lowercase().toSet().size <= 1 -> {//check if only one character
            _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.CreateAccountError("Password cannot all be same character"))
        }
        // This is reached only with 2 to 5 distinct characters, so at least 6 case-insensitive
        // distinct characters are needed; "abcabc" has 3 and fails here.
        password.lowercase().toSet().size <= 5 -> {//check if only few unique char are there
            _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.CreateAccountError("Password Must Be More Than 5 Unique Characters"))
        }
        isRepeatingPattern(password) -> {//check if password is repetition of few char
            _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.CreateAccountError("Password Cannot Be A Repetition"))
        }
        containsEmailParts(password, email) -> {//check if password contains email prefix or domain
            _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.CreateAccountError("Password Cannot Contain Email Prefix or Domain"))
        }
        hasLongNumericSequence(password) -> {//check if there are long numeric sequences
            _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.CreateAccountError("Password Cannot Contain Numeric Sequences Longer than 2 numbers"))
        }
        else ->{
            // Set before the suspending call so the screen can show progress while the request
            // runs.
            _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.Processing)
            // The local checks above saw the untrimmed password, but the trimmed values are what
            // get sent. Failures map to a message by exception type, with a generic message for
            // any other exception.
            when(val result = userRepo.createAccount(email.trim(), password.trim())){
                is ResultOf.Failure -> when(result.exception){
                    is NetworkException -> _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.CreateAccountError("Check Your Internet And Try Again"))
                    is UserRemoteSource.CreateAccountPasswordRuleException -> _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.CreateAccountError("Minimum Password Requirements Not Met:\n\n16 chars, 1 upper, 1 lower"))
                    else -> _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.CreateAccountError("An Error Occurred"))
                }
                is ResultOf.Success -> {
                    // A success still splits on whether the response reports that sending
                    // succeeded, and both resulting states carry the full response.
                    if(result.result.didSendPasswordSucceed){
                        _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.PendingConfirmation(result.result))
                    } else {
                        _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.ConfirmationError(result.result))
                    }

                }
            }
        }
    }
}
