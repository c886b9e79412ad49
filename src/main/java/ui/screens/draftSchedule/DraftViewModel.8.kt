/*
 * Turns drags and clicks on the schedule grid into performance edits, and asks the user first when
 * a drop would replace unsaved edits of a different performance. updateDraggedPerformance looks up
 * the dragged id in currentPerformanceListForConflicts and reads the state through getUiState. It
 * either writes a keep-or-discard dialog into _editorViewUiState or passes the change to
 * editDraggedArtist or editDraggedNewArtist. The dialog's answer comes back through
 * onDiscardUnsavedChangesAndOpenDrag or onKeepEditing. Grid orientation, the exit signal and CSV
 * imports from the Explorer or ValidateImport states are handled through the same shared state.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.gestures.Orientation
import cafe.adriel.voyager.core.model.ScreenModel
import data.importexport.ArtistCSVExport
import di.MultiLogger
import extensions.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.DateTimeUnit
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.draftSchedule.EditorActionState.Error
import ui.screens.draftSchedule.EditorActionState.NotProcessing
import ui.screens.draftSchedule.EditorActionState.ShowKeepOrDiscardDragDialog
import ui.screens.draftSchedule.EditorViewUiState.Editing
import ui.screens.draftSchedule.EditorViewUiState.Explorer
import ui.screens.draftSchedule.EditorViewUiState.ValidateImport
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

class DraftViewModel : ScreenModel,
	PaymentsSubViewModelSource,
	EditArtistSubViewModelSource {

	/**
	 * All lateinit fields must be assigned before any method runs, or the first access throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var logger: MultiLogger

	private lateinit var editArtistSubViewModel: EditArtistSubViewModel

	private lateinit var _editorViewUiState: MutableStateFlow<EditorViewUiState>
	private lateinit var editedChanges: StateFlow<DraftEditedChanges>
	private lateinit var _exitFlow: MutableStateFlow<Boolean>

	/**
	 * Holds the performances a dragged id is matched against; no match means the drop is treated
	 * as a new performance.
	 */
	private lateinit var currentPerformanceListForConflicts: List<DisplayPerformance>
	/**
	 * When this is null, drags end in an error state instead of an edit.
	 */
	private var festivalDay: FestivalDay? = null
	private lateinit var currentGridOrientation: Orientation
	/**
	 * updateDraggedPerformance reads the state through this supplier rather than from
	 * _editorViewUiState directly.
	 */
	private lateinit var getUiState: () -> EditorViewUiState

	fun updateDraggedPerformance(
		isMultiPane: Boolean,
		draggedChanges: DraggedChanges,
		dragUpdateType: DragUpdateType
	) {
		val foundPerformance =
			currentPerformanceListForConflicts.firstOrNull { it.performanceId == draggedChanges.performanceId }
		val uiState = getUiState()

		// Mid-drag updates are applied only while Editing; in any other state they are dropped,
		// but a final release still goes on.
		if (dragUpdateType is DragUpdateType.MidDragUpdate && uiState !is EditorViewUiState.Editing) {
			return
		}

		// While the editor is open on one performance, mid-drag moves of a different performance
		// are ignored so the open editor is not overwritten during the drag.
		if (uiState is Editing
			&& draggedChanges.performanceId != uiState.addPerformanceType.performanceId()
			&& (
					uiState.addPerformanceType is AddPerformanceType.Edit
							|| uiState.addPerformanceType is AddPerformanceType.New
							|| uiState.addPerformanceType is AddPerformanceType.NewFromClick
					) && dragUpdateType is DragUpdateType.MidDragUpdate
		) {
			logger.i("Updating Aborted - Different Performance")
			return
		}

		// On release of a different performance, decide whether the user must choose between
		// keeping and discarding the open edits.
		if (uiState is Editing
			&& draggedChanges.performanceId != uiState.addPerformanceType.performanceId()
			&& (
					uiState.addPerformanceType is AddPerformanceType.Edit
							|| uiState.addPerformanceType is AddPerformanceType.New
							|| uiState.addPerformanceType is AddPerformanceType.NewFromClick
					) && dragUpdateType is DragUpdateType.FinalRelease
		) {

			if (uiState.addPerformanceType is AddPerformanceType.Edit) {
				val existingPerformance: DisplayPerformance =
					(uiState.addPerformanceType as AddPerformanceType.Edit).displayPerformance
				// An Edit only prompts if its edited values differ from the stored performance;
				// otherwise it falls through and the drop replaces the editor content.
				val isDifferent = editedChanges.value.isDifferent(existingPerformance)

				logger.i("Existing Performance: ${existingPerformance.performanceId} and is different: $isDifferent")

				if (isDifferent) {
					_editorViewUiState.value = uiState.copy(
						editorActionState = ShowKeepOrDiscardDragDialog(
							draggedChanges = draggedChanges,
							displayPerformance = foundPerformance
						)
					)
					return
				}
			} else {
				logger.i("Edited Performance Is: ${uiState.addPerformanceType.performanceId()} and changes is ${draggedChanges.performanceId}")
				// For New and NewFromClick, prompt if the open item has an id or the dropped one
				// exists. An open item with an empty id and a dropped id not in the list skips the
				// dialog and goes to editDraggedNewArtist.
				if (uiState.addPerformanceType.performanceId().isNotEmpty() || foundPerformance != null) {
					logger.i("Show Save or Discard drag & drop dialog as other item was open.")
					_editorViewUiState.value = uiState.copy(
						editorActionState = ShowKeepOrDiscardDragDialog(
							draggedChanges = draggedChanges,
							displayPerformance = foundPerformance
						)
					)
					return
				}
			}
		}

		if (festivalDay != null) {
			festivalDay?.let {
				// A known performance is moved; an unknown id is created as a new one.
				if (foundPerformance != null) {
					editDraggedArtist(
						isMultiPane = isMultiPane,
						festivalDay = it,
						displayPerformance = foundPerformance,
						draggedChanges = draggedChanges,
						dragUpdateType = dragUpdateType
					)
				} else {
					editDraggedNewArtist(
						festivalDay = it,
						draggedChanges = draggedChanges,
						dragUpdateType = dragUpdateType,
						isSkipDiscardCheck = false
					)
				}
			}
		} else {
			logger.e(
				"Null Festival Day In Draft View Model",
				IllegalStateException("WTF?")
			)
			// The error type is chosen per state; any other state only gets the log entry.
			when (uiState) {
				is Editing -> {
					_editorViewUiState.value =
						uiState.copy(editorActionState = Error("error:Invalid State - Exit Screen And Try Again"))
				}

				is EditorViewUiState.Explorer -> {
					_editorViewUiState.value =
						uiState.copy(editorActionState = ExplorerActionStates.Error("error:Invalid State - Exit Screen And Try Again"))
				}

				else -> {}
			}
		}
	}

	/**
	 * Does nothing when festivalDay is null; otherwise forwards to the overload together with the
	 * current state.
	 */
	fun createPerformanceFromClick(
		isMultiPane: Boolean,
		createPerformanceFromClick: CreatePerformanceFromClick
	) {
		logger.i("Create Performance From Click")
		festivalDay?.let {
			createPerformanceFromClick(
				isMultiPane,
				getUiState(),
				it,
				createPerformanceFromClick
			)
		}
	}

	// Drops the unsaved edits and applies the pending drag instead
	fun onDiscardUnsavedChangesAndOpenDrag(
		uiState: Editing,
		editorActionState: ShowKeepOrDiscardDragDialog
	) {
		val draggedChanges = editorActionState.draggedChanges
		val foundPerformance =
			currentPerformanceListForConflicts.firstOrNull { it.performanceId == draggedChanges.performanceId }
		if (festivalDay != null) {
			// FinalRelease is passed because this dialog is only raised on a release.
			if (foundPerformance != null) {
				festivalDay?.let {
					editDraggedArtist(
						false,
						festivalDay = it,
						displayPerformance = foundPerformance,
						draggedChanges = draggedChanges,
						dragUpdateType = DragUpdateType.FinalRelease
					)
				}
			} else {
				//Create
				val festivalStartTime =
					festivalDay?.startTime!!.time
				val newFromClick =
					AddPerformanceType.NewFromClick(
						stageKey = draggedChanges.stage.key,
						localDate = if (draggedChanges.startTime.time < festivalStartTime) {
							draggedChanges.startTime.plus(24, DateTimeUnit.HOUR).date
						} else {
							draggedChanges.startTime.date
						},
						startHour = draggedChanges.startTime.hour,
						startMinute = draggedChanges.startTime.minute,
						endHour = draggedChanges.endTime.hour,
						endMinute = draggedChanges.endTime.minute,
					)
				festivalDay?.let { editArtistSubViewModel.createNewClickedPerformance(newFromClick, it) }
			}
		} else {
			logger.e(
				"discardUnsavedChangesAndOpenDrag: Null Festival Day In Draft View Model",
				IllegalStateException("WTF?")
			)
			_editorViewUiState.value =
				uiState.copy(
					editorActionState = Error("error:Invalid State - Exit Screen And Try Again")
				)
		}
	}

	/**
	 * Only clears the dialog; the pending drag is dropped and the open edits stay.
	 */
	fun onKeepEditing(
		uiState: Editing
	) {
		_editorViewUiState.value = uiState.copy(
			editorActionState = NotProcessing,
		)
	}

	/**
	 * The orientation is always stored, but it is only pushed to the sub view model and the UI
	 * while in Explorer.
	 */
	fun updateGridOrientation(orientation: Orientation) {
		this.currentGridOrientation = orientation

		val uiState = _editorViewUiState.value
		if (uiState is Explorer) {
			logger.i("updateGridOrientation: update Orientation To: ${orientation}")
			editArtistSubViewModel.updateGridOrientation(orientation)
			_editorViewUiState.value = uiState.copy(
				gridOrientation = orientation
			)
		}
	}

	fun confirmPublishedChangesExit() {
		// Observers of this flow close the screen once it turns true.
		_exitFlow.value = true
	}

	/**
	 * An empty import clears the action and importing flags and reopens the import dialog.
	 */
	fun importPerformances(
		uiState: Explorer,
		performances: List<ArtistCSVExport>,
	) {
		importPerformances(
			performances = performances,
			originalConflicts = uiState.conflicts,
			onEmptyImport = {
				_editorViewUiState.value = uiState.copy(
					editorActionState = ExplorerActionStates.None,
					isImporting = false,
					importDialogDisplayed = true
				)
			}
		)
	}

	/**
	 * An empty import shows the validation dialog again.
	 */
	fun importPerformances(
		uiState: ValidateImport,
		performances: List<ArtistCSVExport>,
	) {
		importPerformances(
			performances = performances,
			originalConflicts = uiState.conflicts,
			onEmptyImport = {
				_editorViewUiState.value = uiState.copy(
					showValidateImportDialog = true
				)
			}
		)
	}

}
