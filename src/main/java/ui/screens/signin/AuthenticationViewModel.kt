/*
 * Drives the sign-in flow by publishing one AuthenticationState through a StateFlow that the UI
 * observes, and each public action replaces that value, some directly and some after a repository
 * call in a coroutine. Construction picks the starting state from the currently signed-in user and
 * the saved "activeAccount" setting. It then loads the event list in the background to set
 * isMyEvents, which SignedOut states built later carry. Three internal helpers test passwords for
 * repeating patterns, fragments of the email and runs of consecutive digits.
 */
package ui.screens.signin

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.russhwolf.settings.Settings

import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import data.user.EmailNotVerified
import data.user.FirebaseSignupResponse
import data.user.NetworkException
import data.user.UserRepositoryApi

import di.MultiLogger
import di.OSPlatform

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Suppress("NAME_SHADOWING")
class AuthenticationViewModel(
    private val platform: OSPlatform,
    internal val userRepo: UserRepositoryApi,
    private val myEvents: MyEventRepositoryApi,
    private val settings: Settings,
    private val logger: MultiLogger,

    ) : ScreenModel {

    /**
     * Stays false until the init coroutine has read the event list, so any SignedOut state built
     * before then carries false.
     */
    var isMyEvents : Boolean = false

    /**
     * Built while isMyEvents is still false; the init block replaces this value before the
     * constructor returns.
     */
    internal val _authenticationstate =
        MutableStateFlow<AuthenticationState>(AuthenticationState.SignedOut(isMyEvents))
    val authenticationState: StateFlow<AuthenticationState> = _authenticationstate

    init {

        val user = userRepo.getSignedInUser()
        // A stored active account means this device has been used to sign in before, so the
        // username and password form is shown instead of the signed-out choice screen.
        var isAccountAlreadyChosen = settings.getStringOrNull("activeAccount") != null

        if (user == null) {
            if(isAccountAlreadyChosen) {
                _authenticationstate.value = AuthenticationState.UserNameAndPassword
            } else {
                _authenticationstate.value = AuthenticationState.SignedOut(false)
            }
        } else {
            _authenticationstate.value = AuthenticationState.SignedIn(user)
        }

        screenModelScope.launch {
            val myEventsList = myEvents.getMyEventList()
            isMyEvents =
                when (myEventsList) {
                    is ResultOf.Success -> myEventsList.result.isNotEmpty()
                    is ResultOf.Failure -> false
                }

            // Only a SignedOut state is rebuilt, so a state the user has already moved to, such as
            // SigningIn, is not overwritten when the list arrives late.
            if (_authenticationstate.value is AuthenticationState.SignedOut) {
                _authenticationstate.value = AuthenticationState.SignedOut(isMyEvents)
            }
        }

    }

    /**
     * Signs in a user with their email and password.
     *  @param email The email address of the user.
     *  @param password The password of the user.
     */
    fun signIn(email: String, password: String) {
        screenModelScope.launch(Dispatchers.IO) {
            // SigningIn is published before the repository call so the UI can show progress; only
            // the email is trimmed, and the password is passed as typed.
            _authenticationstate.value = AuthenticationState.SigningIn
            val email = email.trim()

            when (val signInResponse = userRepo.signIn(email, password)) { // Call the signIn function from the repository
                is ResultOf.Success -> {
                    println("Sign In Success")
                    _authenticationstate.value = AuthenticationState.SignedIn(signInResponse.result)
                }

                is ResultOf.Failure -> {
                    // Only the failure path waits 1.5 seconds before publishing its error; a
                    // success is published at once.
                    delay(1500)
                    println("Sign In error ${signInResponse.exception}")
                    // NetworkException maps to a network error, EmailNotVerified to its own state,
                    // and any other exception to SignInError.Other.
                    val authState = when(signInResponse.exception) {
                        is NetworkException -> AuthenticationState.Error(SignInError.NetworkError)
                        is EmailNotVerified -> {
                            AuthenticationState.EmailNotVerified
                        }
                        else -> AuthenticationState.Error(SignInError.Other)
                    }
                    _authenticationstate.value = authState
                }
            }
        }
    }

    /**
     * Signs out the current user.
     */
    fun signOut() {
        screenModelScope.launch(Dispatchers.IO) {
            // The demo flag is cleared before the sign-out call and stays cleared even if sign-out
            // fails, in which case the state is left unchanged.
            settings.putBoolean("isDemoOpened", false)
            when (val signOutResponse = userRepo.signOut()) { // Call the signOut function from the repository
                is ResultOf.Success -> {
                    _authenticationstate.value = AuthenticationState.SignedOut(isMyEvents)
                }

                is ResultOf.Failure -> {
                    println("Sign In error ${signOutResponse.exception}")
                }
            }
        }
    }

    fun signInComplete() {
        _authenticationstate.value = AuthenticationState.SignInComplete
    }

    fun showSignInScreen() {
        _authenticationstate.value = AuthenticationState.UserNameAndPassword
    }

    fun showChoiceScreen() {
        _authenticationstate.value = AuthenticationState.SignedOut(isMyEvents)
    }

    fun showForgotPasswordScreen() {
        _authenticationstate.value = AuthenticationState.ForgotPassword
    }

    /**
     * Sends a password reset email to the specified email address.
     *
     * @param value The email address to send the password reset email to.
     */
    fun sendPasswordResetEmail(value: String) {
        screenModelScope.launch {
            _authenticationstate.value = AuthenticationState.ForgotPasswordProcessing
            // Keeps ForgotPasswordProcessing visible for at least 200 ms before the result
            // replaces it.
            delay(200)
            // Only the Success or Failure kind of the result is used; its payload is ignored.
            when (userRepo.forgotPassword(value)) {
                is ResultOf.Success -> {
                    _authenticationstate.value = AuthenticationState.ForgotPasswordComplete
                }
                is ResultOf.Failure -> {
                    _authenticationstate.value = AuthenticationState.ForgotPasswordError
                }
            }
        }
    }

    fun clearForgotPasswordDialog() {
        _authenticationstate.value = AuthenticationState.ForgotPassword
    }

    fun onSignUpClicked() {
        _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.Creation)
    }

    /**
     * Asynchronously creates a new user account with the given email and password.
     *
     * @param email The user's email address.
     * @param password The user's password.
     */
    fun createAccount(email: String, password: String) {

        screenModelScope.launch(Dispatchers.IO) {
            runCreateAccount(email, password)
        }
    }

    fun resendEmailVerification(firebaseSignupResponse: FirebaseSignupResponse) {
        // Set synchronously, before the coroutine starts, so the UI switches to Processing at
        // once.
        _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.Processing)

        screenModelScope.launch(Dispatchers.IO) {
            val emailVerificationResponse =
                userRepo.sendVerificationEmail(firebaseSignupResponse)
            when (emailVerificationResponse) {
                is ResultOf.Success -> {
                    // Both outcomes keep the signup response in the new state, so the user can
                    // request another verification email from either one.
                    _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.PendingConfirmation(firebaseSignupResponse))
                }

                is ResultOf.Failure -> {

                    _authenticationstate.value =
                        AuthenticationState.CreateAccount(CreateAccountState.ConfirmationError(firebaseSignupResponse))

                }
            }
        }
    }

    fun closeCreateErrorDialog() {
        _authenticationstate.value = AuthenticationState.CreateAccount(CreateAccountState.Creation)
    }

    fun closeEmailNotVerifiedDialog() {
        _authenticationstate.value = AuthenticationState.UserNameAndPassword
    }

    /**
     * Returns true when s is a shorter block repeated at least twice: for "abab", "abababab"
     * trimmed to "bababa" still contains "abab", while for "abc", "abcabc" trimmed to "bcab" does
     * not.
     */
    internal fun isRepeatingPattern(s: String): Boolean {
        if (s.length < 2) return false
        val doubled = s + s
        return doubled.substring(1, doubled.length - 1).contains(s)
    }

    // Helper function to check if the password contains parts of the user's email
    internal fun containsEmailParts(password: String, email: String): Boolean {
        val lowerPassword = password.lowercase()

        // Extract the username and domain parts from the email
        val atIndex = email.indexOf('@')
        // A result of -1 (no '@') or 0 (nothing before it) rejects the email.
        if (atIndex <= 0) return false // Invalid email format

        val dotIndex = email.lastIndexOf('.')
        if (dotIndex <= atIndex + 1) return false // Invalid email format

        val username = email.substring(0, atIndex).lowercase()
        // With the example above, the username is "jo.smith" and the domain is "mail", and each
        // part is only checked if it has at least 3 characters.
        val domain = email.substring(atIndex + 1, dotIndex).lowercase()

        // Check if password contains significant parts of the email (username or domain)
        return (username.length >= 3 && lowerPassword.contains(username)) ||
                (domain.length >= 3 && lowerPassword.contains(domain))
    }

    /**
     * Returns true as soon as three adjacent digits step by +1 or -1, such as "a123" or "x321",
     * but not "1243". A non-digit breaks the run.
     */
    internal fun hasLongNumericSequence(input: String): Boolean {
        var ascending = 1
        var descending = 1

        // For an empty or one-character input the range is empty, so the method returns false.
        for (i in 0 until input.length - 1) {
            val current = input[i]
            val next = input[i + 1]

            // Check only digits
            if (current.isDigit() && next.isDigit()) {
                // Char plus or minus 1 gives the neighbouring character code, so '9' followed by
                // '0' is not counted as ascending.
                if (next == current + 1) {
                    ascending++
                    descending = 1
                } else if (next == current - 1) {
                    descending++
                    ascending = 1
                } else {
                    ascending = 1
                    descending = 1
                }

                // The counters start at 1 and count digits, so a value of 3 means three digits in
                // a row, reached after two matching steps.
                if (ascending >= 3 || descending >= 3) {
                    return true
                }
            } else {
                ascending = 1
                descending = 1
            }
        }

        return false
    }
}
