/*
 * Builds the sign-up UI: a standalone sign-up button, and an account-creation screen that picks
 * what to show from authState.createAccountState on each composition. The screen keeps the form
 * input, the terms checkbox and a resend countdown in remembered Compose state. It sends user
 * actions back through authViewModel: creating the account, resending the verification email,
 * closing the error dialog and switching to sign-in. A Processing state resets the countdown, and
 * reaching a confirmation state starts it, so the resend button stays disabled for 60 seconds
 * after the confirmation message first appears.
 */
package di

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payments_screen_agreement_i_agree_to_publishing_terms
import myapplication.shared.generated.resources.payments_screen_agreement_terms_and_conditions_pattern
import ui.elements.OkDialog
import ui.elements.SpacerHeight
import ui.elements.TextWithLink
import ui.screens.draftSchedule.editing.emailNextTextKeyboardFields
import ui.screens.draftSchedule.editing.submitTextKeyboardFields
import ui.screens.initialLoading.AnimatedLogo
import ui.screens.signin.AuthenticationState
import ui.screens.signin.AuthenticationViewModel
import ui.screens.signin.CreateAccountState
import ui.screens.signin.EmptyTextToolbar
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * Adds a default-margin gap above a full-width, 48dp button whose background is the toolbar color
 * at 60% alpha when enabled and 25% when disabled.
 */
@Composable
fun createSignUpButton(onClick: () -> Unit) {
    SpacerHeight(defaultMargin)
    Button(
        onClick = onClick,
        content = { Text("Sign Up") },
        modifier = Modifier.height(48.dp).fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.6f),
            disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.25f),
        )
    )
}

/**
 * Form fields, the checkbox and the countdown live in remember blocks, so they survive
 * recomposition while this composable stays in the tree. They are reset only if the screen leaves
 * composition.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
fun createSignUpScreen(authState: AuthenticationState.CreateAccount, authViewModel: AuthenticationViewModel) {
    // Attached to the email field only, so the focus request below targets that field.
    val focusRequester = remember { FocusRequester() }
    // One color set shared by the email field and both password fields.
    val colors = NonBrandedTextFieldColors()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordConfirm by remember { mutableStateOf("") }
    var isPublishingTermsChecked by remember { mutableStateOf(false) }
    // Read here, outside the clipboard override further down, so the override's getText forwards
    // to the platform clipboard and not to itself.
    val clipboardManager = LocalClipboardManager.current
    // While true, the resend button is disabled and shows the seconds left.
    var isStartResendVerificationCountdown by remember { mutableStateOf(false) }
    val secondsInCountdown = 60
    // Counts down from secondsInCountdown. It is set back to the full value only while the state
    // is Processing, so a later countdown starts from 60 again.
    var remaining by remember { mutableStateOf(secondsInCountdown) }
    if (isStartResendVerificationCountdown) {
        // This effect enters composition when the flag turns true and stays active until the flag
        // clears. It ticks once per second. For example, 60 ticks take about a minute, and then
        // clearing the flag removes the effect and re-enables the button.
        LaunchedEffect(Unit) {
            while (remaining > 0) {
                delay(1000L)
                remaining--
            }
            isStartResendVerificationCountdown = false
        }
    }
    // Runs once, when the screen first enters composition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Column(Modifier.verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
        Column(Modifier.size(300.dp), horizontalAlignment = Alignment.Start) {
            // The logo animates only while the create request is Processing.
            AnimatedLogo(isAnimating = authState.createAccountState is CreateAccountState.Processing, isColored = true, false)
        }
        when (authState.createAccountState) {
            is CreateAccountState.Processing -> {
                // This assignment happens during composition, so every Processing frame pins the
                // counter at 60 ahead of the next confirmation countdown.
                remaining = secondsInCountdown
            }
            is CreateAccountState.ConfirmationError, is CreateAccountState.PendingConfirmation -> {
                // Runs once each time this branch enters composition, starting the countdown.
                // Staying in the branch or switching between its two states does not restart it.
                LaunchedEffect(Unit) {
                    if (!isStartResendVerificationCountdown) {
                        isStartResendVerificationCountdown = true
                    }
                }
                // Both confirmation states carry the signup response that the resend call needs,
                // so it is pulled from whichever state is current.
                val response =
                    if (authState.createAccountState is CreateAccountState.PendingConfirmation)
                        (authState.createAccountState as CreateAccountState.PendingConfirmation).firebaseSignupResponse
                    else (authState.createAccountState as CreateAccountState.ConfirmationError).firebaseSignupResponse
                // PendingConfirmation means the verification email went out, and ConfirmationError
                // means it did not. Only the message text differs.
                val isVerificationEmailSent = authState.createAccountState is CreateAccountState.PendingConfirmation
                val text =
                    if (isVerificationEmailSent) "Account Created.\nPlease Verify Email Then Sign In."
                    else "Account Created.\nError Sending Verification Email"
                Text(text, Modifier.fillMaxWidth(), textAlign = TextAlign.Center, color = MaterialTheme.customColorsPalette.primaryTextColor)
                SpacerHeight(doubleDefaultMargin)
                // Clicking passes the stored signup response to the view model. This screen does
                // not restart the countdown on click.
                Button(
                    onClick = {
                        authViewModel.resendEmailVerification(response)
                    },
                    content = {
                        Text(
                            if (isStartResendVerificationCountdown) {
                                "Re-Send Verification Email (${remaining}s)"
                            } else {
                                "Re-Send Verification Email"
                            },
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            color = if (isStartResendVerificationCountdown) {
                                // Dimmed text while the countdown runs.
                                MaterialTheme.customColorsPalette.secondaryTextColor
                            } else {
                                // Normal icon color once the countdown ends and the button is
                                // clickable.
                                MaterialTheme.customColorsPalette.toolbarIconColors
                            }
                        )
                    },
                    modifier = Modifier.height(48.dp).fillMaxWidth(),
                    enabled = !isStartResendVerificationCountdown,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                        disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.25f),
                    ),
                )
            }
            is CreateAccountState.Creation, is CreateAccountState.CreateAccountError -> {
                // The error dialog is drawn over the still-editable form, so input typed before
                // the failure is kept for a retry.
                if (authState.createAccountState is CreateAccountState.CreateAccountError) {
                    // Dismissing asks the view model to close the dialog. The dialog stays visible
                    // until the state stops being CreateAccountError.
                    OkDialog(
                        "Could Not Create Account",
                        (authState.createAccountState as CreateAccountState.CreateAccountError).message,
                        onDismiss = { authViewModel.closeCreateErrorDialog() }
                    )
                }
                // The email field only stores text. Its format is not checked here, and the create
                // button requires only that it be non-empty.
                TextField(
                    email,
                    { email = it },
                    singleLine = true,
                    colors = colors,
                    keyboardOptions = emailNextTextKeyboardFields,
                    placeholder = { Text("example@example.com") },
                    label = { Text("Email") },
                    modifier = Modifier.fillMaxWidth().padding(bottom = defaultMargin).focusRequester(focusRequester),
                )
                // Inside this block the password fields get an empty text toolbar and a clipboard
                // whose setText does nothing, so password text cannot be copied out.
                CompositionLocalProvider(
                    LocalTextToolbar provides EmptyTextToolbar,
                    LocalClipboardManager provides object : ClipboardManager {
                        // Pasting still reads from the real clipboard captured above.
                        override fun getText() = clipboardManager.getText()
                        // Copying to the clipboard is disabled; pasting still works
                        override fun setText(annotatedString: AnnotatedString) { }
                    }
                ) {
                    // A Go action on the keyboard does nothing, so the account can be created only
                    // with the button.
                    TextField(
                        password,
                        { password = it },
                        singleLine = true,
                        colors = colors,
                        keyboardOptions = submitTextKeyboardFields,
                        keyboardActions = KeyboardActions(onGo = {}),
                        visualTransformation = PasswordVisualTransformation(),
                        placeholder = { Text("Password") },
                        label = { Text("Password - 16 lower, upper, and numbers") },
                        modifier = Modifier.fillMaxWidth().padding(bottom = defaultMargin),
                    )
                    // Flagged as an error whenever it differs from the password, including while
                    // it is still empty and the password is not.
                    TextField(
                        passwordConfirm,
                        { passwordConfirm = it },
                        singleLine = true,
                        isError = passwordConfirm != password,
                        colors = colors,
                        keyboardOptions = submitTextKeyboardFields,
                        keyboardActions = KeyboardActions(onGo = {}),
                        visualTransformation = PasswordVisualTransformation(),
                        placeholder = { Text("Retype same password to confirm") },
                        label = { Text("Retype Password to Confirm") },
                        modifier = Modifier.fillMaxWidth().padding(bottom = defaultMargin),
                    )
                    // Informational text only. The button check below tests length, matching and
                    // email presence.
                    Text(
                        text = "Minimum Rules: 16 chars, 1 upper, 1 lower",
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = 14.sp, textAlign = TextAlign.Start,
                    )
                    // Both checked and unchecked boxes use the primary text color, and the
                    // checkmark uses the toolbar background so it contrasts with the filled box.
                    val checkBoxColors = CheckboxDefaults.colors(
                        checkedColor = MaterialTheme.customColorsPalette.primaryTextColor,
                        uncheckedColor = MaterialTheme.customColorsPalette.primaryTextColor,
                        checkmarkColor = MaterialTheme.customColorsPalette.toolbarBackground
                    )
                    SpacerHeight(defaultMargin)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // Turning off minimum touch-target enforcement keeps the checkbox at its
                        // drawn size, so it sits tight against the link text instead of being
                        // padded out to the minimum touch size.
                        CompositionLocalProvider(
                            LocalMinimumInteractiveComponentEnforcement provides false,
                        ) {
                            Checkbox(isPublishingTermsChecked, { isPublishingTermsChecked = it }, colors = checkBoxColors)
                        }
                        // The agreement text and the pattern for the linked phrase come from
                        // shared string resources, and the link points to the terms document.
                        TextWithLink(
                            Modifier.padding(start = 4.dp),
                            Res.string.payments_screen_agreement_i_agree_to_publishing_terms,
                            Res.string.payments_screen_agreement_terms_and_conditions_pattern,
                            "https://docs.example/terms-privacy.pdf"
                        )
                    }
                    SpacerHeight(defaultMargin)
                    // For example, with the box checked, a non-empty email and matching
                    // 15-character passwords, the button stays disabled. A 16th character enables
                    // it.
                    val isEnabled =
                        isPublishingTermsChecked && password == passwordConfirm && password.length >= 16 && email.isNotEmpty()
                    // Sends only the email and password. The checkbox value is not passed to the
                    // view model.
                    Button(
                        onClick = {
                            authViewModel.createAccount(email, password)
                        },
                        content = {
                            Text("Create Account",
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = TextAlign.Center,
                                color = if (isEnabled) MaterialTheme.customColorsPalette.toolbarIconColors else MaterialTheme.customColorsPalette.secondaryTextColor
                            ) },
                        modifier = Modifier.height(48.dp).fillMaxWidth(),
                        enabled = isEnabled,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                            disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.25f),
                        ),
                    )
                }
            }
        }
        // The sign-in link is hidden while a create request is Processing and shown in every other
        // state, including the confirmation states.
        if (authState.createAccountState !is CreateAccountState.Processing) {
            TextButton(
                onClick = {
                    authViewModel.showSignInScreen()
                },
                content = { Text("Already Have An Account? Sign In Instead") },
                modifier = Modifier.padding(top = halfDefaultMargin),
            )
        }
    }
}
