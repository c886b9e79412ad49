/*
 * Provides TiktokIcon on MyIconPack as a lazily built vector. The getter fills the file-private
 * field on the first read and then keeps returning that same instance. The shape is one ten-point
 * outline.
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
 * TiktokIcon icon, built once and cached. A plain single-colour
 * shape (a music-note-like flag); callers tint it.
 *
 * Usage: MyIconPack.TiktokIcon
 */
val MyIconPack.TiktokIcon: ImageVector
    get() {
        if (_tiktokIcon != null) return _tiktokIcon!!
        // Reached only when the field is null.
        _tiktokIcon = ImageVector.Builder(
            name = "TiktokIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The outline starts at the top-left of the stem (10,3). The stem is x 10 to 14
                // and, on its right side, runs from y 3 down to y 21. A flag reaches out to x = 19
                // between y 6 and 10. A foot at the bottom widens the shape left to x = 6 between
                // y 15 and 21.
                moveTo(10f, 3f)
                lineTo(14f, 3f)
                lineTo(14f, 6f)
                lineTo(19f, 6f)
                lineTo(19f, 10f)
                lineTo(14f, 10f)
                lineTo(14f, 21f)
                lineTo(6f, 21f)
                lineTo(6f, 15f)
                lineTo(10f, 15f)
                close()
            }
        }.build()
        return _tiktokIcon!!
    }

/**
 * Holds the built image after the first read.
 */
private var _tiktokIcon: ImageVector? = null
