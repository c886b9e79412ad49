/*
 * Passes the item index unchanged to the given scroll callback.
 */
package ui.screens.time

suspend fun timeColumnScrollToPage(scrollToPage: (Int) -> Unit, item: Int) {
    scrollToPage(item)
}
