/*
 * Builds a form for creating a new event, together with reusable date-picking and time-zone
 * helpers. The scaffolded screen sends every edit through onDataChanged to
 * AccountViewModel.updateNewAccountData. Save passes uiState.updatedEventData to addFestival,
 * while close and system back call returnToLoadedAccount. DateField shows a read-only date and
 * opens ShambaDatePicker, which allows days from today through the end of the year two years
 * ahead. getTimeZoneList fills in asynchronously, after its first composition, with every
 * available zone labelled by its offset at a given local date-time.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.Text
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import common.TimeProvider
import di.OSPlatform
import extensions.keyboardDismissOnFastSwipeDown
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.offsetAt
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_additional_optional_content_message
import myapplication.shared.generated.resources.event_create
import myapplication.shared.generated.resources.event_name
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.FestivalCreationData
import ui.screens.accountoverview.event.CommonNewEventFields
import ui.screens.draftSchedule.editing.nextTextKeyboardFields
import ui.screens.home.isKeyboardVisible
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin

/**
 * Wraps the form overload below in AccountSaveableScaffold. This overload holds no form state; the
 * fields always render uiState.updatedEventData, so an edit appears only after the view model
 * emits a new uiState.
 */
@Composable
internal fun AddFestivalScreenContent(
    isMultiPane: Boolean,
    uiState: AccountUiState.AddNewAccount,
    accountViewModel: AccountViewModel,
) {
    // Back is intercepted only in single-pane mode. In multi-pane mode this handler is disabled
    // and system back goes to whatever outer handler exists.
    BackHandler(enabled = !isMultiPane) {
        accountViewModel.returnToLoadedAccount(uiState)
    }
    // Each callback is remembered with accountViewModel and uiState as keys, so a new uiState
    // builds a new lambda instead of reusing one that holds an old state.
    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = stringResource(Res.string.event_create),
        processingState = uiState.processingState,
        saveDataValidityCheck = uiState.updatedEventData,
        onSaveClicked = remember(
            accountViewModel,
            uiState,
        ) { {
            // Both the current state and the edited data are passed, so the view model can act on
            // the state the save was made from.
            accountViewModel.addFestival(uiState, uiState.updatedEventData)
        } },
        onCloseClicked = remember(
            accountViewModel,
            uiState,
        ) { {
            // Close does the same as back, so both discard the unsaved edits in the same way.
            accountViewModel.returnToLoadedAccount(uiState)
        } },
        ) { _ ->
        SingleOrMultiPanLayout(
            isMultiPane = isMultiPane,
            content = {
                AddFestivalScreenContent(
                    uiState.updatedEventData,
                    onDataChanged = remember(
                        accountViewModel,
                        uiState,
                    ) { { updateData ->
                        accountViewModel.updateNewAccountData(uiState, updateData)
                    } },
                )
            },
        )
    }
}

/**
 * Starts as an empty list, and the caller must handle that case. The effect is keyed on Unit, so
 * the list is built once for the startDateTime present when the effect first launches. Writing the
 * list into state then triggers recomposition.
 */
@Composable
fun getTimeZoneList(startDateTime: LocalDateTime): List<Pair<String, TimezoneView>> {
    val timeZoneList = remember { mutableStateOf(emptyList<Pair<String, TimezoneView>>()) }

    LaunchedEffect(Unit) {

        // Get a list of all available time zone IDs
        val timeZones =
            TimeZone.availableZoneIds.map {
                val timeZone = TimeZone.of(it)
                // Two-part IDs become "city (region)"; for example, "America/New_York" turns into
                // "New York (America)". IDs with any other part count, such as "UTC" or
                // "America/Argentina/Buenos_Aires", are kept as the raw ID, underscores included.
                val timeZoneCountry =
                     it.replace("_", " ").split("/").let { parts ->
                         if (parts.size == 2) {
                             val (country, city) = parts
                             "$city ($country)"
                         } else {
                             it
                         }
                     }

                // The date-time is read as local time in each zone, and the offset is taken at
                // that instant. Daylight saving therefore follows the event date and not the
                // current date.
                val offsetAtDateOfEvent = timeZone.offsetAt(startDateTime.toInstant(timeZone))

                TimezoneView(
                    it,
                    timeZoneCountry,
                    timeZone.id,
                    offsetAtDateOfEvent,
                    offsetAtDateOfEvent.totalSeconds,
                )
            }

        // Display the time zones
        val sortedTimeZones = timeZones.sortedBy { it.totalSeconds }

        // Zones are sorted in ascending order of offset seconds, so western negative offsets come
        // first. Each entry is paired with a display key such as "[+05:30] Asia/Kolkata".
        timeZoneList.value =
            sortedTimeZones.map {
                "[${it.offset}] ${it.id}" to it
            }
    }

    return timeZoneList.value
}

/**
 * A stateless form: it reads festivalCreationData and reports every change as a full copy through
 * onDataChanged.
 */
@Composable
internal fun AddFestivalScreenContent(
    festivalCreationData: FestivalCreationData,
    onDataChanged: (FestivalCreationData) -> Unit,
) {
    // One colour set is shared with CommonNewEventFields so that all fields on the form look the
    // same.
    val textFieldColors = NonBrandedTextFieldColors()

    val osPlatform = koinInject<OSPlatform>()
    Column(
        Modifier
            .then(
                if (isKeyboardVisible() && osPlatform is OSPlatform.IOS) {
                    val softwareKeyboardController = LocalSoftwareKeyboardController.current
                    Modifier.keyboardDismissOnFastSwipeDown(
                        softwareKeyboardController,
                    )
                } else {
                    Modifier
                },
            ).imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextField(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = defaultMargin),
            value = festivalCreationData.festivalName,
            onValueChange = remember(
                onDataChanged,
                festivalCreationData,
            ) {
                {
                    // Sends a whole copy of the data with only the name replaced. The field keeps
                    // no text of its own, so a caller that ignores onDataChanged leaves the typed
                    // text unchanged.
                    onDataChanged(festivalCreationData.copy(festivalName = it))
                }
            },
            label = { Text(stringResource(Res.string.event_name)) },
            placeholder = { Text(stringResource(Res.string.event_name)) },
            keyboardOptions = nextTextKeyboardFields,
            maxLines = 1,
            colors = textFieldColors,
        )
        // The remaining event fields are delegated here, with no add/edit type and with stage
        // reordering turned off.
        CommonNewEventFields(
            addEditEventType = null,
            isStageReorderable = false,
            festivalCreationData = festivalCreationData,
            textFieldColors = textFieldColors,
            onDataChanged = onDataChanged,
        )
        Text(
            text = stringResource(Res.string.event_additional_optional_content_message),
            modifier =
            Modifier
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = MaterialTheme.customColorsPalette.primaryTextColor,
        )

        // Adds bottom space after the message so it does not sit flush against the edge of the
        // scrolling area or the keyboard.
        Spacer(Modifier.height(defaultMargin))
    }
}

/**
 * Shows the date in LocalDate's ISO yyyy-MM-dd form. Editing happens only through the picker
 * dialog and never by typing.
 */
@Composable
fun DateField(
    title: String,
    date: LocalDate,
    isError: Boolean,
    textFieldColors: TextFieldColors,
    padding: Dp = defaultMargin,
    onDateSelected: (LocalDate) -> Unit,
) {
    // Dialog visibility is local to this field, so each DateField controls its own picker.
    val showDatePicker = remember { mutableStateOf(false) }
    if (showDatePicker.value) {
        ShambaDatePicker(
            title,
            date,
            remember(onDateSelected) {
                {
                    // The caller receives the date first, and then the dialog closes.
                    onDateSelected(it)
                    showDatePicker.value = false
                }
            },
            remember { {
                showDatePicker.value = false
            } },
        )
    }
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // onValueChange is a no-op because readOnly blocks typed input; the value changes only
        // when the caller supplies a new date.
        TextField(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = padding),
            value = date.toString(),
            onValueChange = remember { { } },
            label = { Text(title) },
            placeholder = { Text(title) },
            keyboardOptions = nextTextKeyboardFields,
            readOnly = true,
            isError = isError,
            maxLines = 1,
            colors = textFieldColors,
        )
        // Transparent overlay that opens the date picker when the read-only field is tapped
        Box(
            modifier =
            Modifier
                .matchParentSize()
                .alpha(0.0f)
                .clickable(
                    onClick = remember { { showDatePicker.value = true } },
                ),
        )
    }
}

@Composable
fun ShambaDatePicker(
    title: String,
    currentDate: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
    onDismiss: () -> Unit,
) {
    // Covers the current year through two years later. For example, if the current year is Y, it
    // covers Y to Y+2, the same bounds given to yearRange below.
    val presetIntRange = IntRange(TimeProvider.localDate.year, TimeProvider.localDate.year + 2)
    // A date in a year before the current one is replaced by today, so the initial selection falls
    // inside the year range. A past date within the current year is kept, even though
    // isSelectableDate rejects it.
    val currentDate = if (currentDate.year < presetIntRange.first) TimeProvider.localDate else currentDate
    // The initial value is UTC midnight of the date, which matches DatePicker's UTC-millis
    // convention. The conversions back to a date also use UTC, so the day does not shift across
    // time zones.
    val datePickerState =
        rememberDatePickerState(
            initialSelectedDateMillis =
            currentDate.atStartOfDayIn(TimeZone.UTC).toEpochMilliseconds(),
            yearRange = IntRange(TimeProvider.localDate.year, TimeProvider.localDate.year + 2),
            selectableDates =
            object : SelectableDates {
                // Compares whole dates, so today is selectable and every earlier day is disabled.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                    TimeProvider.localDate <=
                            Instant
                                .fromEpochMilliseconds(utcTimeMillis)
                                .toLocalDateTime(
                                    TimeZone.UTC,
                                ).date

                // Defers to the default, so the year range given to the state bounds years on its
                // own.
                override fun isSelectableYear(year: Int): Boolean {
                    return super.isSelectableYear(year)
                }
            },
        )
    val datePickerColors =
        DatePickerDefaults.colors().copy(
            containerColor = MaterialTheme.customColorsPalette.dialogBackground,
            titleContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            headlineContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            weekdayContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            subheadContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            navigationContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            yearContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            currentYearContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            selectedYearContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            selectedYearContainerColor = MaterialTheme.customColorsPalette.selectedDateContainerColor,
            dayContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            disabledDayContentColor = Color.DarkGray,
            selectedDayContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            selectedDayContainerColor = MaterialTheme.customColorsPalette.selectedDateContainerColor,
            todayContentColor = MaterialTheme.customColorsPalette.primaryTextColor,
            todayDateBorderColor = Color.Black,
        )
    // Turning off the platform default width lets the dialog grow wider than the platform's
    // default dialog width.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            val selectedDate =
                datePickerState.selectedDateMillis?.let {
                    // selectedDateMillis is null while no day is chosen. In that case OK does
                    // nothing and the dialog stays open, because closing happens in the caller's
                    // onDateSelected.
                    Instant
                        .fromEpochMilliseconds(it)
                        .toLocalDateTime(TimeZone.UTC)
                        .date
                }
            TextButton(
                onClick =
                remember(
                    selectedDate,
                    onDateSelected,
                ) {
                    {
                        selectedDate?.let { onDateSelected(it) }
                    }
                },
            ) { Text("OK") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        colors = datePickerColors,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // weight(1f) lets the picker fill the dialog's content column. Turning off the mode toggle
        // keeps calendar selection and hides text entry of a date.
        DatePicker(
            state = datePickerState,
            modifier = Modifier.weight(1f),
            title = {
                Text(
                    modifier = Modifier.padding(PaddingValues(start = 24.dp, top = 16.dp, end = 12.dp)),
                    text = title,
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 14.sp,
                )
            },
            showModeToggle = false,
            colors = datePickerColors,
        )
    }
}
