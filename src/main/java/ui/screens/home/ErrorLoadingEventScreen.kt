/*
 * Shows a full-screen error state after festival data fails to load, with an icon, a message and
 * two recovery buttons. The message comes from the error state's own string resource when it has
 * one, otherwise from a default loading-error resource. "Try again" hands control back to the view
 * model's `tryLoadAgain`. "Search another" clears the active account and rebuilds navigation
 * around `SearchEventScreen`. Both callbacks are remembered, so they keep the same identity across
 * recompositions until their keys change.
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
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Error
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.initial_data_loading_error_message
import org.jetbrains.compose.resources.stringResource
import ui.screens.searchevents.SearchEventScreen
import ui.theme.defaultMargin

@Composable
fun ErrorLoadingEventScreen(
    viewModel: HomeViewModel,
    uiState: FestivalUiState.Error,
) {

    // `currentOrThrow` throws when no Voyager navigator is provided in the composition, so this
    // screen must be shown inside a Navigator.
    val localNavigator = LocalNavigator.currentOrThrow

    // Keying `remember` on `viewModel` keeps one method reference across recompositions, so the
    // Button gets a stable `onClick`; a different view model instance yields a fresh reference.
    val tryLoadAgain : () -> Unit = remember(viewModel){
        viewModel::tryLoadAgain
    }

    // Clears the active account and sends the user to the search screen,
    // preferring the grandparent navigator when there is one.
    val goBack: () -> Unit = remember(viewModel, localNavigator) {
        {
            // The account is reset before any navigation happens, so the search screen is reached
            // with no active account.
            viewModel.resetActiveAccount()
            // Only the grandparent is checked, so a navigator that has a parent but no grandparent
            // takes the local branch.
            if (localNavigator.parent?.parent != null) {
                // Popping first keeps earlier screens from staying on the stack beneath the search
                // screen once `replace` runs.
                localNavigator.parent?.parent?.popAll()
                println("XXX Event Not Found Replacing Parent navigator with Search")
                localNavigator.parent?.parent?.replace(SearchEventScreen())
            } else{
                println("XXX Event Not Found Local Navigator  with Search")
                localNavigator.popAll()
                localNavigator.replace(SearchEventScreen())
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .padding(defaultMargin),

        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Icon(
            imageVector = Icons.Outlined.Error,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = MaterialTheme.customColorsPalette.primaryTextColor
        )

        Spacer(Modifier.height(defaultMargin))
        // A null `message` on the error state falls back to the generic loading-error text.
        Text(
            if (uiState.message != null)
                stringResource(uiState.message)
            else
                stringResource(Res.string.initial_data_loading_error_message),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 28.sp,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(defaultMargin))

        // Both buttons share the same palette colour and differ only in label and callback.
        Button(
            onClick = tryLoadAgain,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
            ),
            content = { Text("Try again") }
        )

        Spacer(Modifier.height(defaultMargin))

        Button(
            onClick = goBack,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
            ),
            content = { Text("Search another") }
        )

    }
}
