/*
 * Shows a day's performances as a scrolling Compose list, plus a block listing the performances
 * that a given performance conflicts with. ArtistList computes the current instant and time format
 * once per composition and hands them, with its callbacks, to ArtistListItem for every row. On a
 * searched screen it also scrolls once, on first layout, to the searched performance and then
 * reports completion. Conflicts draws nothing when there are no conflicts; otherwise it stacks a
 * header over one tinted row per conflict, and those rows are clickable only in Publishing lists.
 */
package com.evdevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import common.TimeFormat
import common.TimeProvider

import kotlinx.coroutines.launch

import models.DisplayPerformance
import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_conflicts_with

import org.jetbrains.compose.resources.stringResource

import ui.elements.MyIconPack
import ui.elements.artist.ConflictArtistTimeRow
import ui.elements.myiconpack.ArrowRangeFill0Wght400Grad0Opsz24
import ui.screens.FestivalDay
import ui.screens.artists.EditMode

import unnamed.ArtistListType

/**
 * Lazy list of performances keyed by id; the nullable callbacks are optional, and a row simply
 * gets no such action when one is left null.
 */
@Composable
fun ArtistList(
    listState: LazyListState = rememberLazyListState(),
    modifier: Modifier = Modifier,
    editMode: EditMode = EditMode.NotEditing,
    heightModifier: Modifier = Modifier.fillMaxHeight(),
    isSearchedScreen: Boolean,
    festivalDay: FestivalDay,
    performanceList: List<DisplayPerformance>,
    artistListType: ArtistListType,
    backgroundColor: Color = MaterialTheme.customColorsPalette.artistBackgroundColor,
    isShowFavoriteRank: Boolean = false,
    favoriteClicked: (DisplayPerformance) -> Unit,
    favoriteLongClicked: (DisplayPerformance) -> Unit,
    rowClicked: ((DisplayPerformance) -> Unit)? = null,
    rowLongClicked: ((DisplayPerformance) -> Unit)? = null,
    searchedPerformanceCompleted: (() -> Unit)? = null,
    onConflictClicked: ((DisplayPerformance) -> Unit)? = null,
    onFavoriteRankChanged: ((DisplayPerformance, Float) -> Unit)? = null,
) {
    // Remembered flag that limits the search scroll to one attempt per composition lifetime, since
    // onGloballyPositioned fires on every layout pass.
    val didSetInitialPosition = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    val animationDuration =
        if (!festivalDay.isNewDay && artistListType !is ArtistListType.Artist) 500 else 0
    // Taken once per composition in the festival's zone, so every row compares against the same
    // instant rather than each reading the clock itself.
    val now = TimeProvider.getNowInstant(festivalDay.zoneId)
    val timeFormat = festivalDay.timeFormat

    LazyColumn(
        state = listState,
        modifier = modifier
            .then(heightModifier)
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .onGloballyPositioned {
                // Scroll once to the searched performance when the list is first laid out
                if (!isSearchedScreen || didSetInitialPosition.value) return@onGloballyPositioned
                // Nothing to scroll to when the day has no searched performance.
                val searchedPerformance = festivalDay.searchedPerformance ?: return@onGloballyPositioned
                if (searchedPerformance.isSearchComplete) return@onGloballyPositioned
                // indexOf relies on DisplayPerformance equality and yields -1 when the searched
                // performance is not in this list, for example on a different day's page.
                val performanceIndex = performanceList.indexOf(searchedPerformance.displayPerformance)
                // Set before the index check and before the coroutine starts, so neither a missing
                // performance nor a scroll still in flight causes another attempt on later layout
                // passes.
                didSetInitialPosition.value = true
                if (performanceIndex == -1) return@onGloballyPositioned
                // scrollToItem suspends, so it runs in the composition's scope, and the completion
                // callback fires only after the jump has finished.
                scope.launch {
                    listState.scrollToItem(performanceIndex)
                    searchedPerformanceCompleted?.invoke()
                    didSetInitialPosition.value = true
                }
            },
    ) {
        // Keying by performanceId lets rows keep their state when the list reorders; Compose
        // requires these keys to be unique within the list. ArtistListItem returns a block that is
        // invoked here with the item scope and the row's index.
        itemsIndexed(
            performanceList,
            key = { _, performance -> performance.performanceId },
        ) { index, performance ->
            ArtistListItem(
                performanceList,
                festivalDay,
                isSearchedScreen,
                backgroundColor,
                artistListType,
                performanceList,
                editMode,
                rowClicked,
                rowLongClicked,
                now,
                timeFormat,
                favoriteClicked,
                favoriteLongClicked,
                onFavoriteRankChanged,
                isShowFavoriteRank,
                onConflictClicked,
            )(this, index)
        }
    }
}

/**
 * Draws the conflict block for one performance, made of a header followed by a row for each
 * conflicting performance.
 */
@Composable
fun Conflicts(
    timeFormat: TimeFormat,
    displayPerformance: DisplayPerformance,
    onConflictClicked: ((DisplayPerformance) -> Unit)?,
    artistListType: ArtistListType,
) {
    // Returns without emitting anything, so no padding or header is left behind for performances
    // with no conflicts.
    if (displayPerformance.conflicts.isEmpty()) return

    Column(modifier = Modifier.padding(start = 12.dp, bottom = 4.dp)) {
        ConflictHeader()
        ConflictRows(
            timeFormat,
            displayPerformance.conflicts,
            onConflictClicked,
            artistListType,
        )
    }
}

@Composable
private fun ConflictHeader() {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Arrow icon turned a quarter turn to sit beside the header text; its description is empty
        // because the text next to it carries the meaning.
        Icon(
            imageVector = MyIconPack.ArrowRangeFill0Wght400Grad0Opsz24,
            contentDescription = "",
            modifier = Modifier.rotate(90f),
            tint = MaterialTheme.customColorsPalette.conflictColor
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(Res.string.editing_conflicts_with),
            color = MaterialTheme.customColorsPalette.conflictColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Emits one full-width row for each conflict, in list order, each drawn by ConflictArtistTimeRow.
 */
@Composable
private fun ConflictRows(
    timeFormat: TimeFormat,
    conflictList: List<DisplayPerformance>,
    onConflictClicked: ((DisplayPerformance) -> Unit)?,
    artistListType: ArtistListType,
) {
    for (conflict in conflictList) {
        // A tag colour wins when set; otherwise the row falls back to the stage colour.
        val artistTint = conflict.tagComposeColor ?: conflict.stageComposeColor
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                .padding(start = 6.dp)
                .clickable(
                    enabled = artistListType is ArtistListType.Publishing,
                    onClick = { onConflictClicked?.invoke(conflict) }
                )
        ) {
            ConflictArtistTimeRow(
                conflict,
                timeFormat,
                artistListType,
                tintColor = artistTint,
            )
        }
    }
}
