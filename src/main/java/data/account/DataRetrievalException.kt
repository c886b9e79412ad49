/*
 * Exception with no message or cause; callers identify it only by type.
 */
package data.account

class DataRetrievalException : Exception()
