package ui.screens.grid

/**
 * Click handler for a time sidebar label: passes the label's time to the filter callback.
 */
class TimeSidebarLabelClick(
    private val filterTime: (ImmutableLocalDateTime) -> Unit,
    private val time: ImmutableLocalDateTime
): () -> Unit {
    /**
     * A class rather than a lambda keeps equality stable across recompositions when the same time
     * is passed.
     */
    override fun invoke() {
        filterTime(time)
    }
}
