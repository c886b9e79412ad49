/*
 * Provides TwitterIcon on MyIconPack, building it on the first read and caching it in the
 * file-private field. Later reads return the stored instance.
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
 * TwitterIcon icon, built once and cached. A plain single-colour
 * shape (a triangle); callers tint it.
 *
 * Usage: MyIconPack.TwitterIcon
 */
val MyIconPack.TwitterIcon: ImageVector
    get() {
        if (_twitterIcon != null) return _twitterIcon!!
        // Runs only while nothing is cached.
        _twitterIcon = ImageVector.Builder(
            name = "TwitterIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The apex is (12,4), and the base runs along y = 20 from x 2 to 22. That gives a
                // 20-unit base under a height of 16, centred on x = 12.
                moveTo(2f, 20f)
                lineTo(12f, 4f)
                lineTo(22f, 20f)
                close()
            }
        }.build()
        return _twitterIcon!!
    }

/**
 * Private cache for the getter.
 */
private var _twitterIcon: ImageVector? = null
