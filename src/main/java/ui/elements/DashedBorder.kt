/*
 * Both modifiers stroke a rounded-rectangle outline with a dash pattern around the element.
 * dashedBorder converts its sizes to pixels once through LocalDensity inside composed, then draws
 * one dashed stroke. dashedAlternatingBorder draws two strokes with the same pattern on top of the
 * content: a gap-colored one shifted by one dash, then the dash-colored one, so the outline
 * alternates between two colors.
 */
package ui.elements

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.dashedBorder(strokeWidth: Dp, color: Color, cornerRadiusDp: Dp) =
    composed(
        factory = {
            val density = LocalDensity.current
            val strokeWidthPx = density.run { strokeWidth.toPx() }
            val cornerRadiusPx = density.run { cornerRadiusDp.toPx() }

            this.then(
                Modifier.drawWithCache {
                    // Drawing behind means the node's content is painted after the border and can
                    // cover it; the pattern is fixed at 10px on, then 10px off.
                    onDrawBehind {
                        drawRoundRect(
                            color = color,
                            cornerRadius = CornerRadius(cornerRadiusPx),
                            style = Stroke(
                                width = strokeWidthPx,
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
                            )
                        )
                    }
                }
            )
        }
    )

fun Modifier.dashedAlternatingBorder(
    strokeWidth: Dp,
    dashColor: Color,
    gapColor: Color,
    cornerRadiusDp: Dp = 0.dp,
    dashWidth: Float = 10f,
    gapWidth: Float = 10f,
) = drawWithContent {
    // Content is drawn first so that both strokes below land on top of it.
    drawContent()

    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashWidth, gapWidth))
    // Shifted by one dash so the gap color fills the spaces between dashes
    val gapPathEffect = PathEffect.dashPathEffect(floatArrayOf(dashWidth, gapWidth), phase = dashWidth)

    // The gap stroke goes down first, so where the two strokes meet, the dash stroke painted next
    // sits on top.
    drawRoundRect(
        color = gapColor,
        cornerRadius = CornerRadius(cornerRadiusDp.toPx()),
        style = Stroke(
            width = strokeWidth.toPx(),
            pathEffect = gapPathEffect
        )
    )

    drawRoundRect(
        color = dashColor,
        cornerRadius = CornerRadius(cornerRadiusDp.toPx()),
        style = Stroke(
            width = strokeWidth.toPx(),
            pathEffect = pathEffect
        )
    )
}
