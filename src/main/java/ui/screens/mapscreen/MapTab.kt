/*
 * Renders the map tab of the home screen, bound to the Map bottom-navigation entry. Its content
 * reads the selected festival day's map URL. When the URL is absent it shows a full-screen error
 * text. Otherwise it shows the map content, filling a centred box tinted with the pager
 * background.
 */
package ui.screens.mapscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.single_stage_map_screen_null_error
import org.jetbrains.compose.resources.stringResource
import ui.elements.FullScreenMessage
import ui.screens.FestivalDay
import ui.screens.home.FestivalAction
import ui.screens.home.HomeTab
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens

object MapTab : HomeTab() {

    override val bottomScreen: BottomNavigationScreens = BottomNavigationScreens.Map

    @Composable
    override fun BoxScope.Content(
        viewModel: HomeViewModel,
        festivalDay: FestivalDay,
        festivalAction: (FestivalAction) -> Unit
    ) {
        // Reading the URL into a local val lets the null check smart-cast it, so the else branch
        // can pass it on as non-null.
        val mapUrl = festivalDay.yearData.mapUrl
        if (mapUrl == null) {
            FullScreenMessage(stringResource(Res.string.single_stage_map_screen_null_error))
        } else {
            // The box fills the tab with the pager background colour and centres the column inside
            // it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
                contentAlignment = Alignment.Center,
            ) {
                // Clipping to a 4 dp rounded shape trims the corners of whatever the map content
                // draws.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Passing true for the full-map flag and a fill-max-size modifier makes the
                    // map take all the space the column gets.
                    MapScreenContent(
                        isFullMapScreen = true,
                        mapUrl = mapUrl,
                        mapSizeModifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}
