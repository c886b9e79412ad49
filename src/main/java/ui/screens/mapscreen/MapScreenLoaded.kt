/*
 * Records the map screen opening in analytics, then writes an info log line.
 */
package ui.screens.mapscreen

import common.analytics.AnalyticsLogger
import di.MultiLogger

fun logMapScreenLoaded(
    analyticsLogger: AnalyticsLogger,
    logger: MultiLogger
) {
    analyticsLogger.logMapScreenOpened()
    logger.i("MapScreen Loaded")
}
