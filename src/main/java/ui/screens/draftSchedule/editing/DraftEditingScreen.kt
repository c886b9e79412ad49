package ui.screens.draftSchedule.editing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.github.ajalt.colormath.model.RGB
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import common.getUiColor
import common.isMultiPaneUi
import data.account.model.Stage
import di.OSPlatform
import extensions.keyboardDismissOnFastSwipeDown
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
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
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.elements.OkDialog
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
 * Built lazily on first access, so each KeyboardOptions instance is shared by every field that
 * uses it. Autocorrect is off in all three.
 */
val nextTextKeyboardFields by lazy {
    KeyboardOptions(
        autoCorrect = false,
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Next
    )
}
val emailNextTextKeyboardFields by lazy {
    KeyboardOptions(
        autoCorrect = false,
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next
    )
}
val submitTextKeyboardFields by lazy {
    KeyboardOptions(
        autoCorrect = false,
        keyboardType = KeyboardType.Password,
        imeAction = ImeAction.Go
    )
}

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
    val osPlatform = koinInject<OSPlatform>()
    val keyboardController = LocalSoftwareKeyboardController.current
    var isCropOpen by remember { mutableStateOf(false) }
    // The fast-swipe keyboard dismissal is added only on iOS and only while the keyboard is
    // visible; otherwise this is an empty Modifier.
    val fastSwipeFocusManagerModifier = if (isKeyboardVisible() && osPlatform is OSPlatform.IOS) {
        Modifier.keyboardDismissOnFastSwipeDown(keyboardController)
    } else Modifier
    // Until the flow emits, the editor starts from values derived from the performance type and
    // the day.
    val editChanges by draftViewModel.editedChanges
        .collectAsStateWithLifecycle(DraftEditedChanges.from(uiState.addPerformanceType, uiState.festivalDay))
    // Back is intercepted only on single-pane layouts while the crop view is closed. When
    // disabled, the press falls through to other enabled handlers, so an open cropper or the
    // multi-pane host gets it instead.
    val isBackAllowed = !constraints.isMultiPaneUi() && !isCropOpen
    BackHandler(isBackAllowed) {
        // The search is cleared before exiting, and the exit asks for no confirmation dialog.
        homeViewModel.clearSearch()
        draftViewModel.exitEditing(ExitEditingType.Editing(showDialog = false))
    }

    // The theme follows the colour of the selected stage, parsed with colormath's RGB. A blank
    // stage key or a key not found in the day's stage list falls back to the day's active theme
    // colour.
    val themeColor = if (editChanges.stageKey.isNotEmpty()) {
        festivalDay
            .stageList
            .firstOrNull { it.key == editChanges.stageKey }
            ?.let { RGB(it.color).toComposeColor() }
            ?: festivalDay.activeThemeColor
    } else festivalDay.activeThemeColor
    Box(
        modifier = Modifier
            .zIndex(3f)
            .background(festivalDay.getUiColor(MaterialTheme.customColorsPalette.toolbarBackground))
            .run {
                // Multi-pane keeps the editor between 100 and 400 dp wide. Single-pane takes the
                // remaining row space, with fill = false so it does not force the maximum width.
                if (constraints.isMultiPaneUi())
                    widthIn(100.dp, 400.dp)
                else
                    weight(1f, false)
            }
            .then(fastSwipeFocusManagerModifier)
    ) {
        // Keyed on Unit, so the snackbar shows once each time the Error state enters composition.
        // A different message arriving while the state stays Error does not relaunch the effect.
        if (uiState.editorActionState is EditorActionState.Error) {
            LaunchedEffect(Unit) {
                scaffoldState.snackbarHostState.showSnackbar((uiState.editorActionState as EditorActionState.Error).message)
            }
        }
        // Validity is checked against the performance being edited, or against null when a new one
        // is being added.
        val isContentValid = editChanges.isContentSaveable(
            (uiState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance,
            festivalDay
        )

        // This dialog has only an OK action, and OK exits editing with the dialog flag set.
        if (uiState.isShowExitDueToChangesDialog) {
            OkDialog(
                stringResource(Res.string.editing_schedule_same_artist_changed_title),
                stringResource(Res.string.editing_schedule_same_artist_changed_message, editChanges.artistName),
                onOkPressed = {
                    draftViewModel.exitEditing(ExitEditingType.Editing(showDialog = true))
                }
            )
        }
        // Each of these dialogs matches one subtype of the single editorActionState value, so at
        // most one of them is shown at a time. The exit-due-to-changes dialog above uses its own
        // flag and can appear alongside any of them.
        if (uiState.editorActionState is EditorActionState.ShowDiscardDialog) {
            EditingDiscardDialog(
                onDiscard = { draftViewModel.exitEditing(ExitEditingType.Editing(showDialog = true)) },
                onCancel = { draftViewModel.cancelExitEditing(uiState = uiState) }
            )
        }

        // Keep resumes editing and Discard drops the unsaved edits before opening the drag. Add
        // saves the current edits with the dragged changes attached as EditWithDragChanges.
        if (uiState.editorActionState is EditorActionState.ShowKeepOrDiscardDragDialog) {
            EditingDragDropDiscardDialog(
                isContentValid = isContentValid,
                artistName = uiState.addPerformanceType.artistName(),
                onDiscard = {
                    draftViewModel.onDiscardUnsavedChangesAndOpenDrag(
                        uiState,
                        uiState.editorActionState as EditorActionState.ShowKeepOrDiscardDragDialog
                    )
                },
                onKeep = { draftViewModel.onKeepEditing(uiState) },
                onAdd = {
                    draftViewModel.addArtist(
                        festivalDay = festivalDay,
                        originalUiState = uiState,
                        editedChanges = editChanges,
                        existingPerformance = (uiState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance,
                        addPerformanceType = AddPerformanceType.EditWithDragChanges(
                            performance = (uiState.editorActionState as EditorActionState.ShowKeepOrDiscardDragDialog).draggedChanges,
                            matchingPerformance = (uiState.editorActionState as EditorActionState.ShowKeepOrDiscardDragDialog).matchingPerformance
                        )
                    )
                }
            )
        }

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
        // The same confirm dialog serves both tap swaps and drag swaps. Only the title and cancel
        // text differ, and both paths call cancelConfirmSwap and confirmSwap.
        if (uiState.editorActionState is EditorActionState.ShowSwapConfirmDialog) {
            val editorActionState = uiState.editorActionState as EditorActionState.ShowSwapConfirmDialog
            EditingSwapConfirmDialog(
                title = stringResource(Res.string.swap_confirm_dialog_title),
                cancelText = stringResource(Res.string.dialog_cancel),
                originalPerformance = editorActionState.originalPerformance,
                swapPerformance = editorActionState.swapPerformance,
                uiState.festivalDay,
                onCancel = { draftViewModel.cancelConfirmSwap(uiState, editorActionState) },
                onConfirm = { draftViewModel.confirmSwap(uiState, editorActionState) }
            )
        }
        if (uiState.editorActionState is EditorActionState.ShowDragSwapConfirmDialog) {
            val editorActionState = uiState.editorActionState as EditorActionState.ShowDragSwapConfirmDialog
            EditingSwapConfirmDialog(
                title = stringResource(Res.string.swap_drag_confirm_dialog_title),
                cancelText = stringResource(Res.string.swap_drag_confirm_dialog_cancel_button),
                originalPerformance = editorActionState.originalPerformance,
                swapPerformance = editorActionState.swapPerformance,
                uiState.festivalDay,
                onCancel = { draftViewModel.cancelConfirmSwap(uiState, editorActionState) },
                onConfirm = { draftViewModel.confirmSwap(uiState, editorActionState) }
            )
        }

        if (uiState.editorActionState is EditorActionState.ShowDeleteDialog) {
            EditingDiscardDialog(festivalDay, draftViewModel, uiState, uiState.editorActionState as EditorActionState.ShowDeleteDialog)
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Its height comes from extraMultiPanePadding, so the toolbar row grows with the
            // multi-pane offset.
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
                // While processing, the progress bar replaces the save button and menu, so they
                // cannot be triggered again until the action finishes.
                if (uiState.processingState() is EditorActionState.Processing) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        color = themeColor,
                        trackColor = MaterialTheme.customColorsPalette.toolbarIconColors
                    )
                } else {
                    // Restore is offered only for an existing performance that is marked deleted.
                    // Every other case gets the save button and the menu.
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

                        }
                    } else {
                        SaveButton(isContentValid, draftViewModel, festivalDay, uiState, editChanges)
                        Box {
                            EditingDropDownMenu(isContentValid, null, draftViewModel, homeViewModel, festivalDay, uiState, editChanges)
                        }
                    }
                }
            }

            AddEditPerformanceScreenContent(
                editChanges = editChanges,
                scaffoldState = scaffoldState,
                homeViewModel = homeViewModel,
                draftViewModel = draftViewModel,
                festivalDay = festivalDay,
                addPerformanceType = uiState.addPerformanceType,
                editThemeColor = themeColor,
                onCropOpenChanged = remember { { isCropOpen = it } }
            )
        }
    }
}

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
    // The delete confirmation is held locally rather than in the view model. It resets whenever
    // this composable leaves composition.
    var isShowingDeleteDialog by remember { mutableStateOf(false) }
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = defaultMargin)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            // Both are null unless the check state is Invalid, which leaves every error row below
            // with nothing to show.
            val placementError = (editChanges.editorCheckState as? EditorCheckState.Invalid)?.placementError
            val parsingError = (editChanges.editorCheckState as? EditorCheckState.Invalid)?.parsingError
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center
            ) {
                val artistTextRequester = remember { FocusRequester() }
                // Auto-focus runs only on Android, once each time this item enters composition.
                if (osIsAndroid()) {
                    LaunchedEffect (Unit) {
                        artistTextRequester.requestFocus()
                    }
                }
                Spacer(Modifier.height(defaultMargin))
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
                // Placement errors are split on isEndDate. End-date errors show under the date
                // field and all others under the time fields (the second takeIf below), so neither
                // row repeats the other's error.
                EditingErrorText(parsingError, placementError, placementError?.takeIf { placementError.isEndDate })
                Spacer(Modifier.height(defaultMargin))
                EditingTimeTextFields(editChanges, addPerformanceType, placementError, parsingError)
                EditingErrorText(parsingError, placementError, placementError?.takeIf { !placementError.isEndDate })
                Spacer(Modifier.height(defaultMargin))
                EditingStageTextField(festivalDay, editChanges, addPerformanceType)
                Spacer(Modifier.height(defaultMargin))
                EditingArtistLogoPicker(scaffoldState.snackbarHostState, editChanges, editThemeColor.toArgb(), onCropOpenChanged)
                Spacer(Modifier.height(defaultMargin))
                EditingArtistUrlTextField(editChanges, addPerformanceType)
                // Only thumbnail height errors are shown under the URL field, and any other
                // placement error yields null here.
                EditingErrorText(parsingError, placementError, (placementError as? PerformanceParseError.UrlHeightExceeded)?.takeIf { it.isThumbnail })
                Spacer(Modifier.height(defaultMargin))
                ArtistEditTextField(
                    editChanges = editChanges,
                    addPerformanceType = addPerformanceType,
                    artistNameHasChanges = editChanges.artistName.isNotEmpty(),
                    artistNoteHasChanges = editChanges.note.isNotEmpty(),
                    note = editChanges.noteField
                )
                EditingDescriptionEditText(editChanges, addPerformanceType)
                EditingErrorText(parsingError, placementError, placementError?.takeIf { it.isDescription })
                Spacer(Modifier.height(defaultMargin))
                EditingIsSpecialEventToggle(editChanges, addPerformanceType)
                EditingIsOnAllFestivalDaysToggle(editChanges, addPerformanceType, festivalDay)
                EditingIsImageDarkToggle(editChanges, addPerformanceType)
                EditingFontStyleSelect(festivalDay, addPerformanceType)
                EditingErrorText(parsingError, placementError, placementError?.takeIf { it.isFontStyleInvalid })
                EditingFontWeightSelect(festivalDay, addPerformanceType)
                EditingErrorText(parsingError, placementError, placementError?.takeIf { it.invalidFontWeight != null })
                SncfLinkTextField(festivalDay, editChanges, addPerformanceType)
                EditingSncfStatsError(editChanges)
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
        item {
            Spacer(Modifier.height(toolbarHeight))
        }
    }
    BoxWithConstraints {
        if (isShowingDeleteDialog) {
            OkCancelDialog(
                title = stringResource(Res.string.editing_schedule_delete_dialog_title),
                message = stringResource(Res.string.editing_schedule_delete_dialog_message, editChanges.artistName),
                onOkText = stringResource(Res.string.editing_schedule_delete_dialog_ok),
                onCancelText = stringResource(Res.string.editing_schedule_delete_dialog_cancel),
                onCanceled = {
                    isShowingDeleteDialog = false
                },
                onOkPressed = {
                    draftViewModel.deleteArtist(festivalDay, addPerformanceType as AddPerformanceType.Edit)
                    isShowingDeleteDialog = false
                }
            )

        }
    }
}

@Composable
fun EditingIsOnAllFestivalDaysToggle(editChanges: DraftEditedChanges, addPerformanceType: AddPerformanceType, festivalDay: FestivalDay) {
    // The whole all-days block, including its warning and error texts, is rendered only for
    // special events.
    if (addPerformanceType.isSpecialEvent) {
        // For a new performance the original value is null, so a Boolean compared with null is
        // always unequal. hasChanges is therefore true whether the switch is on or off.
        val hasChanges = editChanges.isExtendedToAllDays != (addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance?.isExtendedToAllDays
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
        Divider(
            modifier = Modifier.alpha(0.1F),
            color = MaterialTheme.customColorsPalette.strokeColor,
            thickness = 1.dp
        )
        // The warning depends only on whether the toggle differs from the saved value. The error
        // text below is driven by the edit state.
        EditingMovePinnedArtistsWarningText(hasChanges)
        EditingMovePinnedArtistsErrorText(editChanges, addPerformanceType)
        Switch(
            modifier = Modifier.padding(start = halfDefaultMargin),
            checked = editChanges.isExtendedToAllDays,
            onCheckedChange = editChanges.isExtendedToAllDaysListener
        )
    }
}

@Composable
fun EditingIsSpecialEventToggle(editChanges: DraftEditedChanges, addPerformanceType: AddPerformanceType) {
    // Same comparison as the all-days toggle: with no existing performance, isSpecial is null and
    // hasChanges is always true.
    val hasChanges = editChanges.isSpecialEvent.let { isSpecialEvent ->
        isSpecialEvent != (addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance?.isSpecial
    }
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
        Switch(
            modifier = Modifier.padding(start = halfDefaultMargin),
            checked = editChanges.isSpecialEvent,
            onCheckedChange = editChanges.isSpecialEventListener
        )
    }
    EditingSpecialEventErrorText(editChanges, addPerformanceType)
}

@Composable
fun EditingIsImageDarkToggle(editChanges: DraftEditedChanges, addPerformanceType: AddPerformanceType) {
    val textColor = MaterialTheme.customColorsPalette.h2FontColor
    // With no existing performance, isArtistLogoDark is null, so hasChanges is always true.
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
        Switch(
            modifier = Modifier.padding(start = halfDefaultMargin),
            checked = editChanges.isArtistLogoDark,
            onCheckedChange = editChanges.isArtistLogoDarkListener
        )
    }
}
