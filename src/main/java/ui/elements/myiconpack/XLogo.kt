/*
 * Provides XLogo on MyIconPack as a lazily cached vector. The getter builds one twelve-point
 * outline on the first read and stores it in the file-private field. After that it returns the
 * stored instance.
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
 * XLogo icon, built once and cached. A plain single-colour
 * shape (an X); callers tint it.
 *
 * Usage: MyIconPack.XLogo
 */
val MyIconPack.XLogo: ImageVector
    get() {
        if (_xLogo != null) return _xLogo!!
        // Only a null field leads here; the result is stored before the return.
        _xLogo = ImageVector.Builder(
            name = "XLogo",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // Four 4-unit-wide arm ends sit on y = 3 and y = 21. The arms meet at the inner
                // points (12,9), (14,12), (12,15) and (10,12), which outline a small diamond at
                // the centre; that diamond is filled as part of the single shape.
                moveTo(3f, 3f)
                lineTo(7f, 3f)
                lineTo(12f, 9f)
                lineTo(17f, 3f)
                lineTo(21f, 3f)
                lineTo(14f, 12f)
                lineTo(21f, 21f)
                lineTo(17f, 21f)
                lineTo(12f, 15f)
                lineTo(7f, 21f)
                lineTo(3f, 21f)
                lineTo(10f, 12f)
                close()
            }
        }.build()
        return _xLogo!!
    }

/**
 * Holds the built X once read.
 */
private var _xLogo: ImageVector? = null
