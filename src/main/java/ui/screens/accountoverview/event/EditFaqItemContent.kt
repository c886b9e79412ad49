/*
 * Draws one editable FAQ entry in a lazy list: a numbered header with delete controls, question
 * and answer text fields, and an add button after the final entry. The class holds the list, view
 * model, edit state, colours and dialog flag, and invoke is then called once per list position.
 * Each user action goes to a callback object built from the view model, edit state and index,
 * wrapped in remember so it is rebuilt only when its keys change. The entry's text is read from
 * items, while which controls appear is decided from uiState.updatedFaqList, with the same index
 * used against both.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import data.account.model.Faq

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.faq_question_header
import myapplication.shared.generated.resources.label_faq_answer
import myapplication.shared.generated.resources.label_faq_question
import myapplication.shared.generated.resources.new_faq
import myapplication.shared.generated.resources.placeholder_faq_answer
import myapplication.shared.generated.resources.placeholder_faq_question

import org.jetbrains.compose.resources.stringResource

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.draftSchedule.editing.nextTextKeyboardFields
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

/**
 * Renders a single [Faq] item within a lazy list.
 *
 * Displays the question number, a delete button (hidden when the list
 * consists of a single empty item), a button opening the FAQ dialog on the
 * first item of a multi-item list, question/answer text fields, and an
 * add button on the last item.
 *
 * @param items      the list of FAQs.
 * @param accountViewModel ViewModel for FAQ CRUD.
 * @param uiState    the current [AccountUiState.EditFaq].
 * @param textFieldColors shared text-field colors.
 * @param openFaqDialog state flag to open the FAQ dialog.
 */
class EditFaqItemContent(
    private val items: List<Faq>,
    private val accountViewModel: AccountViewModel,
    private val uiState: AccountUiState.EditFaq,
    private val textFieldColors: TextFieldColors,
    private val openFaqDialog: MutableState<Boolean>
) {
    /**
     * Called per list position; scope is not read in the body, and index must be a valid position
     * in items or the lookup below throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int){
        // This snapshot of the entry is passed to the update callbacks, which is why faq is one of
        // their remember keys.
        val faq = items[index]
        Column(horizontalAlignment = Alignment.CenterHorizontally){
            Spacer(modifier = Modifier.height(defaultMargin))
            // The 48dp minimum height keeps the header row the same height whether or not the
            // delete buttons are shown.
            Row(
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows the position counted from one, so index 0 reads as question 1.
                Text(
                    text = stringResource(Res.string.faq_question_header, index + 1),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
                // Delete button: hidden when the list has only one empty item
                if (!(faq.isEmpty && index == 0 && uiState.updatedFaqList.size == 1))
                    // The hiding condition needs all three parts: a single entry with text still
                    // shows the button, and so does an empty entry when others exist.
                    IconButton(
                        onClick = remember(accountViewModel, uiState, index) {
                            RemoveFaqAction(accountViewModel, uiState, index)
                        }
                    ) {
                        Icon(
                            tint = Color.Red,
                            imageVector = Icons.Filled.Delete,
                            contentDescription = null,
                        )
                    }
                // Appears only on the first entry and only while two or more entries exist, so a
                // list of three shows it once, above question 1.
                if (uiState.updatedFaqList.size > 1 && index == 0)
                    // The weight makes the box take the row's leftover width, and CenterEnd pushes
                    // the button to the right edge.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                        TextButton(
                            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground),
                            onClick = remember {
                                // Remembered without keys, so the callback built on first
                                // composition, and the openFaqDialog it was given, is reused for
                                // this item's lifetime.
                                OpenFaqDialogAction(openFaqDialog)
                            },
                            content = {
                                Icon(
                                    imageVector = Icons.Filled.Delete,
                                    tint = MaterialTheme.customColorsPalette.toolbarIconColors,
                                    contentDescription = null,
                                )
                            }
                        )
                    }
            }
            Spacer(modifier = Modifier.height(halfDefaultMargin))
            TextField(
                value = faq.question,
                onValueChange = remember<(String) -> Unit>(accountViewModel, uiState, index, faq) {
                    UpdateFaqQuestionAction(accountViewModel, uiState, index, faq)
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(Res.string.label_faq_question)) },
                placeholder = { Text(stringResource(Res.string.placeholder_faq_question)) },
                keyboardOptions = nextTextKeyboardFields,
                colors = textFieldColors
            )
            Spacer(modifier = Modifier.height(defaultMargin))
            // Mirrors the question field, using the same keys and keyboard options, but handles
            // the answer text.
            TextField(
                value = faq.answer,
                onValueChange = remember<(String) -> Unit>(accountViewModel, uiState, index, faq) {
                    UpdateFaqAnswerAction(accountViewModel, uiState, index, faq)
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(Res.string.label_faq_answer)) },
                placeholder = { Text(stringResource(Res.string.placeholder_faq_answer)) },
                keyboardOptions = nextTextKeyboardFields,
                colors = textFieldColors
            )
            // lastIndex is size minus one, so with three entries only index 2 shows the add
            // button.
            if (index == uiState.updatedFaqList.lastIndex) {
                Spacer(modifier = Modifier.height(defaultMargin))
                // The fixed 200dp width keeps the button the same size whatever the label's
                // length.
                Button(
                    modifier = Modifier.width(200.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne),
                    onClick = remember(accountViewModel, uiState) {
                        AddFaqAction(accountViewModel, uiState)
                    },
                ) {
                    Text(text = stringResource(Res.string.new_faq))
                }
            }
        }

    }
}
