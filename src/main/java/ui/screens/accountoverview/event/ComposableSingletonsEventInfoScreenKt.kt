/*
 * Holds two stored composable blocks for an event info screen's toolbar: a back-arrow icon with a
 * localized description and a label for a manage button. Both read their tint or text color from
 * toolbarIconColors in the theme's custom palette.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.content_description_goback
import myapplication.shared.generated.resources.event_info_manage_button_text
import org.jetbrains.compose.resources.stringResource
import ui.theme.halfDefaultMargin

internal object ComposableSingletonsEventInfoScreenKt {
    /**
     * The description comes from a string resource, so accessibility services get readable text.
     * Reading the values into locals first gives the same result as passing them inline.
     */
    val `lambda$1032113312$shared`: @Composable () -> Unit = {
        val arrowBack = Icons.AutoMirrored.Filled.ArrowBack
        val toolbarIconColors = MaterialTheme.customColorsPalette.toolbarIconColors
        val contentDescription = stringResource(Res.string.content_description_goback)
        Icon(
            imageVector = arrowBack,
            contentDescription = contentDescription,
            tint = toolbarIconColors
        )
    }

    /**
     * Meant for a row slot such as button content. The halfDefaultMargin end padding keeps the
     * label off the trailing edge.
     */
    val `lambda$_2048901446$shared`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.event_info_manage_button_text),
            modifier = Modifier.padding(end = halfDefaultMargin),
            color = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }
}
