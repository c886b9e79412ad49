/*
 * Exception carrying no message or cause, recognised solely by its type.
 */
package data.account

class NoInternetException : Exception()
