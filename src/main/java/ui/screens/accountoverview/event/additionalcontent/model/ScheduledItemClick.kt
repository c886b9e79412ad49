/*
 * Suspends 150 ms, then passes the scheduled item to the caller's callback inside singleClick;
 * because it suspends, it must be called from a coroutine.
 */
package ui.screens.accountoverview.event.additionalcontent.model

import data.account.model.AdditionalContentType
import kotlinx.coroutines.delay
import ui.screens.accountoverview.singleClick

suspend fun performScheduledItemClick(
    onClicked: (AdditionalContentType.ScheduledItem) -> Unit,
    additionalContent: AdditionalContentType.ScheduledItem
) {
    // Wait briefly before forwarding the click.
    delay(150)
    singleClick {
        onClicked(additionalContent)
    }
}
