/*
 * Holds two composable lambdas for the searchable app bar, a title text and a back arrow icon,
 * each stored once in the object and exposed through a getter. Both colour themselves from the
 * palette's toolbar icon colour when they are composed.
 */
package ui.elements.topbar

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import models.getCustomColorsPalette

object SearchableAppBarSingletons {
    /**
     * Title at 22 sp, so its size follows the user's font scale setting.
     */
    private val _lambda_1900303294: @Composable () -> Unit = { Text(
        text="Message",
        color = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
        fontSize = 22.sp
    ) }
    val lambda_1900303294Shared get() = _lambda_1900303294
    /**
     * The z index of 4 draws the arrow above siblings with a lower z index in the same parent.
     */
    private val _lambda_590841632: @Composable () -> Unit = { Icon(
        modifier = Modifier
            .zIndex(4f)
            .size(24.dp),
        imageVector =  Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "",
        tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
    ) }
    val lambda_590841632Shared get() = _lambda_590841632
}
