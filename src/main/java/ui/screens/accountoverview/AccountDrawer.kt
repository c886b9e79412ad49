/*
 * Renders the side drawer for an opened account: a header with an optional banner image and the
 * account name, a button that starts another event, and a column of drawer items whose set and
 * wording depend on whether the app mode is Demo. Every tap launches a coroutine and passes the
 * scaffold state, plus whatever that action needs, to a suspending helper named for closing the
 * drawer and then acting. Two stored settings are read here and handed only to the
 * return-to-main-app action. A back press is routed to closeDrawer through KmmBackHandler, which
 * also receives the drawer's current open flag.
 */
package ui.screens.accountoverview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Festival
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.russhwolf.settings.Settings

import di.AppMode
import di.KmmBackHandler
import di.MultiLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_exit_demo
import myapplication.shared.generated.resources.drawer_my_accounts_text
import myapplication.shared.generated.resources.drawer_return_to_main_app_text
import myapplication.shared.generated.resources.drawer_sign_out_text

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.SpacerHeight
import ui.screens.drawer.DrawerItem
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

@ExperimentalResourceApi
@Composable
fun AccountDrawer(
    uiState: AccountUiState.AccountOpened,
    accountViewModel: AccountViewModel,
    scaffoldState: ScaffoldState,
) {
    val settings = koinInject<Settings>()
    val logger: MultiLogger = koinInject()
    val scope = rememberCoroutineScope()
    // Because of remember, the active account setting is read only on first composition and is not
    // re-read on later recompositions, while activeEventId on the next line is fetched again on
    // every recomposition.
    val activeAccountId = remember { settings.getStringOrNull("activeAccount") }
    val activeEventId = settings.getStringOrNull("activeEventSelectedKey")
    // This counts as loaded whenever any value is stored under the key, since only null is
    // checked.
    val isAccountLoaded = activeAccountId != null
    // Reading isOpen here makes this composable recompose when the drawer opens or closes, so
    // KmmBackHandler always gets the current flag.
    val open = scaffoldState.drawerState.isOpen
    KmmBackHandler(open) {
        scope.launch {
            closeDrawer(scaffoldState)
        }
    }
    // The platform context feeds Coil's image request and the demo feedback action; currentOrThrow
    // throws if no Voyager navigator is provided above this composable.
    val context = LocalPlatformContext.current
    val navigator = LocalNavigator.currentOrThrow

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(MaterialTheme.customColorsPalette.primaryBackgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .background(MaterialTheme.customColorsPalette.toolbarBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A blank banner URL skips the image entirely, leaving the header with only the
            // account name.
            if (uiState.loadedAccount.bannerImageUrl.isNotBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(uiState.loadedAccount.bannerImageUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 120.dp)
                        .padding(defaultMargin)
                        .clip(RoundedCornerShape(4.dp)),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit
                )
            }
            // In the fixed 150dp header, this weighted spacer takes whatever height the banner
            // leaves, so the name stays at the bottom whether the image is present, still loading
            // or absent.
            Spacer(Modifier.weight(1f))
            Text(
                text = uiState.loadedAccount.accountName,
                modifier = Modifier
                    .padding(start = defaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 24.sp
            )
            SpacerHeight(halfDefaultMargin)
        }
        Spacer(Modifier.height(defaultMargin))

        CreateAnotherEventButton(uiState, scaffoldState, scope, accountViewModel)

        // This spacer and the one before the divider have equal weight, so leftover height is
        // split evenly and the navigation items sit midway between the button and the divider.
        Spacer(Modifier.weight(1f))
        DrawerItem(
            icon = Icons.Filled.Festival,
            text = stringResource(Res.string.drawer_my_accounts_text),
            action = {
                scope.launch {
                    closeDrawerAndReturnToAccountList(scaffoldState, accountViewModel, uiState)
                }
            }
        )
        // In Demo mode a feedback item is added here and the return-to-main-app item below is left
        // out. The final sign-out item is shown in every mode and changes only its label.
        if (uiState.appMode is AppMode.Demo) {
            DrawerItem(
                icon = Icons.Filled.Email,
                text = "Send Demo Feedback",
                action = {
                    scope.launch {
                        closeDrawerAndCopyEmail(scaffoldState, context)
                    }
                }
            )
        }
        Spacer(Modifier.weight(1f))
        Divider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .background(MaterialTheme.customColorsPalette.toolbarBackground)
        )
        if (uiState.appMode !is AppMode.Demo) {
            DrawerItem(
                icon = Icons.AutoMirrored.Filled.Logout,
                text = stringResource(Res.string.drawer_return_to_main_app_text),
                action = {
                    scope.launch {
                        // The settings, flags and active event id passed here are the values
                        // captured when this composition ran, not re-read at tap time.
                        closeDrawerAndNavigate(
                            scaffoldState = scaffoldState,
                            settings = settings,
                            isAccountLoaded = isAccountLoaded,
                            uiState = uiState,
                            navigator = navigator,
                            logger = logger,
                            activeEventId = activeEventId
                        )
                    }
                },
            )
        }
        // Only the app mode is passed, not the whole state, because this item needs nothing else
        // to choose its label.
        AdminSignoutDrawerItem(uiState.appMode, accountViewModel, scaffoldState)
    }
}

@Composable
private fun AdminSignoutDrawerItem(
    appMode: AppMode,
    accountViewModel: AccountViewModel,
    scaffoldState: ScaffoldState,
) {
    // This scope belongs to this item's own composition, separate from the scope in AccountDrawer,
    // and is cancelled when the item leaves composition.
    val scope = rememberCoroutineScope()
    // The label switches between the exit-demo and sign-out strings, but the same sign-out helper
    // runs in both cases.
    val text = if (appMode is AppMode.Demo) {
        stringResource(Res.string.account_exit_demo)
    } else {
        stringResource(Res.string.drawer_sign_out_text)
    }
    DrawerItem(
        icon = Icons.AutoMirrored.Filled.Logout,
        text = text,
        action = {
            scope.launch {
                closeDrawerAndSignOut(scaffoldState, accountViewModel)
            }
        },
    )
}

@Composable
private fun CreateAnotherEventButton(
    uiState: AccountUiState.AccountOpened,
    scaffoldState: ScaffoldState,
    scope: CoroutineScope,
    accountViewModel: AccountViewModel
) {
    // Enabled and disabled backgrounds share one colour. No enabled flag is passed to Button, so
    // it keeps its default enabled state.
    val searchButtonColor = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
        disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    )
    Button(
        onClick = {
            scope.launch {
                // The whole opened state is forwarded so the helper can use the currently loaded
                // account when adding a new one.
                closeDrawerAndAddNewAccount(scaffoldState, accountViewModel, uiState)
            }

        },
        modifier = Modifier
            .padding(
                horizontal = defaultMargin,
                vertical = 0.dp
            )
            .height(48.dp),
        colors = searchButtonColor
    ) {
        // Unlike most drawer labels, this text is a literal and not a string resource, so it does
        // not change with resource localisation.
        Text(
            "Create Another Event",
            fontSize = 16.sp,
        )
    }
}
