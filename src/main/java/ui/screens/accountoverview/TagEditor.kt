/*
 * Renders an editable list of tags, one row per entry with a name field, a color field and a
 * delete icon, followed by a button that appends a new tag. No copy of the list is kept here:
 * every edit builds a new FestivalCreationData with a changed tagColorList and hands it to
 * onDataChanged, so the caller must pass the updated data back in for the change to appear. Color
 * edits go through the local colorSelector state, where clicking a row's ColorField stores that
 * row and opens ColorPickerDialog, and confirming writes the chosen color back by index.
 */
package ui.screens.accountoverview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.github.ajalt.colormath.model.RGB
import data.account.model.TagColor
import extensions.replaceAt
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.color_dialog_default_stage_name
import myapplication.shared.generated.resources.event_add_another_tag_button
import myapplication.shared.generated.resources.event_add_tag_button
import myapplication.shared.generated.resources.event_tag_color_text
import org.jetbrains.compose.resources.stringResource
import ui.screens.draftSchedule.editing.nextTextKeyboardFields
import ui.theme.defaultMargin

@Composable
fun TagEditor(
    textFieldColors: TextFieldColors,
    data: FestivalCreationData,
    onDataChanged: (FestivalCreationData) -> Unit
) {
    // Holds the row whose color is being edited, and null means no dialog is shown. Having no
    // keys, this state survives recompositions that bring in new data.
    val colorSelector = remember {
        mutableStateOf<ColorSelectorData<TagColor>?>(null)
    }

    data.tagColorList.forEachIndexed { index, tag ->
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The change callback is remembered with data, index, tag and onDataChanged as keys,
            // so a fresh lambda is built whenever any of them changes and never rebuilds the list
            // from an older data.
            TextField(
                modifier = Modifier.weight(0.5f)
                    .padding(vertical = defaultMargin),
                value = tag.tag,
                onValueChange = remember(data, index, tag, onDataChanged) {
                    {
                        // The list is copied before the row at index gets a copy of tag with the
                        // new name, so the row keeps its color and the list inside data is not
                        // mutated.
                        val tagList = data.tagColorList.toMutableList().replaceAt(index, tag.copy(tag = it))
                        onDataChanged(data.copy(tagColorList = tagList))
                    }
                },
                label = { Text("Tag") },
                placeholder = { Text("Tag name") },
                keyboardOptions = nextTextKeyboardFields,
                maxLines = 1,
                colors = textFieldColors
            )
            ColorField(
                tag.color,
                stringResource(Res.string.event_tag_color_text),
                textFieldColors,
                remember(index, tag) {
                    {
                        // Captures the row's index and tag at click time, and the dialog later
                        // writes its result back to that same index.
                        colorSelector.value = ColorSelectorData(index, tag)
                    }
                }
            )
            // Read-only field that only hosts the delete icon
            TextField(
                modifier = Modifier
                    .width(48.dp),
                value = "",
                onValueChange = remember {
                    {}
                },
                readOnly = true,
                keyboardOptions = nextTextKeyboardFields,
                maxLines = 1,
                colors = textFieldColors,
                trailingIcon = {
                    key(tag.tag + tag.color) {
                        Icon(
                            imageVector = Icons.Filled.Delete,
                            contentDescription = "",
                            modifier = Modifier
                                .padding(8.dp)
                                .clickable(
                                    onClick = remember(index, data, onDataChanged) {
                                        {
                                            singleClick {
                                                // The handler is remembered with index and data as
                                                // keys, so removal works on the current list rather
                                                // than the one from an earlier composition.
                                                removeTagAndUpdate(index, data, onDataChanged)
                                            }
                                        }
                                    }
                                ),
                            tint = MaterialTheme.customColorsPalette.primaryTextColor
                        )
                    }
                }
            )
        }
    }
    // Adding is allowed only when every existing tag has a name. With an empty list all() returns
    // true, so the first tag can always be added.
    val enabled = data.tagColorList.all { it.tag.isNotEmpty() }
    Button(
        onClick = remember(data, onDataChanged) {
            {
                onDataChanged(
                    data.copy(
                        tagColorList = data.tagColorList.toMutableList().apply {
                            // A new row starts with an empty name and a grey hex color, which
                            // disables the add button until the row gets a name.
                            add(TagColor("", "#808080"))
                        }
                    )
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth(),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.25f)
        )
    ) {
        Text(
            text = if (data.tagColorList.isEmpty()) {
                // The label changes only with whether any tag exists yet.
                stringResource(Res.string.event_add_tag_button)
            } else {
                stringResource(Res.string.event_add_another_tag_button)
            },
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            textAlign = TextAlign.Center
        )
    }
    // The dialog exists only while a row is selected, and it starts from that row's stored color
    // and name.
    colorSelector.value?.let {
        ColorPickerDialog(
            it.data.color,
            it.data.tag,
            Res.string.color_dialog_default_stage_name,
            remember {
                {
                    // Dismissing clears the selection and leaves data unchanged.
                    colorSelector.value = null
                }
            },
            remember(data, it, onDataChanged) {
                { color: Color ->
                    val colorHex = RGB(color.red, color.green, color.blue).toHex()
                    // The Compose color's float channels go through colormath's RGB to become a
                    // hex string, which replaces the color of the captured tag at editingIndex.
                    onDataChanged(
                        data.copy(
                            tagColorList = data.tagColorList.toMutableList().replaceAt(
                                it.editingIndex, it.data.copy(color = colorHex)
                            )
                        )
                    )
                    // Clearing the selection after the update closes the dialog.
                    colorSelector.value = null
                }
            }
        )
    }
}

/**
 * Removes the entry at stageIndex from a copy of the tag list and reports the result. An index
 * outside the list makes removeAt throw IndexOutOfBoundsException.
 */
private fun removeTagAndUpdate(stageIndex: Int, data: FestivalCreationData, onDataChanged: (FestivalCreationData) -> Unit) {
    onDataChanged(
        data.copy(
            tagColorList = data.tagColorList.toMutableList()
                .apply {
                    removeAt(stageIndex)
                }
        )
    )
}
