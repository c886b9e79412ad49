/*
 * Builds the add-or-edit performance form for one festival day and hands the rendering to
 * addEditPerformanceScreenContentLambda110. From the edit state it derives start and end
 * date-times and checks them against the festival day's start, which yields two validation flags.
 * It also builds the outlined text-field colours from the custom palette and the theme colour.
 * Scroll position and clock-picker state are tied to the performance being shown, so they start
 * over when the target changes.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import models.getCustomColorsPalette
import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.home.HomeViewModel

@Composable
fun AddEditPerformanceScreenContent(
    editChangesUiState: DraftEditedChanges,
    scaffoldState: ScaffoldState,
    homeViewModel: HomeViewModel,
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    addPerformanceType: AddPerformanceType,
    themeColor: Color,
    isCropOpen: (Boolean) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Only the Edit variant carries a performance; in Add mode this is null.
    val displayPerformance = (addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance
    // Comparing with true turns the null from Add mode into false, so a new performance is never
    // treated as deleted.
    val isDeleted = displayPerformance?.isDeleted() == true
    val textFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = getCustomColorsPalette(MaterialTheme).primaryTextColor,
        backgroundColor = getCustomColorsPalette(MaterialTheme).toolbarBackground.copy(alpha = 0.5f),
        cursorColor = getCustomColorsPalette(MaterialTheme).secondaryTextColor,
        unfocusedBorderColor = getCustomColorsPalette(MaterialTheme).primaryTextColor,
        focusedBorderColor = themeColor,
        trailingIconColor = getCustomColorsPalette(MaterialTheme).primaryTextColor,
        focusedLabelColor = themeColor,
        unfocusedLabelColor = getCustomColorsPalette(MaterialTheme).secondaryTextColor,
        placeholderColor = getCustomColorsPalette(MaterialTheme).secondaryTextColor,
    )
    // kotlinx.datetime's LocalTime throws if the hour is outside 0..23 or the minute outside
    // 0..59, so the edit state must hold in-range values.
    val startTime = LocalDateTime(
        editChangesUiState.startDay,
        LocalTime(editChangesUiState.startHour, editChangesUiState.startMinute)
    )
    val endTime = LocalDateTime(
        editChangesUiState.endDay,
        LocalTime(editChangesUiState.endHour, editChangesUiState.endMinute)
    )
    // The range is invalid when the end is not strictly after the start, or when the start is
    // before the festival day begins; e.g. a start of day 1 22:00 with an end of day 1 21:30 is
    // invalid, and so are equal times.
    val isInvalidStartDateRange = startTime >= endTime || startTime < festivalDay.startTime
    val isInvalidEndTime = editChangesUiState.isEndTimeFrameInvalid(festivalDay.startTime)

    // Keying on the performance throws away the old scroll state, so switching to another
    // performance opens the form at the top.
    val scrollState = key(displayPerformance) { rememberScrollState() }

    // Reset whenever a different performance is being edited
    val isShowClock = remember(displayPerformance) { mutableStateOf<ClockType?>(null) }

    BoxWithConstraints {
        // The BoxWithConstraints scope is passed on as boxScope so the callee can lay out against
        // the available constraints.
        addEditPerformanceScreenContentLambda110(
            isShowClock = isShowClock,
            editChangesUiState = editChangesUiState,
            festivalDay = festivalDay,
            homeViewModel = homeViewModel,
            viewModel = viewModel,
            scrollState = scrollState,
            isDeleted = isDeleted,
            textFieldColors = textFieldColors,
            themeColor = themeColor,
            isCropOpen = isCropOpen,
            scope = scope,
            scaffoldState = scaffoldState,
            isInvalidStartDateRange = isInvalidStartDateRange,
            isInvalidEndTime = isInvalidEndTime,
            boxScope = this
        )
    }
}
