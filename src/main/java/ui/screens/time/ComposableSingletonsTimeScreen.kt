/*
 * Keeps a single composable lambda in an object so every use shares one instance.
 */
package ui.screens.time

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("ObjectPropertyName", "ObjectPropertyNaming")
internal object ComposableSingletonsTimeScreenKt {
    /**
     * Emits an empty Box that fills the available height, taking up vertical space without drawing
     * anything.
     */
    val `lambda-908751935`: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxHeight())
    }
}
