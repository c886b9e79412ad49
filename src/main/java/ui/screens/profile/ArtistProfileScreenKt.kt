/*
 * Computes a horizontal inset from how far a toolbar still is from the top, and lays out a
 * full-width row, padded for the status bar, that holds a FlowRow of navigation targets.
 * toolbarPixelsToDpOffset keeps a remembered reference distance across recompositions and scales
 * the inset against it. FlowRowContainer shifts its content right by a given Dp offset.
 * FlowRowContent chooses the target list from the festival day and passes it, with the other
 * arguments, to flowRowItems.
 */
package ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import models.DisplayPerformance
import models.getCustomColorsPalette
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import unnamed.BottomNavigationScreens
import kotlin.ranges.coerceIn

private fun getMaxSeen(maxSeen: MutableFloatState): Float = maxSeen.floatValue

private fun setMaxSeen(maxSeen: MutableFloatState, f: Float) { maxSeen.floatValue = f }

// The first positive distance seen is the reference; the offset grows to maxDp as that distance shrinks to zero.
@Composable
private fun toolbarPixelsToDpOffset(pixelsUntilTop: Float, maxDp: Dp = 24.dp): Dp {
    // -1f marks that no reference exists yet. Because of remember, the first positive distance is
    // kept and is never replaced while this composable stays in composition.
    var maxSeen = remember { mutableFloatStateOf(-1f) }
    if (pixelsUntilTop > 0f && getMaxSeen(maxSeen) < 0f) {
        setMaxSeen(maxSeen, pixelsUntilTop)
    }
    // Example with the default 24.dp: a reference of 200px and a current distance of 50px give
    // (200-50)/200 = 0.75, so the offset is 18.dp. A distance above the reference clamps to 0, and
    // a negative distance clamps to the full maxDp.
    return if (getMaxSeen(maxSeen) > 0f) {
        val ratio = ((getMaxSeen(maxSeen) - pixelsUntilTop) / getMaxSeen(maxSeen)).coerceIn(0f, 1f)
        ratio * maxDp
    } else {
        // Until a positive distance has arrived, no offset is applied.
        0.dp
    }
}

@Composable
private fun FlowRowContainer(
    offset: Dp,
    festivalDay: FestivalDay,
    isPreview: Boolean,
    isFromHomeScreen: Boolean,
    homeViewModel: HomeViewModel,
    showProfile: DisplayPerformance,
) {
    Row(
        modifier = Modifier
            .background(getCustomColorsPalette(MaterialTheme).pagerBackgroundColor)
            .statusBarsPadding()
            .fillMaxWidth()
            .zIndex(8f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The spacer pushes the content right by offset, and FlowRowContent fills whatever width
        // remains.
        Spacer(Modifier.width(offset))
        FlowRowContent(
            festivalDay = festivalDay,
            isPreview = isPreview,
            isFromHomeScreen = isFromHomeScreen,
            homeViewModel = homeViewModel,
            showProfile = showProfile,
            modifier = Modifier
                .fillMaxWidth()
                .background(getCustomColorsPalette(MaterialTheme).pagerBackgroundColor),
        )
    }
}

@Composable
private fun FlowRowContent(
    festivalDay: FestivalDay,
    isPreview: Boolean,
    isFromHomeScreen: Boolean,
    homeViewModel: HomeViewModel,
    showProfile: DisplayPerformance,
    modifier: Modifier = Modifier,
) {
    // Single-stage days offer only Grid. Other days offer Time, StageList and Grid, in that order,
    // which is the order handed to flowRowItems.
    val isSingleStage = festivalDay.isSingleStageView()
    val jumpTargets = if (isSingleStage) {
        listOf(
            BottomNavigationScreens.Grid,
        )
    } else {
        listOf(
            BottomNavigationScreens.Time,
            BottomNavigationScreens.StageList,
            BottomNavigationScreens.Grid,
        )
    }

    // The row's height is fixed at 56.dp below a 4.dp top padding, however many targets it holds.
    FlowRow(
        modifier = modifier
            .padding(top = 4.dp)
            .height(56.dp)
            .background(getCustomColorsPalette(MaterialTheme).pagerBackgroundColor),
    ) {
        flowRowItems(
            jumpTargets = jumpTargets,
            isPreview = isPreview,
            isFromHomeScreen = isFromHomeScreen,
            homeViewModel = homeViewModel,
            festivalDay = festivalDay,
            showProfile = showProfile,
        )
    }
}
