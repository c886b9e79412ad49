/*
 * Draws the top app bar for the change-confirmation view of the draft editor. It shows a title
 * from a string resource and a back arrow that calls the view model's exitChanges. The background
 * comes from getUiColor for the given festival day, with the palette's toolbar background passed
 * as the dark theme colour. The back button is disabled while the editor action state is
 * Processing, so it cannot start an exit mid-operation.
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
import myapplication.shared.generated.resources.publishing_confirm_title
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

/**
 * Only the Changes variant of the editor UI state is accepted, and only its editorActionState is
 * read here.
 */
@Composable
fun DraftChangesToolbar(
    uiState: EditorViewUiState.Changes,
    festivalDay: FestivalDay,
    viewModel: DraftViewModel,
) {
    val uiColor = getUiColor(
        festivalDay = festivalDay,
        darkThemeColor = MaterialTheme.customColorsPalette.toolbarBackground
    )

    // This is only the bar's default content colour: the title and the icon set their own colour
    // from toolbarIconColors.
    val contentColor: Color = Color.White

    // remember keyed on viewModel keeps the same click lambda across recompositions until a
    // different view model is passed in.
    TopAppBar(
        title = {
            Text(
                text = stringResource(Res.string.publishing_confirm_title),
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
                // The auto-mirrored arrow flips direction in right-to-left layouts, and its tint
                // matches the title colour.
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
