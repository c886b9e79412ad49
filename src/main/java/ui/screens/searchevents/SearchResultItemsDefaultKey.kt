/*
 * Function object that ignores its argument and returns null for every input.
 */
package ui.screens.searchevents

internal object SearchResultItemsDefaultKey : (Any) -> Nothing? {
    override fun invoke(it: Any) = null
}
