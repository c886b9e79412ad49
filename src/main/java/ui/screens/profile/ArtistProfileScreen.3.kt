/*
 * Lays out an artist's profile for a phone held in landscape, as two equal halves inside one
 * full-screen row. The left half puts an exit icon over the artist image; the right half shows an
 * optional set selector, then the name block, then the profile text in a scrolling column. The
 * displayed performance, view model and callbacks are passed straight through to the child
 * composables, and the scroll position comes from the caller's ScrollState.
 */
package ui.screens.profile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil3.PlatformContext

import com.evdevio.getHardwareKeyboardModifier

import models.DisplayPerformance
import models.getCustomColorsPalette

import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.screens.settings.getStatusNavigationColorsModifier

/**
 * Takes the scroll state from its caller rather than creating one, so the scroll position is held
 * by whoever owns that state.
 */
@Composable
private fun LandscapePhoneProfile(
    festivalDay: FestivalDay,
    showProfile: DisplayPerformance,
    matchingPerformances: MutableList<DisplayPerformance>,
    context: PlatformContext,
    scrollableState: ScrollState,
    homeViewModel: HomeViewModel,
    isPreview: Boolean,
    isFromHomeScreen: Boolean,
    onProfileChanged: (DisplayPerformance) -> Unit,
    onExitProfile: () -> Unit,
    ) {

    // The status and navigation bar colouring modifier is the base, and the row's other modifiers
    // are chained after it with then.
    val modifier = getStatusNavigationColorsModifier(festivalDay)

    // Both children get weight .5, so in a row 800 dp wide the left and right halves are 400 dp
    // each.
    Row(
        modifier = modifier.then(
            getHardwareKeyboardModifier(festivalDay)
            { /* No action */ }
            .fillMaxSize()
            .zIndex(12f)
            .background(color = MaterialTheme.getCustomColorsPalette().pagerBackgroundColor)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Left side of screen - exit arrow at top and artist photo in middle
        Box(modifier = Modifier
            .fillMaxSize()
            .weight(.5f),
            ) {
            // The image box below is declared later and fills the same Box, so it would draw over
            // the icon; zIndex 10 keeps the icon drawn on top.
            ExitIcon(
                modifier = Modifier.zIndex(10f).size(56.dp),
                onExitProfile = onExitProfile
            )
            Box(modifier = Modifier.fillMaxSize(), // Take full available space
                contentAlignment = Alignment.Center // Center children alignment
            ) {
                ArtistImage(showProfile, context)
            }
         }

        // Right side of screen - artist name etc. at top and
        // artist's profile in scrollable column below
        Column(
            modifier = Modifier
                .weight(.5f)
                .padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // First - show performance set selector - if necessary
            if (matchingPerformances.size > 1) {
                // Shown only when more than one performance matches; with zero or one, the right
                // half starts at the name block. Picking a set reports it through
                // onProfileChanged, so the caller decides which profile is shown next.
                PerformanceSetSelector(
                    bottomPadding = 0.dp,
                    matchingPerformances = matchingPerformances,
                    showProfile = showProfile,
                    onShowProfileChange = onProfileChanged,
                )
            }

            // Second - show artist name etc.
            FlowRowContainer(
                bottomPadding = 0.dp,
                festivalDay = festivalDay,
                isPreview = isPreview,
                isFromHomeScreen = isFromHomeScreen,
                homeViewModel = homeViewModel,
                showProfile = showProfile
            )

            // Third - show artist's profile
            Column(
                modifier = Modifier.verticalScroll(scrollableState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                // Only this inner column scrolls, so the selector and name block stay fixed at the
                // top while long profile text moves.
                ProfileContent(
                    homeViewModel = homeViewModel,
                    festivalDay = festivalDay,
                    showProfile = showProfile,
                    isPreview = isPreview,
                )
            }
        }

    }
}
