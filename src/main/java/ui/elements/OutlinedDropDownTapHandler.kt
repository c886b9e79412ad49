package ui.elements

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Handles taps on the dropdown selector
 */
private class OutlinedDropDownTapHandler(
    private val onClearDropDown: () -> Unit,
    private val isExpanded: MutableState<Boolean>
) : PointerInputEventHandler {
    /**
     * Main method for handling of tapping the dropdown selector.
     * Clears its value and closes the dropdown.
     */
    override suspend fun PointerInputScope.invoke() {
        // Every tap both clears the value and collapses the dropdown. detectTapGestures keeps
        // listening until the pointer input scope is cancelled, so this runs for each tap, not
        // just the first.
        detectTapGestures(onTap = {
            // "Clear" touch
            onClearDropDown()

            // Close the dropdown
            isExpanded.value = false
        })
    }
}
