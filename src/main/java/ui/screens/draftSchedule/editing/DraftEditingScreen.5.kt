/*
 * Renders a socials editing section: one link field per saved entry, then a field for a pending
 * entry and a button that commits it. The caller owns all of the state. This composable reads the
 * list and the pending string and reports each change through the callbacks, so it shows new
 * values only when the caller passes them back in.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_add_social_button
import myapplication.shared.generated.resources.editing_empty_social_button
import myapplication.shared.generated.resources.editing_social_label
import myapplication.shared.generated.resources.editing_social_placeholder

import org.jetbrains.compose.resources.stringResource

// Social-links editor: lists the saved socials with editable and deletable
// fields, plus a field and button for adding a new one.
@Composable
fun SocialsEditor(
    textFieldColors: TextFieldColors,
    isDeleted: Boolean,
    newSocial: String,
    socialList: List<String>,
    onNewSocial: (String) -> Unit,
    addNewSocialToList: () -> Unit,
    onUpdateSocial: (String, Int) -> Unit,
    onDeleteSocial: (Int) -> Unit,
) {
    // Computed once per recomposition and shared by the button's enabled state and its label, so
    // the two always agree.
    val isNewSocialValid = ValidUrlType.from(newSocial) is ValidUrlType.Valid

    // Edits and deletes are reported by position rather than by value, so two identical entries
    // can still be told apart.
    socialList.forEachIndexed { index, social ->
        LinkTextField(
            isExistingLink = true,
            textFieldValue = social,
            isDeleted = isDeleted,
            colors = textFieldColors,
            fieldLabel = Res.string.editing_social_label,
            fieldPlaceholder = Res.string.editing_social_placeholder,
            onUpdateLink = { value ->
                onUpdateSocial(value, index)
            },
            onDeleteLink = { _ ->
                onDeleteSocial(index)
            }
        )
    }

    // Both callbacks here forward whatever value the field supplies to onNewSocial, and onAddLink
    // uses the same commit callback as the button.
    LinkTextField(
        isExistingLink = false,
        textFieldValue = newSocial,
        isDeleted = isDeleted,
        colors = textFieldColors,
        fieldLabel = Res.string.editing_social_label,
        fieldPlaceholder = Res.string.editing_social_placeholder,
        onUpdateLink = { onNewSocial(it) },
        onDeleteLink = { onNewSocial(it) },
        onAddLink = addNewSocialToList
    )

    // The button is always shown. When the pending text is not valid it is disabled and drawn at a
    // quarter of the toolbar colour's alpha.
    Button(
        onClick = addNewSocialToList,
        modifier = Modifier.fillMaxWidth(),
        enabled = isNewSocialValid,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            disabledBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(
                alpha = 0.25f
            )
        )
    ) {
        Text(
            when {
                // The label switches together with the enabled state.
                !isNewSocialValid -> stringResource(Res.string.editing_empty_social_button)
                else -> stringResource(Res.string.editing_add_social_button)
            }
        )
    }
}
