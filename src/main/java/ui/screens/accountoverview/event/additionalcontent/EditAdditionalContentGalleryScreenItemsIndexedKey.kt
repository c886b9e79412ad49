/*
 * Builds a grid item's key by passing its index and item to key.
 */
package ui.screens.accountoverview.event.additionalcontent

class EditAdditionalContentGalleryScreenItemsIndexedKey<T>(val key: (Int, T) -> Any, val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
