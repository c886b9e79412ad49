package data.account

import java.util.concurrent.CancellationException

/**
 * Runs block and wraps its value in Success; a thrown exception becomes a Failure, but
 * cancellation is rethrown so coroutine cancellation still propagates.
 */
inline fun <T, R> T.cooperativeCatch(block: T.() -> R): ResultOf<R> {
    return try {
        ResultOf.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}
