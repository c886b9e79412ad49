package ui.screens.morescreen

/** Scrolls to the first page. */
suspend fun scrollToFirstPage(
    scrollToPage: (Int) -> Unit,
) {
    // Index 0 is the first pager page; the callback itself does not suspend.
    scrollToPage(0)
}
