/*
 * Provides BandcampIcon on MyIconPack, built on the first read and kept in the file-private field.
 * Later reads skip the builder and share that one ImageVector instance.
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
 * BandcampIcon icon, built once and cached. A plain single-colour
 * shape (a parallelogram); callers tint it.
 *
 * Usage: MyIconPack.BandcampIcon
 */
val MyIconPack.BandcampIcon: ImageVector
    get() {
        if (_bandcampIcon != null) return _bandcampIcon!!
        // Reached only while the field is null; the built image is assigned before the return
        // reads it back.
        _bandcampIcon = ImageVector.Builder(
            name = "BandcampIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The top edge runs along y = 6 from x 7 to 22, and the bottom runs along y = 18
                // from x 2 to 17. Each slanted side therefore leans 5 units across a height of 12.
                moveTo(7f, 6f)
                lineTo(22f, 6f)
                lineTo(17f, 18f)
                lineTo(2f, 18f)
                close()
            }
        }.build()
        return _bandcampIcon!!
    }

/**
 * Holds the cached vector; it is private to this file.
 */
private var _bandcampIcon: ImageVector? = null
