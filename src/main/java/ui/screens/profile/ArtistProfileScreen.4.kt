/*
 * Renders an artist's profile section: a time row for the shown performance, a wrapping bar of
 * social entries and the description text. ProfileContent reads display settings from the
 * FestivalDay and passes click and select handlers to the time row, which call helpers with the
 * HomeViewModel. SocialBar lays out the social list and hands the row scope to a helper that emits
 * its items.
 */
package ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import common.TimeProvider
import models.DisplayPerformance
import models.customColorsPalette
import ui.elements.SpacerHeight
import ui.elements.artist.ArtistTimeRow
import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.screens.home.HomeViewModel
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin
import unnamed.ArtistListType

@Composable
private fun ProfileContent(
    homeViewModel: HomeViewModel,
    festivalDay: FestivalDay,
    showProfile: DisplayPerformance,
    isPreview: Boolean
) {
    // Reused below as showDayName, so the day name appears only in the single-stage view.
    val isSingleStage = festivalDay.isSingleStageView

    // Modifier order matters here: the bottom padding sits outside the background, and the offset
    // follows the background, so the content moves up 8dp while the background stays in place.
    Column(
        modifier = Modifier
            .padding(bottom = defaultMargin)
            .background(color = MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .offset(y = (-8).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The current instant is read in the festival's zone on each recomposition; first() throws
        // if the year's dateList is empty.
        ArtistTimeRow(
            editMode = EditMode.NotEditing,
            artist = showProfile,
            currentInstant = TimeProvider.getNowInstant(festivalDay.zoneId),
            dateList = festivalDay.yearData.dateList.first(),
            timeFormat = festivalDay.timeFormat,
            modifier = Modifier,
            newDay = festivalDay.isNewDay,
            type = ArtistListType.Artist(true),
            performanceClick = remember(homeViewModel) {{ performance ->
                profileContentPerformanceClick(
                    homeViewModel = homeViewModel,
                    performance = performance
                )
            }},
            performanceSelect = remember(isPreview, homeViewModel) {{ performance ->
                profileContentPerformanceSelect(
                    isPreview = isPreview,
                    homeViewModel = homeViewModel,
                    performance = performance
                )
            }},
            darkMode = festivalDay.isDarkMode,
            showDayName = isSingleStage
        )
        SocialBar(
            showProfile.socialList,
            modifier = Modifier.padding(start = defaultMargin)
        )
        SpacerHeight(height = halfDefaultMargin)
        Text(
            text = showProfile.artistDescription,
            modifier = Modifier.padding(
                start = defaultMargin,
                top = halfDefaultMargin,
                end = defaultMargin,
                bottom = defaultMargin
            ),
            color = MaterialTheme.customColorsPalette.primaryTextColor
        )
    }
}

@Composable
fun SocialBar(
    socialList: List<String>,
    modifier: Modifier = Modifier,
    iconColor: Color = MaterialTheme.customColorsPalette.primaryTextColor
) {
    // FlowRow wraps items onto new lines when they exceed the width; its scope is passed on so the
    // helper can emit row children.
    FlowRow(
        modifier = modifier
    ) {
        socialBarFlowRowContent(
            socialList = socialList,
            iconColor = iconColor,
            scope = this
        )
    }
}
