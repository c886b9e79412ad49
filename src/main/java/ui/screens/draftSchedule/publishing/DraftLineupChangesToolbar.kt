/*
 * Draws the top app bar for the draft lineup confirmation view of the draft editor, built the same
 * way as the change-confirmation toolbar but with its own title resource. It takes the DraftLineup
 * variant of the editor UI state and reads only its editorActionState, which switches off the back
 * button while it is Processing. Pressing back calls the view model's exitChanges, the same exit
 * path the other toolbar uses.
 */
package ui.screens.draftSchedule.publishing

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import common.getUiColor
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.publishing_draft_lineup_confirm_title
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

/**
 * The view model is used only for the exitChanges call made by the back button.
 */
@Composable
fun DraftLineupChangesToolbar(
    uiState: EditorViewUiState.DraftLineup,
    festivalDay: FestivalDay,
    viewModel: DraftViewModel,
) {
    // The festival day and the palette's toolbar background are passed to getUiColor, and its
    // result becomes the bar's background colour.
    val uiColor = getUiColor(
        festivalDay = festivalDay,
        darkThemeColor = MaterialTheme.customColorsPalette.toolbarBackground
    )

    // White is the fallback content colour, because the title and the icon each set an explicit
    // colour.
    val contentColor: Color = Color.White

    // Elevation is zero, so the bar casts no shadow over the content below it.
    TopAppBar(
        title = {
            Text(
                text = stringResource(Res.string.publishing_draft_lineup_confirm_title),
                color = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        },
        navigationIcon = {
            IconButton(
                onClick = remember(viewModel) {
                    { viewModel.exitChanges() }
                },
                enabled = uiState.editorActionState !is EditorActionState.Processing,
            ) {
                // The icon's tint comes from the same palette entry as the title text, so the two
                // always match.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "",
                    tint = MaterialTheme.customColorsPalette.toolbarIconColors
                )
            }
        },
        backgroundColor = uiColor,
        contentColor = contentColor,
        elevation = 0.dp
    )
}
