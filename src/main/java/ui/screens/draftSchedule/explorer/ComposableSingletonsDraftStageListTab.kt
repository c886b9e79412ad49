/*
 * Provides the stage tab of the draft explorer. An outer lambda hands DraftTabWrapper its box
 * scope, the label "Stage" and an inner content lambda. The inner lambda renders StageScreen in
 * editor-explorer mode for the given festival day. Inputs arrive as view models, editor state, an
 * action callback and the day, and user intent flows back only through that callback. The file
 * opts into the experimental resource API used for the string lookup.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.key

import data.account.model.Stage

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editor_add_new_to_empty_stage

import org.jetbrains.compose.resources.stringResource

import ui.elements.FullScreenClickableMessage
import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.grid.GridViewModel
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import ui.screens.stages.StageScreen

// Shared contents of the stage list tab in the draft explorer.
object ComposableSingletonsDraftStageListTabKt {
    /**
     * This is the six-parameter content invoked with the view models, editor state, action
     * callback and day. festivalDay.selectedDayIndex must be a valid index into dayNameList, or
     * the empty-stage message lookup throws.
     */
    private val `lambda$1056910643`: @Composable (HomeViewModel, DraftViewModel, GridViewModel, EditorViewUiState, (FestivalAction) -> Unit, FestivalDay) -> Unit = composableLambdaInstance(
        key = 1056910643,
        tracked = false,
        block = @Composable { homeViewModel: HomeViewModel, draftViewModel: DraftViewModel, gridViewModel: GridViewModel, editorUiState: EditorViewUiState, festivalAction: (FestivalAction) -> Unit, festivalDay: FestivalDay ->
            key(editorUiState) {
                // StageScreen is wrapped in key(editorUiState). When a state unequal to the
                // previous one arrives, Compose discards StageScreen's remembered state and
                // rebuilds it from scratch instead of reusing stale values.
                StageScreen(
                    homeViewModel,
                    festivalDay,
                    EditMode.EditorExplorer,
                    { stage: Stage ->
                        // Empty stage: offer to add a performance on the selected day
                        FullScreenClickableMessage(
                            stringResource(
                                Res.string.editor_add_new_to_empty_stage,
                                festivalDay.dayNameList[festivalDay.selectedDayIndex]
                            )
                        ) {
                            // Tapping the empty-stage message asks for a new performance on that
                            // stage. For example, with dayNameList ["Fri", "Sat"] and
                            // selectedDayIndex 1, the message names "Sat" and the action carries
                            // AddPerformanceType.New(stage).
                            festivalAction(
                                FestivalAction.AddEditPerformance(
                                    AddPerformanceType.New(stage)
                                )
                            )
                        }
                    },
                    festivalAction,
                )
            }
        }
    ) as @Composable (HomeViewModel, DraftViewModel, GridViewModel, EditorViewUiState, (FestivalAction) -> Unit, FestivalDay) -> Unit

    /**
     * This is the outer tab content. It forwards its own BoxWithConstraintsScope, the tab label
     * and the stage content lambda to DraftTabWrapper, and reads that inner lambda from the object
     * when the block runs.
     */
    private val `lambda$_456008127`: @Composable BoxWithConstraintsScope.() -> Unit = composableLambdaInstance(
        key = -456008127,
        tracked = false,
        block = @Composable { scope: BoxWithConstraintsScope ->
            DraftTabWrapper(scope, "Stage", `lambda$1056910643`)
        }
    ) as @Composable BoxWithConstraintsScope.() -> Unit

    /**
     * Both getters return the single stored instances, so the wrapper and other callers always
     * share the same lambdas.
     */
    val `lambda$1056910643$shared`: @Composable (HomeViewModel, DraftViewModel, GridViewModel, EditorViewUiState, (FestivalAction) -> Unit, FestivalDay) -> Unit
        get() = `lambda$1056910643`

    val `lambda$_456008127$shared`: @Composable BoxWithConstraintsScope.() -> Unit
        get() = `lambda$_456008127`
}
