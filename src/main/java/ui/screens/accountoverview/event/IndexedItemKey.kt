package ui.screens.accountoverview.event

/**
 * Derives the key of the item at an index from the index and the item itself.
 */
private class IndexedItemKey(private val key: (Int, Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {

    /**
     * Reading items[index] throws when index is outside the list, before key is ever called.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
