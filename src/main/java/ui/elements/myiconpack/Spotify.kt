/*
 * Provides Spotify on MyIconPack, built on the first read and cached in the file-private field.
 * The filled circle is drawn with two arcs because a single arc whose start and end points
 * coincide draws nothing.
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
 * Spotify icon, built once and cached. A plain single-colour
 * shape (a disc); callers tint it.
 *
 * Usage: MyIconPack.Spotify
 */
val MyIconPack.Spotify: ImageVector
    get() {
        if (_spotify != null) return _spotify!!
        // Only a cache miss reaches the builder; the result is stored, then returned.
        _spotify = ImageVector.Builder(
            name = "Spotify",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The path starts at the bottom of the circle, (12,22), whose centre is (12,12)
                // with radius 10.
                moveTo(12f, 22f)
                // The chord here is 20 units, a full diameter, so each arc is exactly a half
                // circle whatever isMoreThanHalf says. Both arcs use the same isPositiveArc, so
                // the return trip up-then-down covers the opposite side.
                arcToRelative(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = false, dx1 = 0f, dy1 = -20f)
                arcToRelative(10f, 10f, 0f, isMoreThanHalf = false, isPositiveArc = false, dx1 = 0f, dy1 = 20f)
                close()
            }
        }.build()
        return _spotify!!
    }

/**
 * Cached disc; private to this file.
 */
private var _spotify: ImageVector? = null
