/*
 * Provides a single reusable exception with no message or cause, compared by identity.
 */
package data.festivalexport

object R2CacheFailure : Exception()
