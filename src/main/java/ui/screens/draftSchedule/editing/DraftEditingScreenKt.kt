/*
 * Renders a single-line text field for a social link, plus a few small helpers that read or write
 * Compose state holders. The field shows no trailing control while the text is empty or the field
 * is deleted. Otherwise `isExistingLink` picks between a direct remove button and an overflow
 * menu, and the menu's open flag lives in a remembered MutableState. Text edits, removals and the
 * Done key go out through the caller's callbacks, so the field keeps no text state of its own.
 * Each private helper unwraps or assigns one State value, and the tooltip content composable reads
 * one of them to decide whether to draw.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipScope
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import models.customColorsPalette
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.screens.draftSchedule.DraftEditedChanges
import ui.theme.defaultMargin

/**
 * The field is controlled: it shows `social` as passed in, and typed text reaches the screen only
 * through `onValueChanged`. When `isDeleted` is true the field is disabled and its trailing
 * actions are hidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkTextField(
    isDeleted: Boolean,
    textFieldColors: TextFieldColors,
    social: String,
    isExistingLink: Boolean,
    label: StringResource,
    placeHolder: StringResource,
    onValueChanged: (String) -> Unit,
    onTrailingActionClicked: (String) -> Unit,
    onKeyboardGoPressed: (() -> Unit)? = null
) {
    // region trailing icon's state and objects
    val tooltipState = rememberTooltipState(isPersistent = true)
    // Remembered so that recompositions reuse one shape instance for the tooltip background.
    val roundedShape = remember { RoundedCornerShape(8.dp) }
    // Only the icon click sets this to true, and only when `isExistingLink` is false. Either menu
    // item or a dismiss request sets it back to false.
    val overFlowExpanded = remember { mutableStateOf(false) }
    // endregion

    TextField(
        modifier = Modifier.fillMaxWidth().padding(bottom = defaultMargin),
        value = social,
        enabled = !isDeleted,
        label = {
            Text(text = stringResource(label))
        },
        placeholder = {
            Text(text = stringResource(placeHolder))
        },
        onValueChange = { onValueChanged(it) },
        trailingIcon = {
            if (social.isNotEmpty() && !isDeleted) {
                // The tooltip state is created with `isPersistent = true`, so its visibility is
                // driven by that state object rather than timing out like a plain hint.
                TooltipBox(
                    positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                    tooltip = {
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.customColorsPalette.pagerBackgroundColor, roundedShape)
                                .padding(8.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // The label follows the same `isExistingLink` switch as the icon
                            // below: "Remove" beside the delete icon, "..." beside the overflow
                            // icon.
                            Text(
                                text = if (isExistingLink) "Remove" else "...",
                                color = MaterialTheme.customColorsPalette.primaryTextColor
                            )
                        }
                    },
                    state = tooltipState,
                    focusable = true,
                ) {
                    // An existing link is cleared in one click. Any other non-empty text opens the
                    // menu first, so deleting it takes two clicks.
                    IconButton(
                        onClick = {
                            if (isExistingLink) {
                                // Removal is signalled by handing the callback an empty string.
                                // The "Delete link" item sends the same value.
                                onTrailingActionClicked("")
                            } else {
                                overFlowExpanded.value = true
                            }
                        }
                    ) {
                        Icon(
                            imageVector =  if (isExistingLink) Icons.Outlined.Delete else Icons.Outlined.MoreVert,
                            contentDescription = "Options",
                            tint = contentColorFor(MaterialTheme.customColorsPalette.rootBackgroundColor),
                        )
                    }
                }

                // The menu is composed next to the button but shown only while `overFlowExpanded`
                // is true. Back press and outside clicks route through `onDismissRequest` to close
                // it.
                DropdownMenu(
                    properties = PopupProperties(
                        dismissOnBackPress = true,
                        dismissOnClickOutside = true,
                        focusable = true,
                        usePlatformDefaultWidth = true,
                    ),
                    containerColor = MaterialTheme.colors.background,
                    expanded = overFlowExpanded.value,
                    onDismissRequest = {
                        overFlowExpanded.value = false
                    }
                ) {
                    // The safe call skips the copy when `getContextMenuListenerManager()` returns
                    // null, and the menu closes either way.
                    DropdownMenuItem(
                        text = { Text(text = "Copy link") },
                        onClick = {
                            getContextMenuListenerManager()?.onItemClicked("", "copy", social)
                            overFlowExpanded.value = false
                        },
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Outlined.ContentCopy,
                                contentDescription = "Copy",
                            )
                        }
                    )

                    // Takes the same removal path as the direct remove button, then closes the
                    // menu.
                    DropdownMenuItem(
                        text = { Text(text = "Delete link") },
                        onClick = {
                            onTrailingActionClicked("")
                            overFlowExpanded.value = false
                        },
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Outlined.Delete,
                                contentDescription = "Delete",
                            )
                        }
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            if (social.isNotEmpty()) {
                // Runs only when the text is non-empty, and only if the caller supplied the
                // optional callback. Pressing Done on an empty field does nothing.
                onKeyboardGoPressed?.invoke()
            }
        }),
        singleLine = true,
        colors = textFieldColors
    )
}

/**
 * Returns the current snapshot of the edit changes. Reading `.value` inside composition makes the
 * reader recompose when that state changes.
 */
private fun AddEditPerformanceScreenLambda4(
    editChangesUiState: State<DraftEditedChanges>
): DraftEditedChanges {
    return editChangesUiState.value
}

/**
 * Writes the open or closed flag into the shared state, so every composable reading `isCropOpen`
 * sees the new value.
 */
private fun AddEditPerformanceScreenLambda40Lambda39Lambda38Lambda37(
    isCropOpen: MutableState<Boolean>,
    isOpen: Boolean
) {
    isCropOpen.value = isOpen
}

/**
 * Unwraps the hover state to a plain Boolean.
 */
private fun ToolTipButtonLambda47(isHovered: State<Boolean>): Boolean {
    return isHovered.value
}

/**
 * Unwraps the show flag. `ToolTipButtonLambda53` calls this to gate its drawing.
 */
private fun ToolTipButtonLambda49(isShowToolTip: MutableState<Boolean>): Boolean {
    return isShowToolTip.value
}

/**
 * Assigns the show flag, for example true when the tooltip should appear and false when it should
 * hide.
 */
private fun ToolTipButtonLambda50(isShowToolTip: MutableState<Boolean>, isShown: Boolean) {
    isShowToolTip.value = isShown
}

// Tooltip content; drawn only while the tooltip flag is set.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TooltipScope.ToolTipButtonLambda53(
    roundedShape: RoundedCornerShape,
    isShowToolTip: MutableState<Boolean>,
    tooltipText: String
){
    // While the flag is false nothing is emitted, so the tooltip slot renders empty.
    if (ToolTipButtonLambda49(isShowToolTip)) {
        Box(
            modifier = Modifier
                .background(MaterialTheme.customColorsPalette.pagerBackgroundColor, roundedShape)
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Uses the same colours and padding as the tooltip inside `LinkTextField`, with
            // caller-supplied text instead of a fixed label.
            Text(
                text = tooltipText,
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }
    }
}
