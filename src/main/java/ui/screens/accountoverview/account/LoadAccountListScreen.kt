package ui.screens.accountoverview.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import models.customColorsPalette
import ui.screens.accountoverview.AccountViewModel

/**
 * Shown once signed in, while the user's accounts are fetched; the view model then moves to the
 * account list, or to the no-account screen.
 */
@Composable
fun LoadAccountListScreen(
    accountViewModel: AccountViewModel,
) {
    // Keyed on Unit, the load runs once when the screen enters composition, not on every
    // recomposition. The spinner shows in the meantime.
    LaunchedEffect(Unit) {
        accountViewModel.loadInitialUserAccounts()
    }
    Box(
        modifier = Modifier
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = MaterialTheme.customColorsPalette.primaryTextColor)
    }
}
