/*
 * Jumps a lazy list to its first item without animation, and logs any exception the scroll throws
 * instead of rethrowing it.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.lazy.LazyListState
import di.createLogger

suspend fun scrollToTop(scheduledNotificationScrollState: LazyListState) {
    try {
        scheduledNotificationScrollState.scrollToItem(0)
    } catch (e: Exception) {
        createLogger().e("Error Scrolling to 0", e)
    }
}
