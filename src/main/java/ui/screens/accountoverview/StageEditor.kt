/*
 * Renders an editable list of festival stages, each with a name field, a colour field and, when
 * there is more than one stage, a delete button, plus a button that appends a new stage. The
 * composables hold no copy of the list. Every edit builds a new FestivalCreationData from the
 * current one and hands it to onDataChanged, so the caller must feed the updated data back in for
 * the change to show. Local remembered state only tracks which stage's colour picker is open and
 * which stage name the delete-error dialog reports. Stage deletion passes through singleClick, a
 * process-wide time gate that drops repeated taps.
 */
package ui.screens.accountoverview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB

import common.TimeProvider

import data.account.model.Stage

import extensions.replaceAt

import kotlin.concurrent.Volatile

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.color_dialog_default_stage_name
import myapplication.shared.generated.resources.event_add_stage_text
import myapplication.shared.generated.resources.event_remove_stage_existing_performances_error_message
import myapplication.shared.generated.resources.event_remove_stage_existing_performances_error_title
import myapplication.shared.generated.resources.event_stage_color_text
import myapplication.shared.generated.resources.event_stage_name_text

import org.jetbrains.compose.resources.stringResource

import ui.elements.OkDialog
import ui.screens.draftSchedule.editing.nextTextKeyboardFields
import ui.theme.defaultMargin

/**
 * addEditEventType decides the delete rule: for a new event or null, any stage can be removed; for
 * an edited event, stages listed in stagesWithArtists are kept and an error dialog is shown
 * instead.
 */
@Composable
fun StageEditor(
    addEditEventType: AddEditEventType?,
    textFieldColors: TextFieldColors,
    data: FestivalCreationData,
    onDataChanged: (FestivalCreationData) -> Unit,
) {
    // Holds the row index and the stage snapshot taken when a colour field was tapped; the picker
    // dialog below is shown only while this is non-null.
    val colorSelector = remember { mutableStateOf<ColorSelectorData<Stage>?>(null) }

    // Error Dialog
    val deleteStageErrorDialog = remember { mutableStateOf<String?>(null) }
    // A non-null value is the name of the stage that could not be deleted; dismissing the dialog
    // resets it to null, which hides the dialog on the next recomposition.
    if (deleteStageErrorDialog.value != null) {
        OkDialog(
            title = stringResource(Res.string.event_remove_stage_existing_performances_error_title),
            message = stringResource(
                Res.string.event_remove_stage_existing_performances_error_message,
                deleteStageErrorDialog.value ?: "Stage"
            ),
            onDismiss = { deleteStageErrorDialog.value = null }
        )
    }
    // Each row's callbacks capture its index and stage at composition time and write back by that
    // position, e.g. editing row 1 replaces stageList[1] with a copy carrying the new name.
    data.stageList.forEachIndexed { index, stage ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each keystroke copies the whole list and replaces only this row's stage, leaving its
            // key, colour and order as they were.
            TextField(
                value = stage.name,
                onValueChange = { newText ->
                    val newList = data.stageList.toMutableList()
                    onDataChanged(
                        data.copy(
                            stageList = newList.replaceAt(
                                index,
                                stage.copy(name = newText)
                            )
                        )
                    )

                },
                modifier = Modifier.weight(.5f).padding(vertical = defaultMargin),
                label = { Text(stringResource(Res.string.event_stage_name_text)) },
                placeholder = { Text(stringResource(Res.string.event_stage_name_text)) },
                keyboardOptions = nextTextKeyboardFields,
                maxLines = 1,
                colors = textFieldColors,
            )
            // Tapping the colour field only records which row to edit; the colour itself changes
            // later through the picker's callback.
            ColorField(
                hexColor = stage.color,
                label = stringResource(Res.string.event_stage_color_text),
                textFieldColors = textFieldColors,
                onClicked = {
                    colorSelector.value = ColorSelectorData(index, stage)
                }
            )
            // Hiding the delete control when only one stage is left means this row UI cannot empty
            // the list.
            if (data.stageList.size > 1) {
                // A fixed 48×56 dp read-only field is used only as a frame for the delete icon, so
                // it lines up with the text fields beside it.
                TextField(
                    value = "",
                    onValueChange = { },
                    modifier = Modifier
                        .width(48.dp)
                        .height(56.dp),
                    readOnly = true,
                    trailingIcon = {
                        key(stage.key) {
                            Icon(
                                imageVector = Icons.Filled.Delete,
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(8.dp)
                                    .clickable {
                                        // The 300 ms default gate stops a double tap from running
                                        // removal twice against the same captured data and index.
                                        singleClick {
                                            when (addEditEventType) {
                                                is AccountUiState.AddNewEvent, null -> {
                                                    removeStageAndUpdate(
                                                        stageIndex = index,
                                                        data,
                                                        onDataChanged,
                                                    )
                                                }

                                                is AccountUiState.EditEvent -> {
                                                    // Reads the stage at the captured index from the
                                                    // current data, then checks its key against the
                                                    // stages that already have artists.
                                                    val selectedStage = data.stageList[index]
                                                    if (addEditEventType.stagesWithArtists.contains(
                                                            selectedStage.key
                                                        )
                                                    ) {
                                                        // Setting the name opens the error dialog, and the
                                                        // stage stays in the list.
                                                        deleteStageErrorDialog.value =
                                                            selectedStage.name
                                                    } else {
                                                        removeStageAndUpdate(
                                                            stageIndex = index,
                                                            data,
                                                            onDataChanged,
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    },
                                tint = MaterialTheme.customColorsPalette.primaryTextColor
                            )
                        }
                    },
                    keyboardOptions = nextTextKeyboardFields,
                    maxLines = 1,
                    colors = textFieldColors,
                )
            }
        }
    }
    // A new stage gets a fresh key, an empty name, grey colour and order equal to the current
    // count, e.g. with 3 stages the new one has order 3.
    Button(
        onClick = {
            val newStageList = data.stageList.toMutableList()
            newStageList.add(
                Stage(
                    key = Stage.newStageId(),
                    name = "",
                    color = "#808080",
                    order = data.stageList.size,
                )
            )
            onDataChanged(data.copy(stageList = newStageList))
        },
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(
                alpha = 0.25f
            )
        )
    ) {
        Text(stringResource(Res.string.event_add_stage_text))
    }
    // On selection the colour is converted to RGB hex and written onto the snapshot captured when
    // the field was tapped, at that snapshot's index; clearing colorSelector then closes the
    // dialog.
    colorSelector.value?.let { colorSelectorSafe ->
        ColorPickerDialog(
            initialColor = colorSelectorSafe.data.color,
            name = colorSelectorSafe.data.name,
            nameFallback = Res.string.color_dialog_default_stage_name,
            onDismiss = { colorSelector.value = null },
            onColorSelected = { newColor ->
                val color = RGB(newColor.red, newColor.green, newColor.blue)
                val newStageList = data.stageList.toMutableList()
                onDataChanged(
                    data.copy(
                        stageList = newStageList.replaceAt(
                            colorSelectorSafe.editingIndex,
                            colorSelectorSafe.data.copy(color = color.toHex())
                        )
                    )
                )
                colorSelector.value = null
            })
    }
}

/**
 * Removes by position from a copy of the list, so the list inside the passed data is not modified;
 * stageIndex must lie within stageList or removeAt throws.
 */
private fun removeStageAndUpdate(
    stageIndex: Int,
    data: FestivalCreationData,
    onDataChanged: (FestivalCreationData) -> Unit
) {
    val newStageList = data.stageList.toMutableList()
    newStageList.removeAt(stageIndex)
    onDataChanged(data.copy(stageList = newStageList))
}

/**
 * One timestamp shared by every caller of singleClick, so an accepted click anywhere starts the
 * ignore window for all of them.
 */
@Volatile
private var lastClick = 0L

// Ignores clicks that arrive within [duration] ms of the last accepted one
fun singleClick(
    duration: Long = 300L,
    onClick: () -> Unit,
) {
    val clickTime: Long = TimeProvider.systemMillis
    // With lastClick at 1000 and duration 300, a click at 1200 gives 200 < 300 and is ignored,
    // while a click at 1300 gives 300 and runs.
    if (clickTime - lastClick < duration) return
    onClick()
    // The timestamp is stored after onClick returns, so the window is measured from the start time
    // of the last accepted click.
    lastClick = clickTime
}

/**
 * Declared on RowScope so it can use weight; it takes half of the row's weighted width, matching
 * the name field's 0.5.
 */
@Composable
fun RowScope.ColorField(
    hexColor: String,
    label: String,
    textFieldColors: TextFieldColors,
    onClicked: () -> Unit,
) {

    // Any exception while parsing the hex string, for example from an empty or malformed value,
    // falls back to the same grey used for new stages, so the swatch always has a colour.
    val newStageColor: Color = try {
        RGB(hexColor).toComposeColor()
    } catch (exception: Exception) {
        RGB("#808080").toComposeColor()
    }

    // The Box wraps the field so that the overlay below can match its size exactly.
    Box(
        modifier = Modifier
            .weight(.5f)
            .padding(top = defaultMargin, bottom = defaultMargin),
        contentAlignment = Alignment.TopStart
    ) {
        // The read-only text shows the raw hex string, and the trailing circle previews the parsed
        // colour.
        TextField(
            value = hexColor,
            onValueChange = { },
            readOnly = true,
            label = {
                Text(label)
            },
            placeholder = { Text(label) },
            trailingIcon = {
                Box(
                    Modifier
                        .background(color = newStageColor, shape = CircleShape)
                        .size(24.dp)
                )
            },
            keyboardOptions = nextTextKeyboardFields,
            maxLines = 1,
            colors = textFieldColors
        )

        // Invisible overlay so a tap anywhere on the read-only field opens the picker
        Box(
            modifier = Modifier
                .matchParentSize()
                .alpha(0f)
                .clickable(
                    onClick = onClicked
                )
        )
    }

}
