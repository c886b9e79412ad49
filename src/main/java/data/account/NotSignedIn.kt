/*
 * Message-less exception type that callers tell apart only by class.
 */
package data.account

class NotSignedIn : Exception()
