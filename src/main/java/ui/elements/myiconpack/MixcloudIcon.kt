/*
 * Provides MixcloudIcon on MyIconPack as a lazily built, cached vector. The getter fills the
 * file-private field on its first read and returns the stored instance on every read after that.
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
 * MixcloudIcon icon, built once and cached. A plain single-colour
 * shape (a diamond); callers tint it.
 *
 * Usage: MyIconPack.MixcloudIcon
 */
val MyIconPack.MixcloudIcon: ImageVector
    get() {
        if (_mixcloudIcon != null) return _mixcloudIcon!!
        // A cache miss builds a 24dp image over a 24-unit viewport, so path units map one-to-one
        // to dp at default size.
        _mixcloudIcon = ImageVector.Builder(
            name = "MixcloudIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // Each vertex sits at the middle of one edge of the 2-to-22 box: (12,2), (22,12),
                // (12,22) and (2,12). Together they form a square turned 45 degrees with 20-unit
                // diagonals.
                moveTo(12f, 2f)
                lineTo(22f, 12f)
                lineTo(12f, 22f)
                lineTo(2f, 12f)
                close()
            }
        }.build()
        return _mixcloudIcon!!
    }

/**
 * Cached image; private to this file.
 */
private var _mixcloudIcon: ImageVector? = null
