package ui.screens.accountoverview.event

/**
 * Items carry no content type; the item at the index is still read before returning null.
 */
private class IndexedItemContentType(private val items: List<Any>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Throws for an out-of-range index even though the result is always null.
        items[index]
        return null
    }
}
