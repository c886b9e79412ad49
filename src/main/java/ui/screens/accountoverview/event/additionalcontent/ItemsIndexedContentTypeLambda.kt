package ui.screens.accountoverview.event.additionalcontent

/**
 * Returning null gives every item the same content type.
 */
class ItemsIndexedContentTypeLambda(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Items share no content type; only the lookup is kept.
        items[index]
        return null
    }
}
