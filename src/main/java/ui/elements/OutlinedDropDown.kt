package ui.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import models.customColorsPalette

/**
 * Dropdown component
 *
 * @param isError Error indicator for dropdown. Default is false.
 * @param isEnabled Enabled state for dropdown.
 * @param modifier Modifier.
 * @param label Label for dropdown. No label is shown when blank.
 * @param displayValue Text shown in the dropdown field.
 * @param textFieldColors Text colors for dropdown.
 * @param onClearDropDown Action to clear/reset state of dropdown. Default is null, in which case no clear icon
 * is shown.
 * @param onClick Called with the selected value.
 * @param dropDownContent Values to display in the dropdown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <Value> OutlinedDropDown(
  isError: Boolean = false,
  isEnabled: Boolean,
  modifier: Modifier = Modifier,
  label: String,
  displayValue: String,
  textFieldColors: TextFieldColors,
  onClearDropDown: (() -> Unit)? = null,
  onClick: (Value) -> Unit,
  dropDownContent: () -> List<Pair<String, Value>>,
) {
  val isExpanded = remember { mutableStateOf(false) }
  // Focus only opens the menu and never closes it, so keyboard focus entering the box shows the
  // options; closing is left to dismiss, selection, clear or the toggle.
  val focusModifier =
    modifier.focusable().onFocusEvent {
      if (it.hasFocus) {
        isExpanded.value = true
      }
    }

  // onExpandedChange is handed the opposite of the state the anchor saw, so a click on the anchor
  // toggles the menu open or closed, also when the same press has just opened it through focus.
  ExposedDropdownMenuBox(
    expanded = isExpanded.value,
    onExpandedChange = { isExpanded.value = it },
    modifier = focusModifier,
  ) {
    // The field is read-only and ignores edits; displayValue is owned by the caller and changes
    // only through onClick or onClearDropDown.
    TextField(
      value = displayValue,
      onValueChange = {},
      modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryEditable, true),
      enabled = isEnabled,
      readOnly = true,
      label = label.ifBlank { null }?.let { { Text(it) } },
      trailingIcon =
        if (onClearDropDown != null && displayValue.isNotBlank()) {
          {
            Box(
              modifier = Modifier
                .padding(4.dp)
                .pointerInput(onClearDropDown) {
                  // Clearing also closes the menu, in case the tap on the icon also expanded it
                  // through the anchor's own click handling.
                  detectTapGestures {
                    onClearDropDown()
                    isExpanded.value = false
                  }
                },
              contentAlignment = Alignment.TopStart,
            ) {
              Icon(imageVector = Icons.Default.Clear, "Clear")
            }
          }
        } else {
          null
        },
      isError = isError,
      singleLine = true,
      colors = textFieldColors,
    )
    // When disabled no menu is composed at all, so isExpanded may still become true from focus
    // without anything being shown.
    if (isEnabled) {
      ExposedDropdownMenu(
        modifier = Modifier.background(MaterialTheme.customColorsPalette.toolbarBackground),
        expanded = isExpanded.value,
        onDismissRequest = {
          isExpanded.value = false
        },
      ) {
        // The content lambda is called on each recomposition of the open menu, so the list
        // reflects current values; an empty list gives an empty menu.
        dropDownContent().forEach { displayAndValue ->
          DropdownMenuItem(
            text = {
              Text(
                text = displayAndValue.first,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                maxLines = 1,
              )
            },
            onClick = {
              onClick(displayAndValue.second)
              isExpanded.value = false
            },
            enabled = isEnabled,
            contentPadding = PaddingValues(16.dp),
          )
        }
      }
    }
  }
}
