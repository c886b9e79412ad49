/*
 * Supplies a cached ImageVector extension property on MyIconPack that draws one blue shape made of
 * two mirrored subpaths. On first access the getter builds the vector and stores it in the
 * file-private _bluesky_1, and later reads return that stored instance.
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
 * Bluesky icon, built once and cached.
 *
 * Usage: MyIconPack.BlueskyIcon
 */
val MyIconPack.BlueskyIcon: ImageVector
    get() {
        if (_bluesky_1 != null) return _bluesky_1!!
        // Path numbers use a 64 by 68.414 coordinate space, while the intrinsic size is 2232 by
        // 2500 dp.
        _bluesky_1 = ImageVector.Builder(
            name = "Bluesky-1",
            defaultWidth = 2232.dp, defaultHeight = 2500.dp,
            viewportWidth = 64f, viewportHeight = 68.414f
        ).apply {
            // 0xFF0085FF is an ARGB value whose leading FF makes the blue fully opaque; both
            // subpaths share this fill.
            path(
                fill = SolidColor(Color(0xFF0085FF)), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // Left half: each x here and its counterpart in the right half sum to 64, for
                // example 13.873 and 50.127, which mirrors the shape about x = 32.
                moveTo(13.873f, 7.073f)
                curveTo(21.210f, 12.600f, 29.103f, 23.805f, 32.000f, 29.818f)
                // A vertical drop of 15.882 from (32, 29.818) reaches y 45.7 on the centre line.
                verticalLineToRelative(15.882f)
                curveToRelative(0.0f, -0.338f, -0.130f, 0.044f, -0.410f, 0.867f)
                curveToRelative(-1.512f, 4.456f, -7.418f, 21.847f, -20.923f, 7.944f)
                curveToRelative(-7.111f, -7.320f, -3.819f, -14.640f, 9.125f, -16.850f)
                curveToRelative(-7.405f, 1.264f, -15.730f, -0.825f, -18.014f, -9.015f)
                curveTo(1.120f, 26.290f, 0.0f, 11.778f, 0.0f, 9.818f)
                curveTo(0.0f, 0.0f, 8.579f, 3.086f, 13.873f, 7.073f)
                close()
                moveTo(50.127f, 7.073f)
                curveTo(42.79f, 12.6f, 34.897f, 23.805f, 32.0f, 29.818f)
                verticalLineToRelative(15.882f)
                curveToRelative(0.0f, -0.338f, 0.13f, 0.044f, 0.41f, 0.867f)
                curveToRelative(1.512f, 4.456f, 7.418f, 21.847f, 20.923f, 7.944f)
                curveToRelative(7.111f, -7.32f, 3.819f, -14.64f, -9.125f, -16.85f)
                curveToRelative(7.405f, 1.264f, 15.73f, -0.825f, 18.014f, -9.015f)
                curveTo(62.88f, 26.29f, 64.0f, 11.778f, 64.0f, 9.818f)
                // Unlike the absolute final curve of the left half, this one is relative: adding
                // (-13.873, -2.745) to (64, 9.818) lands back on the start point (50.127, 7.073).
                curveToRelative(0.0f, -9.818f, -8.578f, -6.732f, -13.873f, -2.745f)
                close()
            }
        }.build()
        return _bluesky_1!!
    }

/**
 * Cache used only by the getter above; it is null until the first read and then holds the built
 * vector.
 */
private var _bluesky_1: ImageVector? = null
