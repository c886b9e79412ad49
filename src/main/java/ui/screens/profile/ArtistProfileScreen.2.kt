package ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.DisplayPerformance
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.artist_profile_set_toggle
import org.jetbrains.compose.resources.stringResource
import ui.theme.defaultMargin

@Composable
fun PerformanceSetSelector(
    offset: Dp,
    matchingPerformances: List<DisplayPerformance>,
    selectedPerformance: DisplayPerformance,
    onSetSelected: (DisplayPerformance) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With zero or one matching performance there is nothing to choose between, so nothing is
    // drawn.
    if (matchingPerformances.size <= 1) return

    Row(
        modifier = modifier
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .padding(top = 8.dp)
            .padding(horizontal = defaultMargin)
            .clip(RoundedCornerShape(4.dp)),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Shifts all segments right by offset; the weighted segments then split the remaining
        // width equally.
        Spacer(Modifier.width(offset))
        matchingPerformances.forEachIndexed { i, performance ->
            val isSelected = performance.performanceId == selectedPerformance.performanceId
            val selectedModifier = Modifier
                .weight(1f)
                .height(24.dp)
                .clip(RoundedCornerShape(if (isSelected) 4.dp else 0.dp))
            // Only the selected segment takes the stage colour and the rounded corners.
            val background = if (isSelected) selectedPerformance.stageComposeColor
            else MaterialTheme.customColorsPalette.setSelectorUnselectedBackground
            // Keyed on the callback and the performance, so the click lambda is reused across
            // recompositions and rebuilt only when either changes.
            val selectPerformance = remember(onSetSelected, performance) {
                { onSetSelected(performance) }
            }
            Box(
                modifier = selectedModifier
                    .background(background)
                    .clickable(onClick = selectPerformance),
                contentAlignment = Alignment.Center
            ) {
                // With many sets only the number fits into each segment
                val labelTxt = if (matchingPerformances.size > 5) {
                    (i + 1).toString()
                } else {
                    // Set numbers shown to the user start at 1.
                    stringResource(Res.string.artist_profile_set_toggle, i + 1)
                }
                Text(
                    text = labelTxt,
                    color = if (isSelected) Color.White else Color.White.copy(alpha = 0.8f),
                    fontSize = 12.sp,
                    fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
                )
            }
        }
    }
}
