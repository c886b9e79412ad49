package ui.screens.morescreen

/** Small helper to scroll the pager to a given page index. */
suspend fun scrollToPageAt(
    scrollToPage: (Int) -> Unit,
    index: Int,
) {
    // The index is passed through unchecked, so range handling is left to the callback.
    scrollToPage(index)
}
