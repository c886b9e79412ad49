/*
 * Turns any Exception thrown by the block into ResultOf.Failure but rethrows
 * CancellationException, so coroutine cancellation still propagates.
 */
package ui.screens.accountoverview

import data.account.ResultOf

import java.util.concurrent.CancellationException

inline fun <T, R> T.cooperativeCatch(block: T.() -> ResultOf<R>): ResultOf<R> {
    return try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}
