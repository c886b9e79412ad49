/*
 * Draws the top app bar for the draft schedule's artist editor and its overflow menu, and turns
 * each tap into a call on DraftViewModel or HomeViewModel. DraftEditingToolbar collects the edited
 * changes once per composition and passes that same snapshot, together with the editing UI state
 * and the festival day, into EditingDropDownMenu. Because of this, the Save button and the menu
 * items are enabled from identical data. The action area offers a restore path for deleted Edit
 * entries and a save path with the menu for all other cases. On multi-pane layouts it shows no
 * actions at all. Almost every action clears focus first, and menu actions also close the menu
 * before calling the view model.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import common.getUiColor
import common.isMultiPaneUi

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_duplicate_artist
import myapplication.shared.generated.resources.editing_find_next_artist
import myapplication.shared.generated.resources.editing_pre_populate
import myapplication.shared.generated.resources.editing_save
import myapplication.shared.generated.resources.editing_save_and_find_next_artist
import myapplication.shared.generated.resources.editing_save_and_pre_populate
import myapplication.shared.generated.resources.editing_title_deleted
import myapplication.shared.generated.resources.editing_title_edit
import myapplication.shared.generated.resources.swap_disabled_button
import myapplication.shared.generated.resources.swap_enabled_button

import org.jetbrains.compose.resources.stringResource

import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.home.HomeViewModel

/**
 * The navigation button is disabled while editorActionState is Processing, but the action area
 * checks processingState() instead, so the two can differ. Both the back arrow and the clear icon
 * trigger the same exit call.
 */
@Composable
fun DraftEditingToolbar(
    constraintsScope: BoxWithConstraintsScope,
    uiState: EditorViewUiState.Editing,
    festivalDay: FestivalDay,
    viewModel: DraftViewModel,
    homeViewModel: HomeViewModel,
) {
    // The lifecycle-aware collection recomposes the toolbar whenever the edited changes change.
    // Click lambdas capture the snapshot from the composition that built them, so Save sends the
    // values shown at that moment.
    val editChanges by viewModel.editedChanges.collectAsStateWithLifecycle()
    // The click handlers and the dispose effect below both use this one focus manager.
    val focusManager = LocalFocusManager.current
    // The festival day and the palette's toolbar background are passed in, and the result colours
    // the whole bar.
    val uiColor = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground)

    TopAppBar(
        title = {
            val title = if (uiState.addPerformanceType.isDeleted()) {
                // A deleted entry shows the deleted title. Any other state, including new entries,
                // uses the edit title.
                stringResource(Res.string.editing_title_deleted)
            } else {
                stringResource(Res.string.editing_title_edit)
            }
            Text(
                text = title,
                color = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        },
        navigationIcon = {
            IconButton(
                enabled = uiState.editorActionState !is EditorActionState.Processing,
                onClick = {
                    homeViewModel.clearSearch()
                    viewModel.exitEditing(ExitEditingType.Editing(false))
                }
            ) {
                // The icon depends on returnBackToExplorerEditingWith, but the onClick above is
                // the same either way: clear the search, then exit with
                // ExitEditingType.Editing(false).
                Icon(
                    imageVector = if (uiState.returnBackToExplorerEditingWith) Icons.AutoMirrored.Filled.ArrowBack else Icons.Default.Clear,
                    contentDescription = "",
                    tint = MaterialTheme.customColorsPalette.toolbarIconColors
                )
            }
        },
        actions = {
            if (!isMultiPaneUi(constraintsScope)) {
                // While the state is Processing, the spinner takes the place of the Save button
                // and the menu, so neither can be pressed again until processing ends.
                val processState = uiState.processingState()
                if (processState is EditorActionState.Processing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.customColorsPalette.toolbarIconColors,
                        strokeWidth = 2.dp,
                    )

                    // This keeps the spinner away from the bar's trailing edge, where the buttons
                    // would otherwise sit.
                    Spacer(Modifier.width(16.dp))
                } else {
                    // Both conditions are required. The cast inside onClick depends on the Edit
                    // check here. A deleted state that is not an Edit falls through to the normal
                    // save branch.
                    if (uiState.addPerformanceType.isDeleted() && uiState.addPerformanceType is AddPerformanceType.Edit) {
                        // This button reuses the Save label but calls restoreArtist. It passes the
                        // Edit's own displayPerformance, not uiState.displayPerformance. It is
                        // never disabled.
                        TextButton(
                            onClick = {
                                val performanceData =
                                    (uiState.addPerformanceType as AddPerformanceType.Edit).displayPerformance
                                viewModel.restoreArtist(
                                    festivalDay,
                                    uiState,
                                    performanceData
                                )
                            },
                            content = {
                                Text(
                                    text = stringResource(Res.string.editing_save),
                                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                                    textAlign = TextAlign.Center
                                )
                            }
                        )

                    } else {

                        // This may be null. It is passed unchanged to isContentSaveable and
                        // addArtist.
                        val performanceData = uiState.displayPerformance
                        // This single flag gates both the Save button and the first menu item, so
                        // the two always agree for a given snapshot.
                        val isValid = editChanges.isContentSaveable(performanceData, festivalDay)

                        // Focus is cleared before addArtist runs. addArtist receives the
                        // editChanges snapshot captured in this composition.
                        TextButton(
                            enabled = isValid,
                            onClick = {
                                focusManager.clearFocus()
                                viewModel.addArtist(
                                    festivalDay,
                                    uiState,
                                    editChanges,
                                    performanceData
                                )
                            },
                            content = {
                                val color = if (isValid) {
                                    // The label colour follows the enabled flag: the icon colour
                                    // when saveable, the secondary text colour otherwise.
                                    MaterialTheme.customColorsPalette.toolbarIconColors
                                } else {
                                    MaterialTheme.customColorsPalette.secondaryTextColor
                                }
                                Text(
                                    text = stringResource(Res.string.editing_save),
                                    color = color,
                                    textAlign = TextAlign.Center
                                )
                            }
                        )
                        // The menu receives the same isValid and editChanges, so its enablement
                        // matches the Save button.
                        EditingDropDownMenu(
                            isValid,
                            focusManager,
                            viewModel,
                            homeViewModel,
                            festivalDay,
                            uiState,
                            editChanges
                        )
                    }
                }
            }
        },
        backgroundColor = uiColor,
        contentColor = Color.White,
        elevation = 0.dp,
    )
    // Drop focus when the toolbar leaves the composition.
    DisposableEffect(Unit) {
        // DisposableEffect(Unit) is keyed on a constant, so it is set up once and disposed only
        // when the toolbar leaves the composition.
        onDispose {
            // Focus is cleared when the toolbar leaves, even if no button was pressed.
            focusManager.clearFocus()
        }
    }
}

/**
 * focusManager is nullable, so every click uses a safe call. A null manager only skips clearing
 * focus, and the rest of each action still runs. Each item's enabled flag and its text colour are
 * computed from the same condition.
 */
@Composable
fun EditingDropDownMenu(
    isContentValid: Boolean,
    focusManager: FocusManager?,
    viewModel: DraftViewModel,
    homeViewModel: HomeViewModel,
    festivalDay: FestivalDay,
    uiState: EditorViewUiState.Editing,
    editChanges: DraftEditedChanges
) {
    // The expanded flag is remembered per composition of this menu. Every action item except
    // Preview sets it back to false.
    var overFlowExpanded: Boolean by remember { mutableStateOf(false) }
    // Tapping the overflow icon toggles the flag, so a second tap closes the menu.
    IconButton(
        onClick = {
            overFlowExpanded = !overFlowExpanded
        }
    ) {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "",
            tint = MaterialTheme.customColorsPalette.toolbarIconColors,
        )
    }
    // Tapping outside the menu or pressing back triggers onDismissRequest, which only collapses
    // the menu.
    DropdownMenu(
        expanded = overFlowExpanded,
        modifier = Modifier.background(MaterialTheme.customColorsPalette.toolbarBackground),
        onDismissRequest = { overFlowExpanded = false },
        content = {
            DropdownMenuItem(
                enabled = isContentValid,
                text = {
                    val color = if (isContentValid) {
                        // This is the first item. It is enabled only when isContentValid. On click
                        // it clears focus, closes the menu, and calls addArtist with the same
                        // arguments as Save. It also passes an AddNext built from editChanges'
                        // stageKey, endDay, endHour and endMinute, in that order.
                        MaterialTheme.customColorsPalette.toolbarIconColors
                    } else {
                        // The disabled state uses the secondary text colour, the same as the Save
                        // button.
                        MaterialTheme.customColorsPalette.secondaryTextColor
                    }
                    Text(
                        text = stringResource(Res.string.editing_save_and_pre_populate),
                        color = color
                    )
                },
                onClick = {

                    focusManager?.clearFocus()

                    overFlowExpanded = false
                    viewModel.addArtist(
                        festivalDay,
                        uiState,
                        editChanges,
                        uiState.displayPerformance,
                        AddPerformanceType.AddNext(
                            editChanges.stageKey,
                            editChanges.endDay,
                            editChanges.endHour,
                            editChanges.endMinute
                        )
                    )
                }
            )

            val isValid2 = isContentValid && editChanges.stageKey.isNotBlank()

            DropdownMenuItem(
                enabled = isValid2,
                text = {
                    val color = if (isValid2) {
                        // isValid2 also requires a non-blank stageKey. For example, valid content
                        // with a blank stage key disables this item. The click clears the search
                        // for the festival day and calls findNextArtistToPlace(uiState, true). It
                        // makes no addArtist call.
                        MaterialTheme.customColorsPalette.toolbarIconColors
                    } else {
                        // The grey text follows isValid2, not isContentValid alone.
                        MaterialTheme.customColorsPalette.secondaryTextColor
                    }
                    Text(
                        text = stringResource(Res.string.editing_save_and_find_next_artist),
                        color = color
                    )
                },
                onClick = {
                    focusManager?.clearFocus()
                    homeViewModel.clearSearch(festivalDay)
                    overFlowExpanded = false
                    viewModel.findNextArtistToPlace(uiState, true)
                }
            )

            val enabled = editChanges.stageKey.isNotBlank()

            DropdownMenuItem(
                enabled = enabled,
                text = {
                    val color = if (enabled) {
                        // This item is gated only on a non-blank stageKey, so it stays enabled
                        // when the form content is not saveable. It calls addNextArtist with an
                        // AddNext built as in the first item, plus editingFrom and conflicts from
                        // the UI state. It does not call addArtist.
                        MaterialTheme.customColorsPalette.toolbarIconColors
                    } else {
                        // The grey text follows the stage-key check alone.
                        MaterialTheme.customColorsPalette.secondaryTextColor
                    }
                    Text(
                        text = stringResource(Res.string.editing_pre_populate),
                        color = color
                    )
                },
                onClick = {
                    focusManager?.clearFocus()
                    homeViewModel.clearSearch(festivalDay)
                    overFlowExpanded = false
                    viewModel.addNextArtist(
                        festivalDay,
                        AddPerformanceType.AddNext(
                            editChanges.stageKey,
                            editChanges.endDay,
                            editChanges.endHour,
                            editChanges.endMinute
                        ),
                        uiState.editingFrom,
                        uiState.conflicts
                    )
                }
            )

            DropdownMenuItem(
                enabled = enabled,
                text = {
                    val color = if (enabled) {
                        // This item shares the stage-key gate with the one above. It makes the
                        // same findNextArtistToPlace call as the second item, but passes false.
                        MaterialTheme.customColorsPalette.toolbarIconColors
                    } else {
                        // The grey text tracks the same stage-key flag as the previous item.
                        MaterialTheme.customColorsPalette.secondaryTextColor
                    }
                    Text(
                        text = stringResource(Res.string.editing_find_next_artist),
                        color = color
                    )
                },
                onClick = {
                    focusManager?.clearFocus()
                    homeViewModel.clearSearch(festivalDay)
                    overFlowExpanded = false
                    viewModel.findNextArtistToPlace(uiState, false)
                }
            )

            DropdownMenuItem(
                enabled = uiState.addPerformanceType !is AddPerformanceType.Edit,
                text = {
                    val color = if (uiState.addPerformanceType !is AddPerformanceType.Edit) {
                        // Duplicating is disabled while an existing Edit is open and enabled for
                        // every other AddPerformanceType. The click calls
                        // findArtistToDuplicate(uiState, true) after clearing the search.
                        MaterialTheme.customColorsPalette.toolbarIconColors
                    } else {
                        // The grey text marks the Edit case, where duplicating is blocked.
                        MaterialTheme.customColorsPalette.secondaryTextColor
                    }
                    Text(
                        text = stringResource(Res.string.editing_duplicate_artist),
                        color = color
                    )
                },
                onClick = {
                    focusManager?.clearFocus()
                    homeViewModel.clearSearch(festivalDay)
                    overFlowExpanded = false
                    viewModel.findArtistToDuplicate(uiState, true)
                }
            )

            if (editChanges.imageType !is ImageType.None) {
                // This item is shown only when an image is set, and it has no enabled gate. The
                // click resets the image through imageUpdated(ImageType.None). It does not clear
                // the search.
                DropdownMenuItem(
                    text = {
                        Text(text = "Replace artist image")
                    },
                    onClick = {
                        focusManager?.clearFocus()
                        overFlowExpanded = false
                        viewModel.imageUpdated(ImageType.None)
                    }
                )
            }

            val displayData = uiState.displayPerformance
            if (displayData != null) {
                // Preview is shown only when displayPerformance is non-null. isDifferent compares
                // the edited changes against that performance, and any unsaved difference disables
                // the item.
                val isDifferent = editChanges.isDifferent(displayData)
                // Both labels are literal strings rather than resources, unlike most items.
                val previewText = if (isDifferent) {
                    "Preview (unsaved changes)"
                } else {
                    "Preview"
                }
                // The click passes the non-null local displayData to previewProfile. It clears no
                // focus and leaves the expanded flag as it is.
                DropdownMenuItem(
                    enabled = !isDifferent,
                    text = {
                        val color = if (isDifferent) {
                            // The colours are reversed compared with the other items, because true
                            // here means the item is disabled.
                            MaterialTheme.customColorsPalette.secondaryTextColor
                        } else {
                            // With no unsaved differences, the item uses the normal icon colour.
                            MaterialTheme.customColorsPalette.toolbarIconColors
                        }
                        Text(
                            text = previewText,
                            color = color
                        )
                    },
                    onClick = {
                        viewModel.previewProfile(uiState, displayData)
                    }
                )
            }


            if (uiState.addPerformanceType is AddPerformanceType.Edit) {

                // This recomputes the difference check from uiState.displayPerformance. It feeds
                // only the swap item below. The Delete item ignores it.
                val isDifferent = editChanges.isDifferent(uiState.displayPerformance)

                // Swap is enabled only when there are no unsaved differences. The cast in onClick
                // depends on the enclosing Edit check, and the Edit's displayPerformance is what
                // gets passed.
                DropdownMenuItem(
                    enabled = !isDifferent,
                    text = {
                        val text = if (isDifferent) {
                            // With unsaved differences, the label switches to the disabled
                            // resource string.
                            stringResource(Res.string.swap_disabled_button)
                        } else {
                            // With no differences, the enabled swap label is shown.
                            stringResource(Res.string.swap_enabled_button)
                        }
                        val color = if (isDifferent) {
                            // The grey text matches the disabled swap state.
                            MaterialTheme.customColorsPalette.secondaryTextColor
                        } else {
                            // The icon colour marks swap as available.
                            MaterialTheme.customColorsPalette.toolbarIconColors
                        }
                        Text(
                            text = text,
                            color = color
                        )
                    },
                    onClick = {
                        focusManager?.clearFocus()
                        overFlowExpanded = false
                        viewModel.onSwapMenuItemClicked(
                            uiState,
                            (uiState.addPerformanceType as AddPerformanceType.Edit).displayPerformance
                        )
                    }
                )
                // Delete is always enabled inside the Edit branch and uses a literal label. It
                // hands the Edit's displayPerformance to promptDeleteArtist after clearing focus
                // and closing the menu.
                DropdownMenuItem(
                    text = {
                        Text(text = "Delete")
                    },
                    onClick = {
                        focusManager?.clearFocus()
                        overFlowExpanded = false
                        viewModel.promptDeleteArtist(
                            uiState,
                            (uiState.addPerformanceType as AddPerformanceType.Edit).displayPerformance
                        )
                    }
                )
            }
        }
    )
}
