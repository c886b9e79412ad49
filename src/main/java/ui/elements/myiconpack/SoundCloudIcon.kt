/*
 * Provides SoundCloudIcon on MyIconPack as a cached vector. The first read builds one path mixing
 * straight lines and an elliptical arc, and stores it in the file-private field. Later reads
 * return that stored instance.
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
 * SoundCloudIcon icon, built once and cached. A plain single-colour
 * shape (a wide bar with a rounded top); callers tint it.
 *
 * Usage: MyIconPack.SoundCloudIcon
 */
val MyIconPack.SoundCloudIcon: ImageVector
    get() {
        if (_soundCloudIcon != null) return _soundCloudIcon!!
        // The builder runs only while the field is null.
        _soundCloudIcon = ImageVector.Builder(
            name = "SoundCloudIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The outline starts at the bottom-left (2,18), rises to (2,14), arcs across to
                // (22,14), drops to (22,18) and closes along the bottom.
                moveTo(2f, 18f)
                lineTo(2f, 14f)
                // The chord is 20 units, exactly twice the 10-unit x radius, so the arc is half an
                // ellipse and isMoreThanHalf changes nothing. isPositiveArc picks the upper half,
                // which peaks 8 units up at (12,6).
                arcToRelative(10f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, dx1 = 20f, dy1 = 0f)
                lineTo(22f, 18f)
                close()
            }
        }.build()
        return _soundCloudIcon!!
    }

/**
 * Null until the first read.
 */
private var _soundCloudIcon: ImageVector? = null
