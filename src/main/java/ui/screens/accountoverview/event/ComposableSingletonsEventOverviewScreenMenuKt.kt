/*
 * Stores one reusable back-arrow icon composable with toolbar icon tint and an empty content
 * description.
 */
package ui.screens.accountoverview.event

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import models.customColorsPalette

internal object ComposableSingletonsEventOverviewScreenMenuKt {
    /**
     * The same value is reused on every composition because it is held in an object property.
     */
    val `lambda$_853329178$shared`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "",
            tint = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }
}
