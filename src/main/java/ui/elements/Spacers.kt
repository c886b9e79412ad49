/*
 * Adds fixed vertical or horizontal gaps between layout children using Spacers. Both are
 * NonRestartableComposable, so they are not restarted on their own and only recompose with their
 * caller.
 */
package ui.elements

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
@NonRestartableComposable
fun SpacerHeight(height: Dp) {
    Spacer(modifier = Modifier.height(height))
}

@Composable
@NonRestartableComposable
fun SpacerWidth(width: Dp) {
    Spacer(modifier = Modifier.width(width))
}
