/*
 * Empty sealed marker type; its implementers must sit in this package and module.
 */
package ui.screens.accountoverview

sealed interface AccountEditing
