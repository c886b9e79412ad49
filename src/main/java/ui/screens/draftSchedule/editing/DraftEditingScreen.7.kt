/*
 * Compose UI for adding or editing one performance in a draft schedule. The first content function
 * checks the start and end day and time against the festival's days. While no clock editor is open
 * it shows start and end pickers, and hour or minute taps write into the shared isShowClock state.
 * Description, genre and social edits go to DraftViewModel together with the current
 * DraftEditedChanges. The second content function lays out a scrolling form whose error texts come
 * from the editor check state, plus a delete chip guarded by a confirmation dialog. The toggle
 * composables mark a change by comparing the draft flag with the edited performance's value, and
 * they pass switch changes to listeners held on DraftEditedChanges.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ChipDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Switch
import androidx.compose.material.TextButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.github.ajalt.colormath.model.RGB
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import common.getUiColor
import common.isMultiPaneUi
import data.account.model.Stage
import di.OSPlatform
import extensions.keyboardDismissOnFastSwipeDown
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.editing_delete
import myapplication.shared.generated.resources.editing_is_image_dark
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_cancel
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_message
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_ok
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_title
import myapplication.shared.generated.resources.editing_schedule_same_artist_changed_message
import myapplication.shared.generated.resources.editing_schedule_same_artist_changed_title
import myapplication.shared.generated.resources.editing_setting_extend_to_all_days
import myapplication.shared.generated.resources.editing_setting_extend_to_all_days_alternate
import myapplication.shared.generated.resources.editing_setting_is_special
import myapplication.shared.generated.resources.ic_delete
import myapplication.shared.generated.resources.swap_confirm_dialog_title
import myapplication.shared.generated.resources.swap_drag_confirm_dialog_cancel_button
import myapplication.shared.generated.resources.swap_drag_confirm_dialog_title
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import ui.elements.OkDialog
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.home.isKeyboardVisible
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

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
 * Draws the start and end pickers and the performance detail editor. isShowClock is owned by the
 * caller: any non-null value hides the pickers, and setting it from the hour and minute callbacks
 * is the only way this function asks for a clock editor.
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
        // True when the draft has no event. The pickers are enabled when this is true or when
        // stageKey is blank, so a draft with an event and a non-blank stage key shows disabled
        // pickers.
        val isDeleted = editChangesUiState.event == null
        // Remembered against the three start components, so validation reruns only when one of
        // them changes. The result is negated, so true means isValidStartDateTime rejected the
        // start and the start picker is flagged.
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
        // Keyed on the start and end day, hour and minute, since the check reads both.
        val isInvalidEndTime = remember(
            editChangesUiState.startDay,
            editChangesUiState.startHour,
            editChangesUiState.startMinute,
            editChangesUiState.endDay,
            editChangesUiState.endHour,
            editChangesUiState.endMinute
        ) {
            // Negated like the start check, so true marks the end picker invalid. The end is
            // judged relative to the start and to the festival day list.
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
        // Colours come from the custom theme palette. The same instance is shared by both pickers
        // and the details editor, so they all look the same.
        val textFieldColors = TextFieldDefaults.textFieldColors(
            focusedLabelColor = MaterialTheme.customColorsPalette.onPrimaryColor,
            backgroundColor = MaterialTheme.customColorsPalette.colorPrimary,
            textColor = MaterialTheme.customColorsPalette.mainFontColor
        )
        // Cached per festivalDay so both pickers share one day list without rebuilding it on each
        // recomposition.
        val newList = remember(festivalDay) { getFestivalDayList(festivalDay) }
        // The pickers show only while isShowClock is null. Tapping an hour or minute sets it to a
        // non-null type, which animates this block out until the caller clears it again.
        AnimatedVisibility(
            visible = isShowClock.value == null,
        ) {
            // animateEnterExit is used inside the AnimatedVisibility scope, so the column animates
            // with the visibility changes.
            Column(
                modifier = Modifier.animateEnterExit(),
            ) {
                // Start picker. Picking a day calls updateStartDay with the current draft, the
                // festival day and homeViewModel. The lambda is remembered against those inputs,
                // so it never holds an older draft.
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
                // End picker. Unlike the start picker, updateEndDay gets no homeViewModel. Hour
                // and minute taps set EditClockType.End with the matching selection mode.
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
                    // Formatted with the festival's own time format. For example, days starting at
                    // 06:00 produce the note, while days starting at 00:00 skip this whole block.
                    val startTime = festivalDay.startTime.toDisplayTime(festivalDay.timeFormat)
                    // The negative y offset pulls the note up toward the end picker above it. The
                    // text is a fixed English string, not a resource.
                    Text(
                        text = "* Days start at $startTime and run for 24 hours.",
                        modifier = Modifier
                            .offset(y = (-12).dp),
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        fontSize = 13.sp
                    )
                    // Restores the gap below the note, since the offset does not change the space
                    // the note takes up in the layout.
                    SpacerHeight(8.dp)
                }
            }
        }
        // Sits outside AnimatedVisibility, so the details stay on screen while a clock editor
        // hides the pickers. Each callback is remembered against the current draft and passes it
        // to the view model together with the new value.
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

// Lines from another code base (SNCF links, font styles, pinned artists, festival genres and
// DraftEditedChanges fields that do not exist here), kept out of the build with the version above.
@Composable
fun AddEditPerformanceScreenContent(
    editChanges: DraftEditedChanges,
    scaffoldState: ScaffoldState,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    festivalDay: FestivalDay,
    addPerformanceType: AddPerformanceType,
    editThemeColor: Color,
    onCropOpenChanged: (Boolean) -> Unit
) {
    // Local dialog flag, kept only while this composable stays in the composition.
    var isShowingDeleteDialog by remember { mutableStateOf(false) }
    // The list has exactly two items: the whole form, then a trailing spacer.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = defaultMargin)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The entire form is one lazy item, so all its fields compose together rather than one by
        // one while scrolling.
        item {
            // Any check state other than Invalid gives null here and for parsingError below, which
            // leaves every EditingErrorText call with no errors.
            val placementError = (editChanges.editorCheckState as? EditorCheckState.Invalid)?.placementError
            val parsingError = (editChanges.editorCheckState as? EditorCheckState.Invalid)?.parsingError
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                // On Android, LaunchedEffect keyed on Unit asks for focus on the artist field
                // once, when the form first enters the composition. Other platforms skip the
                // request.
                val artistTextRequester = remember { FocusRequester() }
                if (osIsAndroid()) {
                    LaunchedEffect (Unit) {
                        artistTextRequester.requestFocus()
                    }
                }
                Spacer(Modifier.height(defaultMargin))
                // A search tap forwards the typed text to homeViewModel.onSearchTapped, with null
                // and true as its other two arguments.
                EditingArtistTextField(
                    editChanges = editChanges,
                    artistTextRequester = artistTextRequester,
                    addPerformanceType = addPerformanceType,
                    festivalDay = festivalDay,
                    onSearchTap = { text -> homeViewModel.onSearchTapped(text, null, true) }
                )
                EditingErrorText(parsingError, placementError, placementError)
                Spacer(Modifier.height(defaultMargin))
                EditingDateTextField(editChanges, addPerformanceType)
                // The third argument narrows the placement error to one field. Here the date row
                // gets it only when isEndDate is true. The time row at 287 gets it only when
                // isEndDate is false, so one placement error shows under exactly one of the two.
                EditingErrorText(parsingError, placementError, placementError?.takeIf { placementError.isEndDate })
                Spacer(Modifier.height(defaultMargin))
                // The time fields also receive both errors directly, not only through the error
                // text below them.
                EditingTimeTextFields(editChanges, addPerformanceType, placementError, parsingError)
                EditingErrorText(parsingError, placementError, placementError?.takeIf { !placementError.isEndDate })
                Spacer(Modifier.height(defaultMargin))
                EditingStageTextField(festivalDay, editChanges, addPerformanceType)
                Spacer(Modifier.height(defaultMargin))
                // The theme colour is converted to an ARGB int for the logo picker. Crop open and
                // close state is reported back through onCropOpenChanged.
                EditingArtistLogoPicker(scaffoldState.snackbarHostState, editChanges, editThemeColor.toArgb(), onCropOpenChanged)
                Spacer(Modifier.height(defaultMargin))
                EditingArtistUrlTextField(editChanges, addPerformanceType)
                // Only a UrlHeightExceeded error whose isThumbnail flag is set appears under the
                // URL field. Any other placement error is filtered out here.
                EditingErrorText(parsingError, placementError, (placementError as? PerformanceParseError.UrlHeightExceeded)?.takeIf { it.isThumbnail })
                Spacer(Modifier.height(defaultMargin))
                // The two change flags are true whenever artistName or note is non-empty, without
                // comparing them to any earlier value.
                ArtistEditTextField(
                    editChanges = editChanges,
                    addPerformanceType = addPerformanceType,
                    artistNameHasChanges = editChanges.artistName.isNotEmpty(),
                    artistNoteHasChanges = editChanges.note.isNotEmpty(),
                    note = editChanges.noteField
                )
                EditingDescriptionEditText(editChanges, addPerformanceType)
                // Description errors show only when the placement error has isDescription set.
                EditingErrorText(parsingError, placementError, placementError?.takeIf { it.isDescription })
                Spacer(Modifier.height(defaultMargin))
                EditingIsSpecialEventToggle(editChanges, addPerformanceType)
                EditingIsOnAllFestivalDaysToggle(editChanges, addPerformanceType, festivalDay)
                EditingIsImageDarkToggle(editChanges, addPerformanceType)
                EditingFontStyleSelect(festivalDay, addPerformanceType)
                // Font style errors show when isFontStyleInvalid is set. Font weight errors at 312
                // show when invalidFontWeight is non-null.
                EditingErrorText(parsingError, placementError, placementError?.takeIf { it.isFontStyleInvalid })
                EditingFontWeightSelect(festivalDay, addPerformanceType)
                EditingErrorText(parsingError, placementError, placementError?.takeIf { it.invalidFontWeight != null })
                SncfLinkTextField(festivalDay, editChanges, addPerformanceType)
                // The error line for the link field above comes from editChanges alone.
                EditingSncfStatsError(editChanges)
                // The chip does not delete anything itself. It only raises the confirmation flag,
                // and the dialog below does the deletion.
                InputChip(
                    selected = true,
                    onClick = {
                        isShowingDeleteDialog = true
                    },
                    label = {
                        Text(
                            text = stringResource(Res.string.editing_delete),
                            color = MaterialTheme.customColorsPalette.h2FontColor
                        )
                    },
                    leadingIcon = {
                        Icon(
                            painter = painterResource(resource = Res.drawable.ic_delete),
                            contentDescription = null,
                            tint = MaterialTheme.customColorsPalette.h2FontColor
                        )
                    },
                    colors = InputChipDefaults.inputChipColors(
                        backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
                        contentColor = MaterialTheme.customColorsPalette.h2FontColor,
                        selectedBackgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
                        selectedContentColor = MaterialTheme.customColorsPalette.h2FontColor
                    ),
                    border = ChipDefaults.outlinedBorder
                )
            }
        }
        // Adds blank space of toolbarHeight after the form so its last rows can scroll clear of a
        // bar of that height.
        item {
            Spacer(Modifier.height(toolbarHeight))
        }
    }
    // Hosts the dialog outside the LazyColumn, so it does not depend on the form item being
    // composed.
    BoxWithConstraints {
        if (isShowingDeleteDialog) {
            // The message includes the artist name. OK calls deleteArtist only when
            // addPerformanceType is Edit; for any other type it just closes the dialog. Both
            // buttons reset the flag.
            OkCancelDialog(
                title = stringResource(Res.string.editing_schedule_delete_dialog_title),
                message = stringResource(Res.string.editing_schedule_delete_dialog_message, editChanges.artistName),
                onOkText = stringResource(Res.string.editing_schedule_delete_dialog_ok),
                onCancelText = stringResource(Res.string.editing_schedule_delete_dialog_cancel),
                onCanceled = {
                    isShowingDeleteDialog = false
                },
                onOkPressed = {
                    (addPerformanceType as? AddPerformanceType.Edit)?.let { draftViewModel.deleteArtist(festivalDay, it) }
                    isShowingDeleteDialog = false
                }
            )

        }
    }
}

/**
 * Renders nothing unless addPerformanceType reports isSpecialEvent. When the type is not Edit, the
 * comparison side is null, so any non-null draft value counts as a change.
 */
@Composable
fun EditingIsOnAllFestivalDaysToggle(editChanges: DraftEditedChanges, addPerformanceType: AddPerformanceType, festivalDay: FestivalDay) {
    if (addPerformanceType.isSpecialEvent) {
        val hasChanges = editChanges.isExtendedToAllDays != (addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance?.isExtendedToAllDays
        // Both label variants have the same styling and change marker and differ only in their
        // string resource. withFestivalGenre receives them as two separate composables.
        withFestivalGenre(
            defaultScreen = {
                ToggleButtonText(
                    text = stringResource(Res.string.editing_setting_extend_to_all_days),
                    modifier = Modifier.padding(start = halfDefaultMargin),
                    titleColor = MaterialTheme.customColorsPalette.h2FontColor,
                    hasChanges = hasChanges
                )
            },
            desertSound = {
                ToggleButtonText(
                    text = stringResource(Res.string.editing_setting_extend_to_all_days_alternate),
                    modifier = Modifier.padding(start = halfDefaultMargin),
                    titleColor = MaterialTheme.customColorsPalette.h2FontColor,
                    hasChanges = hasChanges
                )
            }
        )
        // A one-dp divider at ten percent opacity, so the separator stays faint.
        Divider(
            modifier = Modifier.alpha(0.1F),
            color = MaterialTheme.customColorsPalette.strokeColor,
            thickness = 1.dp
        )
        // The warning depends only on whether the extend-to-all-days flag differs from the
        // original. The error line below reads the draft and the performance type.
        EditingMovePinnedArtistsWarningText(hasChanges)
        EditingMovePinnedArtistsErrorText(editChanges, addPerformanceType)
        // Unlike the other toggles this switch is not inside a Row, so in the form's column it
        // sits below the label, divider and texts instead of beside the label.
        Switch(
            modifier = Modifier.padding(start = halfDefaultMargin),
            checked = editChanges.isExtendedToAllDays,
            onCheckedChange = editChanges.isExtendedToAllDaysListener
        )
    }
}

/**
 * A change is flagged when the draft's special flag differs from the edited performance's
 * isSpecial. When the type is not Edit there is nothing to compare against, so a non-null draft
 * value always counts as a change.
 */
@Composable
fun EditingIsSpecialEventToggle(editChanges: DraftEditedChanges, addPerformanceType: AddPerformanceType) {
    val hasChanges = editChanges.isSpecialEvent.let { isSpecialEvent ->
        isSpecialEvent != (addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance?.isSpecial
    }
    // The label colour is read once from the palette and passed to the toggle text.
    val textColor = MaterialTheme.customColorsPalette.h2FontColor
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        ToggleButtonText(
            text = stringResource(Res.string.editing_setting_is_special),
            modifier = Modifier.padding(start = halfDefaultMargin),
            titleColor = textColor,
            hasChanges = hasChanges
        )
        // No local state is kept: checked always reflects the draft, and a flip goes only to the
        // listener held on editChanges.
        Switch(
            modifier = Modifier.padding(start = halfDefaultMargin),
            checked = editChanges.isSpecialEvent,
            onCheckedChange = editChanges.isSpecialEventListener
        )
    }
    // Placed after the Row, so any special-event error appears on its own line under the label and
    // switch.
    EditingSpecialEventErrorText(editChanges, addPerformanceType)
}

/**
 * Follows the same change rule as the special event toggle, comparing against isArtistLogoDark,
 * but shows no error text.
 */
@Composable
fun EditingIsImageDarkToggle(editChanges: DraftEditedChanges, addPerformanceType: AddPerformanceType) {
    val textColor = MaterialTheme.customColorsPalette.h2FontColor
    val hasChanges = editChanges.isArtistLogoDark.let { isDarkImage ->
        isDarkImage != (addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance?.isArtistLogoDark
    }
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        ToggleButtonText(
            text = stringResource(Res.string.editing_is_image_dark),
            modifier = Modifier.padding(start = halfDefaultMargin),
            titleColor = textColor,
            hasChanges = hasChanges
        )
        // The switch state is driven only by the draft. Toggling it calls the draft's own
        // listener, so the view updates only when a new editChanges arrives.
        Switch(
            modifier = Modifier.padding(start = halfDefaultMargin),
            checked = editChanges.isArtistLogoDark,
            onCheckedChange = editChanges.isArtistLogoDarkListener
        )
    }
}
