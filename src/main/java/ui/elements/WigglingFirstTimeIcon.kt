/*
 * Shows a clickable icon that turns back and forth until the user has clicked it once. A boolean
 * toggle drives an animated angle, and a looping effect flips that toggle on a timer while
 * hasClickedOnce is false. The angle is applied as a Z rotation of the button's layer.
 */
package ui.elements

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay

@Composable
fun WigglingFirstTimeIcon(
    isEnabled: Boolean,
    icon: ImageVector,
    color: Color,
    actionClicked: () -> Unit,
    hasClickedOnce: Boolean
) {
    val rotateToggle = remember { mutableStateOf(false) }
    // Each flip animates between 0 and 180 degrees over 1000 ms, so with a 3000 ms period every
    // turn finishes and then rests for two seconds.
    val rotationAngle by animateFloatAsState(
        targetValue = if (rotateToggle.value) 180f else 0f,
        animationSpec = TweenSpec(durationMillis = 1000)
    )
    // Once hasClickedOnce becomes true, the effect leaves composition and its loop is cancelled,
    // so the icon stays at whatever angle it last reached.
    if (!hasClickedOnce) {
        LaunchedEffect(Unit) {
            while (true) {
                delay(3000)
                // Toggle the rotation direction
                rotateToggle.value = !rotateToggle.value
            }
        }
    }
    IconButton(
        onClick = actionClicked,
        enabled = isEnabled,
        modifier = Modifier
            .zIndex(4f)
            .fillMaxSize()
            .graphicsLayer {
                rotationZ = rotationAngle
            }
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = color
        )

    }
}
