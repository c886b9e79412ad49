/*
 * Provides TwitchIcon on MyIconPack. The getter builds the vector once, on the first read, and
 * stores it in the file-private field. Subsequent reads return the stored instance without
 * rebuilding.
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
 * TwitchIcon icon, built once and cached. A plain single-colour
 * shape (a speech bubble); callers tint it.
 *
 * Usage: MyIconPack.TwitchIcon
 */
val MyIconPack.TwitchIcon: ImageVector
    get() {
        if (_twitchIcon != null) return _twitchIcon!!
        // The builder runs on a cache miss only.
        _twitchIcon = ImageVector.Builder(
            name = "TwitchIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The box spans x 3 to 21 and y 3 to 16. From (12,16) on its bottom edge, a tail
                // slants down to (7,21) and rises straight back to (7,16) before the path closes
                // up the left side.
                moveTo(3f, 3f)
                lineTo(21f, 3f)
                lineTo(21f, 16f)
                lineTo(12f, 16f)
                lineTo(7f, 21f)
                lineTo(7f, 16f)
                lineTo(3f, 16f)
                close()
            }
        }.build()
        return _twitchIcon!!
    }

/**
 * Cached vector; null means not built yet.
 */
private var _twitchIcon: ImageVector? = null
