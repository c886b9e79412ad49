/*
 * Builds the save button for the draft editing screen on top of a reusable button that shows its
 * tooltip only after a hover delay. SaveButton supplies the validity flag, the localized label and
 * the platform's save shortcut text to ToolTipButton. On click it passes the festival day, editing
 * state and edited changes to the view model's addArtist. ToolTipButton shares one interaction
 * source between the Button and a hover collector. A LaunchedEffect keyed on hover state flips a
 * flag that decides whether the tooltip card has any content.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import common.getSavePerformanceShortcut

import kotlinx.coroutines.delay

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_save

import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState

@Composable
private fun SaveButton(
        isContentValid: Boolean,
        draftViewModel: DraftViewModel,
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Editing,
        editChangesUiState: DraftEditedChanges,
) {
        // The width is fixed at 150 dp, and the button stays disabled until the content is valid.
        ToolTipButton(
                modifier = Modifier.width(150.dp),
                isEnabled = isContentValid,
                buttonText = stringResource(Res.string.editing_save),
                tooltipText = getSavePerformanceShortcut(festivalDay.platform),
        ) {
                // The safe cast gives the displayed performance only when the editor is in Edit
                // mode; for any other addPerformanceType the previous performance is null.
                draftViewModel.addArtist(
                        festivalDay = festivalDay,
                        editorViewUiState = uiState,
                        draftChanges = editChangesUiState,
                        previousDisplayPerformance = (uiState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance,
                        null
                )
        }
}

@Composable
fun ToolTipButton(
        modifier: Modifier,
        isEnabled: Boolean,
        buttonText: String,
        tooltipText: String,
        onClick: () -> Unit,
) {
        // The shape is remembered so that the card and its drawn border use the same instance
        // across recompositions.
        val roundedShape = remember { RoundedCornerShape(8.dp) }
        val tooltipState = rememberTooltipState()
        // The Button below gets this same source; with a separate source, hover would never be
        // reported here and the tooltip would never appear.
        val interactionSource = remember { MutableInteractionSource() }
        val isHovered by interactionSource.collectIsHoveredAsState()
        // The tooltip lambda draws nothing while this is false, so whatever tooltipState does, no
        // card is visible before the hover delay ends.
        var isShowToolTip by remember { mutableStateOf(false) }

        // Show the tooltip only after the pointer has hovered for a short while
        LaunchedEffect(isHovered) {
                if (isHovered) {
                        // When the pointer leaves within 700 ms, isHovered changes, the effect
                        // restarts and this coroutine is cancelled mid-delay, so the flag is never
                        // set.
                        delay(700)
                        isShowToolTip = true
                } else {
                        // Hiding happens at once when hover ends, with no delay.
                        isShowToolTip = false
                }
        }

        TooltipBox(
                positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                tooltip = {
                        if (isShowToolTip) {
                                val borderColor = MaterialTheme.colorScheme.outline
                                Card(
                                        modifier =
                                                Modifier.drawBehind {
                                                        // The outline is rebuilt from the current draw size
                                                        // on each draw, so the border follows the card's
                                                        // rounded corners at any size; the draw scope's
                                                        // density float is wrapped back into a Density.
                                                        val outline = roundedShape.createOutline(size, layoutDirection, Density(density))
                                                        // The 1 dp stroke width is converted to pixels for
                                                        // the current density and drawn behind the card
                                                        // content.
                                                        drawOutline(outline, borderColor, style= Stroke(1.dp.toPx()))
                                                },
                                        shape = roundedShape,
                                        colors =
                                                CardDefaults.cardColors(
                                                        containerColor = MaterialTheme.colorScheme.surfaceBright,
                                                        contentColor = MaterialTheme.colorScheme.onSurface
                                                )
                                ) {
                                        Text(
                                                modifier = Modifier.padding(8.dp),
                                                text = tooltipText
                                        )
                                }
                        }
                },
                state = tooltipState
        ) {
                // onClick is passed through unchanged, and a Material3 Button ignores clicks while
                // enabled is false.
                Button(
                        modifier = modifier,
                        enabled = isEnabled,
                        onClick = onClick,
                        interactionSource = interactionSource
                ) {
                        Text(text = buttonText)
                }
        }
}
