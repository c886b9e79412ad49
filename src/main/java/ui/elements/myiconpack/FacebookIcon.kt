/*
 * Provides FacebookIcon on MyIconPack as a lazily cached vector. The getter builds the single
 * filled path with ImageVector.Builder only while the file-private field is null. Afterwards it
 * returns the stored instance.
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
 * FacebookIcon icon, built once and cached. A plain single-colour
 * shape (a lower-case f); callers tint it.
 *
 * Usage: MyIconPack.FacebookIcon
 */
val MyIconPack.FacebookIcon: ImageVector
    get() {
        if (_facebookIcon != null) return _facebookIcon!!
        // The builder runs only on a cache miss; its result is stored before being returned, so
        // the next read takes the early return.
        _facebookIcon = ImageVector.Builder(
            name = "FacebookIcon",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The path starts at the foot of the 4-unit stem (x 9 to 13, down to y = 22) and
                // juts left to x = 6 for the crossbar between y 10 and 13. It climbs to y = 6,
                // slants up to (13,3) and runs right to x = 18 for the top arm. It then drops back
                // to y = 6 and returns via the crossbar's right end at x = 17.
                moveTo(9f, 22f)
                lineTo(9f, 13f)
                lineTo(6f, 13f)
                lineTo(6f, 10f)
                lineTo(9f, 10f)
                lineTo(9f, 6f)
                lineTo(13f, 3f)
                lineTo(18f, 3f)
                lineTo(18f, 6f)
                lineTo(13f, 6f)
                lineTo(13f, 10f)
                lineTo(17f, 10f)
                lineTo(17f, 13f)
                lineTo(13f, 13f)
                lineTo(13f, 22f)
                close()
            }
        }.build()
        return _facebookIcon!!
    }

/**
 * Cache for the getter above; null means not built yet.
 */
private var _facebookIcon: ImageVector? = null
