/*
 * Defines Icons.EmptyAlarm, a 24 by 24 dp vector icon. It is built once on first read and cached
 * in alarmIcon for all later reads.
 */
package ui.elements.artist

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null until the getter first runs. The builder runs only while this is still null.
 */
private var alarmIcon: ImageVector? = null

public val Icons.EmptyAlarm: ImageVector
    get() {
        if (alarmIcon != null) {
            return alarmIcon!!
        }
        // The viewport matches the 24 dp size, so one viewport unit maps to one dp.
        alarmIcon = ImageVector.Builder(
            name = "Empty.Alarm",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            // Stroke is null, so the width, cap, join and miter values have no visible effect.
            path(
                fill = SolidColor(Color(0xFF000000)),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = DefaultFillType
            ) {
                // The path has no drawing commands, so the icon renders blank.
            }
        }.build()

        return alarmIcon!!
    }
