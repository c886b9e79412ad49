/*
 * Shows the screen for editing an account's address and directions, either full-screen or as a
 * pane, inside a scaffold with save and close actions. Every keystroke builds a new copy of
 * uiState.updatedDirections and passes it to accountViewModel.updateDirections together with the
 * current uiState, so the fields always show what the view model last sent back. Save sends the
 * edited directions to accountViewModel.saveDirections. Close, and system back in single-pane
 * mode, both call checkForChangesBeforeReturnToOverview. The header and text-field helpers at the
 * end are public so other account screens can reuse them.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import data.account.model.Address

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.address_and_directions_title
import myapplication.shared.generated.resources.address_city_hint
import myapplication.shared.generated.resources.address_country_hint
import myapplication.shared.generated.resources.address_header
import myapplication.shared.generated.resources.address_postal_zip_hint
import myapplication.shared.generated.resources.address_state_or_province_hint
import myapplication.shared.generated.resources.address_street_hint
import myapplication.shared.generated.resources.directions_header

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck
import ui.screens.accountoverview.ProcessingState
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.accountoverview.account.headerFontSize
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin

@Composable
fun EditDirectionsScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.EditDirections,
    processingState: ProcessingState,
    accountViewModel: AccountViewModel
) {
    val scaffoldState = rememberScaffoldState()

    // Keyed on uiState so the lambda captures the latest state; keeping an older lambda would hand
    // the view model a stale state to compare.
    val returnToContactInfoListener = remember(uiState, accountViewModel) { {
        // check for changes before returning to the overview
        accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
    }
    }
    // Only single-pane mode intercepts system back; in multi-pane mode this screen leaves back
    // handling to its surroundings.
    BackHandler(enabled = !isMultiPane, onBack = returnToContactInfoListener)

    val edit = stringResource(Res.string.address_and_directions_title)


    // Not remembered, so a new object is built on each recomposition and always reads the current
    // uiState; saving counts as valid only when uiState.isUnsavedChanges() is true.
    val dataValidityCheck = object : DataValidityCheck {
        override fun isSaveValid(): Boolean = uiState.isUnsavedChanges()
    }

    // Passes both the whole state and its edited directions, in that order, matching the other
    // view model calls on this screen.
    val saveDirections = remember(uiState, accountViewModel) { {
        // save the updated directions
        accountViewModel.saveDirections(
            uiState,
            uiState.updatedDirections
        )
    }
    }
    // Makes the same call as the back listener, so closing and pressing back behave alike.
    val cancelUpdateDirections = remember(uiState, accountViewModel) { {
        // check for changes before returning to the overview
        accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
    }
    }



    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = edit,
        processingState = processingState,
        scaffoldState = scaffoldState,
        saveDataValidityCheck = dataValidityCheck,
        onSaveClicked = saveDirections,
        onCloseClicked = cancelUpdateDirections,

    ) {

        SingleOrMultiPanLayout(isMultiPane) {

            // Resolves to the private two-argument overload below, not to this function, because
            // of the parameter list.
            EditDirectionsScreen(uiState, accountViewModel)

        }


    }



}

@Composable
private fun EditDirectionsScreen(
    uiState: AccountUiState.EditDirections,
    viewModel: AccountViewModel
) {
    // Created once for this column and shared by every field, so all inputs look the same.
    val colors = NonBrandedTextFieldColors()
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        AddressHeader(Res.string.address_header)

        // A missing address shows as an empty field. On the first edit, an Address of five empty
        // strings is created, and only the edited field is set. For example, typing "M" into a
        // null address gives Address("", "", "", "", "").copy(streetAddress = "M"), and the other
        // four parts stay empty.
        AddressTextField(
            text = uiState.updatedDirections.address?.streetAddress ?: "",
            label = Res.string.address_street_hint,
            textFieldColors = colors,
            onTextChanged = remember(viewModel, uiState) {
                { s: String ->
                    viewModel.updateDirections(
                        uiState,
                        uiState.updatedDirections.copy(address = (uiState.updatedDirections.address ?: Address("", "", "", "", "")).copy(streetAddress = s))
                    )
                }
            }
        )

        // Same pattern as the street field: copy the current address, or a blank one, and replace
        // only city. Each lambda reads uiState.updatedDirections, so edits to other fields made
        // earlier are kept.
        AddressTextField(
            text = uiState.updatedDirections.address?.city ?: "",
            label = Res.string.address_city_hint,
            textFieldColors = colors,
            onTextChanged = remember(viewModel, uiState) {
                { s: String ->
                    viewModel.updateDirections(
                        uiState,
                        uiState.updatedDirections.copy(address = (uiState.updatedDirections.address ?: Address("", "", "", "", "")).copy(city = s))
                    )
                }
            }
        )

        AddressTextField(
            text = uiState.updatedDirections.address?.provinceState ?: "",
            label = Res.string.address_state_or_province_hint,
            textFieldColors = colors,
            onTextChanged = remember(viewModel, uiState) {
                { s: String ->
                    viewModel.updateDirections(
                        uiState,
                        uiState.updatedDirections.copy(address = (uiState.updatedDirections.address ?: Address("", "", "", "", "")).copy(provinceState = s))
                    )
                }
            }
        )

        AddressTextField(
            text = uiState.updatedDirections.address?.postalZip ?: "",
            label = Res.string.address_postal_zip_hint,
            textFieldColors = colors,
            onTextChanged = remember(viewModel, uiState) {
                { s: String ->
                    viewModel.updateDirections(
                        uiState,
                        uiState.updatedDirections.copy(address = (uiState.updatedDirections.address ?: Address("", "", "", "", "")).copy(postalZip = s))
                    )
                }
            }
        )

        AddressTextField(
            text = uiState.updatedDirections.address?.country ?: "",
            label = Res.string.address_country_hint,
            textFieldColors = colors,
            onTextChanged = remember(viewModel, uiState) {
                { s: String ->
                    viewModel.updateDirections(
                        uiState,
                        uiState.updatedDirections.copy(address = (uiState.updatedDirections.address ?: Address("", "", "", "", "")).copy(country = s))
                    )
                }
            }
        )

        // AddressHeader adds its own top spacer. So the directions header sits two defaultMargin
        // gaps below the country field and one gap above the text field.
        SpacerHeight(defaultMargin)
        AddressHeader(Res.string.directions_header)
        SpacerHeight(defaultMargin)

        // A null directions text shows as empty. Unlike InputTextField, this field is not marked
        // single-line, so the directions can run over several lines.
        TextField(
            value = uiState.updatedDirections.text ?: "",
            onValueChange = remember(viewModel, uiState) {
                { s: String ->
                    viewModel.updateDirections(uiState, uiState.updatedDirections.copy(text = s))
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(Res.string.directions_header)) },
            placeholder = { Text(stringResource(Res.string.directions_header)) },
            colors = colors
        )
        // Trailing gap so the last field is not flush with the bottom edge while imePadding makes
        // room for the keyboard.
        SpacerHeight(defaultMargin)
    }

}

/**
 * Puts one defaultMargin gap above the header, so callers do not need to add their own spacer.
 */
@Composable
private fun AddressHeader(header: StringResource) {
    SpacerHeight(defaultMargin)
    HeaderText(header)
}

/**
 * Puts one defaultMargin gap above each field and always uses single-line input. The wrapper is
 * remembered on onTextChanged, so it changes only when the caller's remembered lambda does, which
 * happens when viewModel or uiState changes.
 */
@Composable
private fun AddressTextField(
    text: String,
    label: StringResource,
    textFieldColors: TextFieldColors,
    onTextChanged: (String) -> Unit,
) {
    SpacerHeight(defaultMargin)
    InputTextField(
        text = text,
        label = stringResource(label),
        textFieldColors = textFieldColors,
        isMultiLine = false,
        onTextChanged = remember(onTextChanged) { { onTextChanged(it) } }
    )
}

/**
 * Turns the resource into a string in the current composition and hands it to the String overload,
 * so both overloads render the same way.
 */
@Composable
fun HeaderText(header: StringResource, modifier: Modifier = Modifier.fillMaxWidth()) {
    HeaderText(stringResource(header), modifier)
}

/**
 * Fills the width by default so TextAlign.Start puts the text at the left edge rather than around
 * its own width; a caller-supplied modifier replaces that default.
 */
@Composable
fun HeaderText(header: String, modifier: Modifier = Modifier.fillMaxWidth()) {
    Text(
        text = header,
        modifier = modifier,
        color = MaterialTheme.customColorsPalette.primaryTextColor,
        fontSize = headerFontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    )
}

/**
 * Given isMultiLine = false, the field stays on one line.
 */
@Composable
fun InputTextField(
    text: String,
    label: String,
    textFieldColors: TextFieldColors,
    isMultiLine: Boolean,
    onTextChanged: (String) -> Unit
) {
    // a blank label shows neither a label nor a placeholder
    TextField(
        value = text,
        onValueChange = onTextChanged,
        modifier = Modifier.fillMaxWidth(),
        label = if (label.isBlank()) null else { { Text(label) } },
        placeholder = if (label.isBlank()) null else { { Text(label) } },
        singleLine = !isMultiLine,
        colors = textFieldColors
    )
}
