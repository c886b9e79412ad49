/*
 * Shows a full-screen, centered error view for the event-not-found state, with an error icon, a
 * message built from the state's code and two buttons. The retry button hands control to the view
 * model, which decides what is shown next. The second button clears the active account and then
 * makes SearchEventScreen the only screen on a navigator stack, using the grandparent navigator
 * when there is one. The navigator comes from a composition local, so this must be composed inside
 * a Voyager Navigator.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Error
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.festival_not_found_loading_error

import org.jetbrains.compose.resources.stringResource

import ui.screens.searchevents.SearchEventScreen
import ui.theme.defaultMargin

@Composable
internal fun EventNotFoundErrorScreen(
    viewModel : HomeViewModel,
    uiState: FestivalUiState.EventNotFoundError
) {


    // currentOrThrow throws when no Navigator is provided, and the navigator is read here because
    // the click lambdas below run outside composition, where composition locals cannot be read.
    val navigator = LocalNavigator.currentOrThrow

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .padding(defaultMargin),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription means screen readers skip the icon, and the text below carries
        // the message.
        Icon(
            imageVector = Icons.Outlined.Error,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = MaterialTheme.customColorsPalette.primaryTextColor
        )
        Spacer(modifier = Modifier.height(defaultMargin))
        // uiState.code fills the format argument of the string resource, so each error code
        // produces its own message.
        Text(
            text = stringResource(
                Res.string.festival_not_found_loading_error,
                uiState.code
            ),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 28.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(defaultMargin))
        // The method reference calls tryLoadAgain directly, and this screen changes nothing itself
        // on retry.
        Button(onClick = viewModel::tryLoadAgain,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
            )) {
            Text("try again")
        }
        Spacer(modifier = Modifier.height(defaultMargin))
        // The account is reset before any navigation, so it is already cleared when the search
        // screen appears.
        Button(onClick = {
            viewModel.resetActiveAccount()
            // Navigator two levels up; when present, the search screen replaces its stack
            val parentNav = navigator.parent?.parent
            if (parentNav == null) {
                println("XXX Event Not Found Local Navigator  with Search")
                // Without a navigator two levels up, this screen's own stack is cleared and
                // the search screen replaces its root.
                navigator.popAll()
                navigator.replace(SearchEventScreen())
            } else {
                // popAll leaves only the grandparent stack's root, and replace swaps that root for
                // the search screen, which leaves it as the only entry.
                parentNav.popAll()
                println("XXX Event Not Found Replacing Parent navigator with Search")
                parentNav.replace(SearchEventScreen())
            }
        },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
            )) {
            Text("Choose new festival")
        }
    }
}
