/*
 * Renders the sign-in card and picks its body from the current AuthenticationState: a welcome
 * screen when signed out, the sign-up screen while creating an account, an email-and-password form
 * for the other sign-in states, or a reset-email form for the four forgot-password states. The
 * email and password text live in remembered state at the top of SignInScreenContent, so the reset
 * form shows the same email the sign-in form had. Button presses only call AuthenticationViewModel
 * methods or write Settings and navigate; the screen itself changes only when a new authState
 * arrives. AuthButton and NonBrandedTextFieldColors give every form the same button and field
 * look.
 */
package ui.screens.signin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.russhwolf.settings.Settings
import common.analytics.AnalyticsLogger
import common.isMultiPaneUi
import di.OSPlatform
import di.createSignUpButton
import di.createSignUpScreen
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.signin_email
import myapplication.shared.generated.resources.signin_enter_email
import myapplication.shared.generated.resources.signin_enter_password
import myapplication.shared.generated.resources.signin_open_as_attendee
import myapplication.shared.generated.resources.signin_password
import myapplication.shared.generated.resources.signin_return_to_event
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.elements.OkDialog
import ui.elements.SpacerHeight
import ui.screens.accountoverview.OnOpenLocationType
import ui.screens.accountoverview.account.AccountManagementScreen
import ui.screens.draftSchedule.editing.emailNextTextKeyboardFields
import ui.screens.draftSchedule.editing.submitTextKeyboardFields
import ui.screens.initialLoading.AnimatedLogo
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * Builds one TextFieldColors from the custom palette, and every text field on this screen uses it.
 * Primary text colour is used for typed text, the unfocused border and trailing icons. Secondary
 * text colour is used for the cursor, unfocused labels and placeholders. The background is the
 * toolbar colour at half alpha. Because it reads MaterialTheme, it must be called from
 * composition, and its result follows the active palette.
 */
@Composable
fun NonBrandedTextFieldColors(): TextFieldColors {
    val secondaryTextColor = MaterialTheme.customColorsPalette.secondaryTextColor
    val primaryTextColor = MaterialTheme.customColorsPalette.primaryTextColor
    return TextFieldDefaults.outlinedTextFieldColors(
        textColor = primaryTextColor,
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.5f),
        cursorColor = secondaryTextColor,
        unfocusedBorderColor = primaryTextColor,
        trailingIconColor = primaryTextColor,
        unfocusedLabelColor = secondaryTextColor,
        placeholderColor = secondaryTextColor,
    )
}

/**
 * Chooses its body only from authState and isMultiPaneUi on constraints. The caller supplies a new
 * authState each time the view model changes it. Field text, focus and scroll position are held
 * locally with remember, so they survive recomposition but not leaving the composition.
 */
@Composable
fun SignInScreenContent(
    isDarkMode: Boolean,
    constraints: BoxWithConstraintsScope,
    authViewModel: AuthenticationViewModel,
    authState: AuthenticationState,
) {
    // Settings comes from Koin. It is read here to find a saved "activeAccount", and the demo
    // button writes to it.
    val settings: Settings = koinInject()
    // currentOrThrow makes this composable usable only inside a Voyager Navigator. The two bottom
    // buttons use this navigator and its parent.
    val navigator = LocalNavigator.currentOrThrow
    val textFieldColors = NonBrandedTextFieldColors()
    // Shared by the sign-in and forgot-password forms, so an email typed on one form is still
    // there after switching to the other. It also fills the address shown in the reset-complete
    // dialog.
    val userName = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val clipboardManager = LocalClipboardManager.current
    val osPlatform: OSPlatform = koinInject()
    val analytics: AnalyticsLogger = koinInject()
    val isLoginScreen = authState is AuthenticationState.SignedOut
    // Read only once, when this composable first enters the composition. A later change to
    // "activeAccount" does not switch the attendee button label until the screen is composed
    // again.
    val isAccountLoaded = remember { settings.getStringOrNull("activeAccount") != null }

    // Back is intercepted in every state except SignedOut. It sends the user to the choice screen
    // through showChoiceScreen instead of leaving the screen. In SignedOut the handler is
    // disabled, so back falls through to whatever handles it outside this screen.
    BackHandler(enabled = !isLoginScreen) {
        if (authState !is AuthenticationState.SignedOut) {
            authViewModel.showChoiceScreen()
        }
    }

    val isButtonEnabled = userName.value.isNotEmpty() && password.value.isNotEmpty()

    Box(
        modifier = Modifier.fillMaxSize().background(color = MaterialTheme.customColorsPalette.pagerBackgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // On multi-pane layouts the card is 400dp wide and at least 400dp tall, centred by the
        // outer Box. On single-pane layouts it fills the screen. Either way imePadding shrinks it
        // by the keyboard height so the form is not hidden.
        Card(
            modifier = if (constraints.isMultiPaneUi) {
                // force the tablet sign in screen to have a minimum height
                Modifier
                    .width(400.dp)
                    .heightIn(min = 400.dp)
                    .imePadding()
            } else {
                Modifier
                    .fillMaxSize()
                    .imePadding()
            },
            backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
            elevation = 5.dp
        ) {
            // Inner padding is doubleDefaultMargin on multi-pane layouts. On single-pane layouts
            // it is none for SignedOut, so the welcome screen reaches the card edges, and
            // defaultMargin for every other state.
            Box(
                modifier = if (constraints.isMultiPaneUi) {
                    Modifier.padding(doubleDefaultMargin)
                } else {
                    if (authState is AuthenticationState.SignedOut) {
                        Modifier
                    } else {
                        Modifier.padding(defaultMargin)
                    }
                },
                contentAlignment = Alignment.Center
            ) {
                // Any of the four forgot-password states takes the reset-email form in the else
                // branch. Every other state stays in the sign-in flow below.
                if (authState !is AuthenticationState.ForgotPassword &&
                    authState !is AuthenticationState.ForgotPasswordProcessing &&
                    authState !is AuthenticationState.ForgotPasswordError &&
                    authState !is AuthenticationState.ForgotPasswordComplete
                ) {
                    if (authState is AuthenticationState.SignedOut) {
                        SignedOutWelcomeScreen(
                            isDarkMode = isDarkMode,
                            constraints = constraints,
                            authViewModel = authViewModel,
                            authState = authState
                        )
                    } else if (authState is AuthenticationState.CreateAccount) {
                        // createSignUpScreen comes from the di package and receives the whole
                        // state, so this screen adds no fields or buttons while an account is
                        // being created.
                        createSignUpScreen(
                            authenticationViewState = authState,
                            authViewModel = authViewModel,
                        )
                    } else {
                        // Only the sign-in form remembers this FocusRequester.
                        // LaunchedEffect(Unit) runs once each time this branch enters composition,
                        // after the modifier below has attached the requester. As a result, the
                        // email field takes focus whenever the form appears.
                        val focusRequestor: FocusRequester = remember { FocusRequester() }
                        LaunchedEffect(Unit) {
                            focusRequestor.requestFocus()
                        }
                        // The dialog is drawn on top of the form while the state stays
                        // EmailNotVerified. Dismissing it asks the view model to close it, and the
                        // dialog disappears only when the next state arrives.
                        if (authState is AuthenticationState.EmailNotVerified) {
                            OkDialog(
                                title = "Email Not Verified",
                                text = "An email has been sent to verify your email. If the email does not arrive within 60 seconds, please try signing in again to send another email.\n\nOnce verified sign in may continue",
                                onDismiss = remember(authViewModel) {
                                    {
                                        authViewModel.closeEmailNotVerifiedDialog()
                                    }
                                },
                            )
                        }
                        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                            // Only desktop shows the 300dp animated logo above the fields. The
                            // logo animates while the state is SigningIn, because desktop shows no
                            // progress bar below.
                            if (osPlatform is OSPlatform.Desktop) {
                                Column(modifier = Modifier.fillMaxWidth().height(300.dp)) {
                                    AnimatedLogo(
                                        isSignInAnimated = authState is AuthenticationState.SigningIn,
                                        showLogo = true,
                                        isDarkMode = false
                                    )
                                }
                            }
                            // The remember key is authState, so the lambda is rebuilt on every
                            // state change and checks the latest state. While SigningIn, typed
                            // text is dropped, which freezes the credentials that were submitted.
                            TextField(
                                value = userName.value,
                                onValueChange = remember(authState) {
                                    {
                                        if (authState !is AuthenticationState.SigningIn) {
                                            userName.value = it
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequestor),
                                label = { Text(stringResource(Res.string.signin_email)) },
                                placeholder = { Text(stringResource(Res.string.signin_enter_email)) },
                                singleLine = true,
                                keyboardOptions = emailNextTextKeyboardFields,
                                colors = textFieldColors,
                            )
                            SpacerHeight(defaultMargin)
                            // Implements ClipboardManager by delegating every call to the
                            // clipboard manager read from the composition. It is created again on
                            // each recomposition of this block.
                            val nonFocusableClipboardManager: ClipboardManager =
                                object : ClipboardManager by clipboardManager {}

                            // the password field gets no text toolbar and its own clipboard manager
                            CompositionLocalProvider(
                                LocalTextToolbar provides EmptyTextToolbar,
                                LocalClipboardManager provides nonFocusableClipboardManager
                            ) {
                                // Masks the typed password with PasswordVisualTransformation. Like
                                // the email field, it ignores edits while SigningIn. Its Go key
                                // submits directly, with no check for empty fields.
                                TextField(
                                    value = password.value,
                                    onValueChange = remember(authState) {
                                        {
                                            if (authState !is AuthenticationState.SigningIn) {
                                                password.value = it
                                            }
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    label = { Text(stringResource(Res.string.signin_password)) },
                                    placeholder = { Text(stringResource(Res.string.signin_enter_password)) },
                                    visualTransformation = PasswordVisualTransformation(),
                                    singleLine = true,
                                    keyboardOptions = submitTextKeyboardFields,
                                    keyboardActions = KeyboardActions(
                                        onGo = remember<KeyboardActionScope.() -> Unit>(authViewModel) {
                                            {
                                                // The lambda is keyed only on authViewModel, yet it
                                                // still sends current text. It holds the
                                                // MutableState objects and reads .value when Go is
                                                // pressed, not when the lambda was built.
                                                authViewModel.signIn(
                                                    username = userName.value,
                                                    password = password.value,
                                                )
                                            }
                                        }
                                    ),
                                    colors = textFieldColors,
                                )
                            }
                            SpacerHeight(defaultMargin)
                            // While SigningIn, mobile platforms swap the Sign In button for a 48dp
                            // progress bar, which matches the button height, so the layout does
                            // not jump. Desktop shows neither and relies on the animated logo.
                            if (authState is AuthenticationState.SigningIn) {
                                if (osPlatform !is OSPlatform.Desktop) {
                                    Box(
                                        modifier = Modifier.height(48.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        LinearProgressIndicator(
                                            modifier = Modifier.fillMaxWidth(),
                                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                                            trackColor = MaterialTheme.customColorsPalette.toolbarIconColors
                                        )
                                    }
                                }
                            } else {
                                AuthButton(
                                    isButtonEnabled = isButtonEnabled,
                                    text = "Sign In",
                                    onAction = remember(authViewModel) {
                                        {
                                            // Reads both fields when the button is pressed. Since
                                            // isButtonEnabled gates the button, the tap path
                                            // always sends non-empty username and password.
                                            authViewModel.signIn(
                                                username = userName.value,
                                                password = password.value,
                                            )
                                        }
                                    }
                                )
                            }

                            // signInError.message is a string resource, resolved here in the
                            // current locale. It shows under the button only while the state is
                            // Error, and typing again does not clear it.
                            if (authState is AuthenticationState.Error) {
                                Text(
                                    text = stringResource(authState.signInError.message),
                                    modifier = Modifier.fillMaxWidth(),
                                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                                    textAlign = TextAlign.Center,
                                )
                            }

                            // While a sign-in is running, sign-up, forgot-password, demo and
                            // attendee actions are all hidden, so none can start a second flow
                            // alongside it.
                            if (authState !is AuthenticationState.SigningIn) {
                                createSignUpButton(
                                    onSignUp = remember(authViewModel) {
                                        {
                                            authViewModel.onSignUpClicked()
                                        }
                                    }
                                )
                                SpacerHeight(defaultMargin)
                                // Unlike AuthButton, this button is always enabled and uses a 0.6
                                // alpha toolbar background. Pressing it moves the view model to
                                // the forgot-password flow, which switches this screen to the
                                // reset form.
                                Button(
                                    onClick = remember(authViewModel) {
                                        {
                                            authViewModel.showForgotPasswordScreen()
                                        }
                                    },
                                    modifier = Modifier
                                        .height(48.dp)
                                        .fillMaxWidth(),
                                    colors = ButtonDefaults.buttonColors(
                                        disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(
                                            alpha = 0.25f
                                        ),
                                        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(
                                            alpha = 0.6f
                                        )
                                    ),
                                ) {
                                    Text(
                                        text = "Forgot Password?",
                                        modifier = Modifier.fillMaxWidth(),
                                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                                        textAlign = TextAlign.Center,
                                    )
                                }
                                Row(
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    // The two buttons in this row each take weight 0.5f, so they
                                    // split the width equally whatever their label lengths.
                                    TextButton(
                                        modifier = Modifier.padding(top = halfDefaultMargin).weight(0.5f),
                                        onClick = remember(analytics, settings, navigator) {
                                            {
                                                // Runs in this order: log the event, save the demo
                                                // flag, and set the open location to the Admin key.
                                                // Then it clears this navigator and its parent's
                                                // stack, and replaces the parent's screen with
                                                // AccountManagementScreen opening the demo account.
                                                // If there is no parent, only the local pop runs.
                                                analytics.logDemoOpened()
                                                settings.putBoolean("isDemoOpened", true)
                                                settings.putString(
                                                    "onOpenAppLocationKey",
                                                    OnOpenLocationType.Admin.key
                                                )
                                                navigator.popAll()
                                                navigator.parent?.popAll()
                                                navigator.parent?.replace(
                                                    AccountManagementScreen(
                                                        openDemoAccount = true
                                                    )
                                                )
                                            }
                                        },
                                        content = {
                                            Text(
                                                text = "Open Demo Account",
                                                color = MaterialTheme.customColorsPalette.primaryTextColor,
                                                textAlign = TextAlign.Center,
                                            )
                                        },
                                    )
                                    TextButton(
                                        modifier = Modifier.padding(top = halfDefaultMargin).weight(0.5f),
                                        onClick = remember(settings, navigator) {
                                            {
                                                // openAccountOrSearchForAccount receives the same
                                                // settings and navigator used to label this button.
                                                // Its label says return to event when an active
                                                // account was found at first composition, and open
                                                // as attendee otherwise.
                                                openAccountOrSearchForAccount(settings, navigator)
                                            }
                                        },
                                        content = {
                                            Text(
                                                text = if (isAccountLoaded) {
                                                    stringResource(Res.string.signin_return_to_event)
                                                } else {
                                                    stringResource(Res.string.signin_open_as_attendee)
                                                },
                                                color = MaterialTheme.customColorsPalette.primaryTextColor,
                                                textAlign = TextAlign.Center,
                                            )
                                        },
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Focus setup matches the sign-in branch, but this requester belongs to the
                    // reset form. Its LaunchedEffect runs again whenever the flow re-enters this
                    // branch.
                    val focusRequestor: FocusRequester = remember { FocusRequester() }
                    if (authState is AuthenticationState.ForgotPasswordComplete) {
                        OkDialog(
                            title = null,
                            text = "An email was sent to ${userName.value} with instructions to reset the password.  Change your password and then attempt to sign in again",
                            onDismiss = remember(authViewModel) {
                                {
                                    authViewModel.showSignInScreen()
                                }
                            }
                        )
                    }
                    if (authState is AuthenticationState.ForgotPasswordError) {
                        // Dismissing calls clearForgotPasswordDialog instead of showSignInScreen,
                        // so the user stays on the reset form and can send again.
                        OkDialog(
                            title = null,
                            text = "An error occurred. Check your internet connection and try again",
                            onDismiss = remember(authViewModel) {
                                {
                                    authViewModel.clearForgotPasswordDialog()
                                }
                            },
                        )
                    }
                    LaunchedEffect(Unit) {
                        focusRequestor.requestFocus()
                    }
                    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                        if (osPlatform is OSPlatform.Desktop) {
                            Column(modifier = Modifier.fillMaxWidth().height(300.dp)) {
                                // On the reset form the desktop logo never animates. Progress is
                                // shown instead by the bar below, on every platform.
                                AnimatedLogo(
                                    isSignInAnimated = false,
                                    showLogo = true,
                                    isDarkMode = false
                                )
                            }
                        }
                        // Edits the same userName state as the sign-in email field. Its labels are
                        // literal English strings, while the sign-in field uses string resources.
                        TextField(
                            value = userName.value,
                            onValueChange = remember(authState) {
                                {
                                    if (authState !is AuthenticationState.SigningIn) {
                                        userName.value = it
                                    }
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequestor),
                            label = { Text(text = "Email") },
                            placeholder = { Text(text = "Enter email") },
                            singleLine = true,
                            keyboardOptions = emailNextTextKeyboardFields,
                            colors = textFieldColors,
                        )
                        SpacerHeight(defaultMargin)
                        // While ForgotPasswordProcessing, a 48dp progress bar replaces the send
                        // button on every platform. This blocks repeat sends until the state
                        // changes.
                        if (authState is AuthenticationState.ForgotPasswordProcessing) {
                            Box(
                                modifier = Modifier.height(48.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                LinearProgressIndicator(
                                    modifier = Modifier.fillMaxWidth(),
                                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                                    trackColor = MaterialTheme.customColorsPalette.toolbarIconColors
                                )
                            }
                        } else {
                            // Always enabled, so the reset request goes out with the field's
                            // current text even when it is empty. The view model decides what an
                            // empty or invalid email leads to.
                            AuthButton(
                                isButtonEnabled = true,
                                text = "Send Password Reset Email",
                                onAction = remember(authViewModel) {
                                    {
                                        authViewModel.sendPasswordResetEmail(email = userName.value)
                                    }
                                })

                        }
                        TextButton(
                            modifier = Modifier.padding(top = halfDefaultMargin),
                            onClick = remember(authViewModel) {
                                {
                                    // Leaves the forgot-password flow through the view model. The
                                    // typed email is kept because userName is held above both
                                    // branches.
                                    authViewModel.showSignInScreen()
                                }
                            },
                            content = {
                                Text(
                                    text = "Back to Sign In",
                                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                                    textAlign = TextAlign.Center,
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Button shared by both forms, 48dp tall and full width. The disabled background is the toolbar
 * colour at quarter alpha, and the label switches between icon colour and secondary text colour,
 * so the enabled state is visible in both background and text.
 */
@Composable
fun AuthButton(
    isButtonEnabled: Boolean,
    text: String,
    onAction: () -> Unit
) {
    // onAction is passed straight to onClick, so Compose never calls it while isButtonEnabled is
    // false. Callers pass remembered lambdas so the button does not get a new click handler on
    // every recomposition.
    Button(
        onClick = onAction,
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth(),
        enabled = isButtonEnabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(
                alpha = 0.25f
            ),
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = if (isButtonEnabled) {
                MaterialTheme.customColorsPalette.toolbarIconColors
            } else {
                MaterialTheme.customColorsPalette.secondaryTextColor
            },
            textAlign = TextAlign.Center,
        )
    }
}
