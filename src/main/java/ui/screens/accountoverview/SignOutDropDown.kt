/*
 * Overflow menu where an icon button toggles a locally remembered expanded flag, and the dropdown
 * offers one Sign Out item that hands clicks to the caller.
 */
package ui.screens.accountoverview

import androidx.compose.foundation.background
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.DropdownMenu
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import models.customColorsPalette

@Composable
fun SignOutDropDown(onClicked: () -> Unit) {
    // Kept with remember, so the open state survives recomposition but resets when this composable
    // leaves the tree.
    var overFlowExpanded by remember { mutableStateOf(false) }

    IconButton(onClick = {
        overFlowExpanded = !overFlowExpanded
    }) {
        Icon(Icons.Default.MoreVert, "drop Down")
    }
    // Visibility follows overFlowExpanded, and a dismiss request always closes the menu, while the
    // icon button toggles it.
    DropdownMenu(
        expanded = overFlowExpanded,
        onDismissRequest = { overFlowExpanded = false },
        modifier = Modifier
            .background(MaterialTheme.customColorsPalette.toolbarBackground)
    ) {
        // Clicks go straight to the caller's onClicked callback.
        DropdownMenuItem(
            text = {
                Text("Sign Out")
            }, onClick = onClicked
        )
    }
}
