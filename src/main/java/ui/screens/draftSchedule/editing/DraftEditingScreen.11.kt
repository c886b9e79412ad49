/*
 * Draws the trailing controls of a link text field from the caller's text, existing-link flag,
 * callback and overflow state. The text picks the link type icon through ValidUrlType.from and
 * decides whether any action appears. The menu's expanded flag is a MutableState the caller owns;
 * this row toggles and clears it and hands it to the menu content, so they share one flag. Each
 * action sends the current text to the caller's callback.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.customColorsPalette

//region Supplementary Composables
//region Layout RowScopes
// Trailing row of the link text field: the link type icon, then either the overflow menu
// (existing links) or a single action button (new links).
@Composable
private fun LinkTextFieldRowContent(
    social: String,
    isExistingLink: Boolean,
    onTrailingActionClicked: (String) -> Unit,
    tooltipState: TooltipState,
    roundedShape: RoundedCornerShape,
    overFlowExpanded: MutableState<Boolean>,
    isDeleted: Boolean
) = Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
    Spacer(Modifier.width(4.dp))

    // Crossfade only animates when the derived type changes, so typing that keeps the same type
    // does not restart the animation.
    Crossfade(targetState = ValidUrlType.from(social)) { validUrlType ->
        LinkTextFieldCrossfadeContent(
            tooltipState = tooltipState,
            social = social,
            roundedShape = roundedShape,
            validUrlType = validUrlType
        )
    }

    // Empty text shows no action, only a 4dp spacer that matches the leading one.
    if (social.isNotEmpty()) {
        if (isExistingLink) {
            // These lambdas are cached without keys, but they read and write the state holder when
            // called, so they always act on its current value.
            val toggleOverflow = remember { { overFlowExpanded.value = !overFlowExpanded.value } }
            val dismissOverflow = remember { { overFlowExpanded.value = false } }

            IconButton(onClick = toggleOverflow) {
                Icon(
                    imageVector = Icons.Outlined.MoreHoriz,
                    contentDescription = null
                )
            }

            // The menu's visibility follows the caller's flag, and dismissing it sets the flag to
            // false.
            DropdownMenu(
                expanded = overFlowExpanded.value,
                onDismissRequest = dismissOverflow,
                modifier = Modifier.background(MaterialTheme.customColorsPalette.toolbarBackground)
            ) {
                // The menu content gets the same state holder as this row and the current text, so
                // both work with one expanded flag.
                LinkTextFieldMenuContent(
                    isDeleted = isDeleted,
                    onTrailingActionClicked = onTrailingActionClicked,
                    value = social,
                    overFlowExpanded = overFlowExpanded
                )
            }
        } else {
            // Keyed on the text, so the lambda is rebuilt as the user types: after "a" becomes
            // "ab", a click passes "ab".
            val onTrailingClick = remember(onTrailingActionClicked, social) {
                { onTrailingActionClicked(social) }
            }

            IconButton(onClick = onTrailingClick) {
                Icon(
                    imageVector = Icons.Outlined.Clear,
                    contentDescription = null,
                    tint = MaterialTheme.colors.error
                )
            }
        }
    } else Spacer(Modifier.width(4.dp))
}
//endregion Layout RowScopes
//endregion Supplementary Composables
