/*
 * Outcome wrapper; Failure extends ResultOf<Nothing>, so it fits any ResultOf.
 */
package data.account

sealed class ResultOf<out T> {
    data class Success<T>(val result: T) : ResultOf<T>()
    data class Failure(val exception: Exception) : ResultOf<Nothing>()
}
