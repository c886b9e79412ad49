/*
 * Turns an index into a key by passing the index and items[index] to key.
 */
package ui.screens.accountoverview.event.additionalcontent

class ItemsIndexedKeyLambda(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
