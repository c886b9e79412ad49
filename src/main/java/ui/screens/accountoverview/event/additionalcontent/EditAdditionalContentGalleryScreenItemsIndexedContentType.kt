/*
 * Content-type lookup for grid items that checks the index exists, then returns null.
 */
package ui.screens.accountoverview.event.additionalcontent

class EditAdditionalContentGalleryScreenItemsIndexedContentType<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { _ ->
        null
    }
}
