package ui.screens.faqscreen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color
import data.account.model.Faq

/**
 * Renders one FAQ row per index; items without a map entry show the shared default state.
 */
private class FaqItemContent(

    private val items: List<Faq>,

    /**
     * Color passed to each row's icon
     */
    private val iconColor: Color,

    /**
     * Shared snapshot used to capture which items are expanded
     */
    private val expandedMap: SnapshotStateMap<Faq, ExpandedState>,

    /**
     * State used for items that have no entry in the map
     */
    private val expandedState: ExpandedState

) : @Composable (LazyItemScope.(Int) -> Unit) {

    /**
     * Reading expandedMap here subscribes this row to changes, so toggling recomposes it.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        /**
         * The specific FAQ instance used for this column
         */
        val item = items[index]

        /**
         * Get the current state, falling back to the default
         */
        val current = expandedMap[item] ?: expandedState

        /**
         * Expand / Collapse event
         */
        val expandToggle = remember(expandedMap, item, expandedState) {
            // Remembered on the map, item and default so the row receives the same handler
            // instance until one of them changes.
            FaqToggleAction(
                expandedMap = expandedMap,
                item = item,
                expandedState = expandedState
            )
        }

        /**
         * UI Composable
         */
        FaqRow(
            faq = item,
            iconColor = iconColor,
            expandedState = current,
            onExpandClicked = expandToggle
        )
    }
}
