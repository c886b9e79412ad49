/*
 * Two-valued expand flag for FAQ rows, each value carrying a key string and a Boolean.
 */
package ui.screens.faqscreen

sealed class ExpandedState (
    val key: String,
    val isExpanded: Boolean
) {
    data object Collapsed: ExpandedState(
        key = "collapsed",
        isExpanded = false
    )

    data object Expanded: ExpandedState(
        key = "expanded",
        isExpanded = true
    )

    /**
     * Flips between the two objects; the when is exhaustive because the class is sealed with
     * exactly these two.
     */
    fun toggledValue(): ExpandedState =
        when (this) {
            Collapsed -> Expanded
            Expanded -> Collapsed
        }
}
