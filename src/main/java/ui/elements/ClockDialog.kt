/*
 * Shows a time picker whose hour, minute and grid mode live in local Compose state seeded from the
 * init values. Tapping the hour or minute in the header switches the grid below between hour and
 * minute choices. Picking an hour also moves the grid on to minutes. The hour is always held as
 * 0..23, and twelve-hour format changes only what is shown and how a tapped grid value is
 * converted back. OK hands the current state to onTimeSet.
 */
package ui.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import common.TimeFormat
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.dialog_ok
import org.jetbrains.compose.resources.stringResource

/**
 * A time picker in a dialog over the screen, sized to the box it is given: the time in a header of backgroundColor, whose
 * hour and minute parts choose what the grid below sets (starting with editClockType.selection),
 * am/pm in twelve-hour format, and Cancel/OK. OK reports the time in 24-hour form to onTimeSet;
 * Cancel and a tap outside call onDismiss. When enabled is false the time can only be read.
 */
@Composable
fun ClockDialog(
    timeFormat: TimeFormat,
    backgroundColor: Color,
    boxWithConstraintsScope: BoxWithConstraintsScope,
    enabled: Boolean,
    initHour: Int,
    initMinute: Int,
    editClockType: EditClockType,
    defaultMargin: Dp = ui.theme.defaultMargin,
    onTimeSet: (hour: Int, minute: Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on initHour, so a new value from the caller resets the picked hour, while the same
    // value keeps the user's edits across recompositions; every write below keeps it in 0..23.
    var hour by remember(initHour) { mutableStateOf(initHour) }
    var minute by remember(initMinute) { mutableStateOf(initMinute) }
    // A new editClockType resets the grid mode to its selection; the when expressions below handle
    // only Hour and Minute.
    var selection by remember(editClockType) { mutableStateOf(editClockType.selection) }
    val textColor = MaterialTheme.customColorsPalette.primaryTextColor

    Dialog(onDismissRequest = onDismiss) {
        // Width is the smallest of the box's width, height and 360 dp: a 411×891 box gives 360 dp,
        // and a 320×600 box gives 320 dp.
        Card(
            modifier = Modifier
                .width(min(min(boxWithConstraintsScope.maxWidth, boxWithConstraintsScope.maxHeight), 360.dp)),
            backgroundColor = MaterialTheme.customColorsPalette.dialogBackground
        ) {
            Column {
                Column(
                    modifier = Modifier.fillMaxWidth().background(backgroundColor).padding(defaultMargin),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(stringResource(editClockType.dialogTitle), color = Color.White)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Twelve-hour shows the hour unpadded through displayHour12 (15 shows as
                        // "3"), while 24-hour pads it (7 shows as "07").
                        ClockPart(
                            text = if (timeFormat is TimeFormat.Twelve) displayHour12(hour).toString()
                            else hour.toString().padStart(2, '0'),
                            isSelected = selection is EditClockSelectionMode.Hour,
                            enabled = enabled
                        ) { selection = EditClockSelectionMode.Hour }
                        Text(":", color = Color.White, fontSize = 40.sp)
                        ClockPart(
                            text = minute.toString().padStart(2, '0'),
                            isSelected = selection is EditClockSelectionMode.Minute,
                            enabled = enabled
                        ) { selection = EditClockSelectionMode.Minute }
                        if (timeFormat is TimeFormat.Twelve) {
                            Column(modifier = Modifier.padding(start = defaultMargin)) {
                                // Both toggles are idempotent: am maps 15 to 3 and leaves 3 alone,
                                // while pm maps 3 to 15 and leaves 15 alone.
                                ClockPart("am", hour < 12, enabled, 16) { hour %= 12 }
                                ClockPart("pm", hour >= 12, enabled, 16) { hour = hour % 12 + 12 }
                            }
                        }
                    }
                }
                // Minutes are offered only in steps of 5 (12 values), so an initMinute such as 7
                // shows in the header but highlights no grid cell.
                val choices = when (selection) {
                    is EditClockSelectionMode.Hour ->
                        if (timeFormat is TimeFormat.Twelve) (1..12).toList() else (0..23).toList()
                    is EditClockSelectionMode.Minute -> (0..55 step 5).toList()
                }
                Column(modifier = Modifier.padding(defaultMargin)) {
                    // Six per row: 12 choices make 2 rows and the 24-hour list makes 4.
                    choices.chunked(6).forEach { row ->
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                            // In twelve-hour mode the cell is matched against the displayed hour,
                            // so both hour 0 and hour 12 highlight the "12" cell.
                            row.forEach { value ->
                                val isChosen = when (selection) {
                                    is EditClockSelectionMode.Hour ->
                                        if (timeFormat is TimeFormat.Twelve) displayHour12(hour) == value else hour == value
                                    is EditClockSelectionMode.Minute -> minute == value
                                }
                                Text(
                                    text = if (selection is EditClockSelectionMode.Minute) value.toString().padStart(2, '0') else value.toString(),
                                    textAlign = TextAlign.Center,
                                    color = if (isChosen) Color.White else textColor,
                                    fontWeight = if (isChosen) FontWeight.Bold else FontWeight.Normal,
                                    modifier = Modifier
                                        .width(40.dp)
                                        .clip(CircleShape)
                                        .background(if (isChosen) backgroundColor else Color.Transparent)
                                        .clickable(enabled = enabled) {
                                            // Clicks are ignored entirely when enabled is false,
                                            // since clickable is disabled.
                                            when (selection) {
                                                is EditClockSelectionMode.Hour -> {
                                                    // A twelve-hour pick keeps the current am/pm half:
                                                    // with hour 15, tapping 12 gives to24Hour(12, true)
                                                    // = 12, and with hour 3 it gives 0.
                                                    hour = if (timeFormat is TimeFormat.Twelve) to24Hour(value, hour >= 12) else value
                                                    selection = EditClockSelectionMode.Minute
                                                }
                                                is EditClockSelectionMode.Minute -> minute = value
                                            }
                                        }
                                        .padding(vertical = 8.dp)
                                )
                            }
                        }
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = defaultMargin),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Cancel gets no enabled flag, but OK does, so a read-only dialog can still be
                    // closed.
                    SimpleTextButton(onDismiss, stringResource(Res.string.dialog_cancel), textColor)
                    // OK calls only onTimeSet, not onDismiss, so closing the dialog after a pick
                    // is left to the caller.
                    SimpleTextButton({ onTimeSet(hour, minute) }, stringResource(Res.string.dialog_ok), textColor, enabled)
                }
            }
        }
    }
}

/**
 * A header label that is full white and bold when selected and 60% white otherwise; fontSize is in
 * sp, 40 for the time and 16 for am/pm.
 */
@Composable
private fun ClockPart(
    text: String,
    isSelected: Boolean,
    enabled: Boolean,
    fontSize: Int = 40,
    onClick: () -> Unit
) {
    Text(
        text = text,
        fontSize = fontSize.sp,
        color = if (isSelected) Color.White else Color.White.copy(alpha = 0.6f),
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        modifier = Modifier.clickable(enabled = enabled, onClick = onClick).padding(horizontal = 4.dp)
    )
}

/** 0 and 12 show as 12, 13 as 1. */
private fun displayHour12(hour: Int) = if (hour % 12 == 0) 12 else hour % 12

/** 12 am is hour 0, 12 pm is hour 12. */
private fun to24Hour(hour12: Int, isPm: Boolean) = hour12 % 12 + if (isPm) 12 else 0
