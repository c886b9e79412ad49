/*
 * Shows a button, weighted within its row, that asks the home view model to jump to a performance
 * on a festival day and open a given bottom navigation screen.
 */
package ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import common.getUiColor
import models.DisplayPerformance
import models.getCustomColorsPalette
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens

/**
 * Being a RowScope extension is what makes Modifier.weight available; weight .33f is relative to
 * the other weighted children, so beside two others of equal weight it gets a third of the row.
 */
@Composable
private fun RowScope.JumpButton(
    isPreview: Boolean,
    homeViewModel: HomeViewModel,
    festivalDay: FestivalDay,
    displayPerformance: DisplayPerformance,
    jumpTo: BottomNavigationScreens) {

    // The click is ignored when isPreview is true, so previews never call the view model.
    Button(
        onClick = {
            if (!isPreview)
                homeViewModel.jumpTo(
                    festivalDay = festivalDay,
                    performanceId = displayPerformance.performanceId,
                    navigateTo = jumpTo
                )
        },
        modifier = Modifier.weight(.33f),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = getUiColor(displayPerformance.stageComposeColor,
                MaterialTheme.getCustomColorsPalette().toolbarBackground,
                festivalDay.isDarkMode()
            )
        )
    ) {
        // The icon comes from the target screen's imageId, tinted by the day's dark-mode flag that
        // also picks the background.
        Icon(
            painter = painterResource(id = jumpTo.imageId),
            contentDescription = "Jump",
            tint = if (festivalDay.isDarkMode()) DarkButtonIcons else LightButtonIcons,
        )
    }
}
