package ui.screens.grid

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

/**
 * Attaches a title string as parent data, which a parent layout can read from each child's
 * measurable.
 */
class ScheduleHeaderModifier(val title: String) : ParentDataModifier{
    /**
     * Ignores the incoming parentData and returns the title, replacing whatever parent data it
     * receives.
     */
    override fun Density.modifyParentData(parentData: Any?): String {
        return title
    }
}
