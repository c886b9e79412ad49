/*
 * Turns an (index, FAQ) key function into an index-only one by looking up items.
 */
package ui.screens.faqscreen

import data.account.model.Faq

private class IndexedItemKey(private val key: (Int, Faq) -> Any, private val items: List<Faq>) :
    (Int) -> Any {

    override fun invoke(index: Int) = key(index, items[index])
}
