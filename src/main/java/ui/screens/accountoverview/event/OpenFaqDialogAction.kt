/*
 * Invoking it sets the shared Boolean state to true; repeated calls leave it true.
 */
package ui.screens.accountoverview.event

import androidx.compose.runtime.MutableState

internal class OpenFaqDialogAction(private val openFaqDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openFaqDialog.value = true
    }
}
