/*
 * Holds one Clear-icon lambda for the draft explorer editing toolbar. It is built once, when the
 * object is first accessed, and every caller reuses it through the public getter.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear

import models.customColorsPalette

// Shared composable lambdas of the draft explorer editing toolbar.
object ComposableSingletonsDraftExplorerEditingToolbarKt {
    /**
     * A fixed key and tracked = false mark this instance as unchanging, so Compose keeps the same
     * one across recompositions.
     */
    private val `lambda$729674659`: @Composable () -> Unit = composableLambdaInstance(
        key = 729674659,
        tracked = false,
        block = @Composable {
            // The tint comes from the custom palette, so the icon follows the active theme.
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = "",
                tint = MaterialTheme.customColorsPalette.toolbarIconColors,
            )
        }
    ) as @Composable () -> Unit

    val `lambda$729674659$shared`: @Composable () -> Unit
        get() = `lambda$729674659`
}
