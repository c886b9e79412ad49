package ui.screens.grid

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density
import kotlinx.datetime.LocalDateTime

/**
 * Custom modifier that can be applied to elements within the time sidebar
 * It holds the LocalDateTime value which can be accessed by parent layout components
 */
class TimesidebarModifier(val localTime: LocalDateTime) : ParentDataModifier {
    /**
     * Replaces whatever parentData came before instead of merging, so only the last time modifier
     * in a chain counts.
     */
    override fun Density.modifyParentData(parentData: Any?): LocalDateTime {
        return localTime
    }
}
