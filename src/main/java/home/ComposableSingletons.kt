/*
 * Holds composable lambdas for a schedule update dialog. One draws a 30dp notification-settings
 * icon and the other draws a dismiss label. Both are tinted with the palette's primary text color.
 * Keeping them in nested objects creates each lambda once.
 */
package home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dismiss_button_text
import org.jetbrains.compose.resources.stringResource
import ui.elements.MyIconPack
import ui.elements.myiconpack.notificationSetting

internal object ComposableSingletons {

    internal object ScheduleUpdateDialog {

        /**
         * zIndex 4 draws the icon above siblings that overlap it in the same layout.
         */
        val lambda318026745Shared: @Composable () -> Unit = {
                Icon(
                    MyIconPack.notificationSetting,
                    "notification settings",
                    modifier = Modifier
                        .zIndex(4f)
                        .size(30.dp),
                    tint = MaterialTheme.customColorsPalette.primaryTextColor
                )
        }

        /**
         * The RowScope receiver lets this lambda fill a row-based content slot such as a button's.
         * The label is resolved from string resources when it composes.
         */
        val lambda746302463Shared: @Composable RowScope.() -> Unit = {
                Text(
                    stringResource(Res.string.dismiss_button_text),
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
        }
    }
}
