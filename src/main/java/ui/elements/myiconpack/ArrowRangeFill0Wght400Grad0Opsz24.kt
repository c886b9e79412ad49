/*
 * Supplies the arrow icon as a lazily built MyIconPack extension. The getter checks the
 * file-private field and builds the vector with ImageVector.Builder only while that field is null.
 * It stores the result there, so later reads return the stored instance.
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
 * ArrowRange (Material Symbols style, 24dp) icon, built once and cached. A plain single-colour
 * shape (a double-headed horizontal arrow); callers tint it.
 *
 * Usage: MyIconPack.ArrowRangeFill0Wght400Grad0Opsz24
 */
val MyIconPack.ArrowRangeFill0Wght400Grad0Opsz24: ImageVector
    get() {
        if (_arrowRange != null) return _arrowRange!!
        // The 24-unit viewport equals the 24dp default size, so one path unit is one dp at default
        // size; any other size scales the whole shape evenly.
        _arrowRange = ImageVector.Builder(
            name = "ArrowRangeFill0Wght400Grad0Opsz24",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The outline starts at the left tip (2,12) and rises to (7,7). The shaft runs
                // along y = 11 from x 7 to 17. The path reaches the right tip at (22,12) and comes
                // back along y = 13. Each head spans y 7 to 17.
                moveTo(2f, 12f)
                lineTo(7f, 7f)
                lineTo(7f, 11f)
                lineTo(17f, 11f)
                lineTo(17f, 7f)
                lineTo(22f, 12f)
                lineTo(17f, 17f)
                lineTo(17f, 13f)
                lineTo(7f, 13f)
                lineTo(7f, 17f)
                close()
            }
        }.build()
        return _arrowRange!!
    }

/**
 * Stays null until the first read; being file-private, only the getter above ever fills it.
 */
private var _arrowRange: ImageVector? = null
