/*
 * Wraps another exception in its own type, kept in the exception property.
 */
package data.user

data class SignInError(val exception: Exception) : Exception()
