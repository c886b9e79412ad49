/*
 * Lets a form state report whether its current input may be saved.
 */
package ui.screens.accountoverview

interface DataValidityCheck {
    fun isSaveValid(): Boolean
}
