/*
 * Returns a new Logger as the MultiLogger used by callers.
 */
package di

fun createLogger(): MultiLogger {
    return Logger()
}
