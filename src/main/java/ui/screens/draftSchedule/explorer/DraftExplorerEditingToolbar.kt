/*
 * Draws the top bar shown while a performance is edited in the explorer, with its colour taken
 * from the festival day. The title always starts with the edit label, then adds either the artist
 * name in parentheses or, for a new performance, the new-performance label. The close button hands
 * the current explorer state to draftViewModel.discardSinglePaneExplorerDrag. The remembered click
 * lambda is rebuilt only when the view model or the editor state changes.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import common.getUiColor
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_new_performance_title
import myapplication.shared.generated.resources.editing_title_edit
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState

@Composable
fun DraftExplorerEditingToolbar(
    editorUiState: EditorViewUiState.Explorer,
    changes: DraftEditedChanges,
    festivalDay: FestivalDay,
    draftViewModel: DraftViewModel
) {
    // getUiColor combines the festival day with the palette's toolbar background, so the bar's
    // colour follows the day being shown.
    val backgroundColor = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground)
    TopAppBar(
        title = {
            Row(
                Modifier, Arrangement.Start, Alignment.CenterVertically
            ) {
                Text(
                    stringResource(Res.string.editing_title_edit),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors
                )

                // A non-empty artist name wins over the new-performance label; when the name is
                // empty and a performance is being edited, only the edit label shows.
                if (changes.artistName.isNotEmpty()) {
                    // Using weight(1f, false) lets the name shrink and end with an ellipsis
                    // without stretching to fill the row, so a long name never pushes the closing
                    // parenthesis out.
                    Text(
                        " (${changes.artistName}",
                        Modifier.weight(1f, false),
                        color = MaterialTheme.customColorsPalette.toolbarIconColors,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Row measures this unweighted text before the weighted name, so the ")"
                    // always keeps its room.
                    Text(
                        ")",
                        color = MaterialTheme.customColorsPalette.toolbarIconColors,
                        maxLines = 1,
                    )
                } else if (editorUiState.draftPerformanceBeingEdited == null) {
                    Text(
                        " ${stringResource(
                            Res.string.editing_new_performance_title)}",
                        color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    )
                }
            }
        },
        navigationIcon = {
            val onClick = remember(draftViewModel, editorUiState) {
                { draftViewModel.discardSinglePaneExplorerDrag(editorUiState) }
            }
            IconButton(
                onClick
            ) {
                // With contentDescription null, screen readers get no label for the close button.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = MaterialTheme.customColorsPalette.toolbarIconColors
                )

            }
        },
        backgroundColor = backgroundColor,
        contentColor = Color.White,
        elevation = 0.dp,

        )
}
