/*
 * Builds the editor pane for adding or editing one performance in a draft schedule, using Compose.
 * AddEditPerformanceScreen collects DraftEditedChanges from DraftViewModel. It derives a theme
 * colour from the selected stage, shows whichever dialog the current editorActionState asks for,
 * and draws a toolbar row holding a progress bar, a restore button, or a save button with its
 * menu. The public AddEditPerformanceScreenContent computes text field colours, start and end
 * date-times and validity flags, then hands them to an internal overload that lays out the image,
 * name, stage, date, description, genre and socials fields. Each edit is passed through small
 * private helpers to DraftViewModel, and for start times also to HomeViewModel, and the updated
 * changes come back through the collected flow; the only local state is the crop-open flag, the
 * open clock dialog and the scroll position.
 */
package ui.screens.draftSchedule.editing

import myapplication.shared.generated.resources.editing_end
import myapplication.shared.generated.resources.editing_start
import ui.elements.EditClockSelectionMode
import ui.elements.DateRangeDropDowns
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.TooltipPlacement
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ChipDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Button as M3Button
import androidx.compose.material3.Card as M3Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme as M3MaterialTheme
import androidx.compose.material3.Text as M3Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import com.attafitamim.krop.core.crop.AspectRatio
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import common.getSavePerformanceShortcut
import common.getUiColor
import common.isMultiPaneUi
import data.account.model.Stage
import di.CroppableImage
import di.DragAndDropBox
import di.OSPlatform
import extensions.keyboardDismissOnFastSwipeDown
import extensions.moveFocusOnTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.plus
import models.customColorsPalette
import models.getCustomColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.edit_image_name_artist
import myapplication.shared.generated.resources.editing_add_social_button
import myapplication.shared.generated.resources.editing_artist_description_title
import myapplication.shared.generated.resources.editing_artist_genre_title
import myapplication.shared.generated.resources.editing_artist_name_title
import myapplication.shared.generated.resources.editing_delete
import myapplication.shared.generated.resources.editing_empty_social_button
import myapplication.shared.generated.resources.editing_is_image_dark
import myapplication.shared.generated.resources.editing_pick_image_empty
import myapplication.shared.generated.resources.editing_pick_image_not_empty
import myapplication.shared.generated.resources.editing_restore
import myapplication.shared.generated.resources.editing_save
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_cancel
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_message
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_ok
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_title
import myapplication.shared.generated.resources.editing_schedule_same_artist_changed_message
import myapplication.shared.generated.resources.editing_schedule_same_artist_changed_title
import myapplication.shared.generated.resources.editing_setting_extend_to_all_days
import myapplication.shared.generated.resources.editing_setting_extend_to_all_days_alternate
import myapplication.shared.generated.resources.editing_setting_is_special
import myapplication.shared.generated.resources.editing_social_label
import myapplication.shared.generated.resources.editing_social_placeholder
import myapplication.shared.generated.resources.editing_stage_title
import myapplication.shared.generated.resources.ic_delete
import myapplication.shared.generated.resources.swap_confirm_dialog_title
import myapplication.shared.generated.resources.swap_drag_confirm_dialog_cancel_button
import myapplication.shared.generated.resources.swap_drag_confirm_dialog_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.elements.ClockDialog
import ui.elements.EditClockType
import ui.elements.OkDialog
import ui.elements.OutlinedDropDown
import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.home.HomeViewModel
import ui.screens.home.isKeyboardVisible
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin


/**
 * Keyboard options for single-line text fields: autocorrect is off and the IME action is Next, so
 * the keyboard moves on to the following field. The value is built lazily on first access and then
 * shared by every caller; the name and genre fields below use it.
 */
val nextTextKeyboardFields by lazy {
    KeyboardOptions(
        autoCorrect = false,
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Next
    )
}
/**
 * Same settings as nextTextKeyboardFields, but with the email keyboard layout.
 */
val emailNextTextKeyboardFields by lazy {
    KeyboardOptions(
        autoCorrect = false,
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next
    )
}
/**
 * Keyboard options for the last field of a form: the password keyboard type, and an IME action of
 * Go instead of Next, so the keyboard offers to submit rather than to move on.
 */
val submitTextKeyboardFields by lazy {
    KeyboardOptions(
        autoCorrect = false,
        keyboardType = KeyboardType.Password,
        imeAction = ImeAction.Go
    )
}

/**
 * Editor pane placed inside a Row. In multi-pane layouts it is limited to 100–400dp wide;
 * otherwise it takes weight 1 without being forced to fill. It reads the current edits from
 * draftViewModel.editedChanges and turns each EditorActionState subtype into its dialog. It
 * chooses between a progress bar, a restore button and save controls for the toolbar, and passes
 * the edits down to AddEditPerformanceScreenContent. The crop-open flag reported by the image
 * editor is kept here because it controls whether this pane handles back presses.
 */
@Composable
fun RowScope.AddEditPerformanceScreen(
    uiState: EditorViewUiState.Editing,
    scaffoldState: ScaffoldState,
    constraints: BoxWithConstraintsScope,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    festivalDay: FestivalDay,
    extraMultiPanePadding: Dp
) {
    // The platform comes from Koin and is used only to decide whether the iOS fast-swipe keyboard
    // dismissal applies.
    val osPlatform = koinInject<OSPlatform>()
    val keyboardController = LocalSoftwareKeyboardController.current
    // True while the image cropper opened through EditableImage is showing.
    // AddEditPerformanceScreenContent sets it through onCropOpenChanged, and it turns off the
    // BackHandler below, so a back press while cropping does not exit editing.
    var isCropOpen by remember { mutableStateOf(false) }
    // The swipe-down dismissal is attached only while the software keyboard is visible on iOS. In
    // every other case an empty Modifier is used, so the modifier chain below is unchanged.
    val fastSwipeFocusManagerModifier = if (isKeyboardVisible() && osPlatform is OSPlatform.IOS) {
        Modifier.keyboardDismissOnFastSwipeDown(keyboardController)
    } else Modifier
    // Until the flow emits, the initial value is built from the ui state's addPerformanceType and
    // festivalDay, so the first composition already has edits to render.
    val editChanges by draftViewModel.editedChanges
        .collectAsStateWithLifecycle(DraftEditedChanges.from(uiState.addPerformanceType, uiState.festivalDay))
    // Back presses are handled here only in single-pane layouts and only while the cropper is
    // closed. In multi-pane layouts the press is left to other handlers.
    val isBackAllowed = !isMultiPaneUi(constraints) && !isCropOpen
    // A back press clears the home search and then asks to exit with isDiscardChanges = false,
    // which leaves it to exitEditing to decide what happens to unsaved edits.
    BackHandler(isBackAllowed) {
        homeViewModel.clearSearch()
        draftViewModel.exitEditing(ExitEditingType.Editing(isDiscardChanges = false))
    }

    // The selected stage's RGB colour is converted to a Compose Color. The day's activeThemeColor
    // is used when no stage is selected or when the key is not found in stageList. For example, a
    // stageKey of "" or one naming a removed stage both fall back to activeThemeColor.
    val themeColor = if (editChanges.stageKey.isNotEmpty()) {
        festivalDay
            .stageList
            .firstOrNull { it.key == editChanges.stageKey }
            ?.let { RGB(it.color).toComposeColor() }
            ?: festivalDay.activeThemeColor
    } else festivalDay.activeThemeColor
    // zIndex 3 draws the pane above Row siblings that have a lower z index.
    Box(
        modifier = Modifier
            .zIndex(3f)
            .background(getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground))
            .run {
                // Multi-pane layouts get a bounded width. In single pane, weight(1f, false) shares
                // the remaining space but lets the pane be narrower than its share.
                if (isMultiPaneUi(constraints))
                    widthIn(100.dp, 400.dp)
                else
                    weight(1f, false)
            }
            .then(fastSwipeFocusManagerModifier)
    ) {
        // The effect is keyed on Unit, so it runs once each time this branch enters composition.
        // If the state changes from one Error to another while the branch stays composed, the
        // second message is not shown.
        if (uiState.editorActionState is EditorActionState.Error) {
            LaunchedEffect(Unit) {
                scaffoldState.snackbarHostState.showSnackbar((uiState.editorActionState as EditorActionState.Error).message)
            }
        }
        // When editing, the displayed performance is passed in so isContentSaveable can compare
        // the edits against it; when adding, null is passed. The result enables the save button
        // and is also given to the drag dialog.
        val isContentValid = editChanges.isContentSaveable(
            (uiState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance,
            festivalDay
        )

        // This dialog is driven by a separate flag rather than by editorActionState, so it can
        // appear together with one of the dialogs below. Dismissing it exits editing and discards
        // the edits; the message includes the edited artist name.
        if (uiState.isShowExitDueToChangesDialog) {
            OkDialog(
                stringResource(Res.string.editing_schedule_same_artist_changed_title),
                stringResource(Res.string.editing_schedule_same_artist_changed_message, editChanges.artistName),
                onDismiss = {
                    draftViewModel.exitEditing(ExitEditingType.Editing(isDiscardChanges = true))
                }
            )
        }
        // Confirming exits and discards the edits. Cancelling hands the current uiState back to
        // cancelExitEditing.
        if (uiState.editorActionState is EditorActionState.ShowDiscardDialog) {
            EditingDiscardDialog(
                onConfirm = { draftViewModel.exitEditing(ExitEditingType.Editing(isDiscardChanges = true)) },
                onCancel = { draftViewModel.cancelExitEditing(uiState = uiState) }
            )
        }

        // This state carries draggedChanges and matchingPerformance. It offers three outcomes:
        // discard the edits and open the drag, keep editing, or save and then continue. In the
        // save case, addArtist receives an EditWithDragChanges built from that state's payload as
        // addNext.
        if (uiState.editorActionState is EditorActionState.ShowKeepOrDiscardDragDialog) {
            EditingDragDropDiscardDialog(
                isUnsavedContentValid = isContentValid,
                unSavedArtistName = uiState.addPerformanceType.artistName(),
                onDiscard = {
                    draftViewModel.onDiscardUnsavedChangesAndOpenDrag(
                        uiState,
                        uiState.editorActionState as EditorActionState.ShowKeepOrDiscardDragDialog
                    )
                },
                onKeepEditing = { draftViewModel.onKeepEditing(uiState) },
                onSaveThenOpenDrag = {
                    draftViewModel.addArtist(
                        festivalDay = festivalDay,
                        uiState = uiState,
                        uiStateChanges = editChanges,
                        displayPerformance = (uiState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance,
                        addNext = AddPerformanceType.EditWithDragChanges(
                            draggedChanges = (uiState.editorActionState as EditorActionState.ShowKeepOrDiscardDragDialog).draggedChanges,
                            matchingPerformance = (uiState.editorActionState as EditorActionState.ShowKeepOrDiscardDragDialog).matchingPerformance
                        )
                    )
                }
            )
        }

        // Each of the following dialogs receives the state cast to its own subtype, so it can read
        // that state's payload.
        if (uiState.editorActionState is EditorActionState.ShowSaveConflictDialog) {
            EditingConflictsDialog(festivalDay, draftViewModel, uiState, uiState.editorActionState as EditorActionState.ShowSaveConflictDialog, editChanges)
        }

        if (uiState.editorActionState is EditorActionState.ShowPlaceExistingPerformanceDialog) {
            EditingFindNextDialog(festivalDay, draftViewModel, uiState, uiState.editorActionState as EditorActionState.ShowPlaceExistingPerformanceDialog)
        }

        if (uiState.editorActionState is EditorActionState.ShowDuplicatePerformanceDialog) {
            EditingDuplicateDialog(festivalDay, draftViewModel, uiState, uiState.editorActionState as EditorActionState.ShowDuplicatePerformanceDialog)
        }

        if (uiState.editorActionState is EditorActionState.ShowPlaceExistingPerformanceConfirmDialog) {
            EditingFindNextConfirmDialog(draftViewModel, uiState, uiState.editorActionState as EditorActionState.ShowPlaceExistingPerformanceConfirmDialog)
        }

        if (uiState.editorActionState is EditorActionState.ShowSwapDialog) {
            EditingSwapsDialog(festivalDay, draftViewModel, uiState, uiState.editorActionState as EditorActionState.ShowSwapDialog)
        }
        // The two swap confirmations share EditingSwapConfirmDialog and differ only in their title
        // and cancel text. Both send cancel and confirm to the same view model methods, each
        // passing its own state.
        if (uiState.editorActionState is EditorActionState.ShowSwapConfirmDialog) {
            val editorActionState = uiState.editorActionState as EditorActionState.ShowSwapConfirmDialog
            EditingSwapConfirmDialog(
                title = stringResource(Res.string.swap_confirm_dialog_title),
                cancelButtonText = stringResource(Res.string.dialog_cancel),
                originalPerformance = editorActionState.originalPerformance,
                swapPerformance = editorActionState.swapPerformance,
                festivalDay = uiState.festivalDay,
                onCancel = { draftViewModel.cancelConfirmSwap(uiState, editorActionState) },
                onConfirm = { draftViewModel.confirmSwap(uiState, editorActionState) }
            )
        }
        if (uiState.editorActionState is EditorActionState.ShowDragSwapConfirmDialog) {
            val editorActionState = uiState.editorActionState as EditorActionState.ShowDragSwapConfirmDialog
            EditingSwapConfirmDialog(
                title = stringResource(Res.string.swap_drag_confirm_dialog_title),
                cancelButtonText = stringResource(Res.string.swap_drag_confirm_dialog_cancel_button),
                originalPerformance = editorActionState.originalPerformance,
                swapPerformance = editorActionState.swapPerformance,
                festivalDay = uiState.festivalDay,
                onCancel = { draftViewModel.cancelConfirmSwap(uiState, editorActionState) },
                onConfirm = { draftViewModel.confirmSwap(uiState, editorActionState) }
            )
        }

        // The delete confirmation uses the EditingDiscardDialog overload that takes the view model
        // and state rather than callbacks.
        if (uiState.editorActionState is EditorActionState.ShowDeleteDialog) {
            EditingDiscardDialog(festivalDay, draftViewModel, uiState, uiState.editorActionState as EditorActionState.ShowDeleteDialog)
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The row's height is extraMultiPanePadding. Its clickable has no indication, so taps
            // on the row are consumed without a ripple.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    // Consumes taps on the toolbar row without any visual feedback
                    .clickable(
                        interactionSource = null,
                        indication = null,
                        onClick = {}
                    )
                    .height(extraMultiPanePadding)
                    .padding(horizontal = defaultMargin, vertical = halfDefaultMargin),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // While processing, the progress bar replaces every toolbar button, so save and
                // restore cannot be pressed again until the state changes.
                if (uiState.processingState() is EditorActionState.Processing) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        color = themeColor,
                        trackColor = MaterialTheme.customColorsPalette.toolbarIconColors
                    )
                } else {
                    // Restore appears only when the performance is deleted and is also an existing
                    // Edit. Any other combination falls through to the save button and menu.
                    if (uiState.addPerformanceType.isDeleted()
                        && uiState.addPerformanceType is AddPerformanceType.Edit
                    ) {
                        TextButton(
                            onClick = {
                                draftViewModel.restoreArtist(
                                    festivalDay,
                                    uiState = uiState,
                                    displayPerformance = (uiState.addPerformanceType as AddPerformanceType.Edit).displayPerformance
                                )
                            },
                            modifier = Modifier.width(150.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor
                            ),
                        ) {
                            Text(
                                text = stringResource(Res.string.editing_restore),
                                color = MaterialTheme.customColorsPalette.primaryTextColor,
                            )
                        }
                    } else {
                        // The menu receives the same validity flag, view models and edits as the
                        // save button.
                        SaveButton(isContentValid, draftViewModel, festivalDay, uiState, editChanges)
                        Box {
                            EditingDropDownMenu(isContentValid, null, draftViewModel, homeViewModel, festivalDay, uiState, editChanges)
                        }
                    }
                }
            }

            // The crop callback is remembered, so one lambda instance survives recompositions; it
            // writes into isCropOpen, which controls the BackHandler above.
            AddEditPerformanceScreenContent(
                editChanges = editChanges,
                scaffoldState = scaffoldState,
                homeViewModel = homeViewModel,
                draftViewModel = draftViewModel,
                festivalDay = festivalDay,
                addPerformanceType = uiState.addPerformanceType,
                editThemeColor = themeColor,
                onCropOpenChanged = remember { { isOpen: Boolean -> isCropOpen = isOpen } }
            )
        }
    }
}

/**
 * Derives the display values for the form from the current edits and the festival day, then
 * delegates the layout to the internal overload inside a BoxWithConstraints. No state is written
 * here apart from remembering the scroll position.
 */
@Composable
fun AddEditPerformanceScreenContent(
    editChanges: DraftEditedChanges,
    scaffoldState: ScaffoldState,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    festivalDay: FestivalDay,
    addPerformanceType: AddPerformanceType,
    editThemeColor: Color,
    onCropOpenChanged: (Boolean) -> Unit,
) {
    // When adding, displayPerformance is null; the == true comparison then makes isDeleted false,
    // so the fields stay enabled.
    val displayPerformance = (addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance
    val isDeleted = displayPerformance?.isDeleted == true
    val textFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = MaterialTheme.getCustomColorsPalette().primaryTextColor,
        backgroundColor = MaterialTheme.getCustomColorsPalette().toolbarBackground.copy(alpha = 0.5f),
        cursorColor = MaterialTheme.getCustomColorsPalette().secondaryTextColor,
        unfocusedBorderColor = MaterialTheme.getCustomColorsPalette().primaryTextColor,
        focusedBorderColor = editThemeColor,
        trailingIconColor = MaterialTheme.getCustomColorsPalette().primaryTextColor,
        focusedLabelColor = editThemeColor,
        unfocusedLabelColor = MaterialTheme.getCustomColorsPalette().secondaryTextColor,
        placeholderColor = MaterialTheme.getCustomColorsPalette().secondaryTextColor,
    )
    // The start and end are combined into LocalDateTime values so they can be compared across
    // midnight. LocalTime rejects an hour outside 0..23 or a minute outside 0..59 by throwing, so
    // the edits must keep those ranges.
    val startTime = LocalDateTime(
        editChanges.startDay,
        LocalTime(editChanges.startHour, editChanges.startMinute)
    )
    val endTime = LocalDateTime(
        editChanges.endDay,
        LocalTime(editChanges.endHour, editChanges.endMinute)
    )
    // The start is invalid when it is not strictly before the end, or when it falls before the
    // festival day starts. For example, a start of 22:00 on day 1 with an end of 01:00 on day 2
    // passes, while a start and end both at 23:00 on the same day fails.
    val isInvalidStartDateRange = startTime >= endTime || startTime < festivalDay.startTime
    // End-time validity is decided by DraftEditedChanges, measured against the festival day's
    // start time.
    val isInvalidEndTime = editChanges.isEndTimeFrameInvalid(festivalDay.startTime)

    // The scroll state is keyed on displayPerformance, so switching to another performance begins
    // at the top again; all new additions share the key null and therefore one position.
    val scrollState = key(displayPerformance) { rememberScrollState() }


    BoxWithConstraints {
        AddEditPerformanceScreenContent(
            homeViewModel = homeViewModel,
            viewModel = draftViewModel,
            festivalDay = festivalDay,
            editChangesUiState = editChanges,
            isDeleted = isDeleted,
            themeColor = editThemeColor,
            scaffoldState = scaffoldState,
            scrollState = scrollState,
            textFieldColors = textFieldColors,
            isCropOpen = onCropOpenChanged,
            isInvalidStartDateRange = isInvalidStartDateRange,
            isInvalidEndTime = isInvalidEndTime
        )
    }
}

/**
 * Fixed-width save button whose tooltip shows the platform's save shortcut. It is enabled only
 * when the edits are saveable. Clicking calls addArtist with addNext = null, unlike the drag
 * dialog's save, which passes a follow-up AddPerformanceType.
 */
@Composable
private fun SaveButton(
        isContentValid: Boolean,
        draftViewModel: DraftViewModel,
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Editing,
        editChangesUiState: DraftEditedChanges,
) {
        ToolTipButton(
                modifier = Modifier.width(150.dp),
                isEnabled = isContentValid,
                buttonText = stringResource(Res.string.editing_save),
                tooltipText = getSavePerformanceShortcut(festivalDay.platform),
        ) {
                draftViewModel.addArtist(
                        festivalDay = festivalDay,
                        uiState = uiState,
                        uiStateChanges = editChangesUiState,
                        displayPerformance = (uiState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance,
                        addNext = null
                )
        }
}

/**
 * A Material 3 button inside a TooltipBox. The button's hover state is read from an interaction
 * source shared with it, and the tooltip's content is drawn only after the pointer has rested on
 * the button for 700ms.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ToolTipButton(
        modifier: Modifier,
        isEnabled: Boolean,
        buttonText: String,
        tooltipText: String,
        onClick: () -> Unit,
) {
        // Remembered so the card's shape and its hand-drawn border use the same instance.
        val roundedShape = remember { RoundedCornerShape(8.dp) }
        val tooltipState = rememberTooltipState()
        val interactionSource = remember { MutableInteractionSource() }
        // Reads hover from the interaction source that the button itself reports to.
        val isHovered by interactionSource.collectIsHoveredAsState()
        var isShowToolTip by remember { mutableStateOf(false) }

        // Show the tooltip only after the pointer has hovered for a short while
        LaunchedEffect(isHovered) {
                // The effect restarts whenever isHovered changes, which cancels a pending delay.
                // For example, hovering for 500ms and then leaving restarts the effect with false,
                // so the tooltip never appears.
                if (isHovered) {
                        delay(700)
                        isShowToolTip = true
                } else {
                        isShowToolTip = false
                }
        }

        // The visible content depends on isShowToolTip; while that flag is false, the tooltip
        // lambda draws nothing even if tooltipState has it shown.
        TooltipBox(
                positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                tooltip = {
                        if (isShowToolTip) {
                                val borderColor = M3MaterialTheme.colorScheme.outline
                                M3Card(
                                        modifier =
                                                Modifier.drawBehind {
                                                        // The border is drawn by hand: the rounded shape's
                                                        // outline is built at the card's size and direction
                                                        // and stroked 1dp wide in the outline colour.
                                                        // Density(density) rebuilds a Density from the draw
                                                        // scope's factor.
                                                        val outline = roundedShape.createOutline(size, layoutDirection, Density(density))
                                                        drawOutline(outline, borderColor, style= Stroke(1.dp.toPx()))
                                                },
                                        shape = roundedShape,
                                        colors =
                                                CardDefaults.cardColors(
                                                        containerColor = M3MaterialTheme.colorScheme.surfaceBright,
                                                        contentColor = M3MaterialTheme.colorScheme.onSurface
                                                )
                                ) {
                                        M3Text(
                                                modifier = Modifier.padding(8.dp),
                                                text = tooltipText
                                        )
                                }
                        }
                },
                state = tooltipState
        ) {
                // The button gets the shared interactionSource, which is what feeds isHovered
                // above.
                M3Button(
                        modifier = modifier,
                        enabled = isEnabled,
                        onClick = onClick,
                        interactionSource = interactionSource
                ) {
                        M3Text(text = buttonText)
                }
        }
}

/**
 * Shows the current image inside DragAndDropBox below an adjustable top spacer. DragAndDropBox is
 * given the messages, crop options, allowed file extensions and callbacks. A null imageSize falls
 * back to Small. Image errors arrive as ArtistImageLoadingErrorType and are reduced to their
 * message resource before reaching onImageError. Updated images are passed straight on to
 * onImageUpdated.
 */
@Composable
fun EditableImage(
    isShowImageDeleteIcon: Boolean,
    imageTypeName: StringResource,
    imageType: ImageType,
    imageSize: ImageSize? = ImageSize.Small,
    themeColor: Color,
    noImageMessage: StringResource,
    withImageMessage: StringResource,
    croppableImage: CroppableImage,
    topPadding: Dp = 16.dp,
    imagePickerFileTypes: List<String> = listOf("jpg", "jpeg", "png", "webp"),
    contentScale: ContentScale = ContentScale.FillWidth,
    isCropOpen: (Boolean) -> Unit,
    onImageError: (StringResource) -> Unit,
    onImageUpdated: (ImageType) -> Unit,
) {
    // The platform context that Coil needs to build each ImageRequest.
    val context = LocalPlatformContext.current

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SpacerHeight(topPadding)

        // The arguments are positional, so their order must match DragAndDropBox's parameter list.
        // Both callbacks are remembered, keyed on the caller's lambdas, so they are rebuilt only
        // when the caller passes new ones.
        DragAndDropBox(
            isShowImageDeleteIcon,
            noImageMessage,
            withImageMessage,
            imageTypeName,
            imageType,
            imageSize ?: ImageSize.Small,
            themeColor,
            croppableImage,
            imagePickerFileTypes,
            isCropOpen,
            remember(onImageError) {
                { errorType: ArtistImageLoadingErrorType -> onImageError(errorType.message) }
            },
            remember(onImageUpdated) {
                { it: ImageType -> onImageUpdated(it) }
            },
        ) {
            // Shows the currently selected image, loaded through the platform image loader
            when (imageType) {
                is ImageType.File -> AsyncImage(
                    model = ImageRequest.Builder(context).data(imageType.byteArray).build(),
                    contentDescription = null,
                    contentScale = contentScale,
                )
                is ImageType.URL -> AsyncImage(
                    model = ImageRequest.Builder(context).data(imageType.url).build(),
                    contentDescription = null,
                    contentScale = contentScale,
                )
                // None draws nothing inside the box; only bytes and URLs build an
                // ImageRequest.
                ImageType.None -> Unit
            }
        }
    }
}

// Social-links editor: lists the saved socials with editable and deletable
// fields, plus a field and button for adding a new one.
@Composable
fun SocialsEditor(
    textFieldColors: TextFieldColors,
    isDeleted: Boolean,
    newSocial: String,
    socialList: List<String>,
    onNewSocial: (String) -> Unit,
    addNewSocialToList: () -> Unit,
    onUpdateSocial: (String, Int) -> Unit,
    onDeleteSocial: (Int) -> Unit,
) {
    // The add button's enabled state and its label both depend on whether newSocial parses as
    // ValidUrlType.Valid. Any other result disables the button and shows the empty-social text.
    val isNewSocialValid = ValidUrlType.from(newSocial) is ValidUrlType.Valid

    // Each saved social is shown with its list position. Edits and the trailing delete both report
    // that index, so deleting an entry shifts the index of every entry after it.
    socialList.forEachIndexed { index, social ->
        LinkTextField(
            isExistingLink = true,
            social = social,
            isDeleted = isDeleted,
            textFieldColors = textFieldColors,
            label = Res.string.editing_social_label,
            placeHolder = Res.string.editing_social_placeholder,
            onValueChanged = { value ->
                onUpdateSocial(value, index)
            },
            onTrailingActionClicked = { _ ->
                onDeleteSocial(index)
            }
        )
    }

    // The field for a not-yet-added link. Its value changes and its trailing action both go to
    // onNewSocial, and the keyboard's Go action calls the same add action as the button.
    LinkTextField(
        isExistingLink = false,
        social = newSocial,
        isDeleted = isDeleted,
        textFieldColors = textFieldColors,
        label = Res.string.editing_social_label,
        placeHolder = Res.string.editing_social_placeholder,
        onValueChanged = { onNewSocial(it) },
        onTrailingActionClicked = { onNewSocial(it) },
        onKeyboardGoPressed = addNewSocialToList
    )

    // When disabled, the button keeps the toolbar colour at 25% alpha.
    Button(
        onClick = addNewSocialToList,
        modifier = Modifier.fillMaxWidth(),
        enabled = isNewSocialValid,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(
                alpha = 0.25f
            )
        )
    ) {
        Text(
            when {
                !isNewSocialValid -> stringResource(Res.string.editing_empty_social_button)
                else -> stringResource(Res.string.editing_add_social_button)
            }
        )
    }
}

/**
 * Applies a time picked in ClockDialog. A start time goes to HomeViewModel, with the current start
 * day, and to DraftViewModel. An end time goes only to DraftViewModel. The dialog is closed only
 * after those calls.
 */
private fun onClockTimeSet(
    clockType: EditClockType,
    homeViewModel: HomeViewModel,
    editChanges: DraftEditedChanges,
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    isShowClock: MutableState<EditClockType?>,
    hour: Int,
    minute: Int,
) {
    when (clockType) {
        is EditClockType.Start -> {
            homeViewModel.editStartTimeChanged(
                festivalDay = editChanges.startDay,
                startTimeHour = hour,
                startTimeMinute = minute,
            )

            viewModel.startTimeChanged(
                uiState = editChanges,
                startHour = hour,
                startMinute = minute,
                festivalDay = festivalDay
            )
        }
        is EditClockType.End -> {
            viewModel.endTimeChanged(
                uiState = editChanges,
                startHour = hour,
                startMinute = minute,
                festivalDay = festivalDay
            )
        }
    }

    // The same MutableState drives isShowClock in AddEditPerformanceScreenContent, so setting null
    // removes the ClockDialog.
    isShowClock.value = null

}

/**
 * Launched in the composable's coroutine scope, so the caller returns at once while the snackbar
 * is shown.
 */
private fun onStringResourceSelected(
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
    resource: StringResource
) {
    scope.launch { showSnackbarMessage(scaffoldState, resource) }
}

/**
 * Passes the updated image straight to the view model.
 */
private fun onImageSelected(
    viewModel: DraftViewModel,
    image: ImageType
) {
    viewModel.imageUpdated(image)
}

/**
 * Passes the new name to the view model along with the current edits.
 */
private fun onArtistNameChanged(
    viewModel: DraftViewModel,
    editChanges: DraftEditedChanges,
    name: String
) {
    viewModel.updateArtistName(editChanges, name)
}

/**
 * Passes the chosen stage key to the view model along with the day and the current edits.
 */
private fun onStageKeyChanged(
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    editChanges: DraftEditedChanges,
    key: String
) {
    viewModel.updateStageKey(festivalDay, editChanges, key)
}

/**
 * HomeViewModel receives the new date with the unchanged start hour and minute before
 * DraftViewModel is told of the new start day.
 */
private fun onStartDayPicked(
    homeViewModel: HomeViewModel,
    editChanges: DraftEditedChanges,
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    date: LocalDate
) {
    homeViewModel.editStartTimeChanged(
        festivalDay = date,
        startTimeHour = editChanges.startHour,
        startTimeMinute = editChanges.startMinute,
    )

    viewModel.startDayChanged(
        festivalDay = festivalDay,
        uiState = editChanges,
        newStartDay = date,
    )
}

/**
 * Only DraftViewModel is told of a new end day; HomeViewModel is not involved.
 */
private fun onEndDayPicked(
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    editChanges: DraftEditedChanges,
    date: LocalDate
) {
    viewModel.endDayChanged(
        festivalDay = festivalDay,
        uiState = editChanges,
        endDay = date,
    )
}

/**
 * The start and end rows of the editor: a date dropdown and hour and minute fields each. Picking a
 * day goes through onStartDayPicked / onEndDayPicked; tapping a time opens the clock through
 * isShowClock.
 */
@Composable
private fun DateRangeContent(
    editEnabled: Boolean,
    dateList: List<LocalDate>,
    isInvalidStartDateRange: Boolean,
    isInvalidEndTime: Boolean,
    editChanges: DraftEditedChanges,
    festivalDay: FestivalDay,
    homeViewModel: HomeViewModel,
    viewModel: DraftViewModel,
    colors: TextFieldColors,
    isShowClock: (EditClockType) -> Unit
) {
    // Both rows offer the same list of dates and are disabled together when editing is not
    // allowed.
    Column {
        // The start row is flagged by isInvalidStartDateRange. Tapping its hour or minute opens
        // the clock for Start in Hour or Minute mode.
        DateRangeDropDowns(
            timeFormat = festivalDay.timeFormat,
            isInvalidDateRange = isInvalidStartDateRange,
            dayPrefix = stringResource(Res.string.editing_start),
            validDateList = dateList,
            date = editChanges.startDay,
            hour = editChanges.startHour,
            minute = editChanges.startMinute,
            dateSelected = { onStartDayPicked(homeViewModel, editChanges, viewModel, festivalDay, it) },
            hourSelected = { isShowClock(EditClockType.Start(EditClockSelectionMode.Hour)) },
            minuteSelected = { isShowClock(EditClockType.Start(EditClockSelectionMode.Minute)) },
            isDisabled = !editEnabled,
            textFieldColors = colors
        )
        // The end row is flagged by isInvalidEndTime. Picking a date goes only to the draft view
        // model, and tapping a time opens the clock for End.
        DateRangeDropDowns(
            timeFormat = festivalDay.timeFormat,
            isInvalidDateRange = isInvalidEndTime,
            dayPrefix = stringResource(Res.string.editing_end),
            validDateList = dateList,
            date = editChanges.endDay,
            hour = editChanges.endHour,
            minute = editChanges.endMinute,
            dateSelected = { onEndDayPicked(viewModel, festivalDay, editChanges, it) },
            hourSelected = { isShowClock(EditClockType.End(EditClockSelectionMode.Hour)) },
            minuteSelected = { isShowClock(EditClockType.End(EditClockSelectionMode.Minute)) },
            isDisabled = !editEnabled,
            textFieldColors = colors
        )
    }
}

/**
 * Lays out the scrollable form and the clock dialog. It keeps which clock is open; every field
 * edit is forwarded to the view models, and the new values come back through editChangesUiState.
 * The date rows appear only once a stage is chosen. All inputs are disabled when the performance
 * is deleted.
 */
@Composable
internal fun AddEditPerformanceScreenContent(
    homeViewModel: HomeViewModel,
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    editChangesUiState: DraftEditedChanges,
    isDeleted: Boolean,
    themeColor: Color,
    scaffoldState: ScaffoldState,
    scrollState: ScrollState,
    textFieldColors: TextFieldColors,
    isCropOpen: (Boolean) -> Unit,
    isInvalidStartDateRange: Boolean,
    isInvalidEndTime: Boolean
) {
    // Used to show snackbars for image loading errors.
    val scope = rememberCoroutineScope()

    // Holds which clock is open (start or end, hour or minute mode), or null when none is open.
    // The raw MutableState is kept so onClockTimeSet can close the dialog.
    val isShowClockState = remember { mutableStateOf<EditClockType?>(null) }
    var isShowClock: EditClockType? by isShowClockState

    BoxWithConstraints {
        // Copied into a local val so the null check can smart-cast the delegated property.
        val isShowClockActual = isShowClock
        if (isShowClockActual != null) {
            // The clock starts from the stored hour and minute of whichever side is being edited.
            val (initHour, initMinute) = when (isShowClockActual) {
                is EditClockType.End -> {
                    editChangesUiState.endHour to editChangesUiState.endMinute
                }

                is EditClockType.Start -> {
                    editChangesUiState.startHour to editChangesUiState.startMinute
                }
            }
            // The first genre's tag color wins, then the stage color, then the toolbar color
            val tagColor = festivalDay.yearData.tagColorList
                .firstOrNull { it.tag == editChangesUiState.genreList.substringBefore(",") }
            // Only the text before the first comma is matched against the tag colours. For
            // example, a genre list of "techno,house" looks up "techno"; with no matching tag the
            // stage colour is used, and with no matching stage the toolbar colour.
            val genreColor = if (tagColor == null) {
                festivalDay.stageList
                    .firstOrNull { it.key == editChangesUiState.stageKey }
                    ?.let { RGB(it.color).toComposeColor() }
            } else {
                RGB(tagColor.color).toComposeColor()
            } ?: MaterialTheme.customColorsPalette.toolbarBackground

            // The dialog uses the festival day's time format.
            val timeFormat = festivalDay.timeFormat

            // The time is written through onClockTimeSet, which also closes the dialog. Dismissing
            // closes it without touching the draft.
            ClockDialog(
                timeFormat = timeFormat,
                backgroundColor = genreColor,
                boxWithConstraintsScope = this,
                enabled = true,
                initHour = initHour,
                initMinute = initMinute,
                editClockType = isShowClockActual,
                onTimeSet = { hour: Int, minute: Int ->
                    onClockTimeSet(
                        isShowClockActual,
                        homeViewModel,
                        editChangesUiState,
                        viewModel,
                        festivalDay,
                        isShowClockState,
                        hour,
                        minute
                    )
                },
                onDismiss = { isShowClock = null }
            )
        }

        // imePadding comes after verticalScroll, so the keyboard inset is added inside the
        // scrolled content.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                .padding(
                    start = defaultMargin,
                    end = defaultMargin,
                )
                .verticalScroll(scrollState)
                .imePadding(),
        ) {

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Cropping offers 4:3 and 1:1 aspect ratios. Image errors are shown as snackbars,
                // and a changed image is sent to the view model.
                EditableImage(
                    isShowImageDeleteIcon = true,
                    themeColor = themeColor,
                    imageType = editChangesUiState.imageType,
                    imageSize = ImageSize.Small,
                    imageTypeName = Res.string.edit_image_name_artist,
                    noImageMessage = Res.string.editing_pick_image_empty,
                    withImageMessage = Res.string.editing_pick_image_not_empty,
                    croppableImage = CroppableImage.Croppable(
                        listOf(
                            AspectRatio(4, 3),
                            AspectRatio(1, 1)
                        )
                    ),
                    isCropOpen = isCropOpen,
                    onImageError = { message ->
                        onStringResourceSelected(
                            scope,
                            scaffoldState,
                            message
                        )
                    },
                    onImageUpdated = { imageType ->
                        onImageSelected(
                            viewModel,
                            imageType
                        )
                    }
                )
            }

            // Single-line name field that moves to the next field on the keyboard action and is
            // disabled for deleted performances.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = defaultMargin,
                        bottom = defaultMargin,
                    ),
                value = editChangesUiState.artistName,
                keyboardOptions = nextTextKeyboardFields,
                label = { Text(stringResource(Res.string.editing_artist_name_title)) },
                placeholder = { Text(stringResource(Res.string.editing_artist_name_title)) },
                enabled = !isDeleted,
                singleLine = true,
                maxLines = 2,
                colors = textFieldColors,
                onValueChange = { text ->
                    changeArtistName(
                        viewModel,
                        editChangesUiState,
                        text
                    )
                }
            )

            // Shows the name of the selected stage, or an empty string when none matches. Clearing
            // sets the stage key to "", which hides the date rows below and returns the theme
            // colour to the day's active colour.
            OutlinedDropDown(
                modifier = Modifier.padding(bottom = 16.dp),
                isEnabled = !isDeleted,
                label = stringResource(Res.string.editing_stage_title),
                displayValue = festivalDay.stageList
                    .firstOrNull { it.key == editChangesUiState.stageKey }
                    ?.name
                    ?: "",
                textFieldColors = textFieldColors,
                onClearDropDown = {
                    viewModel.updateStageKey(
                        festivalDay = festivalDay,
                        uiState = editChangesUiState,
                        stageKey = ""
                    )
                },
                onClick = { stageKey: String ->
                    viewModel.updateStageKey(
                        festivalDay = festivalDay,
                        uiState = editChangesUiState,
                        stageKey = stageKey
                    )
                },
                dropDownContent = remember(festivalDay) {
                    {
                        // The options are pairs of stage name and key. The lambda is remembered
                        // per festivalDay, so it is rebuilt only when the day changes.
                        festivalDay.stageList.map { it.name to it.key }
                    }
                }
            )

            // The festival dates plus one extra day after the last one
            val dateList = festivalDay
                .yearData
                .dateList.map { it.date }
            // last() throws if the festival has no dates, so dateList must not be empty. For
            // example, days D1..D3 become D1..D4, so an end can fall on the day after the
            // festival.
            val lastDate = dateList.last()
            val newLastDate = lastDate.plus(1, DateTimeUnit.DAY)
            val newList = dateList.toMutableList()
                .apply {
                    add(newLastDate)
                }

            // The date rows stay hidden while the stage key is blank; a key made only of
            // whitespace also counts as blank.
            AnimatedVisibility(editChangesUiState.stageKey.isNotBlank()) {

                DateRangeContent(
                    editEnabled = !isDeleted,
                    dateList = newList,
                    isInvalidStartDateRange = isInvalidStartDateRange,
                    isInvalidEndTime = isInvalidEndTime,
                    editChanges = editChangesUiState,
                    festivalDay = festivalDay,
                    homeViewModel = homeViewModel,
                    viewModel = viewModel,
                    colors = textFieldColors,
                    isShowClock = { clockType -> isShowClock = clockType }
                )
            }

            // Multi-line description of 5 to 10 visible lines; moveFocusOnTab moves focus to the
            // next field when Tab is pressed.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = defaultMargin)
                    .moveFocusOnTab(),
                value = editChangesUiState.description,
                onValueChange = { text ->
                    changeDescription(
                        viewModel,
                        editChangesUiState,
                        text
                    )
                },
                maxLines = 10,
                minLines = 5,
                enabled = !isDeleted,
                label = { Text(stringResource(Res.string.editing_artist_description_title)) },
                placeholder = { Text(stringResource(Res.string.editing_artist_description_title)) },
                colors = textFieldColors,
            )

            // Free-text genre field. Its first comma-separated entry is the one the clock dialog
            // uses to pick its colour.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = defaultMargin,
                    ),
                value = editChangesUiState.genreList,
                keyboardOptions = nextTextKeyboardFields,
                onValueChange = { text ->
                    changeGenre(
                        viewModel,
                        editChangesUiState,
                        text
                    )
                },
                enabled = !isDeleted,
                label = { Text(stringResource(Res.string.editing_artist_genre_title)) },
                placeholder = { Text(stringResource(Res.string.editing_artist_genre_title)) },
                singleLine = true,
                colors = textFieldColors,
            )

            // Socials are edited by their list position, and the text of the not-yet-added entry
            // is stored in the edits as newSocial.
            SocialsEditor(
                textFieldColors = textFieldColors,
                isDeleted = isDeleted,
                newSocial = editChangesUiState.newSocial,
                socialList = editChangesUiState.socialList,
                onNewSocial = { text ->
                    changeNewSocial(
                        viewModel,
                        editChangesUiState,
                        text
                    )
                },
                addNewSocialToList = {
                    if (editChangesUiState.newSocial == null) {
                        // When there is no pending entry, the action only starts one with an empty
                        // string; otherwise addNewSocialToList appends the pending entry to the
                        // list.
                        viewModel.newSocial(
                            editChangesUiState,
                            ""
                        )
                    } else {
                        viewModel.addNewSocialToList(editChangesUiState)
                    }
                },
                onUpdateSocial = { text, index ->
                    changeSocial(
                        viewModel,
                        editChangesUiState,
                        text,
                        index
                    )
                },
                onDeleteSocial = { socialKey ->
                    removeSocial(
                        viewModel,
                        editChangesUiState,
                        socialKey
                    )
                }
            )

            // Leaves space below the last field so it does not sit against the bottom of the
            // scroll area.
            Spacer(modifier = Modifier.height(defaultMargin))
        }
    }
}

/**
 * Sends the new description to the view model along with the current edits.
 */
private fun changeDescription(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String
) {
    viewModel.updateDescription(
        uiState = editChangesUiState,
        description = text
    )
}

/**
 * Sends the raw genre text to the view model; nothing in this file splits it before sending.
 */
private fun changeGenre(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String
) {
    viewModel.updateGenreList(
        uiState = editChangesUiState,
        genreList = text
    )
}

/**
 * Sends the new artist name to the view model along with the current edits.
 */
private fun changeArtistName(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String
) {
    viewModel.updateArtistName(
        uiState = editChangesUiState,
        name = text
    )
}

/**
 * key holds the list position and is passed on as the index.
 */
private fun changeSocial(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String,
    key: Int
) {
    viewModel.updateSocial(
        uiState = editChangesUiState,
        index = key,
        social = text,
    )
}

/**
 * Deletes the social at the given list position.
 */
private fun removeSocial(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    index: Int
) {
    viewModel.deleteSocial(
        index = index,
        uiState = editChangesUiState
    )
}

/**
 * Sends the text of the pending social entry to the view model.
 */
private fun changeNewSocial(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String
) {
    viewModel.newSocial(
        uiState = editChangesUiState,
        social = text
    )
}
