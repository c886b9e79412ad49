/*
 * Renders one row for editing a date and time: a dropdown of allowed dates, then read-only hour
 * and minute fields, plus an AM/PM field in twelve-hour mode. A date pick goes straight to
 * dateSelected. The time fields never take typed input: gaining focus calls hourSelected or
 * minuteSelected and then clears focus, so the caller handles the time choice. The invalid-range
 * flag puts every field in its error state, and the disabled flag disables them all. The hour is
 * taken as a 24-hour value and converted only for display.
 */
package ui.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import common.TimeFormat
import extensions.toDropDownDate
import kotlinx.datetime.LocalDate
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_day
import org.jetbrains.compose.resources.stringResource
import ui.screens.draftSchedule.editing.nextTextKeyboardFields
import ui.theme.defaultMargin

@Composable
fun DateRangeDropDowns(
    timeFormat: TimeFormat,
    isInvalidDateRange: Boolean,
    dayPrefix: String,
    validDateList: List<LocalDate>,
    date: LocalDate,
    hour: Int,
    minute: Int,
    dateSelected: (LocalDate) -> Unit,
    hourSelected: () -> Unit,
    minuteSelected: () -> Unit,
    isDisabled: Boolean,
    textFieldColors: TextFieldColors
) {

    Row(
        modifier = Modifier.padding(bottom = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        val dateModifier = Modifier
            .weight(.35f)
            .padding(2.dp)

        // Items are supplied lazily as (display text, date) pairs
        val localDateList = remember(validDateList) {
            {
                // Because remember is keyed on validDateList, the same lambda survives
                // recomposition until a different list is passed. The mapping runs each time the
                // lambda is invoked, not at composition.
                validDateList.map { validDate ->
                    validDate.toDropDownDate() to validDate
                }
            }
        }
        // The enabled argument is the negation of isDisabled, and the shown text is the current
        // date's dropdown form rather than a list lookup.
        OutlinedDropDown(
            isInvalidDateRange,
            !isDisabled,
            dateModifier,
            stringResource(Res.string.editing_day, dayPrefix),
            date.toDropDownDate(),
            textFieldColors,
            null,
            dateSelected,
            localDateList
        )
        TimePickerRow(
            timeFormat = timeFormat,
            isInvalidDateRange = isInvalidDateRange,
            hour = hour,
            minute = minute,
            hourSelected = hourSelected,
            minuteSelected = minuteSelected,
            isDisabled = isDisabled,
            textFieldColors = textFieldColors,
            bottomPadding = defaultMargin
        )
    }
}

@Composable
fun RowScope.TimePickerRow(
    timeFormat: TimeFormat,
    isInvalidDateRange: Boolean,
    hour: Int,
    minute: Int,
    hourSelected: () -> Unit,
    minuteSelected: () -> Unit,
    isDisabled: Boolean,
    textFieldColors: TextFieldColors,
    bottomPadding: Dp
) {
    val focusManager = LocalFocusManager.current
    // Clearing focus right after the callback keeps the field from holding focus, so a later tap
    // can gain focus and trigger the callback again.
    val onHourFocus = remember(hourSelected, focusManager) {
        { focusState: FocusState ->
            if (focusState.hasFocus) {
                hourSelected()
                focusManager.clearFocus()
            }
        }
    }
    // The hour field always gets a fixed 16dp bottom padding, while the minute and AM/PM fields
    // use bottomPadding.
    var hourModifier = Modifier
        .weight(.2f)
        .onFocusEvent(onHourFocus)
        .padding(2.dp)
        .padding(bottom = 16.dp)

    // Any format other than TwentyFour takes the twelve-hour branch. For example, 13 shows "1", 9
    // shows "9", and both 0 and 12 fall to the last case and show "12".
    val hourValue = when (timeFormat) {
        is TimeFormat.TwentyFour -> hour.toString()

        else -> when {
            hour > 12 -> {
                (hour - 12).toString()
            }

            hour < 12 && hour != 0 -> {
                hour.toString()
            }

            else -> {
                "12"
            }
        }
    }

    // onValueChange ignores input and readOnly is set, so the shown text changes only when the
    // hour parameter changes.
    TextField(
        modifier = hourModifier,
        value = hourValue,
        onValueChange = { },
        enabled = !isDisabled,
        readOnly = true,
        isError = isInvalidDateRange,
        keyboardOptions = nextTextKeyboardFields,
        maxLines = 1,
        singleLine = true,
        colors = textFieldColors
    )

    val onMinuteFocus = remember(minuteSelected, focusManager) {
        { focusState: FocusState ->
            if (focusState.hasFocus) {
                minuteSelected()
                focusManager.clearFocus()
            }
        }
    }

    val minuteModifier = Modifier
        .weight(.2f)
        .onFocusEvent(onMinuteFocus)
        .padding(2.dp)
        .padding(bottom = bottomPadding)

    // Pads to two digits, so 5 shows "05" and 30 stays "30".
    val minuteValue = minute.toString().padStart(2, padChar = '0')

    TextField(
        modifier = minuteModifier,
        value = minuteValue,
        onValueChange = { },
        enabled = !isDisabled,
        readOnly = true,
        isError = isInvalidDateRange,
        keyboardOptions = nextTextKeyboardFields,
        maxLines = 1,
        singleLine = true,
        colors = textFieldColors
    )

    if (timeFormat is TimeFormat.Twelve) {
        // The AM/PM field reuses hourSelected, so tapping it starts the same hour choice as the
        // hour field.
        val onTwelveHourFocus = remember(hourSelected, focusManager) {
            { focusState: FocusState ->
                if (focusState.hasFocus) {
                    hourSelected()
                    focusManager.clearFocus()
                }
            }
        }

        val amPMModifier = Modifier
            .weight(.2f)
            .onFocusEvent(onTwelveHourFocus)
            .padding(2.dp)
            .padding(bottom = bottomPadding)

        // A 12 or higher counts as PM, so 12 is "PM", 23 is "PM" and 0 is "AM". This matches the
        // hour display, where 0 shows "12" with "AM".
        val amPmValue = if (hour > 12 || hour == 12) {
            "PM"
        } else {
            "AM"
        }

        TextField(
            modifier = amPMModifier,
            value = amPmValue,
            onValueChange = { },
            enabled = !isDisabled,
            readOnly = true,
            isError = isInvalidDateRange,
            keyboardOptions = nextTextKeyboardFields,
            maxLines = 1,
            singleLine = true,
            colors = textFieldColors
        )
    }
}
