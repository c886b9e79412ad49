/*
 * Asks the user to confirm swapping two performances while a draft schedule is being edited. The
 * original performance and the swap target appear as read-only artist rows, each under its own
 * header. Both button presses go back to the caller. onConfirm carries out the swap, and onCancel
 * covers both the cancel button and any dismissal of the dialog. The dialog keeps no state of its
 * own, so the caller controls when it is shown and what confirming does.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import common.TimeFormat

import kotlinx.datetime.Clock

import models.DisplayPerformance
import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.swap_confirm_save_button
import myapplication.shared.generated.resources.swap_confirm_swap_header
import myapplication.shared.generated.resources.swap_confirm_with_header

import org.jetbrains.compose.resources.stringResource

import ui.elements.artist.ArtistTimeRow
import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

import unnamed.ArtistListType

/**
 * The caller supplies the title and cancel label, but the save label and both headers come from
 * string resources. festivalDay's year data must have a non-empty dateList, because first() throws
 * NoSuchElementException on an empty list.
 */
@Composable
fun EditingSwapConfirmDialog(
    title: String,
    cancelButtonText: String,
    originalPerformance: DisplayPerformance,
    swapPerformance: DisplayPerformance,
    festivalDay: FestivalDay,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {

    // Tapping outside or pressing back calls the same onCancel as the dismiss button, so every way
    // of closing the dialog other than save behaves the same.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
            ) {
                // The save label is fixed in resources, so only the title and cancel text change
                // between uses of this dialog.
                Text(
                    stringResource(Res.string.swap_confirm_save_button),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = onCancel
            ) {
                // The cancel text is passed in rather than looked up, which lets each caller
                // choose its own wording.
                Text(
                    cancelButtonText,
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                )
            }
        },
        title = {
            Text(
                text = title,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .width(350.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The header uses the same 350dp width as the column, so its text lines up with
                // the artist rows below.
                Text(
                    text = stringResource(Res.string.swap_confirm_swap_header),
                    modifier = Modifier
                        .width(350.dp)
                        .padding(top = defaultMargin, bottom = defaultMargin),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 18.sp
                )
                // The spacer comes only after the first header; the second header relies on its
                // own vertical padding instead.
                Spacer(Modifier.height(halfDefaultMargin))
                // The row is for display only: both favorite actions are empty lambdas, and the
                // time format is always twelve-hour. Clock.System.now() is read again on every
                // recomposition of this content, so the row can reflect time passing while the
                // dialog stays open.
                ArtistTimeRow(
                    editMode = EditMode.EditorExplorer,
                    displayPerformance = originalPerformance,
                    now = Clock.System.now(),
                    startOfFestival = festivalDay.yearData.dateList.first(),
                    timeFormat = TimeFormat.Twelve,
                    modifier = Modifier,
                    isNewDay = false,
                    artistListType = ArtistListType.EditingSwap,
                    favoriteClickAction = {},
                    favoriteLongClickAction = {},
                    isDarkMode = festivalDay.isDarkMode,
                    isSingleStage = festivalDay.isSingleStageView,
                )
                // This header mirrors the first one, with the same width, padding and font size,
                // so the two sections look alike.
                Text(
                    text = stringResource(Res.string.swap_confirm_with_header),
                    modifier = Modifier
                        .width(350.dp)
                        .padding(top = defaultMargin, bottom = defaultMargin),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 18.sp
                )
                // These arguments match the original row in everything except displayPerformance.
                // If one row's settings are changed without the other, the two performances will
                // render differently.
                ArtistTimeRow(
                    editMode = EditMode.EditorExplorer,
                    displayPerformance = swapPerformance,
                    now = Clock.System.now(),
                    startOfFestival = festivalDay.yearData.dateList.first(),
                    timeFormat = TimeFormat.Twelve,
                    modifier = Modifier,
                    isNewDay = false,
                    artistListType = ArtistListType.EditingSwap,
                    favoriteClickAction = {},
                    favoriteLongClickAction = {},
                    isDarkMode = festivalDay.isDarkMode,
                    isSingleStage = festivalDay.isSingleStageView,
                )
            }
        },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}
