/*
 * Logging contract with one info method and two error methods, one of which also takes an
 * exception.
 */
package di

interface MultiLogger {
    fun i(message: String)
    fun e(message: String, exception: Exception)
    fun e(message: String)
}
