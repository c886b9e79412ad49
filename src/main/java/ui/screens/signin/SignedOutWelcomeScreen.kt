/*
 * Shows the signed-out welcome screen: two titles, a pulsing logo and buttons that route to an
 * event, the user's own event, the sign-in flow or a demo admin account. SignedOutWelcomeScreen
 * picks the container and hands off to SignedOutWelcomeSCreenContent, which gets Settings, the
 * platform and analytics from Koin and the Voyager navigator from the composition. The buttons
 * write Settings keys ("onOpenAppLocationKey", "isDemoOpened") before navigating. Routing goes
 * either through the current navigator or its parent, and openAccountOrSearchForAccount decides
 * between the two by whether "activeAccount" is set.
 */
package ui.screens.signin

import org.jetbrains.compose.resources.ExperimentalResourceApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.russhwolf.settings.Settings

import common.isMultiPaneUi
import common.analytics.AnalyticsLogger

import di.OSPlatform

import kotlinx.coroutines.delay

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.signin_create_event
import myapplication.shared.generated.resources.signin_demo
import myapplication.shared.generated.resources.signin_open_as_attendee
import myapplication.shared.generated.resources.signin_open_event
import myapplication.shared.generated.resources.signin_open_my_event

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.screens.accountoverview.OnOpenLocationType
import ui.screens.accountoverview.account.AccountManagementScreen
import ui.screens.home.HomeScreenNavigator
import ui.screens.initialLoading.AnimatedLogo
import ui.screens.myevents.MyEventScreen
import ui.screens.searchevents.SearchEventScreen
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

/**
 * On multi-pane layouts the content sits in a card 400dp wide and at least 400dp tall; imePadding
 * keeps it clear of the on-screen keyboard. On single-pane layouts the same content is placed
 * directly, so both branches must pass identical arguments.
 */
@Composable
fun SignedOutWelcomeScreen(
    isDarkMode: Boolean,
    constraints: BoxWithConstraintsScope,
    authViewModel: AuthenticationViewModel,
    authState: AuthenticationState.SignedOut
) {
    if(isMultiPaneUi(constraints)) {
        Card(
            modifier = Modifier
                .width(400.dp)
                .heightIn(min = 400.dp)
                .imePadding(),
            backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
            elevation = 5.dp
        ) {
            SignedOutWelcomeSCreenContent(isDarkMode, constraints, authViewModel, authState)
        }
    } else {
        SignedOutWelcomeSCreenContent(isDarkMode, constraints, authViewModel, authState)
    }
}

@OptIn(ExperimentalResourceApi::class)
@Composable
fun SignedOutWelcomeSCreenContent(
    isDarkMode: Boolean,
    constraints: BoxWithConstraintsScope,
    authViewModel: AuthenticationViewModel,
    authState: AuthenticationState.SignedOut
) {
    // Koin resolves these per composition. currentOrThrow throws when no Voyager Navigator is
    // provided, so this screen must be hosted inside one.
    val settings: Settings = koinInject()
    val navigator = LocalNavigator.currentOrThrow
    val osPlatform: OSPlatform = koinInject()
    val analytics: AnalyticsLogger = koinInject()

    // Read once and kept by remember with no keys, so the button label does not change if
    // "activeAccount" is written while the screen stays shown. The click path re-reads the setting
    // in openAccountOrSearchForAccount.
    val isAccountLoaded = remember { settings.getStringOrNull("activeAccount") != null }

    var isAnimating by remember { mutableStateOf(false) }

    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
        disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.25f)
    )

    // The key is Unit, so the loop starts once and runs until the effect leaves composition.
    // Starting from false, it waits 800ms and sets true, then waits 4000ms and sets false. The
    // logo therefore animates for 4 seconds of every 4.8-second cycle.
    LaunchedEffect(Unit) {
        while (true) {
            delay(if (isAnimating) 4000L else 800L)
            isAnimating = !isAnimating
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
        contentAlignment = Alignment.Center
    ) {
        Column(modifier = Modifier.padding(horizontal = defaultMargin)) {
            Spacer(Modifier.height(defaultMargin))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "Let’s Dance!",
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 30.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "Crank the Decibels!",
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 30.sp,
                textAlign = TextAlign.Center
            )
            // The two equal weights split the leftover height evenly above and below the logo.
            // This centres the logo between the titles and the buttons.
            Spacer(Modifier.weight(0.1f))
            AnimatedLogo(isAnimating = isAnimating, isColored = true)
            Spacer(Modifier.weight(0.1f))
            Column {
                Row {
                    // Keyed on settings and navigator so the same lambda survives recompositions.
                    // It stores the User location before routing, so the choice is recorded even
                    // when the route leaves this navigator.
                    val settingsOnClick = remember(settings, navigator) {
                        {
                            settings.putString(
                                "onOpenAppLocationKey",
                                OnOpenLocationType.User.key
                            )
                            openAccountOrSearchForAccount(settings, navigator)
                        }
                    }

                    Button(
                        modifier = Modifier.weight(0.50f),
                        onClick = settingsOnClick,
                        colors = buttonColors
                    ) {
                        // Uses the label for an existing account when one was loaded, otherwise
                        // the attendee label.
                        val text =
                            if (isAccountLoaded) stringResource(Res.string.signin_open_event) else stringResource(
                                Res.string.signin_open_as_attendee
                            )

                        Text(
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            text = text,
                            textAlign = TextAlign.Center
                        )
                    }
                    // When this button is absent, the first button is the only weighted child. Its
                    // 0.5 weight then takes the whole row rather than half of it.
                    if (authState.isMyEventAvailable()) {
                        Spacer(Modifier.width(halfDefaultMargin))
                        // Records the User location, then pushes the user's own event onto the
                        // current navigator, so back returns here.
                        val myEventOnClick = remember(settings, navigator) {
                            {
                                settings.putString(
                                    "onOpenAppLocationKey",
                                    OnOpenLocationType.User.key
                                )
                                navigator.push(MyEventScreen())
                            }
                        }
                        Button(
                            modifier = Modifier.weight(0.5f),
                            onClick = myEventOnClick,
                            colors = buttonColors
                        ) {
                            Text(
                                color = MaterialTheme.customColorsPalette.primaryTextColor,
                                text = stringResource(Res.string.signin_open_my_event),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                // Delegates to the view model and does no navigation itself.
                val signInOnClick = remember(authViewModel) {
                    {
                        authViewModel.showSignInScreen()
                    }
                }
                Button(
                    onClick = signInOnClick,
                    colors = buttonColors
                ) {
                    Text(
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        text = stringResource(Res.string.signin_create_event),
                        textAlign = TextAlign.Center
                    )
                }

                // The explicit function type fixes the lambda's type for remember. The order is:
                // log the demo, set the flag and the Admin location, then clear stacks. First this
                // navigator's stack is popped, then the parent's, and finally the parent's current
                // screen is replaced with the demo account screen. If there is no parent, only the
                // local stack is popped and no demo screen is shown.
                val demoOnClick = remember<() -> Unit>(analytics, settings, navigator) {
                    {
                        analytics.logDemoOpened()
                        settings.putBoolean("isDemoOpened", true)
                        settings.putString(
                            "onOpenAppLocationKey",
                            OnOpenLocationType.Admin.key
                        )
                        navigator.popAll()
                        navigator.parent?.popAll()
                        navigator.parent?.replace(AccountManagementScreen(isDemo = true))
                    }
                }
                Button(
                    onClick = demoOnClick,
                    colors = buttonColors
                ) {
                    Text(
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        text = stringResource(Res.string.signin_demo)
                    )
                }
                Spacer(Modifier.height(defaultMargin))
            }
        }
    }
}

/**
 * Reads "activeAccount" from Settings at click time. If it is set, the parent navigator's screen
 * is replaced with HomeScreenNavigator, which leaves this nested navigator entirely. If it is not
 * set, SearchEventScreen is pushed onto the current navigator. With no parent, the account branch
 * does nothing.
 */
@OptIn(ExperimentalResourceApi::class)
fun openAccountOrSearchForAccount(settings: Settings, navigator: Navigator) {
    val isAccountLoaded = settings.getStringOrNull("activeAccount") != null
    if (isAccountLoaded) {
        // Logs the navigator's nesting level before replacing the parent's screen.
        println("XXX - openAccountOrSearchForAccount HomeSpecialNavigator: Navigator Level: ${navigator.level}")
        navigator.parent?.replace(HomeScreenNavigator())
    } else {
        println("XXX - openAccountOrSearchForAccount SearchEventScreen")
        navigator.push(SearchEventScreen())
    }
}
