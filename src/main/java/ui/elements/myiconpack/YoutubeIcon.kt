/*
 * Provides YoutubeIcon on MyIconPack, built on the first read and kept in the file-private field.
 * Later reads share that one instance.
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
 * YoutubeIcon icon, built once and cached. A plain single-colour
 * shape (a play triangle); callers tint it.
 *
 * Usage: MyIconPack.YoutubeIcon
 */
val MyIconPack.YoutubeIcon: ImageVector
    get() {
        if (_youtubeIcon != null) return _youtubeIcon!!
        // Runs only on a cache miss.
        _youtubeIcon = ImageVector.Builder(
            name = "YoutubeIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The vertical back edge runs along x = 6 from y 4 to 20, 16 units long. The point
                // sits at (20,12), level with the middle of that edge at y = 12.
                moveTo(6f, 4f)
                lineTo(20f, 12f)
                lineTo(6f, 20f)
                close()
            }
        }.build()
        return _youtubeIcon!!
    }

/**
 * Private cache; null until the getter first runs.
 */
private var _youtubeIcon: ImageVector? = null
