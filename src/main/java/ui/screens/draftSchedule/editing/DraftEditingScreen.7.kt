package ui.screens.draftSchedule.editing

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import extensions.toDisplayTime
import kotlinx.datetime.LocalDate
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_end
import myapplication.shared.generated.resources.editing_start
import org.jetbrains.compose.resources.stringResource
import ui.elements.DateRangeDropDowns
import ui.elements.EditClockSelectionMode
import ui.elements.EditClockType
import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.home.HomeViewModel

/**
 * Editing form for a draft performance: start and end pickers plus the detail fields, all driven
 * by editChangesUiState and writing back through viewModel.
 */
@Composable
fun AddEditPerformanceScreenContent(
    viewModel: DraftViewModel,
    homeViewModel: HomeViewModel,
    editChangesUiState: DraftEditedChanges,
    festivalDay: FestivalDay,
    isShowClock: MutableState<EditClockType?>,
) {
    Column {
        // A null event counts as deleted; that, or a blank stageKey, is the only case where the
        // time pickers are enabled.
        val isDeleted = editChangesUiState.event == null
        // Keyed only on the start day, hour and minute, so festivalDay changing alone does not
        // recompute this flag.
        val isInvalidStartDateRange = remember(
            editChangesUiState.startDay,
            editChangesUiState.startHour,
            editChangesUiState.startMinute
        ) {
            !isValidStartDateTime(
                day = editChangesUiState.startDay,
                hour = editChangesUiState.startHour,
                minute = editChangesUiState.startMinute,
                festivalDays = festivalDay.dayTimeList,
                festivalStart = festivalDay.startDay
            )
        }
        // Keyed only on the end day, hour and minute, although the check also reads the start
        // values.
        val isInvalidEndTime = remember(
            editChangesUiState.endDay,
            editChangesUiState.endHour,
            editChangesUiState.endMinute
        ) {
            !isValidEndTime(
                startDay = editChangesUiState.startDay,
                startHour = editChangesUiState.startHour,
                startMinute = editChangesUiState.startMinute,
                day = editChangesUiState.endDay,
                hour = editChangesUiState.endHour,
                minute = editChangesUiState.endMinute,
                festivalDays = festivalDay.dayTimeList,
                festivalStart = festivalDay.startDay
            )
        }
        // One color set is shared by the dropdowns and the detail fields so they match.
        val textFieldColors = TextFieldDefaults.textFieldColors(
            focusedLabelColor = MaterialTheme.customColorsPalette.onPrimaryColor,
            backgroundColor = MaterialTheme.customColorsPalette.colorPrimary,
            textColor = MaterialTheme.customColorsPalette.mainFontColor
        )
        // Built once per festivalDay and shared by both dropdowns, so both offer the same day
        // list.
        val newList = remember(festivalDay) { getFestivalDayList(festivalDay) }
        // While a clock picker is open (isShowClock holds a Start or End type), the date rows
        // hide. Setting it back to null shows them again.
        AnimatedVisibility(
            visible = isShowClock.value == null,
        ) {
            Column(
                modifier = Modifier.animateEnterExit(),
            ) {
                // Each day callback is remembered with editChangesUiState as a key, so a new state
                // yields a new lambda. Otherwise the update would be applied to an outdated copy
                // of the edits. Only the start update also receives homeViewModel.
                DateRangeDropDowns(
                    timeFormat = festivalDay.timeFormat,
                    isInvalidRange = isInvalidStartDateRange,
                    startOrEnd = stringResource(Res.string.editing_start),
                    newList = newList,
                    day = editChangesUiState.startDay,
                    hour = editChangesUiState.startHour,
                    minute = editChangesUiState.startMinute,
                    onDaySelected = remember(homeViewModel, editChangesUiState, viewModel, festivalDay) {
                        { date: LocalDate ->
                            viewModel.updateStartDay(editChangesUiState, festivalDay, date, homeViewModel)
                        }
                    },
                    onEditHour = remember(isShowClock) {
                        { isShowClock.value = EditClockType.Start(EditClockSelectionMode.Hour) }
                    },
                    onEditMinute = remember(isShowClock) {
                        { isShowClock.value = EditClockType.Start(EditClockSelectionMode.Minute) }
                    },
                    isFormEnabled = isDeleted || editChangesUiState.stageKey.isBlank(),
                    textFieldColors = textFieldColors,
                )
                DateRangeDropDowns(
                    timeFormat = festivalDay.timeFormat,
                    isInvalidRange = isInvalidEndTime,
                    startOrEnd = stringResource(Res.string.editing_end),
                    newList = newList,
                    day = editChangesUiState.endDay,
                    hour = editChangesUiState.endHour,
                    minute = editChangesUiState.endMinute,
                    onDaySelected = remember(viewModel, festivalDay, editChangesUiState) {
                        { date: LocalDate ->
                            viewModel.updateEndDay(editChangesUiState, festivalDay, date)
                        }
                    },
                    onEditHour = remember(isShowClock) {
                        { isShowClock.value = EditClockType.End(EditClockSelectionMode.Hour) }
                    },
                    onEditMinute = remember(isShowClock) {
                        { isShowClock.value = EditClockType.End(EditClockSelectionMode.Minute) }
                    },
                    isFormEnabled = isDeleted || editChangesUiState.stageKey.isBlank(),
                    textFieldColors = textFieldColors,
                )
                // Explain the day boundary when festival days don't start at midnight
                if (festivalDay.startTime.hour != 0 || festivalDay.startTime.minute != 0) {
                    val startTime = festivalDay.startTime.toDisplayTime(festivalDay.timeFormat)
                    // The negative offset tucks the note up under the end dropdown. The spacer
                    // below restores the gap before the details.
                    Text(
                        text = "* Days start at $startTime and run for 24 hours.",
                        modifier = Modifier
                            .offset(y = (-12).dp),
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        fontSize = 13.sp
                    )
                    SpacerHeight(8.dp)
                }
            }
        }
        // Stays visible whether or not a clock picker is open. Only the date rows take part in the
        // animation.
        EditedPerformanceDetails(
            editChangesModel = editChangesUiState,
            textFieldColors = textFieldColors,
            onDescriptionChange = remember(viewModel, editChangesUiState) {
                { viewModel.updateDescription(editChangesUiState, it) }
            },
            onGenresChange = remember(viewModel, editChangesUiState) {
                { viewModel.updateGenreList(editChangesUiState, it) }
            },
            onNewSocial = remember(viewModel, editChangesUiState) {
                { social: String -> viewModel.newSocial(editChangesUiState, social) }
            },
            onUpdateSocial = remember(viewModel, editChangesUiState) {
                { social: String, index: Int -> viewModel.updateSocial(editChangesUiState, social, index) }
            },
            onDeleteSocial = remember(viewModel, editChangesUiState) {
                { index: Int -> viewModel.deleteSocial(editChangesUiState, index) }
            },
        )
    }
}
