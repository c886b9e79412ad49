package ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.DisplayPerformance

/** Icon tint of the profile's jump buttons in dark mode, on the toolbar colour. */
val DarkButtonIcons = Color(0xFFE0E0E0)

/** Icon tint of the profile's jump buttons in light mode, on the stage colour. */
val LightButtonIcons = Color.White

/**
 * Lists every time the artist performs; the one shown in the profile is marked in its stage colour.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PerformanceTimeSelector(
    matchingPerformances: List<DisplayPerformance>,
    activePerformanceId: String,
) {
    // FlowRow wraps the times onto further lines when they do not fit on one.
    FlowRow(modifier = Modifier.padding(top = 4.dp)) {
        // Entries are matched by performanceId. If no entry has activePerformanceId, none is
        // marked.
        matchingPerformances.forEach { performance ->
            val isActive = performance.performanceId == activePerformanceId
            // The padding before the background is the gap between entries, and the padding after
            // it is the inner space of the highlight. Entries that are not active keep the
            // inherited text colour on a transparent background.
            Text(
                text = "${performance.dayOfWeek} ${performance.startTimeString} - ${performance.endTimeString}",
                fontSize = 12.sp,
                fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
                color = if (isActive) Color.White else Color.Unspecified,
                modifier = Modifier
                    .padding(end = 6.dp, top = 2.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (isActive) performance.stageComposeColor else Color.Transparent)
                    .padding(horizontal = 4.dp),
            )
        }
    }
}
