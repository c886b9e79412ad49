/*
 * Converts between Dp and pixels using the current LocalDensity, so both functions must be called
 * from inside a composable.
 */
package extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
internal fun Dp.dpToPx(): Float {
    val density = LocalDensity.current
    return with(density) { this@dpToPx.toPx() }
}

@Composable
internal fun Double.pxToDp(): Dp {
    val density = LocalDensity.current
    return with(density) { this@pxToDp.toFloat().toDp() }
}
