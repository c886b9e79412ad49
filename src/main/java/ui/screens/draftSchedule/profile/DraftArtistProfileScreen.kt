/*
 * Lays out a draft artist preview pane inside a row. It chooses a flexible column or a
 * width-capped column depending on whether the multi-pane layout is active. In multi-pane mode it
 * also fills a toolbar-colored strip at the top of the column. It then passes the performance to
 * the shared artist profile screen in preview mode. Closing the profile is routed back to the
 * draft view model along with the current preview state.
 */
package ui.screens.draftSchedule.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import common.isMultiPaneUi
import models.DisplayPerformance
import models.customColorsPalette
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.home.HomeViewModel
import ui.screens.profile.ArtistProfileScreen

@Composable
fun RowScope.DraftArtistProfileScreen(
    boxWithConstraintsScope: BoxWithConstraintsScope,
    uiState: EditorViewUiState.Preview,
    scaffoldState: ScaffoldState,
    constraints: BoxWithConstraintsScope,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    festivalDay: FestivalDay,
    displayPerformance: DisplayPerformance,
    extraMultiPanePadding: Dp
) {
    Column(
        modifier = if (!isMultiPaneUi(constraints)) {
            Modifier
                .zIndex(3f)
                .weight(1f)
        } else {
            Modifier
                .zIndex(3f)
                .widthIn(min = 100.dp, max = 400.dp)
                .background(MaterialTheme.customColorsPalette.toolbarBackground)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The strip is extraMultiPanePadding tall only in multi-pane mode; otherwise it is 0 dp
        // and takes no space.
        val statusBarPadding = if(isMultiPaneUi(constraints)){
            extraMultiPanePadding
        }else{
            0.dp
        }
        // The inner box fills the strip with the toolbar color, and zIndex 1000 keeps it drawn
        // above the profile content below.
        Box(modifier = Modifier.height(statusBarPadding).zIndex(1000f), contentAlignment = Alignment.TopStart){
            Box(modifier = Modifier
                .zIndex(1000F)
                .background(MaterialTheme.customColorsPalette.toolbarBackground)
                .fillMaxSize())
        }

        val localDensity = LocalDensity.current
        val statusBarHeightPx = with(localDensity) { WindowInsets.systemBars.getTop(localDensity).toDp() }

        println("Pre Status Bar Height: $statusBarHeightPx")


        // The 8 dp subtraction applies to the result of the whole if expression, so 24 dp of
        // padding reaches the profile as 16 dp. The exit lambda is remembered with draftViewModel
        // and uiState as keys, so recompositions reuse it until either of those changes.
        ArtistProfileScreen(
            boxWithConstraintsScope = boxWithConstraintsScope,
            isArtistPreview = true,
            isFromHomeScreen = false,
            homeViewModel = homeViewModel,
            festivalDay = festivalDay,
            initialProfile = displayPerformance,
            extraMultiPanePadding = if(isMultiPaneUi(constraints)){
                extraMultiPanePadding
            }else{
                extraMultiPanePadding
            } - 8f.dp,
            onExitProfile = remember(draftViewModel, uiState) { { draftViewModel.exitProfile(uiState) } }
        )
    }
}
