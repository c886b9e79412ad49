/*
 * Limits how far the user's font scale can enlarge a text size.
 */
package extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun TextUnit.maxScale(scale: Float): TextUnit {
    val localDensity = LocalDensity.current
    return if(localDensity.fontScale <= 0){
        this
    } else {
        (this.value * localDensity.fontScale.coerceAtMost(scale) / localDensity.fontScale).sp
    }
}
