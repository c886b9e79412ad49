package ui.screens.faqscreen

import androidx.compose.runtime.snapshots.SnapshotStateMap
import data.account.model.Faq

/**
 * Click handler for one FAQ row, kept as a class so it can be remembered and compared across
 * recompositions.
 */
class FaqToggleAction(

    /**
     * Shared snapshot used to capture which items are expanded
     */
    private val expandedMap: SnapshotStateMap<Faq, ExpandedState>,

    /**
     * The specific FAQ instance used for this column
     */
    private val item: Faq,

    /**
     * State used for this item while it has no entry in the map
     */
    private val expandedState: ExpandedState

) : () -> Unit {

    /**
     * Reads at click time, so a missing map entry toggles from the default rather than from a
     * stale captured value.
     */
    override fun invoke() {

        /**
         * Get the current state, falling back to the default
         */
        val current = expandedMap[item] ?: expandedState

        /**
         * Inverse the current value of this expand state
         */
        val inverse = current.toggledValue()

        /**
         * Change the snapshot state map used for this FAQ to show
         * the opposite state
         */
        expandedMap[item] = inverse
    }

}
