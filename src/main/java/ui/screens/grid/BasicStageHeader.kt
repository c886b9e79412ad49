/*
 * Draws one stage's header cell in the grid: the stage name centered over a filled rectangle, with
 * text and fill colors chosen from orientation, dark mode and whether this stage is the current
 * filter. Tapping the cell hands the stage name to filterStage, without a ripple.
 */
package ui.screens.grid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import common.getUiColor

import extensions.noRippleClickable

import models.GridOrientation
import models.customColorsPalette

@Composable
fun BasicStageHeader(
    stageName: String,
    gridOrientation: GridOrientation,
    isDarkMode: Boolean,
    headerUiColor: Color,
    modifier: Modifier = Modifier,
    filterStage: (String) -> Unit,
    filterStageName: String?,
    primaryTextColor: Color
) {
    // Only Portrait in light mode ignores primaryTextColor: the filtered stage gets Black and
    // every other stage White. Elsewhere only a filtered stage in dark mode turns White. A null
    // filterStageName never equals stageName, so then no stage is marked.
    val textColor: Color = when (gridOrientation) {
        is GridOrientation.Landscape -> {
            if (isDarkMode) {
                if (stageName == filterStageName) {
                    Color.White
                } else {
                    primaryTextColor
                }
            } else {
                primaryTextColor
            }
        }

        is GridOrientation.Portrait -> {
            if (isDarkMode) {
                if (stageName == filterStageName) {
                    Color.White
                } else {
                    primaryTextColor
                }
            } else {
                if (stageName == filterStageName) {
                    Color.Black
                } else {
                    Color.White
                }
            }
        }
    }
    // Portrait takes the stage's own headerUiColor through getUiColor, while Landscape gives every
    // stage the same artist background.
    val backgroundColor = when (gridOrientation) {
        is GridOrientation.Portrait -> getUiColor(
            headerUiColor,
            MaterialTheme.customColorsPalette.toolbarBackground,
            isDarkMode
        )

        is GridOrientation.Landscape -> MaterialTheme.customColorsPalette.artistBackgroundColor
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { clip = false }
            .drawBehind {
                // The rectangle fills the Box's whole bounds behind the text, so the color covers
                // the full cell.
                drawRect(
                    color = backgroundColor
                )
            }
            .noRippleClickable {
                filterStage(stageName)
            },
        contentAlignment = Alignment.Center
    ) {
        // The caller's modifier goes on this Text, not on the outer Box, so it shapes only the
        // label.
        Text(
            text = stageName,
            modifier = modifier
                .fillMaxWidth(),
            color = textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
