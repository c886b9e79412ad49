/*
 * A closed set of two edit locations: an account or an event.
 */
package ui.screens.accountoverview.account

sealed class EditAccountLocation {
    data object Account : EditAccountLocation()
    data object Event : EditAccountLocation()
}
