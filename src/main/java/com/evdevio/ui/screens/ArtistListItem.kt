/*
 * Draws one row of a lazy performance list, with any section header that goes before it. The class
 * is built once with the list data and callbacks, and invoke is then called for each index from a
 * LazyItemScope. Each call picks headers by comparing the item with the previous entry of
 * performanceList, so both lists must line up by index. It then builds the modifiers for search
 * highlighting, placement animation, clicks and the conflict border, and passes them to
 * ArtistTimeRow, which Conflicts follows.
 */
package com.evdevio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import common.TimeFormat

import kotlinx.datetime.Instant

import models.DisplayPerformance
import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.changed_performance_header
import myapplication.shared.generated.resources.new_performance_header
import myapplication.shared.generated.resources.removed_performance_header

import org.jetbrains.compose.resources.stringResource

import ui.elements.artist.ArtistTimeRow
import ui.screens.FestivalDay
import ui.screens.artists.EditMode

import unnamed.ArtistListType

/**
 * The constructor holds state shared by every row. When rowClicked and rowLongClicked are both
 * null, rows get no click handling at all, and onFavoriteRankChanged and onConflictClicked are
 * passed on unchanged, null included.
 */
class ArtistListItem(
    private val items: List<DisplayPerformance>,
    private val festivalDay: FestivalDay,
    private val isSearchedScreen: Boolean,
    private val backgroundColor: Color,
    private val artistListType: ArtistListType,
    private val performanceList: List<DisplayPerformance>,
    private val editMode: EditMode,
    private val rowClicked: ((DisplayPerformance) -> Unit)?,
    private val rowLongClicked: ((DisplayPerformance) -> Unit)?,
    private val now: Instant,
    private val timeFormat: TimeFormat,
    private val favoriteClicked: (DisplayPerformance) -> Unit,
    private val favoriteLongClicked: (DisplayPerformance) -> Unit,
    private val onFavoriteRankChanged: ((DisplayPerformance, Float) -> Unit)?,
    private val isShowFavoriteRank : Boolean,
    private val onConflictClicked: ((DisplayPerformance) -> Unit)?
) {

    /**
     * index must be valid in items, and index - 1 must be valid in performanceList whenever a
     * header check reads the previous entry.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index : Int) {
        val displayPerformance = items[index]
        // Highlighting needs two things: the searched screen, and a matching searched performance
        // id. The tag color wins over the stage color, and alpha is cut to 0.2, so a red stage
        // with no tag gives red at 20% opacity.
        val backgroundColorSelected =
            if (displayPerformance.performanceId == festivalDay.searchedPerformance?.displayPerformance?.performanceId && isSearchedScreen) {
                (displayPerformance.tagComposeColor ?: (displayPerformance.stageComposeColor)).copy(alpha = 0.2f)
            } else {
                // Any other row keeps the plain background passed to the constructor.
                backgroundColor
            }

        // In Time lists a stage header opens each run of equal stageKey values, so keys A, A, B
        // get headers at indexes 0 and 2.
        if (artistListType is ArtistListType.Time && (index == 0 || displayPerformance.stageKey != performanceList[index - 1].stageKey)
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                    .padding(8.dp),
                text = displayPerformance.stageName,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }

        // The new-performances header can only show at index 0, so it appears only when the first
        // item is new.
        if (artistListType is ArtistListType.ChangeDialog && displayPerformance.isNewForChangeDialog && index == 0) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .padding(start = 16.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
                text = stringResource(Res.string.new_performance_header),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 18.sp,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Start,
            )
        }
        
        // The changed header marks the first item that is neither new nor deleted, either at index
        // 0 or where isNewForChangeDialog flips from the previous entry. For new, new, changed,
        // changed it shows once, at index 2.
        if (artistListType is ArtistListType.ChangeDialog && !displayPerformance.isNewForChangeDialog && !displayPerformance.isDeleted && (index == 0 || displayPerformance.isNewForChangeDialog != performanceList[index - 1].isNewForChangeDialog)) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .padding(start = 16.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
                text = stringResource(Res.string.changed_performance_header),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 18.sp,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Start,
            )
        }
        
        // Publishing lists also get this red header, which opens each run of deleted items. For
        // changed, deleted, deleted it shows at index 1.
        if ((artistListType is ArtistListType.ChangeDialog || artistListType is ArtistListType.Publishing) && displayPerformance.isDeleted && (index == 0 || displayPerformance.isDeleted !=  performanceList[index - 1].isDeleted)) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor)
                    .padding(start = 16.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
                text = stringResource(Res.string.removed_performance_header),
                color = Color.Red,
                fontSize = 18.sp,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Start,
            )
        }

        // Search, Publishing and EditingSwap lists, and the EditorExplorer edit mode, skip
        // placement animation. Every other list animates items, which needs the LazyItemScope
        // receiver because animateItem is defined on that scope.
        val animateModifier = if (artistListType is ArtistListType.Search || artistListType is ArtistListType.Publishing || artistListType is ArtistListType.EditingSwap || editMode is EditMode.EditorExplorer) {
            Modifier
        } else {
            with(scope) { Modifier.animateItem() }
        }

        val clickModifier = if (rowClicked != null || rowLongClicked != null) {
            // Both lambdas are remembered against their callback and item, so recompositions reuse
            // them while those stay the same. If only one callback is null, the safe call turns
            // that gesture into a no-op.
            val onLongClick: () -> Unit = remember(rowLongClicked, displayPerformance) {
                { rowLongClicked?.invoke(displayPerformance) }
            }
            val onClick: () -> Unit = remember(rowClicked, displayPerformance) {
                { rowClicked?.invoke(displayPerformance) }
            }
            Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)
        } else {
            Modifier
        }

        // The background and 6dp padding come before the border, so the 2dp rounded conflict
        // outline sits inside a 6dp margin of the artist background color.
        val conflictBorder = if(displayPerformance.conflicts.isNotEmpty()) {
            Modifier
                .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                .padding(6.dp)
                .border(
                    width = 2.dp,
                    color = MaterialTheme.customColorsPalette.conflictColor,
                    shape = RoundedCornerShape(8.dp)
                )
        } else {
            Modifier
        }

        val offsetDueToBorder = if (displayPerformance.conflicts.isNotEmpty()) {
            // The single argument is the x offset, so the content moves 6dp left to take back the
            // padding the conflict border added.
            Modifier.offset(-6.dp)
        } else {
            Modifier
        }

        // The remembered value is keyed on displayPerformance and both row callbacks, so a new
        // rowClicked or rowLongClicked rebuilds clickModifier; the selected background is applied
        // after remember, so it follows backgroundColorSelected on every recomposition.
        val wholeModifier = remember(displayPerformance, rowClicked, rowLongClicked) {
            clickModifier
        }
            .background(backgroundColorSelected)

        // The conflict border is applied before the animation modifier. Both header-free parts of
        // the row, the time row and its conflicts, sit inside this box.
        Box(
            modifier = conflictBorder.then(animateModifier),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = offsetDueToBorder,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ArtistTimeRow(
                    editMode = editMode,
                    displayPerformance = displayPerformance,
                    now = now,
                    startOfFestival = festivalDay.yearData.dateList.first(),
                    timeFormat = timeFormat,
                    modifier = wholeModifier,
                    isNewDay = festivalDay.isNewDay,
                    artistListType = artistListType,
                    favoriteClickAction = favoriteClicked,
                    favoriteLongClickAction = favoriteLongClicked,
                    onFavoriteRankChanged = onFavoriteRankChanged,
                    isDarkMode = festivalDay.isDarkMode,
                    isSingleStage = festivalDay.stageList.size == 1,
                    isShowFavoriteRank = isShowFavoriteRank,
                )
                // Conflicts sit in the same column as the time row, so they are drawn inside the
                // conflict border and shifted by the same offset.
                Conflicts(timeFormat, displayPerformance, onConflictClicked, artistListType)
            }
        }
    }
}
