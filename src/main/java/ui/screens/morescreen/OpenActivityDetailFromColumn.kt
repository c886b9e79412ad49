package ui.screens.morescreen

import common.analytics.AnalyticsLogger
import data.account.model.AdditionalContentType

/** Logs the opened page and shows the activity detail. */
suspend fun openActivityDetailFromColumn(
    analyticsLogger: AnalyticsLogger,
    item: AdditionalContentType.ScheduledItem,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem) -> Unit,
) {
    // Logging happens before the callback, so the page open is recorded even if showing the detail
    // fails.
    analyticsLogger.logMorePageOpened(item.title)
    onIsShowingActivityDetail(item)
}
