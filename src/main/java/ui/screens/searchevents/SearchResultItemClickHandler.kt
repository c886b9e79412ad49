package ui.screens.searchevents

import data.publishedevents.models.PublishedEvent

/**
 * Click handler for a search result item, which will call [onClick] with the clicked [SearchedPublishedEvent].
 *
 * @property onClick Callback invoked when the item is tapped.
 * @property event The [SearchedPublishedEvent] rendered by the item.
 */
internal class SearchResultItemClickHandler(
    private val onClick: (SearchedPublishedEvent) -> Unit,
    private val event: SearchedPublishedEvent,
) : (PublishedEvent) -> Unit {
    /**
     * The clicked PublishedEvent argument is ignored; the callback always receives the
     * SearchedPublishedEvent given at construction.
     */
    override fun invoke(it: PublishedEvent) {
        onClick.invoke(event)
    }
}
