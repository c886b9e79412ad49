package ui.screens.grid

import di.MultiLogger

/**
 * Logs an error when a list index didn't match the expected date list.
 */
suspend fun logIndexMismatch(
    logger: MultiLogger,
    exception: Exception,
) {
    // The exception is passed along with the message so its stack trace reaches the log.
    logger.e("Index didn't match dateList", exception)
}
