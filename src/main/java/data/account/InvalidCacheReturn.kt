/*
 * Marker exception with no message; callers distinguish it by its class.
 */
package data.account

class InvalidCacheReturn : Exception()
