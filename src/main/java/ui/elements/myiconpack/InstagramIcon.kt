/*
 * Provides InstagramIcon on MyIconPack, building the vector once on the first read. The result is
 * stored in the file-private field, and later reads return it without running the builder again.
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
 * InstagramIcon icon, built once and cached. A plain single-colour
 * shape (a square); callers tint it.
 *
 * Usage: MyIconPack.InstagramIcon
 */
val MyIconPack.InstagramIcon: ImageVector
    get() {
        if (_instagramIcon != null) return _instagramIcon!!
        // Only runs while the field is null; the fresh image goes into the field, and the return
        // below reads it from there.
        _instagramIcon = ImageVector.Builder(
            name = "InstagramIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // Corners at 3 and 21 make an 18-unit square, leaving a 3-unit margin on every
                // side of the 24-unit viewport.
                moveTo(3f, 3f)
                lineTo(21f, 3f)
                lineTo(21f, 21f)
                lineTo(3f, 21f)
                close()
            }
        }.build()
        return _instagramIcon!!
    }

/**
 * Null until the first read of InstagramIcon.
 */
private var _instagramIcon: ImageVector? = null
