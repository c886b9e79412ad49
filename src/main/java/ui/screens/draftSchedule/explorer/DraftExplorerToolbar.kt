package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.ScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ImportExport
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.evdevio.SearchAction
import com.evdevio.SimpleToolbarIcon
import common.gridExpandKeyTooltip
import common.gridShrinkKeyTooltip
import common.isMultiPaneUi
import di.OSPlatform
import extensions.onTouchHeld
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.import_export_tooltip
import org.jetbrains.compose.resources.stringResource
import ui.elements.topbar.MainTopBar
import ui.screens.FestivalDay
import ui.screens.grid.GridViewModel
import ui.screens.grid.GridZoom
import ui.screens.home.HomeViewModel
import unnamed.AppScreens
import unnamed.BottomNavigationScreens

/**
 * Toolbar for the draft explorer. On Desktop, zoom controls are added only in multi-pane layouts
 * or on the Grid tab.
 */
@OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)
@Composable
fun DraftExplorerToolbar(
    constraints: BoxWithConstraintsScope,
    isSearchable: Boolean,
    scaffoldState: ScaffoldState,
    festivalDay: FestivalDay,
    homeViewModel: HomeViewModel,
    gridViewModel: GridViewModel,
    activeTab: BottomNavigationScreens,
    onImportClicked: (() -> Unit)? = null,
    isSearching: MutableState<Boolean>
            ) {

    // Determine if zoom buttons should show on the topbar
    val isZoomIconShowing =
        isMultiPaneUi(constraints) || activeTab is BottomNavigationScreens.Grid

    // The Box slot shows a back arrow. StageList keeps its own screen id, and every other tab
    // reports ScheduleEditor. The isSearchable parameter only controls whether the search icon
    // below is added; the top bar's buttons are always enabled here.
    MainTopBar(
        viewModel = homeViewModel,
        hardwareKeyboardModifier = Modifier,
        scaffoldState = scaffoldState,
        currentScreen = if (activeTab is BottomNavigationScreens.StageList) AppScreens.StageList else AppScreens.ScheduleEditor,
        festivalDay = festivalDay,
        navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
        isSearching = isSearching,
        isButtonsEnabled = true
    ) {
        Box {
            // The import icon only appears when a handler is given. The empty Box still takes a
            // slot in the action row.
            if(onImportClicked != null) {
                SimpleToolbarIcon(
                    true,
                    icon = Icons.Default.ImportExport,
                    tooltipText = stringResource(Res.string.import_export_tooltip),
                    onClick = onImportClicked
                )
            }
        }

        // Zoom buttons specific to Desktop, show only on multi-pane or grid
        if (festivalDay.platform is OSPlatform.Desktop && isZoomIconShowing) {
            // Add gesture buttons
            val zoomOut = remember(gridViewModel) { { gridViewModel.gridZoomed(GridZoom.ZoomOut.value) }}
            // The zoom-out action is remembered the same way, keyed on gridViewModel.
            Box(Modifier.onTouchHeld(onTouchHeld = zoomOut)){
                // Zooming is handled by onTouchHeld on the surrounding Box, so the click does nothing
                SimpleToolbarIcon(
                    true,
                    icon = GridZoom.ZoomOut.icon,
                    tooltipText = gridShrinkKeyTooltip(festivalDay.platform),
                    onClick = {}
                )
            }

            // Kept across recompositions for the same gridViewModel, so onTouchHeld gets a stable
            // action while a press is held.
            val zoomIn = remember(gridViewModel) { { gridViewModel.gridZoomed(GridZoom.ZoomIn.value) }}
            Box(Modifier.onTouchHeld(onTouchHeld = zoomIn)){
                // Zooming is handled by onTouchHeld on the surrounding Box, so the click does nothing
                SimpleToolbarIcon(
                    true,
                    icon = GridZoom.ZoomIn.icon,
                    tooltipText = gridExpandKeyTooltip(festivalDay.platform),
                    onClick = {}
                )
            }
        }

        // Show Search Action if any list is in scope
        if (isSearchable) {
            // Keyed on isSearching so the callback is rebuilt only when a different state holder
            // is passed. The Boolean argument is ignored, and search is only ever switched on
            // here, never off.
            val searchAction = remember(isSearching){{ _: Boolean ->
                isSearching.value = true
            }}
            SearchAction(
                festivalDay.platform,
                searchClicked = searchAction
            )
        }
    }
}
