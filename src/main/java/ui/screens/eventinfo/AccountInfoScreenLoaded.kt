/*
 * Reports the account info screen opening to analytics, then writes an info log line.
 */
package ui.screens.eventinfo

import common.analytics.AnalyticsLogger
import di.MultiLogger

fun accountInfoScreenLoaded(
    analyticsLogger: AnalyticsLogger,
    logger: MultiLogger
) {
    analyticsLogger.logAccountInfoScreenOpened()
    logger.i("AccountInfoScreen Loaded")
}
