/*
 * Overlays first-visit help on the grid as a list of text lines and an acknowledge button. The
 * help type picks the lines: the guest set, or the organiser set with drag-and-drop lines and a
 * phone-only line. The overlay covers the grid under the stage header band. It leaves the headers
 * uncovered by padding down by the grid's axis size from GridState. Nothing here hides it; the
 * button only reports the type to onAcknowledged, and the caller decides when to stop showing it.
 */
package ui.screens.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.sp
import data.account.model.Stage
import di.OSPlatform
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.first_time_grid_help_button_message
import myapplication.shared.generated.resources.first_time_grid_help_line_1_admin
import myapplication.shared.generated.resources.first_time_grid_help_line_1_guest
import myapplication.shared.generated.resources.first_time_grid_help_line_2
import myapplication.shared.generated.resources.first_time_grid_help_line_3
import myapplication.shared.generated.resources.first_time_grid_help_line_4
import myapplication.shared.generated.resources.first_time_grid_help_line_5
import myapplication.shared.generated.resources.first_time_grid_help_line_6_admin_phone
import myapplication.shared.generated.resources.first_time_grid_help_line_6_guest
import myapplication.shared.generated.resources.first_time_grid_help_line_7
import myapplication.shared.generated.resources.first_time_grid_help_line_8
import myapplication.shared.generated.resources.first_time_grid_help_line_drag_drop_detail
import myapplication.shared.generated.resources.first_time_grid_help_line_drag_drop_header
import org.jetbrains.compose.resources.stringResource

/**
 * The help laid over the grid on a first visit (guest or organiser); it stays until acknowledged.
 */
@Composable
fun FirstTimeGridHelp(
    type: FirstTimeGridHelpType,
    gridState: State<GridState>,
    isDarkMode: Boolean,
    themeColor: Color,
    stageList: List<Stage>,
    osPlatform: OSPlatform,
    onAcknowledged: (FirstTimeGridHelpType) -> Unit,
) {
    // The lines are string resources resolved later, so the text follows the current locale.
    val lines = when (type) {
        // Eight lines, shown in this order.
        FirstTimeGridHelpType.Guest -> listOf(
            Res.string.first_time_grid_help_line_1_guest, Res.string.first_time_grid_help_line_2,
            Res.string.first_time_grid_help_line_3, Res.string.first_time_grid_help_line_4,
            Res.string.first_time_grid_help_line_5, Res.string.first_time_grid_help_line_6_guest,
            Res.string.first_time_grid_help_line_7, Res.string.first_time_grid_help_line_8,
        )
        // listOfNotNull drops the phone-only line on desktop, so the organiser sees ten lines on a
        // phone and nine on desktop.
        FirstTimeGridHelpType.Admin -> listOfNotNull(
            Res.string.first_time_grid_help_line_1_admin, Res.string.first_time_grid_help_line_2,
            Res.string.first_time_grid_help_line_3, Res.string.first_time_grid_help_line_4,
            Res.string.first_time_grid_help_line_5,
            Res.string.first_time_grid_help_line_6_admin_phone.takeIf { osPlatform !is OSPlatform.Desktop },
            Res.string.first_time_grid_help_line_drag_drop_header, Res.string.first_time_grid_help_line_drag_drop_detail,
            Res.string.first_time_grid_help_line_7, Res.string.first_time_grid_help_line_8,
        )
    }
    // Starts below the stage headers, which stay visible.
    val headerHeight = with(LocalDensity.current) { gridState.value.gridOrientation.axisHeightOrWidth.toDp() }
    // The near-opaque background colour follows dark mode, so the grid shows faintly through the
    // overlay.
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Composed before the schedule in the same Box, so it is lifted above it to be seen and clicked.
            .zIndex(1f)
            .background((if (isDarkMode) Color.Black else Color.White).copy(alpha = 0.92f))
            .padding(top = headerHeight, start = 16.dp, end = 16.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // Scrolls when the lines are taller than the space left below the headers.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Text colour is the opposite of the background, so the help stays readable in both
            // modes.
            lines.forEach { line ->
                Text(
                    stringResource(line),
                    color = if (isDarkMode) Color.White else Color.Black,
                    fontSize = 16.sp,
                    modifier = Modifier.padding(vertical = 6.dp)
                )
            }
            Spacer(Modifier.height(16.dp))
            // The type is passed back, so one callback can record guest and organiser
            // acknowledgements separately.
            Button(
                onClick = { onAcknowledged(type) },
                colors = ButtonDefaults.buttonColors(backgroundColor = themeColor)
            ) {
                // White text on the theme colour, whatever the dark mode setting.
                Text(stringResource(Res.string.first_time_grid_help_button_message), color = Color.White)
            }
        }
    }
}
