/*
 * Models each screen state of the draft schedule editor as a sealed hierarchy, and every state
 * carries a conflict list pairing a performance with the performances it clashes with. The
 * Editing, DraftLineup and Changes states hold an EditorActionState, which processingState exposes
 * through one call. Every other state reports NotProcessing. Preview keeps the Editing state it
 * came from, and getFestivalDayWithConflicts merges the state's conflicts into one day's
 * performances.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.gestures.Orientation
import data.artist.model.Artist
import models.DisplayPerformance
import ui.screens.FestivalDay

/**
 * The conflicts parameter is open so each data class can expose it as its own property, while the
 * three loading objects pass an empty list.
 */
sealed class EditorViewUiState(
    open val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>
) {
    data object InitialLoading : EditorViewUiState(listOf())
    data object DirectToPublishLoading : EditorViewUiState(listOf())
    data object DirectToDraftLineupPublishing: EditorViewUiState(listOf())
    /**
     * The Preview state stores previousState so that leaving the preview can restore that exact
     * Editing state, including its festival day and action state.
     */
    data class Preview(
        val previousState: Editing,
        val displayPerformance: DisplayPerformance,
        override val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>
    ): EditorViewUiState(conflicts)
    /**
     * The import is sorted into separate validated, warning and hard-error lists, and both dialog
     * flags start false with actionState at None.
     */
    data class ValidateImport(
        override val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>,
        val artistListToImport: List<Artist>,
        val validatedList: List<DisplayPerformance>,
        val warningList: List<DisplayPerformance>,
        val hardErrorList: List<DisplayPerformance>,
        val isShowEmptyImportDialog: Boolean = false,
        val isContentAlteredWhileImporting: Boolean = false,
        val actionState: ValidatingImportActionState = ValidatingImportActionState.None
    ) : EditorViewUiState(conflicts)
    /**
     * The three artistsWithout counts are plain totals, and isAnyContentMissing reads all three of
     * them.
     */
    data class DraftLineup(
        val editorActionState: EditorActionState,
        val draftPerformances: List<DisplayPerformance>,
        val artistsWithoutDuplicates: List<DisplayPerformance>,
        val artistsWithoutImages: Int,
        val artistsWithoutDescriptions: Int,
        val artistsWithoutSocials: Int,
        override val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>,
        val isPublishingEnabled: Boolean,
        val isPublishingWebEnabled: Boolean,
    ) : EditorViewUiState(conflicts) {
        val isPublishingDisabled: Boolean
            get() = false

        // The result is true when any one of the three counts is positive; for example, images 0,
        // descriptions 2 and socials 0 give true.
        val isAnyContentMissing: Boolean
            get() = artistsWithoutImages > 0 || artistsWithoutDescriptions > 0 || artistsWithoutSocials > 0
    }
    data class ErrorLoadingData(
        override val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>
    ) : EditorViewUiState(listOf())
    data class Editing(
        val festivalDay: FestivalDay,
        val addPerformanceType: AddPerformanceType,
        val editorActionState: EditorActionState,
        val editingFrom: EditingFrom,
        override val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>,
        val followingDisplayPerformance: DisplayPerformance?,
        val returnBackToExplorerEditingWith: Boolean = false,
        val isShowExitDueToChangesDialog: Boolean = false,
    ) : EditorViewUiState(conflicts) {
        /**
         * Only the Edit add type carries a performance, so any other AddPerformanceType yields
         * null.
         */
        val displayPerformance: DisplayPerformance?
            get() = (addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance
    }
    /**
     * Neither timeChangeAmount nor orientation has a default, so every construction of Explorer
     * must supply both.
     */
    data class Explorer(
        override val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>,
        val isLoadingConflicts: Boolean,
        val draftPerformanceBeingEdited: DisplayPerformance? = null,
        val actionState: ExplorerActionStates = ExplorerActionStates.None,
        val timeChangeAmount: Int,
        val isRequireDiscardPrompt: Boolean = false,
        val orientation: Orientation,
        val isShowExitDueToChangesDialog: Boolean = false,
        val isShowImportDialog: Boolean = false,
        val isShowEmptyImportDialog: Boolean = false,
    ) : EditorViewUiState(conflicts)
    /**
     * The Changes state holds the changed performances along with the flags that decide whether
     * they can be published.
     */
    data class Changes(
        val editorActionState: EditorActionState,
        val changes: List<DisplayPerformance>,
        override val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>,
        val isStageMissing: Boolean,
        val isInvalidPerformanceDate: Boolean,
        val isYearDataChanged: Boolean,
        val isPublishingEnabled: Boolean,
        val isPublishingWebEnabled: Boolean,
    ) : EditorViewUiState(conflicts) {
        /**
         * Publishing is blocked by any remaining conflict, a missing stage or an invalid date,
         * while isYearDataChanged plays no part here.
         */
        val isPublishingDisabled: Boolean
            get() = conflicts.isNotEmpty() || isStageMissing || isInvalidPerformanceDate
    }
    /**
     * The when is exhaustive over the sealed class, so adding a new state forces a choice of
     * action state here.
     */
    fun processingState(): EditorActionState {
        return when (this) {
            is Changes -> this.editorActionState
            is DraftLineup -> this.editorActionState
            is Editing -> this.editorActionState
            is ErrorLoadingData,
            is Explorer,
            is InitialLoading, is Preview, DirectToPublishLoading,
            DirectToDraftLineupPublishing,
            is ValidateImport
                -> EditorActionState.NotProcessing
        }
    }
    // Attaches to each performance of the day the performances it conflicts with.
    fun getFestivalDayWithConflicts(festivalDay: FestivalDay): FestivalDay {
        return festivalDay.copy(
            performanceList = festivalDay.performanceList.map {
                // Matching is done by performanceId, and if several entries share an id only the
                // first one is used.
                val performance = conflicts.firstOrNull { conflict -> conflict.first.performanceId == it.performanceId }
                // A performance with no conflict entry is returned unchanged and keeps its current
                // conflicts value.
                if (performance != null)
                    it.copy(conflicts = performance.second)
                else
                    it
            }
        )
    }
}
