/*
 * Returns a null content type for any index, after an items lookup that throws when the index is
 * out of range.
 */
package ui.screens.faqscreen

import data.account.model.Faq

private class NoContentType(private val items: List<Faq>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
