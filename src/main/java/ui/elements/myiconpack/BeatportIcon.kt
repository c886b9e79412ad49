/*
 * Defines a cached ImageVector extension property on MyIconPack that draws a 24 by 24 black icon
 * from three filled paths. The getter builds the vector on first access through
 * ImageVector.Builder and stores it in the file-private _beatportIcon, so every later read returns
 * that same instance without rebuilding. The first path draws a ring around the viewport centre,
 * and the second and third draw the shapes inside it. All three use solid black, no stroke and the
 * NonZero fill rule.
 */
package ui.elements.myiconpack

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import ui.elements.MyIconPack

/**
 * Beatport icon, built once and cached.
 *
 * Usage: MyIconPack.BeatportIcon
 */
val MyIconPack.BeatportIcon: ImageVector
    get() {
        // Returns the already built vector when present, so only the first read pays for building
        // the paths.
        if (_beatportIcon != null) return _beatportIcon!!
        // Viewport and default size are both 24, so one path unit equals one dp at the intrinsic
        // size, and every coordinate below lies in this 0 to 24 space.
        _beatportIcon = ImageVector.Builder(
            name = "BeatportIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // Inner circle of radius 8 around (12,12): starting at the bottom (12,20), the
                // first arc rises 16 units to the top (12,4) and the second returns, both with
                // isPositiveArc false, so it winds opposite to the outer circle.
                moveTo(12f, 20f)
                arcToRelative(8f, 8f, 0f, isMoreThanHalf = true, isPositiveArc = false, dx1 = 0f, dy1 = -16f)
                arcToRelative(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = 0f, dy1 = 16f)
                close()
                // Outer circle of radius 10 around the same centre, running from the bottom
                // (12,22) through the left (2,12) and the top (12,2). Because it winds the other
                // way, NonZero fill cancels the inner disc and leaves a ring 2 units wide.
                moveTo(12f, 22f)
                curveTo(6.477f, 22f, 2f, 17.523f, 2f, 12f)
                // Reflective segments mirror the previous control point, so each quarter needs
                // only one explicit control point. The two relative steps that follow end at
                // (22,12) and then back at (12,22).
                reflectiveCurveTo(6.477f, 2f, 12f, 2f)
                reflectiveCurveToRelative(10f, 4.477f, 10f, 10f)
                reflectiveCurveToRelative(-4.477f, 10f, -10f, 10f)
                close()
            }
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // Every command after this absolute start is relative, so each offset is added to
                // the previous end point, and changing one segment shifts all the segments after
                // it.
                moveTo(15.462f, 12.58f)
                curveToRelative(0f, -2.103f, -1.588f, -3.814f, -3.541f, -3.814f)
                curveToRelative(-1.953f, 0f, -3.542f, 1.711f, -3.542f, 3.815f)
                curveToRelative(0f, 0.973f, 0.34f, 1.9f, 0.96f, 2.61f)
                curveToRelative(0.083f, 0.095f, 0.222f, 0.1f, 0.31f, 0.01f)
                lineToRelative(0.382f, -0.387f)
                arcToRelative(0.25f, 0.25f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = 0.01f, dy1 = -0.333f)
                arcToRelative(2.887f, 2.887f, 0f, isMoreThanHalf = false, isPositiveArc = true, dx1 = -0.698f, dy1 = -1.9f)
                curveToRelative(0f, -1.531f, 1.156f, -2.777f, 2.578f, -2.777f)
                curveToRelative(1.421f, 0f, 2.577f, 1.246f, 2.577f, 2.777f)
                curveToRelative(0f, 0.708f, -0.248f, 1.383f, -0.698f, 1.9f)
                arcToRelative(0.25f, 0.25f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = 0.011f, dy1 = 0.333f)
                lineToRelative(0.382f, 0.387f)
                curveToRelative(0.088f, 0.09f, 0.227f, 0.085f, 0.31f, -0.01f)
                curveToRelative(0.619f, -0.71f, 0.96f, -1.637f, 0.96f, -2.61f)
                // Starts a second subpath 1.666 units to the right of where the first one ends.
                // Neither subpath calls close, and filling joins each one back to its start.
                moveToRelative(1.666f, 0.009f)
                curveToRelative(0f, -0.51f, -0.079f, -1.012f, -0.235f, -1.495f)
                verticalLineToRelative(-0.003f)
                arcToRelative(0.242f, 0.242f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = -0.3f, dy1 = -0.15f)
                lineToRelative(-0.546f, 0.165f)
                arcToRelative(0.23f, 0.23f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = -0.158f, dy1 = 0.29f)
                arcToRelative(3.884f, 3.884f, 0f, isMoreThanHalf = false, isPositiveArc = true, dx1 = -0.395f, dy1 = 3.233f)
                verticalLineToRelative(0.001f)
                arcToRelative(0.228f, 0.228f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = 0.084f, dy1 = 0.317f)
                lineToRelative(0.49f, 0.285f)
                curveToRelative(0.114f, 0.065f, 0.26f, 0.03f, 0.33f, -0.08f)
                curveToRelative(0.477f, -0.773f, 0.73f, -1.66f, 0.73f, -2.563f)
            }
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // Separate path with its own absolute start point; unlike the previous path it
                // ends with an explicit close.
                moveTo(8.763f, 14.632f)
                arcToRelative(3.879f, 3.879f, 0f, isMoreThanHalf = false, isPositiveArc = true, dx1 = -0.394f, dy1 = -3.234f)
                arcToRelative(0.23f, 0.23f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = -0.157f, dy1 = -0.29f)
                lineToRelative(-0.547f, -0.165f)
                arcToRelative(0.241f, 0.241f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = -0.3f, dy1 = 0.15f)
                arcToRelative(4.862f, 4.862f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = 0.495f, dy1 = 4.062f)
                arcToRelative(0.244f, 0.244f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = 0.329f, dy1 = 0.078f)
                lineToRelative(0.49f, -0.285f)
                arcToRelative(0.228f, 0.228f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = 0.084f, dy1 = -0.316f)
                close()
            }
        }.build()
        return _beatportIcon!!
    }

/**
 * File-private cache read and written only by the getter above; it is null until the first read
 * and then holds the built vector.
 */
private var _beatportIcon: ImageVector? = null
