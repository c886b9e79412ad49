/*
 * Gives a grid item's span by looking up the item at the index and passing both to span; an index
 * out of range throws.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

class EditAdditionalContentGalleryScreenItemsIndexedSpan<T>(val span: (Int, T) -> StaggeredGridItemSpan, val items: List<T>) : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan {
        return span(index, items[index])
    }
}
