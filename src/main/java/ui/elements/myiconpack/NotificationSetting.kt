/*
 * Provides NotificationSetting on MyIconPack. The getter builds the vector on the first read and
 * stores it in the file-private field. Every later read returns that stored instance instead of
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
 * NotificationSetting icon, built once and cached. A plain single-colour
 * shape (a bell); callers tint it.
 *
 * Usage: MyIconPack.NotificationSetting
 */
val MyIconPack.NotificationSetting: ImageVector
    get() {
        if (_notificationSetting != null) return _notificationSetting!!
        // Reached only when nothing is cached yet; the assignment happens before the final return
        // dereferences the field.
        _notificationSetting = ImageVector.Builder(
            name = "NotificationSetting",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Black), fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // From the apex at (12,2), the outline widens to shoulders at x 7 and 17 on y = 6.
                // It flares to x 6 and 18 at y = 16, then spreads to an 18-unit base from x 3 to
                // 21 along y = 19. Nothing is filled below y = 19.
                moveTo(12f, 2f)
                lineTo(17f, 6f)
                lineTo(18f, 16f)
                lineTo(21f, 19f)
                lineTo(3f, 19f)
                lineTo(6f, 16f)
                lineTo(7f, 6f)
                close()
            }
        }.build()
        return _notificationSetting!!
    }

/**
 * Holds the built bell once the getter has run.
 */
private var _notificationSetting: ImageVector? = null
