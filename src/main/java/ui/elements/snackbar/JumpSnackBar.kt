/*
 * Renders a custom snackbar card that shows a multi-line message and offers buttons to jump to a
 * matching entry on another tab. The incoming snackbar message is split into lines for display.
 * The tab navigator's current tab and the festival day's single-stage flag decide which jump
 * buttons appear. Each button dismisses the snackbar on screen and then asks the view model to
 * jump, passing the snackbar's action label as the target.
 */
package ui.elements.snackbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.tab.TabNavigator
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.screen_title_grid
import myapplication.shared.generated.resources.screen_title_stages
import myapplication.shared.generated.resources.screen_title_time
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.screens.grid.GridTab
import ui.screens.home.HomeViewModel
import ui.screens.stages.StageTab
import ui.screens.time.TimeTab
import unnamed.BottomNavigationScreens

@ExperimentalResourceApi
@Composable
fun JumpSnackbar(
    viewModel: HomeViewModel,
    festivalDay: FestivalDay,
    snackbarData: SnackbarData,
    navController: TabNavigator,
    scaffoldState: ScaffoldState
) {
    // The card's background and the row's background use the same palette colour, so the rounded
    // outer shape and the inner row read as one surface.
    Card(
        modifier = Modifier
            .wrapContentHeight()
            .padding(16.dp)
            .background(
                color = MaterialTheme.customColorsPalette.navigationBarBackground,
                shape = RoundedCornerShape(8.dp)
            )
            .fillMaxWidth(),
        elevation = 2.dp,
    ) {
        // The row is top-aligned, but the text column and every button align themselves vertically
        // centred, which overrides that for each child.
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = 60.dp)
                .background(color = MaterialTheme.customColorsPalette.navigationBarBackground)
                .padding(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The message carries its three display lines separated by newlines
            val message = snackbarData.message.split(("\n"))
            // Weight 1f lets the text column take whatever width the buttons leave, so a long
            // message wraps instead of pushing the buttons out of the row.
            Column(
                modifier = Modifier
                    .padding(8.dp)
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                Text(
                    text = message[0],
                    modifier = Modifier
                        .align(Alignment.Start),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold
                )
                // The second line is shown only on the grid tab, and only when it is not empty.
                // Given "A\n\nC", the blank middle entry is skipped and only A and C are shown.
                if(navController.current == GridTab){
                    if(message[1].isNotEmpty()){
                        Text(
                            text = message[1],
                            modifier = Modifier
                                .align(Alignment.Start),
                            color = MaterialTheme.customColorsPalette.genreTextColor,
                            fontSize = 18.sp,
                            fontStyle = FontStyle.Italic,
                            fontWeight = FontWeight.Light
                        )
                    }
                }
                // The third line is always shown, whichever tab is active.
                Text(
                    text = message[2],
                    modifier = Modifier
                        .align(Alignment.Start),
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // The Time button is hidden when the time tab is already active and in single-stage
            // view. On the grid tab with several stages, only Time and Stages appear.
            if(navController.current != TimeTab && !festivalDay.isSingleStageView) {
                TextButton(
                    onClick = remember(scaffoldState, viewModel, festivalDay, snackbarData) {
                        {
                            // The safe call does nothing when no snackbar is current on the host
                            // state. Otherwise the snackbar is dismissed before the jump request
                            // is sent.
                            scaffoldState
                                .snackbarHostState
                                .currentSnackbarData
                                ?.dismiss()

                            // Each button's lambda is remembered against the same four keys. It is
                            // rebuilt only when one of them changes, and the buttons differ only
                            // in the destination screen passed here.
                            viewModel.jumpTo(
                                festivalDay,
                                snackbarData.actionLabel,
                                BottomNavigationScreens.Time
                            )
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.customColorsPalette.primaryTextColor),
                ) {
                    Text(stringResource(Res.string.screen_title_time))
                }
            }
            // The Stages button follows the same rules as Time, keyed on the stage tab. In
            // single-stage view, neither the Time nor the Stages button is built.
            if (navController.current != StageTab && !festivalDay.isSingleStageView) {
                TextButton(
                    onClick = remember(scaffoldState, viewModel, festivalDay, snackbarData) {
                        {
                            scaffoldState
                                .snackbarHostState
                                .currentSnackbarData
                                ?.dismiss()

                            viewModel.jumpTo(
                                festivalDay,
                                snackbarData.actionLabel,
                                BottomNavigationScreens.StageList
                            )
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.customColorsPalette.primaryTextColor),
                ) {
                    Text(stringResource(Res.string.screen_title_stages))
                }
            }

            // The Grid button depends only on the current tab, so in single-stage view it is the
            // only button, and it is hidden too when the grid tab is active.
            if (navController.current != GridTab) {
                TextButton(
                    onClick = remember(scaffoldState, viewModel, festivalDay, snackbarData) {
                        {
                            scaffoldState
                                .snackbarHostState
                                .currentSnackbarData
                                ?.dismiss()

                            viewModel.jumpTo(
                                festivalDay,
                                snackbarData.actionLabel,
                                BottomNavigationScreens.Grid
                            )
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.customColorsPalette.primaryTextColor),
                ) {
                    // In single-stage view this button shows the fixed text "Schedule" instead of
                    // the grid screen title, though it still jumps to the grid screen.
                    Text(
                        text = if (festivalDay.isSingleStageView) "Schedule" else stringResource(Res.string.screen_title_grid),
                        fontSize = 16.sp,
                    )
                }
            }
        }
    }
}
