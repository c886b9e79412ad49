/*
 * Holds one process-wide Compose color that starts as white. setColor replaces it with a colormath
 * RGB built from a performance's stage color.
 */
package common

import androidx.compose.ui.graphics.Color
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import models.DisplayPerformance

object ThreadSafeActionedColor {
    var currentColor = Color.White

    fun setColor(displayPerformance: DisplayPerformance) {
        currentColor = RGB(displayPerformance.stageColor).toComposeColor()
    }
}
