/*
 * Attaches a DisplayPerformance as parent data, so a parent layout can read it from each
 * measurable child.
 */
package models

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

class DisplayPerformanceModifier(val displayPerformance: DisplayPerformance) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): DisplayPerformance {
        return displayPerformance
    }
}
