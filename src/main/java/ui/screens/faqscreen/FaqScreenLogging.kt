/*
 * Records the FAQ screen opening in analytics, then writes an info log line.
 */
package ui.screens.faqscreen

import common.analytics.AnalyticsLogger
import di.MultiLogger

suspend fun logFaqScreenLoaded(analyticsLogger: AnalyticsLogger, logger: MultiLogger) {
    analyticsLogger.logFaqScreenOpened()
    logger.i("Faq Screen Loaded")
}
