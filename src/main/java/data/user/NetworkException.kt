/*
 * Wraps any Exception in a distinct exception type, exposed as its exception property.
 */
package data.user

data class NetworkException(val exception: Exception) : Exception()
