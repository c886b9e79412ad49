/*
 * Maps a list index to a lazy-list content type, giving null for every item.
 */
package com.evdevio.ui.screens

class IndexedItemContentType(
    private val items: List<Any?>
) :
    (Int) -> Any? {
    override operator fun invoke(index: Int) : Any? {
        return when (items[index]) {
            else -> null
        }
    }
}
