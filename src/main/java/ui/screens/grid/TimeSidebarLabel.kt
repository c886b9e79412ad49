/*
 * Renders one clickable time label for the grid's time sidebar. TimeSidebarLabel chooses
 * alignment, sizing, background and text color from the grid orientation, dark mode and whether
 * this time equals the active filter time, and formats the time string. It then passes these
 * values to TimeBox, which paints the background and draws the text. Tapping the label hands its
 * time to filterTime without a ripple.
 */
package ui.screens.grid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.TimeFormat
import common.TwelveHourLeadingSpace
import common.getUiColor
import extensions.maxScale
import extensions.toDisplayTime
import models.GridOrientation
import models.getCustomColorsPalette

@Composable
fun TimeSidebarLabel(
    modifier: Modifier = Modifier,
    startTimeKey: ImmutableLocalDateTime,
    timeFormat: TimeFormat,
    time: ImmutableLocalDateTime,
    headerUiColor: Color,
    gridOrientation: GridOrientation,
    isDarkMode: Boolean,
    filterTimeValue: ImmutableLocalDateTime?,
    filterTime: (ImmutableLocalDateTime) -> Unit
) {
    val alignment = when (gridOrientation) {
        is GridOrientation.Portrait -> TextAlign.Center
        is GridOrientation.Landscape -> TextAlign.Start
    }

    val timeBackgroundColor = when (gridOrientation) {
        is GridOrientation.Portrait -> {
            MaterialTheme.getCustomColorsPalette().artistBackgroundColor
        }

        is GridOrientation.Landscape -> {
            // In landscape, the background comes from getUiColor, given the header color, the
            // toolbar background and the dark-mode flag.
            val baseBackgroundColor = MaterialTheme.getCustomColorsPalette().toolbarBackground

            getUiColor(headerUiColor, baseBackgroundColor, isDarkMode)
        }
    }

    // In portrait, the text fills the whole box. In landscape, it fills only the width, so the
    // Box's center alignment places it vertically.
    val textModifier = when (gridOrientation) {
        is GridOrientation.Portrait -> {
            modifier.fillMaxSize()
        }

        is GridOrientation.Landscape -> {
            modifier.fillMaxWidth()
        }
    }

    val primaryTextColor = MaterialTheme.getCustomColorsPalette().primaryTextColor

    // A label is selected when time equals filterTimeValue, and a null filter never matches.
    // Portrait: selected labels are white in dark mode and headerUiColor in light mode, and other
    // labels use primaryTextColor. Landscape: in light mode every label is white whether selected
    // or not. In dark mode, selected labels are white and others use primaryTextColor.
    val textColor = when (gridOrientation) {
        is GridOrientation.Portrait -> {
            if (time == filterTimeValue) {
                if (isDarkMode) {
                    Color.White
                } else {
                    headerUiColor
                }
            } else {
                primaryTextColor
            }
        }

        is GridOrientation.Landscape -> {
            if (isDarkMode) {
                if (time == filterTimeValue) {
                    Color.White
                } else {
                    primaryTextColor
                }
            } else {
                Color.White
            }
        }
    }

    val key = startTimeKey.localDateTime

    // Click handling without a ripple indication
    val clickableModifier = remember(key) {
        Modifier.composed {
            // Remembering inside composed gives each element that uses this modifier its own
            // interaction source, which stays stable across recompositions.
            val interactionSource = remember {
                MutableInteractionSource()
            }

            clickable(interactionSource = interactionSource, indication = null) {
                filterTime(time)
            }
        }
    }

    // Portrait formats twelve-hour times with a leading space, and landscape formats them without
    // one.
    val leadingSpace = when (gridOrientation) {
        is GridOrientation.Portrait -> TwelveHourLeadingSpace.YES
        is GridOrientation.Landscape -> TwelveHourLeadingSpace.NO
    }

    // The time, timeFormat and gridOrientation are keys, so the cached text is recomputed
    // whenever any of them changes.
    val timeString = remember(time, timeFormat, gridOrientation) {
        time.localDateTime.toDisplayTime(timeFormat, leadingSpace)
    }

    TimeBox(
        modifier = clickableModifier,
        textModifier = textModifier,
        alignment = alignment,
        textColor = textColor,
        time = timeString,
        backgroundColor = timeBackgroundColor
    )
}

@Composable
fun TimeBox(
    modifier: Modifier,
    textModifier: Modifier,
    alignment: TextAlign,
    textColor: Color,
    time: String,
    backgroundColor: Color
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer { clip = false }
            .drawBehind {
                drawRect(backgroundColor)
            }
            .padding(end = 1.dp),
        contentAlignment = Alignment.Center
    ) {
        val scaledTextSize = 14.sp.maxScale(1.25f)

        Text(
            text = time,
            modifier = textModifier,
            color = textColor,
            fontSize = scaledTextSize,
            textAlign = alignment,
            maxLines = 2,
            style = TextStyle(
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both
                )
            )
        )
    }
}
