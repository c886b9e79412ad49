/*
 * Renders the form for adding or editing a festival event inside a saveable scaffold.
 * AddOrEditEventScreenContent wraps the form and sends saves and field edits to AccountViewModel.
 * AddNewEvent lays out the column, and CommonNewEventFields draws the date, start-of-day, time
 * zone, stage and tag inputs. The form keeps no copy of the event: each edit builds a new
 * FestivalCreationData with copy and passes it to onDataChanged, and the updated state comes back
 * down as uiState.updatedEventData. The only local state is the open flag of the stage reorder
 * dialog.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toInstant

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_dialog_ok
import myapplication.shared.generated.resources.event_end_date
import myapplication.shared.generated.resources.event_start_date
import myapplication.shared.generated.resources.event_start_of_day
import myapplication.shared.generated.resources.event_tag_header_message_text
import myapplication.shared.generated.resources.event_time_zone
import myapplication.shared.generated.resources.reorder_stages_title

import org.jetbrains.compose.resources.stringResource

import ui.elements.OutlinedDropDown
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.AddEditEventType
import ui.screens.accountoverview.DataValidityCheck
import ui.screens.accountoverview.FestivalCreationData
import ui.screens.accountoverview.StageEditor
import ui.screens.accountoverview.TagEditor
import ui.screens.accountoverview.account.DateField
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.accountoverview.account.TimezoneView
import ui.screens.accountoverview.account.getTimeZoneList
import ui.screens.settings.ReOrderableDialog
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

@Composable
fun AddOrEditEventScreenContent(
    uiState: AddEditEventType,
    isMultiPane: Boolean,
    accountViewModel: AccountViewModel,
    onCloseClicked: () -> Unit,
) {
    val title = stringResource(uiState.title)
    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = title,
        processingState = uiState.processingState,
        saveDataValidityCheck = object : DataValidityCheck {
            // Adding needs only valid data, while editing also needs unsaved changes, so an edited
            // event that still matches its saved form returns false here.
            override fun isSaveValid(): Boolean {
                return when (uiState) {
                    is AccountUiState.AddNewEvent -> uiState.updatedEventData.isSaveValid()
                    is AccountUiState.EditEvent -> uiState.isUnsavedChanges() && uiState.updatedEventData.isSaveValid()
                }
            }
        },
        isClosable = isMultiPane && uiState is AccountUiState.AddNewEvent,
        onSaveClicked = remember(accountViewModel, uiState) {
            {
                // The lambda is remembered with the view model and uiState as keys, so each new
                // state builds a new lambda and a save never sends stale event data.
                accountViewModel.addEditEvent(uiState, uiState.updatedEventData)
            }
        },
        onCloseClicked = onCloseClicked
    ) { paddingValues ->
        SingleOrMultiPanLayout(isMultiPane = isMultiPane) {
            // This is read again on every recomposition, so the fields always show the latest
            // state from the view model.
            val festivalCreationData = uiState.updatedEventData
            AddNewEvent(
                paddingValues = paddingValues,
                uiState = uiState,
                festivalCreationData = festivalCreationData,
                onDataChanged = remember(accountViewModel, uiState) {
                    { festivalCreationData ->
                        accountViewModel.updateEventData(uiState, festivalCreationData)
                    }
                }
            )

        }
    }
}

@Composable
fun AddNewEvent(
    paddingValues: PaddingValues,
    uiState: AddEditEventType,
    festivalCreationData: FestivalCreationData,
    onDataChanged: (FestivalCreationData) -> Unit,
) {
    // imePadding pads the column so the soft keyboard does not cover the lower fields.
    Column(
        modifier = Modifier
            .padding(paddingValues = paddingValues)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(height = halfDefaultMargin)

        // Stage reordering is offered only when editing an existing event, not when adding a new
        // one.
        CommonNewEventFields(
            addEditEventType = uiState,
            isStageReorderable = uiState is AccountUiState.EditEvent,
            festivalCreationData = festivalCreationData,
            textFieldColors = NonBrandedTextFieldColors(),
            onDataChanged = onDataChanged
        )
    }
}

/**
 * addEditEventType may be null; in that case the tag header and TagEditor are skipped, while
 * StageEditor still receives the null value.
 */
@Composable
fun CommonNewEventFields(
    addEditEventType: AddEditEventType?,
    isStageReorderable: Boolean,
    festivalCreationData: FestivalCreationData,
    textFieldColors: TextFieldColors,
    onDataChanged: (FestivalCreationData) -> Unit,
) {

    // The dialog flag lives only in this composition and never goes into FestivalCreationData.
    val openStageDialog = remember { mutableStateOf(false) }
    // The start date and start-of-day are combined into one local moment, which the time zone
    // dropdown uses to work out offsets.
    val startDateTime = LocalDateTime(
        festivalCreationData.startDate,
        festivalCreationData.startOfDay,
    )
    // Full hours of the day, offered as the start of the festival day
    val hourList = (0..23).map { hour ->
        val time = LocalTime(hour, 0)
        // Each entry pairs a display label with its value; hour 9, for example, becomes the label
        // "09:00" with LocalTime 09:00.
        Pair(time.toString(), time)
    }
    DateField(
        title = stringResource(Res.string.event_start_date),
        date = festivalCreationData.startDate,
        isError = false,
        textFieldColors = textFieldColors,
        onDateSelected = remember(onDataChanged, festivalCreationData) {
            {
                // Picking a start date also sets the end date to the same day, so straight after
                // this edit the event spans a single day and the end date can never be left before
                // the start.
                onDataChanged(festivalCreationData.copy(startDate = it, endDate = it))
            }
        }
    )

    Spacer(modifier = Modifier.width(8.dp))

    // The end field is marked as an error only when it falls strictly before the start; an end on
    // the same day as the start is valid.
    DateField(
        title = stringResource(Res.string.event_end_date),
        date = festivalCreationData.endDate,
        isError = festivalCreationData.endDate < festivalCreationData.startDate,
        textFieldColors = textFieldColors,
        onDateSelected = remember(onDataChanged, festivalCreationData) {
            {
                onDataChanged(festivalCreationData.copy(
                    endDate = it,
                ))
            }
        }
    )

    // The field shows the current start-of-day, and picking an hour from hourList replaces only
    // startOfDay.
    OutlinedDropDown(
        isEnabled = true,
        modifier = Modifier.padding(top = 16.dp).padding(bottom = 16.dp),
        label = stringResource(Res.string.event_start_of_day),
        displayValue = festivalCreationData.startOfDay.toString(),
        textFieldColors = textFieldColors,
        onClick = remember(onDataChanged, festivalCreationData) {
            { time: LocalTime ->
                onDataChanged(festivalCreationData.copy(startOfDay = time))
            }
        },
        dropDownContent = remember(hourList) { { hourList } }
    )

    // Only the zone id from the chosen TimezoneView is stored; the offset shown next to it is
    // worked out again from that id on each recomposition.
    val onTimeZoneClick = remember(onDataChanged, festivalCreationData) {
        { timezoneView: TimezoneView ->
            onDataChanged(
                festivalCreationData.copy(
                    timeZone = timezoneView.id,
                )
            )
        }
    }

    TimeZoneDropDown(startDateTime, festivalCreationData, onTimeZoneClick)
    if (isStageReorderable) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The remember here takes no keys, because the lambda only writes to the same
            // remembered state object, which stays the same across recompositions.
            TextButton(
                onClick = remember {
                    { openStageDialog.value = true }
                },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
                ),
                content = {
                    Text(text = stringResource(Res.string.reorder_stages_title))
                }
            )
        }
    }
    StageEditor(
        addEditEventType = addEditEventType,
        textFieldColors = textFieldColors,
        data = festivalCreationData,
        onDataChanged = onDataChanged
    )
    // The tag section appears only when an add or edit mode is given.
    if (addEditEventType != null) {
        SpacerHeight(doubleDefaultMargin)

        Text(
            text = stringResource(Res.string.event_tag_header_message_text),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            textAlign = TextAlign.Left,
        )

        SpacerHeight(defaultMargin)

        TagEditor(
            textFieldColors = textFieldColors,
            data = festivalCreationData,
            onDataChanged = onDataChanged,
        )
    }

    if (openStageDialog.value) {
        // The dialog stays in the composition only while the flag is true, so its remembered
        // orderedStages copy is taken fresh from stageList each time it opens. Reordering then
        // changes that copy, and the event data is untouched until onReorderComplete runs.
        ReOrderableDialog(
            title = stringResource(Res.string.reorder_stages_title),
            confirmButtonText = stringResource(Res.string.event_dialog_ok),
            orderedStages = remember { festivalCreationData.stageList.toMutableStateList() },
            openDialog = openStageDialog,
            onReorderComplete = remember(onDataChanged, festivalCreationData) {
                {
                    // The reordered list replaces stageList as a whole, and this goes through the
                    // same onDataChanged path as every other edit.
                    onDataChanged(
                        festivalCreationData.copy(
                            stageList = it
                        )
                    )
                }
            }
        )
    }
    // This gives the last field some bottom spacing so it does not sit against the edge of the
    // scroll area.
    Spacer(modifier = Modifier.height(defaultMargin))
}

/**
 * Shows the chosen time zone as "[offset] id", with the offset taken at the event's start moment.
 * For a zone two hours ahead of UTC at that moment, the label reads "[+02:00]" followed by the
 * zone id.
 */
@Composable
private fun TimeZoneDropDown(
    startDateTime: LocalDateTime,
    festivalCreationData: FestivalCreationData,
    onClick: (TimezoneView) -> Unit
) {
    val timeZoneList = getTimeZoneList(startDateTime = startDateTime)
    // TimeZone.of throws if the stored id is not a recognised zone, so the id must be a valid zone
    // identifier.
    val timeZone = TimeZone.of(festivalCreationData.timeZone)
    // The local start is first turned into an instant in the chosen zone, and the offset is then
    // read at that instant. A zone with daylight saving therefore shows the offset that applies
    // when the festival begins, not the current one.
    val offset = timeZone.offsetAt(startDateTime.toInstant(timeZone))
    OutlinedDropDown(
        isEnabled = true,
        label = stringResource(Res.string.event_time_zone),
        displayValue = "[$offset] ${festivalCreationData.timeZone}",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = defaultMargin)
            .padding(bottom = 16.dp),
        textFieldColors = NonBrandedTextFieldColors(),
        onClick = remember(onClick) { { timezoneView: TimezoneView -> onClick(timezoneView) } },
        dropDownContent = remember(timeZoneList) { { timeZoneList } }
    )
}
