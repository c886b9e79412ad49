/*
 * An exception that carries only a numeric code and compares by value as a data class.
 */
package common

data class R2NetworkError(val code: Int): Exception()
