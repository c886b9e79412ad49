/*
 * Prints each message to standard output and also records it in Sentry as an info or error
 * breadcrumb. The variant that takes an exception also captures that exception. Each Sentry call
 * is wrapped in a try, and any failure is printed so that it does not reach the caller.
 */
package di

import io.sentry.Breadcrumb
import io.sentry.Sentry

class Logger: MultiLogger {
    override fun i(message: String) {
        println("info - $message")
        try {
            Sentry.addBreadcrumb(Breadcrumb.info(message))
        } catch (e: Exception){
            println("Error logging exception to Sentry:  $e")
        }
    }
    override fun e(message: String) {
        println("error - $message")
        try {
            Sentry.addBreadcrumb(Breadcrumb.error(message))
        } catch (e: Exception){
            println("Error logging exception to Sentry:  $e")
        }
    }

    override fun e(message: String, exception: Exception) {
        println("error - $message - $exception")
        try {
            // The breadcrumb is added before the capture, so the captured event carries it.
            Sentry.addBreadcrumb(Breadcrumb.error(message))
            Sentry.captureException(exception)
        } catch (e: Exception){
            println("Error logging exception to Sentry:  $e")
        }
    }
}
