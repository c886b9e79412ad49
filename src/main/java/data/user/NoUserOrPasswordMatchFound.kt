/*
 * One shared exception instance; as a data object, every reference to it is equal.
 */
package data.user

data object NoUserOrPasswordMatchFound : Exception()
