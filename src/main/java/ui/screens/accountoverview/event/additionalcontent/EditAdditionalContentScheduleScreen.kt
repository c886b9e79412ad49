/*
 * Renders an editor for the scheduled items of one additional-content page, with import, export,
 * creation, title search and a modal form to add, update or delete one item. The screen keeps no
 * copy of the items. It reads currentPage.scheduledItems and reports every change upward through
 * onContentChanged with pageIndex, so the caller must feed the new page back in before the list
 * updates. The caller also holds which item is open, as a Pair of list index and item passed in as
 * editScheduleContent, where index -1 means a new record. The form edits its own draft and hands
 * it back only on confirm; the list screen then inserts or replaces it and re-sorts by start time,
 * end time and title.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import common.TimeFormat
import common.TimeProvider
import data.account.model.AdditionalContentType
import data.account.model.YearData
import di.MultiLogger
import extensions.maxScale
import extensions.plus
import extensions.replaceAt
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import models.brandPurple
import models.getCustomColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_export_button_title
import myapplication.shared.generated.resources.additional_content_import_button_title
import myapplication.shared.generated.resources.additional_content_new
import myapplication.shared.generated.resources.additional_content_scheduled_activity_note
import myapplication.shared.generated.resources.additional_content_scheduled_dialog_title
import myapplication.shared.generated.resources.additional_content_scheduled_header
import myapplication.shared.generated.resources.additional_content_scheduled_import_error_title
import myapplication.shared.generated.resources.additional_content_import_warning_dialog_title
import myapplication.shared.generated.resources.additional_content_import_warning_dialog_message
import myapplication.shared.generated.resources.additional_content_search_placeholder
import myapplication.shared.generated.resources.additional_content_where_add_button
import myapplication.shared.generated.resources.additional_content_where_update_button
import myapplication.shared.generated.resources.additional_content_where_header
import myapplication.shared.generated.resources.editing_start
import myapplication.shared.generated.resources.editing_end
import myapplication.shared.generated.resources.editing_description_title
import myapplication.shared.generated.resources.generic_cancel_button_title
import myapplication.shared.generated.resources.generic_delete_button_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.elements.ClockDialog
import ui.elements.DateRangeDropDowns
import ui.elements.EditClockSelectionMode
import ui.elements.EditClockType
import ui.elements.OkCancelDialog
import ui.elements.OkDialog
import ui.elements.SpacerHeight
import ui.elements.SpacerWidth
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.event.InputTextField
import ui.screens.accountoverview.event.additionalcontent.model.ScheduledItemRow
import ui.screens.draftSchedule.importexport.ScheduleImportExporter
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin
import java.util.Locale

/**
 * Shows the scheduled item list and, when editScheduleContent is non-null, the edit form on top of
 * it. Import replaces the whole list after a confirmation dialog. Export writes the current list
 * as stored. The new button opens the form with a blank item. Each path ends by calling
 * onContentChanged or onItemSelected rather than changing the page here. Requires
 * yearData.dateList to be non-empty, because the new item and every row read its first entry with
 * first().
 */
@Composable
fun AdditionalContentScheduleScreen(
    uiState: AccountUiState.EditAdditionalContent,
    pageIndex: Int,
    currentPage: AdditionalContentType.AdditionalContentScheduled,
    editScheduleContent: Pair<Int, AdditionalContentType.ScheduledItem>?,
    boxScope: BoxWithConstraintsScope,
    textFieldColors: TextFieldColors,
    fileImporter: ScheduleImportExporter = koinInject(),
    logger: MultiLogger = koinInject(),
    onItemSelected: (Pair<Int, AdditionalContentType.ScheduledItem>?) -> Unit,
    onContentChanged: (
        Int, AdditionalContentType
    ) -> Unit
) {
    // The importer and exporter run their work in this scope, which is cancelled when this screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // These flags are remembered locally, so they go back to their initial values if this screen
    // leaves composition.
    var isShowImportWarningDialog by remember { mutableStateOf(false) }
    // A non-null value holds the failure to show; setting it back to null closes the dialog.
    var isShowImportError: Exception? by remember { mutableStateOf(null) }
    var isShowExportError: Exception? by remember { mutableStateOf(null) }
    // The query only filters which rows are built; it never changes the stored list or the indices
    // handed to onItemSelected.
    var searchQuery by remember { mutableStateOf("") }

    // The import and export error dialogs are checked separately, so both are composed if both
    // failures are set.
    if (isShowImportError != null) {
        // Calling toString on a nullable message turns a missing exception message into the text
        // "null" instead of failing.
        OkDialog(
            title = stringResource(Res.string.additional_content_scheduled_import_error_title),
            message = isShowImportError?.message.toString(),
            onDismiss = {
                isShowImportError = null
            }
        )
    }

    if (isShowExportError != null) {
        OkDialog(
            title = stringResource(Res.string.additional_content_scheduled_import_error_title),
            message = isShowExportError?.message.toString(),
            onDismiss = {
                isShowExportError = null
            }
        )
    }

    // The warning dialog stays up while the import runs and closes only from the import callbacks
    // or from cancel and dismiss.
    if (isShowImportWarningDialog) {
        // Imported items are sorted with the same three keys as a saved edit, so the stored order
        // does not depend on the file's order. On error, the exception is logged and moved into
        // isShowImportError, which replaces this dialog with the error dialog.
        OkCancelDialog(
            title = stringResource(Res.string.additional_content_import_warning_dialog_title),
            message = stringResource(Res.string.additional_content_import_warning_dialog_message),
            onOk = {
                fileImporter.importAdditionalContentScheduledItems(
                    scope,
                    onSuccess = { importedItems ->
                        onContentChanged(
                            pageIndex,
                            currentPage.copy(scheduledItems = importedItems.sortedWith(
                                compareBy(
                                    { it.startTime },
                                    { it.endTime },
                                    { it.title }
                                )
                            ))
                        )
                        isShowImportWarningDialog = false
                    },
                    onError = { e ->
                        logger.e("Error Importing Additional Content", e)
                        isShowImportWarningDialog = false
                        isShowImportError = e
                    },
                )
            },
            onDismiss = {
                isShowImportWarningDialog = false
            },
            onCancel = {
                isShowImportWarningDialog = false
            }
        )
    }

    // The edit form is composed first inside the Box, and the list column stays composed beneath
    // it while the form is open.
    Box(contentAlignment = Alignment.TopStart) {
        // An index of -1 marks a new item, so accept appends it and delete removes nothing; any
        // other value is the item's position in the unfiltered scheduledItems list. Sorting
        // example after a save: 09:00-10:00 "B", 09:00-09:30 "C" and 09:00-10:00 "A" become C, A,
        // B, because equal start times fall back to end time and then to title. Accept and delete
        // both end with onItemSelected(null), which removes the form.
        editScheduleContent?.let { safeEditScheduleContent ->
            AddEditAdditionalContentScheduleInfo(
                isNewRecord = safeEditScheduleContent.first == -1,
                yearData = uiState.yearData,
                textFieldColors = textFieldColors,
                additionalContent = safeEditScheduleContent.second,
                scope = boxScope,
                onChangesAccepted = { updatedAdditionalContent ->
                    val newList = currentPage.scheduledItems.toMutableList()
                    if (safeEditScheduleContent.first == -1) {
                        // Where the item is appended does not matter, because the whole list is
                        // sorted right after.
                        newList.add(updatedAdditionalContent)
                    } else {
                        // The index came from the same unfiltered list, so it still addresses the
                        // edited item even when a search hid other rows.
                        newList.replaceAt(safeEditScheduleContent.first, updatedAdditionalContent)
                    }
                    onContentChanged(
                        pageIndex,
                        currentPage.copy(scheduledItems = newList.sortedWith(
                            compareBy(
                                { it.startTime },
                                { it.endTime },
                                { it.title }
                            )
                        ))
                    )
                    onItemSelected(null)
                }, onDelete = {
                    val newList = currentPage.scheduledItems.toMutableList()
                    if (safeEditScheduleContent.first != -1) {
                        // No re-sort is needed, because removing one element keeps the others in
                        // their existing order. For a new record nothing is removed and the page
                        // is reported unchanged.
                        newList.removeAt(safeEditScheduleContent.first)
                    }
                    onContentChanged(
                        pageIndex,
                        currentPage.copy(scheduledItems = newList)
                    )
                    onItemSelected(null)
                }, onDismiss = {
                    onItemSelected(null)
                })
        }
        // From top to bottom: the note, the action buttons, the search field and the list.
        Column {
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(Res.string.additional_content_scheduled_activity_note),
                textAlign = TextAlign.Center,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                color = MaterialTheme.getCustomColorsPalette().secondaryTextColor,
            )
            SpacerHeight(12.dp)
            // The three buttons share the row equally, each with weight 0.33 and 8 dp gaps between
            // them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // This button does not start the import; it only raises the warning dialog, whose
                // OK starts it.
                Button(
                    onClick = {
                        isShowImportWarningDialog = true
                    },
                    modifier = Modifier.weight(0.33f),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.getCustomColorsPalette().buttonColorOne
                    )
                ) {
                    Text(stringResource(Res.string.additional_content_import_button_title))
                }
                // Export writes currentPage.scheduledItems as stored, ignoring the search filter,
                // under a fixed base file name. Success needs no UI change, so onSuccess is empty.
                // A failure is logged and shown through isShowExportError.
                Button(
                    onClick = {
                        fileImporter.export(
                            scope = scope,
                            exportData = currentPage.scheduledItems,
                            fileName = "dancing_decibels_activities",
                            onSuccess = {},
                            onError = { e ->
                                logger.e("Error Exporting Additional Content", e)
                                isShowExportError = e
                            }
                        )
                    },
                    modifier = Modifier.weight(0.33f),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.getCustomColorsPalette().buttonColorOne
                    )
                ) {
                    Text(stringResource(Res.string.additional_content_export_button_title))
                }
                // Opens the form with index -1 and an empty item that starts at the first entry of
                // yearData.dateList and ends one hour later; a first entry at 18:00 gives 18:00 to
                // 19:00. Title, location and description start empty, so the form's confirm button
                // stays disabled until all three are filled.
                Button(
                    onClick = {
                        onItemSelected(
                            Pair(
                                -1, AdditionalContentType.ScheduledItem(
                                    title = "",
                                    location = "",
                                    startTime = uiState.yearData.dateList.first(),
                                    endTime = uiState.yearData.dateList.first().plus(
                                        1, DateTimeUnit.HOUR
                                    ),
                                    description = ""
                                )
                            ))
                    },
                    modifier = Modifier.weight(0.33f),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.getCustomColorsPalette().buttonColorOne
                    )
                ) {
                    Text(stringResource(Res.string.additional_content_new))
                }
            }
            // This value is read on every recomposition of the screen. It is passed to every row
            // together with the time of day of the first dateList entry.
            val currentTime = TimeProvider.getNowInstant(uiState.yearData.zoneId)
            // Each keystroke replaces searchQuery, which recomposes the list below with the new
            // filter.
            TextField(
                value = searchQuery,
                onValueChange = { newValue -> searchQuery = newValue },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                    fontSize = 16.sp.maxScale(1.5f),
                    lineHeight = 13.sp.maxScale(1.0f)
                ),
                placeholder = {
                    Text(stringResource(Res.string.additional_content_search_placeholder))
                },
                trailingIcon = {
                    // Clear button, only while a search query is entered
                    if (searchQuery != "") {
                        // Clearing the query brings back every row.
                        IconButton(onClick = { searchQuery = "" }) {
                            Icon(imageVector = Icons.Default.Close, contentDescription = null)
                        }
                    }
                },
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                    backgroundColor = MaterialTheme.getCustomColorsPalette().toolbarBackground,
                    cursorColor = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    leadingIconColor = MaterialTheme.getCustomColorsPalette().primaryBackgroundColor,
                    trailingIconColor = MaterialTheme.getCustomColorsPalette().primaryBackgroundColor,
                ),
                shape = RectangleShape,
            )
            SpacerHeight(halfDefaultMargin)
            // The list is capped at 1000 dp tall, and rows beyond that height scroll inside it.
            LazyColumn(
                modifier = Modifier
                    .heightIn(max = 1000.dp),
                contentPadding = PaddingValues(
                    vertical = defaultMargin
                ),
                verticalArrangement = Arrangement.spacedBy(defaultMargin),
            ) {
                // Rows are filtered while the items are built. A non-blank query keeps only titles
                // that contain it, compared in lower case with Locale.ROOT, so "yoga" and "YOGA"
                // both match "Morning Yoga". A query of only spaces counts as blank and shows
                // every row.
                currentPage.scheduledItems.forEachIndexed { index, additionalContent ->
                    if (searchQuery.isNotBlank() && !additionalContent.title.lowercase(
                            Locale.ROOT
                        ).contains(searchQuery.lowercase(Locale.ROOT))
                    ) {
                        // This skips only the current item. forEachIndexed continues, and index
                        // still counts every item, whether it is shown or not.
                        return@forEachIndexed
                    }
                    // Keys are positions in the full list, so after a re-sort a key follows a
                    // position rather than a particular item.
                    item(key = index) {
                        // The positional arguments configure the row's display, and the trailing
                        // lambda receives the tapped item.
                        ScheduledItemRow(
                            0.dp,
                            true,
                            true,
                            false,
                            Color.White,
                            true,
                            uiState.yearData.dateList.first().time,
                            currentTime,
                            additionalContent,
                            TimeFormat.Twelve
                        ) {
                            // Passes the full-list index with the item; this becomes
                            // editScheduleContent and opens the form in update mode.
                            onItemSelected(
                                Pair(index, it)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Modal form that edits a private draft of one scheduled item and reports back only through
 * onChangesAccepted with the draft, onDelete or onDismiss. Both dialogs here do nothing on back
 * press, outside tap or dismiss request, so the buttons are the only way out. Start and end dates
 * come from drop-downs, while hours and minutes are picked in a separate clock dialog shown over
 * the form.
 */
@Composable
fun AddEditAdditionalContentScheduleInfo(
    isNewRecord: Boolean,
    yearData: YearData,
    textFieldColors: TextFieldColors,
    additionalContent: AdditionalContentType.ScheduledItem,
    scope: BoxWithConstraintsScope,
    onChangesAccepted: (AdditionalContentType.ScheduledItem) -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Reduces the year's entries to calendar days. Requires a non-empty dateList, since first()
    // and last() throw on an empty list.
    val dateList = yearData.dateList.map { it.date }
    val firstDate = dateList.first()
    val lastDate = dateList.last()
    // Offers two days before and one day after the year's dates. Traced for days 5, 6 and 7 of a
    // month: inserting day 4 at index 0 and then day 3 at index 0 gives 3, 4, 5, 6, 7, and
    // appending gives 8. This insert order is what keeps the list ascending.
    val newList = dateList.toMutableList().also {
        it.add(0, firstDate.minus(1, DateTimeUnit.DAY))
        it.add(0, firstDate.minus(2, DateTimeUnit.DAY))
        it.add(lastDate.plus(1, DateTimeUnit.DAY))
    }
    // The draft is seeded once, when the form enters composition. Every field edit replaces it
    // with a copy, and nothing reaches the caller until confirm.
    var updatedAdditionalContent by remember { mutableStateOf(additionalContent) }
    // True when the start is at or after the end, compared to the minute with seconds dropped;
    // start 14:30 and end 14:30 on the same day counts as invalid. Both drop-down rows receive
    // this same flag.
    val isInvalidStartDateRange = LocalDateTime(
        updatedAdditionalContent.startTime.date,
        LocalTime(
            updatedAdditionalContent.startTime.hour,
            updatedAdditionalContent.startTime.minute
        )
    ) >= LocalDateTime(
        updatedAdditionalContent.endTime.date, LocalTime(
            updatedAdditionalContent.endTime.hour,
            updatedAdditionalContent.endTime.minute
        )
    )
    // Null hides the clock. Start or End, with a selection mode, says which time is being edited
    // and whether hour or minute was tapped. The state is keyed on additionalContent, so a
    // different incoming item resets it.
    var isShowClock by remember(additionalContent) { mutableStateOf<EditClockType?>(null) }
    if (isShowClock != null) {
        // The value is copied into a local so the when branches and callbacks below all use one
        // non-null value.
        val isShowClockActual = isShowClock!!
        // Seeds the clock with the current hour and minute of the time being edited.
        val time = when (isShowClockActual) {
            is EditClockType.End -> {
                Pair(
                    updatedAdditionalContent.endTime.hour,
                    updatedAdditionalContent.endTime.minute
                )
            }

            is EditClockType.Start -> {
                Pair(
                    updatedAdditionalContent.startTime.hour,
                    updatedAdditionalContent.startTime.minute
                )
            }
        }
        // The clock sits in its own transparent full-width dialog with no buttons of its own. It
        // closes only through ClockDialog's onTimeSet or onDismiss, and both reset isShowClock to
        // null.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {},
            text = {
                ClockDialog(
                    timeFormat = TimeFormat.Twelve,
                    backgroundColor = brandPurple,
                    boxWithConstraintsScope = scope,
                    enabled = true,
                    initHour = time.first,
                    initMinute = time.second,
                    editClockType = isShowClockActual,
                    defaultMargin = 8.dp,
                    onTimeSet = { hour, minute ->
                        when (isShowClockActual) {
                            is EditClockType.Start -> {
                                // Only the time of day is replaced and the start date stays.
                                // Seconds become zero, because LocalTime is built from hour and
                                // minute only.
                                updatedAdditionalContent = updatedAdditionalContent.copy(
                                    startTime = LocalDateTime(
                                        updatedAdditionalContent.startTime.date, LocalTime(
                                            hour, minute
                                        )
                                    )
                                )
                            }

                            is EditClockType.End -> {
                                // This is the end-time counterpart of the start branch. The new
                                // end can change the invalid-range flag on the next recomposition.
                                updatedAdditionalContent = updatedAdditionalContent.copy(
                                    endTime = LocalDateTime(
                                        updatedAdditionalContent.endTime.date, LocalTime(
                                            hour, minute
                                        )
                                    )
                                )
                            }
                        }
                        isShowClock = null
                    },
                    onDismiss = {
                        isShowClock = null
                    },
                )
            },
            modifier = Modifier
                .padding(0.dp)
                .fillMaxWidth(),
            containerColor = Color.Transparent,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            ))
    }

    // Confirm is enabled only when title, location and description are all non-empty and the start
    // is strictly before the end, compared in full.
    AlertDialog(onDismissRequest = {}, confirmButton = {
        val isContentComplete =
            updatedAdditionalContent.title.isNotEmpty() && updatedAdditionalContent.location.isNotEmpty() && (updatedAdditionalContent.description.isNotEmpty() && updatedAdditionalContent.startTime < updatedAdditionalContent.endTime)
        TextButton(onClick = {
            onChangesAccepted(updatedAdditionalContent)
        }, enabled = isContentComplete) {
            // The label reads "add" for a new record and "update" otherwise.
            Text(
                text = stringResource(
                    if (isNewRecord) Res.string.additional_content_where_add_button
                    else Res.string.additional_content_where_update_button
                ),
                color = if (isContentComplete) {
                    MaterialTheme.getCustomColorsPalette().primaryTextColor
                } else {
                    // The disabled state shows the secondary text colour at 45% opacity.
                    MaterialTheme.getCustomColorsPalette().secondaryTextColor
                        .copy(alpha = 0.45f)
                },
            )
        }
    }, modifier = Modifier.padding(8.dp), dismissButton = {
        if (!isNewRecord) {
            // Delete is offered only for an existing record, since a new one has nothing in the
            // list to remove.
            TextButton(
                onClick = onDelete,
            ) {
                Text(text = stringResource(Res.string.generic_delete_button_title),)
            }
        }
        SpacerWidth(doubleDefaultMargin)
        TextButton(
            onClick = onDismiss,
        ) {
            // Cancel calls onDismiss without passing the draft, so no edits are handed back.
            Text(text = stringResource(Res.string.generic_cancel_button_title),)
        }
    }, title = {
        Text(text = stringResource(Res.string.additional_content_scheduled_dialog_title))
    }, text = {
        LazyColumn {
            // All fields sit in one lazy item, so they are composed together and scroll as one
            // block.
            item {
                InputTextField(
                    text = updatedAdditionalContent.title,
                    label = stringResource(Res.string.additional_content_scheduled_header),
                    textFieldColors = textFieldColors,
                    isMultiLine = false,
                    onTextChanged = {
                        updatedAdditionalContent = updatedAdditionalContent.copy(title = it)
                    })
                SpacerHeight(defaultMargin)
                InputTextField(
                    text = updatedAdditionalContent.location,
                    label = stringResource(Res.string.additional_content_where_header),
                    textFieldColors = textFieldColors,
                    isMultiLine = false,
                    onTextChanged = {
                        updatedAdditionalContent = updatedAdditionalContent.copy(location = it)
                    })
                SpacerHeight(defaultMargin)
                // The start date is chosen from the widened day list, and picking a date keeps the
                // current start time. Tapping hour or minute opens the clock in Start mode with
                // that selection.
                DateRangeDropDowns(
                    timeFormat = TimeFormat.Twelve,
                    isInvalidDateRange = isInvalidStartDateRange,
                    dayPrefix = stringResource(Res.string.editing_start),
                    validDateList = newList,
                    date = updatedAdditionalContent.startTime.date,
                    hour = updatedAdditionalContent.startTime.hour,
                    minute = updatedAdditionalContent.startTime.minute,
                    isDisabled = false,
                    dateSelected = {
                        updatedAdditionalContent = updatedAdditionalContent.copy(
                            startTime = LocalDateTime(
                                date = it,
                                time = updatedAdditionalContent.startTime.time
                            )
                        )
                    },
                    hourSelected = {
                        isShowClock = EditClockType.Start(
                            selection = EditClockSelectionMode.Hour
                        )
                    },
                    minuteSelected = {
                        isShowClock = EditClockType.Start(
                            selection = EditClockSelectionMode.Minute
                        )
                    },
                    textFieldColors = textFieldColors
                )
                // This row behaves like the start row but edits endTime and opens the clock in End
                // mode. Start and end are not linked, so moving the start past the end only
                // disables confirm and changes nothing else.
                DateRangeDropDowns(
                    timeFormat = TimeFormat.Twelve,
                    isInvalidDateRange = isInvalidStartDateRange,
                    dayPrefix = stringResource(Res.string.editing_end),
                    validDateList = newList,
                    date = updatedAdditionalContent.endTime.date,
                    hour = updatedAdditionalContent.endTime.hour,
                    minute = updatedAdditionalContent.endTime.minute,
                    isDisabled = false,
                    dateSelected = {
                        updatedAdditionalContent = updatedAdditionalContent.copy(
                            endTime = LocalDateTime(
                                date = it,
                                time = updatedAdditionalContent.endTime.time
                            )
                        )
                    },
                    hourSelected = {
                        isShowClock = EditClockType.End(
                            selection = EditClockSelectionMode.Hour
                        )
                    },
                    minuteSelected = {
                        isShowClock = EditClockType.End(
                            selection = EditClockSelectionMode.Minute
                        )
                    },
                    textFieldColors = textFieldColors
                )
                // Multi-line field; an empty description also keeps confirm disabled.
                InputTextField(
                    text = updatedAdditionalContent.description,
                    label = stringResource(Res.string.editing_description_title),
                    textFieldColors = textFieldColors,
                    isMultiLine = true,
                    onTextChanged = {
                        updatedAdditionalContent = updatedAdditionalContent.copy(description = it)
                    })
            }
        }
    }, containerColor = MaterialTheme.getCustomColorsPalette().dialogBackground,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    )


}
