/*
 * Renders the account's user-management screen: a scaffold with headings, a case-insensitively
 * sorted list of users, and at most one modal dialog chosen from uiState.addUserDialogType. Each
 * dialog keeps its form values (email, permission flags, currency, seat count, terms,
 * confirm-pressed) in locally remembered MutableState objects. Those objects are passed down to
 * child composables that read and write them. Only when a confirm button is pressed are the values
 * handed to AccountViewModel, through addUserToAccount, removeUserFromAccount or
 * generatePurchaseSeatInvoice, and every close button calls closeManageUserDialog. What the screen
 * shows next depends on the new uiState, whose dialog type and processingState decide whether a
 * dialog, a spinner or a button appears.
 */
package ui.screens.accountoverview.account

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.backhandler.BackHandler
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.purchase_seats_dialog_title
import myapplication.shared.generated.resources.user_management_remove_user_dialog_title
import myapplication.shared.generated.resources.user_management_toolbar_title
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck
import ui.screens.accountoverview.ProcessingState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import data.user.AccountUsers
import di.OSPlatform
import di.createOsPlatform
import models.customColorsPalette
import myapplication.shared.generated.resources.user_management_active_user_header
import myapplication.shared.generated.resources.user_management_no_active_user_header
import myapplication.shared.generated.resources.user_management_screen_additional_seat_additional_message
import myapplication.shared.generated.resources.user_management_screen_additional_seat_message
import myapplication.shared.generated.resources.user_management_screen_header
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AddUserDialogType
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import ui.screens.signin.NonBrandedTextFieldColors
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import myapplication.shared.generated.resources.editing_save
import myapplication.shared.generated.resources.user_management_add_user_dialog_title
import myapplication.shared.generated.resources.user_management_update_user_dialog_title
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import myapplication.shared.generated.resources.user_management_user_must_exist_dialog_message
import myapplication.shared.generated.resources.user_management_user_must_log_in_again_dialog_message
import myapplication.shared.generated.resources.user_management_user_permission_level_admin
import myapplication.shared.generated.resources.user_management_user_permission_level_event_data
import myapplication.shared.generated.resources.user_management_user_permission_level_label
import myapplication.shared.generated.resources.user_management_user_permission_level_messaging
import myapplication.shared.generated.resources.user_management_user_permission_level_schedule
import ui.theme.halfDefaultMargin
import androidx.compose.foundation.layout.Arrangement
import myapplication.shared.generated.resources.fragment_reels_account_picker_cancel_button
import myapplication.shared.generated.resources.user_management_remove_user_dialog_confirmation_message
import myapplication.shared.generated.resources.user_management_remove_user_dialog_ok_button
import ui.screens.draftSchedule.publishing.payment.PaymentType
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.widthIn
import myapplication.shared.generated.resources.payments_review_dialog_cancel_button
import myapplication.shared.generated.resources.payments_review_dialog_submit_button
import myapplication.shared.generated.resources.purchase_seats_currency_selector
import myapplication.shared.generated.resources.purchase_seats_seat_label
import ui.elements.OutlinedDropDown
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.offset
import myapplication.shared.generated.resources.payments_review_dialog_submit_pressed_message
import myapplication.shared.generated.resources.payments_screen_agreement_i_agree_to_publishing_terms
import myapplication.shared.generated.resources.payments_screen_agreement_terms_and_conditions_pattern
import myapplication.shared.generated.resources.purchase_seats_dialog_submit_action_message
import myapplication.shared.generated.resources.purchase_seats_seat_cost_message
import myapplication.shared.generated.resources.purchase_seats_tied_to_account_message
import myapplication.shared.generated.resources.purchase_seats_usd_disclaimer
import myapplication.shared.generated.resources.purchase_seats_usd_disclaimer_link_pattern
import ui.elements.TextWithLink
import ui.theme.quarterDefaultMargin

/**
 * Entry point of the screen. It wires the back handler and the scaffold, then delegates everything
 * visible to ManageAccountUsersScreenContent, which reads uiState and sends actions to
 * accountViewModel.
 */
@Composable
fun ManageAccountUsersScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.ManageAccountUsers,
    processingState: ProcessingState,
    accountViewModel: AccountViewModel,
    onExitClicked: () -> Unit,
) {
    // Back is intercepted only in single-pane mode. With isMultiPane true the handler is disabled,
    // so back events go to whatever other handler is active instead of calling onExitClicked.
    BackHandler(enabled = !isMultiPane) { onExitClicked() }

    // Remembered so the same ScaffoldState instance survives recompositions of this screen.
    val scaffoldState = rememberScaffoldState()
    val title = stringResource(Res.string.user_management_toolbar_title)
    // User management has nothing to validate, so saving is always allowed.
    val dataValidity = object : DataValidityCheck { override fun isSaveValid() = true }
    // Arguments are positional, and isMultiPane is passed in two positions. Together with the
    // always-valid check and the empty lambda, the scaffold has nothing of its own to save here.
    // Changes on this screen reach the view model through the dialogs' own calls instead.
    AccountSaveableScaffold(
        isMultiPane,
        title,
        false,
        processingState,
        scaffoldState,
        dataValidity,
        isMultiPane,
        { },
        onExitClicked,
    ) { paddingValues ->
        // The user list scrolls itself, so the layout's own scrolling is left off.
        SingleOrMultiPanLayout(isMultiPane, isIgnoreVerticalScrolling = true) {
            // The content takes the view model itself rather than callbacks, so every dialog
            // button below calls it directly.
            ManageAccountUsersScreenContent(accountViewModel, uiState)
        }
    }
}

// Finds the active user, picks which dialog to show, and lays out the headings and the list of users.
@Composable
fun ManageAccountUsersScreenContent(
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers
) {

    // The active user is looked up in uiState order, before sorting, so if several entries are
    // flagged active the first one wins. If none is flagged, activeUser is null and both isAdmin
    // and isOwner fall back to false.
    val activeUser = uiState.accountUsers.firstOrNull { it.isActiveUser }
    val isAdmin = activeUser?.isAdmin ?: false
    val isOwner = activeUser?.isOwner ?: false
    // Wrapped in remember so createOsPlatform runs once while this content stays in composition,
    // not on every recomposition.
    val osPlatform = remember { createOsPlatform() }
    // Both emails are lowercased before comparing, so case does not affect order. For example,
    // "bob@x" and "Alice@x" compare as "bob@x" versus "alice@x", putting Alice first. sortedWith
    // is stable, so two emails that are equal after lowercasing keep their uiState order. The sort
    // is redone on every recomposition.
    val userList = uiState.accountUsers.sortedWith { entry1, entry2 ->
        entry1.userEmail.lowercase().compareTo(entry2.userEmail.lowercase())
    }

    // Exactly one branch runs per composition, and None emits nothing. Each dialog keeps its
    // remembered state only while its branch stays selected. Switching to another type disposes
    // the old dialog, so reopening it starts from its initial values again.
    when (val addUserDialogType = uiState.addUserDialogType) {
        is AddUserDialogType.None -> {}
        is AddUserDialogType.AddNewOrEdit -> AddUserDialog(uiState, addUserDialogType, viewModel)
        is AddUserDialogType.RemoveUser -> RemoveUserDialog(
            uiState,
            addUserDialogType as AddUserDialogType.RemoveUser,
            viewModel
        )

        is AddUserDialogType.PurchaseSeat -> PurchaseSeatDialog(uiState, viewModel)
    }

    // imePadding keeps the column's content clear of the on-screen keyboard when it is shown.
    Column(modifier = Modifier.imePadding()) {
        SpacerHeight(defaultMargin)
        Text(
            text = stringResource(Res.string.user_management_screen_header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize
        )
        SpacerHeight(defaultMargin)
        // The header message takes one format argument. On desktop that argument is the
        // additional-seat message. On every other platform the placeholder is filled with nothing
        // extra, so only the base sentence remains.
        Text(
            text = stringResource(
                Res.string.user_management_screen_additional_seat_message,
                when (osPlatform) {
                    is OSPlatform.Desktop -> stringResource(Res.string.user_management_screen_additional_seat_additional_message)
                    else -> ""
                }
            ),
            color = MaterialTheme.customColorsPalette.secondaryTextColor
        )
        SpacerHeight(doubleDefaultMargin)
        // The header is chosen by list size alone. Exactly one user selects the no-active-user
        // header, while zero, two or more users select the active-user header.
        Text(
            text = if (userList.size == 1) {
                stringResource(Res.string.user_management_no_active_user_header)
            } else {
                stringResource(Res.string.user_management_active_user_header)
            },
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize
        )
        // The rows are built by accountUsersListContent, which receives this LazyListScope
        // explicitly as scope instead of being called as an extension on it.
        LazyColumn {
            accountUsersListContent(
                userList = userList,
                uiState = uiState,
                osPlatform = osPlatform,
                viewModel = viewModel,
                isOwner = isOwner,
                isAdmin = isAdmin,
                scope = this,
            )
        }
    }
}

/**
 * Holds the editable form for adding a new user or editing an existing one. When
 * addUserDialogType.accountUsers is present the fields are seeded from it; otherwise they start
 * empty and unchecked. The state objects are shared between the action button, which reads them,
 * and the content, which reads and writes them.
 */
@Composable
private fun AddUserDialog(uiState: AccountUiState.ManageAccountUsers,
                          addUserDialogType: AddUserDialogType.AddNewOrEdit,
                          viewModel: AccountViewModel
) {
    // remember has no key, so these initial values are read only when the dialog first enters
    // composition. A later change to addUserDialogType while the dialog stays shown does not
    // reseed the fields.
    val userEmailState = remember { mutableStateOf(addUserDialogType.accountUsers?.userEmail ?: "") }
    val isAdminCheckedState = remember { mutableStateOf<Boolean>(addUserDialogType.accountUsers?.isAdmin ?: false) }
    val isScheduleEditorCheckedState = remember { mutableStateOf<Boolean>(addUserDialogType.accountUsers?.isScheduleEditor ?: false) }
    // The event-data checkbox state is seeded from the user's isYearDataEditor flag.
    val isEventEditorCheckedState = remember { mutableStateOf<Boolean>(addUserDialogType.accountUsers?.isYearDataEditor ?: false) }
    val isMessagingCheckedState = remember { mutableStateOf<Boolean>(addUserDialogType.accountUsers?.isMessaging ?: false) }
    // Passed only to the email TextField in AddUserDialogContent.
    val textColors = NonBrandedTextFieldColors()
    val checkBoxTextColor = MaterialTheme.customColorsPalette.primaryTextColor
    // disabledColor is what the three non-admin permission checkboxes show while admin is checked
    // and they are disabled.
    val checkBoxColors = CheckboxDefaults.colors(
        checkedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        uncheckedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        checkmarkColor = MaterialTheme.customColorsPalette.toolbarBackground,
        disabledColor = MaterialTheme.customColorsPalette.secondaryTextColor
    )

    // Checking admin clears the individual permission options.
    LaunchedEffect( key1 = isAdminCheckedState.value ) {
        // This effect runs once on entry and again whenever the admin flag changes. Only a true
        // value clears the three other flags. Example: editing a user seeded with admin=true and
        // schedule=true results in schedule=false right after the dialog opens. Unchecking admin
        // later leaves all three false; they are not restored.
        if (isAdminCheckedState.value) {
            isScheduleEditorCheckedState.value = false
            isEventEditorCheckedState.value = false
            isMessagingCheckedState.value = false
        }
    }
    // Because onDismissRequest does nothing, the dialog closes only through the close button or
    // through a new uiState from the view model.
    AlertDialog(
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
        onDismissRequest = {
            // Clicks outside the dialog and the back button are ignored.
        },
        confirmButton = {
            AddUserDialogActions(
                addUserDialogType = addUserDialogType,
                viewModel = viewModel,
                uiState = uiState,
                userEmail = userEmailState,
                isAdminChecked = isAdminCheckedState,
                isEventEditorChecked = isEventEditorCheckedState,
                isScheduleEditorChecked = isScheduleEditorCheckedState,
                isMessagingChecked = isMessagingCheckedState
            )
        },
        dismissButton = {
            AddUserDialogCloseButton(
                viewModel = viewModel,
                uiState = uiState
            )
        },
        title = {
            AddUserDialogTitle(addUserDialogType = addUserDialogType)
        },
        text = {
            AddUserDialogContent(
                addUserDialogType = addUserDialogType,
                textColors = textColors,
                userEmail = userEmailState,
                checkBoxColors = checkBoxColors,
                checkBoxTextColor = checkBoxTextColor,
                isAdminChecked = isAdminCheckedState,
                isEventEditorChecked = isEventEditorCheckedState,
                isScheduleEditorChecked = isScheduleEditorCheckedState,
                isMessagingChecked = isMessagingCheckedState
            )
        }
    )
}

/**
 * Confirmation dialog for removing dialogType.accountUsers. It holds no local state: the button,
 * the message and the processing spinner are all derived from the dialog type.
 */
@Composable
private fun RemoveUserDialog(uiState: AccountUiState.ManageAccountUsers,
                             addUserDialogType: AddUserDialogType.RemoveUser,
                             viewModel: AccountViewModel
) {

    AlertDialog(
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
        onDismissRequest = {
            // Clicks outside the dialog and the back button are ignored.
        },
        confirmButton = {
            removeUserDialogAction(
                dialogType = addUserDialogType,
                viewModel = viewModel,
                uiState = uiState
            )
        },
        dismissButton = {
            removeUserDialogCloseButton(
                viewModel = viewModel,
                uiState = uiState
            )
        },
        title = {
            RemoveUserDialogTitle()
        },
        text = {
            removeUserMessage(dialogType = addUserDialogType)
        }
    )
}

// Read and write helpers for the add-user dialog's permission checkboxes.
private fun readUserEmail(userEmail: MutableState<String>) = userEmail.value

/**
 * Writing a MutableState schedules recomposition of every reader. That is how a typed email or a
 * toggled checkbox re-evaluates isEnabled in AddUserDialogActions.
 */
private fun writeUserEmail(userEmail: MutableState<String>, email: String) {
    userEmail.value = email
}

private fun readIsAdminChecked(isAdminChecked: MutableState<Boolean>) = isAdminChecked.value

private fun writeIsAdminChecked(isAdminChecked: MutableState<Boolean>, checked: Boolean) {
    isAdminChecked.value = checked
}

private fun readScheduleEditorChecked(isScheduleEditorChecked: MutableState<Boolean>) =
    isScheduleEditorChecked.value

private fun writeScheduleEditorChecked(
    isScheduleEditorChecked: MutableState<Boolean>,
    checked: Boolean
) {
    isScheduleEditorChecked.value = checked
}

private fun readEventEditorChecked(isEventEditorChecked: MutableState<Boolean>) =
    isEventEditorChecked.value

private fun writeEventEditorChecked(isEventEditorChecked: MutableState<Boolean>, checked: Boolean) {
    isEventEditorChecked.value = checked
}

private fun readMessagingChecked(isMessagingChecked: MutableState<Boolean>) =
    isMessagingChecked.value

private fun writeMessagingChecked(isMessagingChecked: MutableState<Boolean>, checked: Boolean) {
    isMessagingChecked.value = checked
}

@Composable
private fun AddUserDialogActions(
    addUserDialogType: AddUserDialogType.AddNewOrEdit,
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers,
    userEmail: MutableState<String>,
    isAdminChecked: MutableState<Boolean>,
    isEventEditorChecked: MutableState<Boolean>,
    isScheduleEditorChecked: MutableState<Boolean>,
    isMessagingChecked: MutableState<Boolean>
) {
    // Saving needs an e-mail and at least one granted permission.
    val isEnabled = readUserEmail(userEmail).isNotBlank() &&
            (readIsAdminChecked(isAdminChecked) ||
                    readEventEditorChecked(isEventEditorChecked) ||
                    readScheduleEditorChecked(isScheduleEditorChecked) ||
                    readMessagingChecked(isMessagingChecked))
    // processingState lives on the dialog type and is set outside this composable. While it is
    // Processing, a spinner replaces Save so the request cannot be sent twice. The Box uses the
    // button's 60dp width so the dialog does not change width.
    if (addUserDialogType.processingState is ProcessingState.Processing) {
        Box(
            modifier = Modifier.width(60.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                strokeWidth = 4.dp
            )
        }
    } else {
        // The values are read at click time, not at composition. Note the argument order: admin,
        // schedule, event, messaging. Schedule comes before event here, which is the reverse of
        // this function's parameter order, so keep the two aligned when changing either.
        TextButton(
            onClick = {
                viewModel.addUserToAccount(
                    uiState,
                    addUserDialogType,
                    readUserEmail(userEmail),
                    readIsAdminChecked(isAdminChecked),
                    readScheduleEditorChecked(isScheduleEditorChecked),
                    readEventEditorChecked(isEventEditorChecked),
                    readMessagingChecked(isMessagingChecked)
                )
            },
            modifier = Modifier.width(60.dp),
            enabled = isEnabled
        ) {
            // The label color follows isEnabled, so a disabled Save also looks greyed with the
            // secondary text color.
            Text(text = stringResource(Res.string.editing_save), color = if (isEnabled) {
                MaterialTheme.customColorsPalette.primaryTextColor
            } else {
                MaterialTheme.customColorsPalette.secondaryTextColor
            })
        }
    }
}

@Composable
private fun AddUserDialogCloseButton(
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers
) {
    // Closing goes through the view model. The dialog's remembered form state is discarded once
    // the new uiState removes the dialog from composition.
    TextButton(
        onClick = { viewModel.closeManageUserDialog(uiState) }
    ) {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "",
            tint = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }
}

@Composable
private fun AddUserDialogTitle(addUserDialogType: AddUserDialogType.AddNewOrEdit) {
    val boldText = FontWeight.Bold
    // The dialog type doubles as the mode switch. A null accountUsers means a new user gets the
    // add title; any existing user gets the update title.
    val title =
        if (addUserDialogType.accountUsers == null) {
            stringResource(Res.string.user_management_add_user_dialog_title)
        } else {
            stringResource(Res.string.user_management_update_user_dialog_title)
        }
    Text(
        text = title,
        color = MaterialTheme.customColorsPalette.primaryTextColor,
        fontSize = 18.sp,
        fontWeight = boldText
    )
}

/**
 * These change handlers only forward to the matching write helper. They are the callbacks that
 * AddUserDialogContent hands to its TextField and checkboxes.
 */
private fun onUserEmailChange(userEmail: MutableState<String>, email: String) =
    writeUserEmail(userEmail, email)

private fun onIsAdminCheckedChange(isAdminChecked: MutableState<Boolean>, checked: Boolean) =
    writeIsAdminChecked(isAdminChecked, checked)

private fun onEventEditorCheckedChange(
    isEventEditorChecked: MutableState<Boolean>,
    checked: Boolean
) = writeEventEditorChecked(isEventEditorChecked, checked)

private fun onScheduleEditorCheckedChange(
    isScheduleEditorChecked: MutableState<Boolean>,
    checked: Boolean
) = writeScheduleEditorChecked(isScheduleEditorChecked, checked)

private fun onMessagingCheckedChange(isMessagingChecked: MutableState<Boolean>, checked: Boolean) =
    writeMessagingChecked(isMessagingChecked, checked)

// Body of the add-user dialog's form: the email field and the four permission checkboxes, each
// with its label.
@Composable
private fun AddUserDialogContent(
    addUserDialogType: AddUserDialogType.AddNewOrEdit,
    textColors: TextFieldColors,
    userEmail: MutableState<String>,
    checkBoxColors: CheckboxColors,
    checkBoxTextColor: Color,
    isAdminChecked: MutableState<Boolean>,
    isEventEditorChecked: MutableState<Boolean>,
    isScheduleEditorChecked: MutableState<Boolean>,
    isMessagingChecked: MutableState<Boolean>,
) {
    // The fixed 400dp width and the column's own vertical scroll let a long form scroll inside the
    // dialog instead of growing past it.
    Column(
        modifier = Modifier
            .width(400.dp)
            .verticalScroll(state = rememberScrollState()),
    ) {

        // Both explanatory messages appear only when adding a new user, not when editing one.
        if (addUserDialogType.accountUsers == null) {
            Text(
                text = stringResource(Res.string.user_management_user_must_exist_dialog_message),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
            )
            Text(
                text = stringResource(Res.string.user_management_user_must_log_in_again_dialog_message),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
            )
        }

        // Only a new user's email is editable. When editing, the field is disabled and shows the
        // seeded email, so addUserToAccount receives the existing address.
        val isNewUser = addUserDialogType.accountUsers == null
        // The Email keyboard type with autocorrect off avoids altered addresses. singleLine keeps
        // a typed Enter from inserting a newline.
        TextField(
            value = readUserEmail(userEmail = userEmail),
            onValueChange = { onUserEmailChange(userEmail = userEmail, email = it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = defaultMargin, bottom = defaultMargin),
            enabled = isNewUser,
            label = { Text(text = "User email") },
            placeholder = { Text(text = "Add email here...") },
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
            singleLine = true,
            maxLines = 1,
            colors = textColors,
        )
        SpacerHeight(height = defaultMargin)
        Text(
            text = stringResource(Res.string.user_management_user_permission_level_label),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
        )
        SpacerHeight(height = halfDefaultMargin)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The admin checkbox is the only permission box that is always enabled. Toggling it
            // drives the LaunchedEffect in AddUserDialog and the enabled state of the three rows
            // below.
            Checkbox(
                checked = readIsAdminChecked(isAdminChecked = isAdminChecked),
                onCheckedChange = {
                    onIsAdminCheckedChange(
                        isAdminChecked = isAdminChecked,
                        checked = it,
                    )
                },
                colors = checkBoxColors,
            )
            Text(
                text = stringResource(Res.string.user_management_user_permission_level_admin),
                modifier = Modifier.padding(start = 4.dp),
                color = checkBoxTextColor,
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This row is disabled while admin is checked. Together with the LaunchedEffect, a
            // checked admin box therefore means event, schedule and messaging are all false and
            // cannot be changed.
            Checkbox(
                checked = readEventEditorChecked(isEventEditorChecked = isEventEditorChecked),
                onCheckedChange = { onEventEditorCheckedChange(isEventEditorChecked = isEventEditorChecked, checked = it) },
                enabled = !readIsAdminChecked(isAdminChecked = isAdminChecked),
                colors = checkBoxColors,
            )
            Text(
                text = stringResource(Res.string.user_management_user_permission_level_event_data),
                modifier = Modifier.padding(start = 4.dp),
                color = when (!readIsAdminChecked(isAdminChecked = isAdminChecked)) {
                    true -> checkBoxTextColor
                    false -> MaterialTheme.customColorsPalette.secondaryTextColor
                },
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = readScheduleEditorChecked(isScheduleEditorChecked = isScheduleEditorChecked),
                onCheckedChange = {
                    onScheduleEditorCheckedChange(
                        isScheduleEditorChecked = isScheduleEditorChecked,
                        checked = it,
                    )
                },
                enabled = !readIsAdminChecked(isAdminChecked = isAdminChecked),
                colors = checkBoxColors,
            )
            Text(
                text = stringResource(Res.string.user_management_user_permission_level_schedule),
                modifier = Modifier.padding(start = 4.dp),
                color = when (!readIsAdminChecked(isAdminChecked = isAdminChecked)) {
                    true -> checkBoxTextColor
                    false -> MaterialTheme.customColorsPalette.secondaryTextColor
                },
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = readMessagingChecked(isMessagingChecked = isMessagingChecked),
                onCheckedChange = { onMessagingCheckedChange(isMessagingChecked = isMessagingChecked, checked = it) },
                enabled = !readIsAdminChecked(isAdminChecked = isAdminChecked),
                colors = checkBoxColors,
            )
            Text(
                text = stringResource(Res.string.user_management_user_permission_level_messaging),
                modifier = Modifier.padding(start = 4.dp),
                color = when (!readIsAdminChecked(isAdminChecked = isAdminChecked)) {
                    true -> checkBoxTextColor
                    false -> MaterialTheme.customColorsPalette.secondaryTextColor
                },
            )
        }
    }
}

// Inner content of the manage-users dialogs: the remove-user action button or progress
// indicator, the close button, the confirmation message, and the state accessors used
// by the purchase-seat dialog.

@Composable
private fun removeUserDialogAction(dialogType: AddUserDialogType.RemoveUser, viewModel: AccountViewModel,
                                   uiState: AccountUiState.ManageAccountUsers) =
    when (dialogType.processingState) {
        is ProcessingState.Processing -> {
            // The 70dp Box matches the 70dp width of the button it replaces, so the dialog keeps
            // its size while the removal is processing.
            Box(modifier = Modifier.width(70.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(32.dp),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    strokeWidth = 4.dp)
            }
        }
        else -> {
            TextButton(
                modifier = Modifier.width(70.dp),
                onClick = remember(viewModel, uiState, dialogType) {
                    {
                        viewModel.removeUserFromAccount(
                                uiState = uiState,
                                accountUsers = dialogType.accountUsers)
                    }
                },
                content = { Text(stringResource(Res.string.user_management_remove_user_dialog_ok_button).uppercase()) },
            )
        }
    }

@Composable
private fun removeUserDialogCloseButton(viewModel: AccountViewModel, uiState: AccountUiState.ManageAccountUsers) {
    TextButton(
        modifier = Modifier.width(70.dp),
        onClick = remember(viewModel, uiState) {
            {
                viewModel.closeManageUserDialog(uiState = uiState)
            }
        },
        content = {
            Text(stringResource(Res.string.fragment_reels_account_picker_cancel_button))
        },
    )
}

@Composable
private fun removeUserMessage(dialogType: AddUserDialogType.RemoveUser) {
    Column(modifier = Modifier.width(400.dp), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The user's email fills the confirmation message's placeholder, so the message names
        // exactly the user that removeUserDialogAction will remove.
        Text(
            text = stringResource(Res.string.user_management_remove_user_dialog_confirmation_message,
                dialogType.accountUsers.userEmail),
            color = MaterialTheme.customColorsPalette.secondaryTextColor)
    }
}

@Composable
private fun RemoveUserDialogTitle() {
    Text(
        text = stringResource(Res.string.user_management_remove_user_dialog_title),
        color = MaterialTheme.customColorsPalette.primaryTextColor,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Buying more user seats: currency, seat count and the publishing terms are chosen in the dialog,
 * and confirming asks the view model for the invoice.
 */
@Composable
private fun PurchaseSeatDialog(
    uiState: AccountUiState.ManageAccountUsers,
    viewModel: AccountViewModel,
) {
    // The defaults are CAD, one seat, terms unchecked and not yet confirmed. remember has no key,
    // so these values reset only when the dialog is composed anew.
    val currency = remember { mutableStateOf<PaymentType>(PaymentType.CAD) }
    val seats = remember { mutableStateOf(1) }
    val isPublishingTermsChecked = remember { mutableStateOf(false) }
    // Set to true in the confirm button's click handler. Nothing in this dialog sets it back to
    // false, so the spinner and the submitted message stay until the dialog leaves composition.
    val isConfirmPressed = remember { mutableStateOf(false) }
    val checkBoxColors = CheckboxDefaults.colors(
        checkedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        uncheckedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        checkmarkColor = MaterialTheme.customColorsPalette.toolbarBackground,
        disabledColor = MaterialTheme.customColorsPalette.secondaryTextColor
    )
    // onDismissRequest is empty, so only the cancel button or a new uiState closes the dialog.
    AlertDialog(
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
        onDismissRequest = {
            // Clicks outside the dialog and the back button are ignored.
        },
        confirmButton = {
            purchaseSeatDialogButtons(viewModel, uiState, isConfirmPressed, isPublishingTermsChecked, currency, seats)
        },
        dismissButton = {
            purchaseSeatDialogCloseButton(viewModel, uiState)
        },
        title = {
            Text(
                text = stringResource(Res.string.purchase_seats_dialog_title),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            purchaseSeatDialogContent(
                uiState, NonBrandedTextFieldColors(), currency, seats, checkBoxColors, isPublishingTermsChecked, isConfirmPressed
            )
        }
    )
}

/**
 * One row per user, keyed by the user's id; the last row also carries the add or purchase-seat
 * button.
 */
private fun accountUsersListContent(
    userList: List<AccountUsers>,
    uiState: AccountUiState.ManageAccountUsers,
    osPlatform: OSPlatform,
    viewModel: AccountViewModel,
    isOwner: Boolean,
    isAdmin: Boolean,
    scope: LazyListScope,
) {
    // The item content is built once per call and then invoked for each index, with the lazy item
    // scope as its receiver.
    val itemContent = ManageAccountUsersItemContent(userList, userList, uiState, osPlatform, viewModel, isOwner, isAdmin)
    // The key lambda casts each item to AccountUsers and uses its userId. Compose lazy lists
    // require keys that are unique within the list, so every userId in userList must differ.
    scope.items(
        count = userList.size,
        key = ManageAccountUsersItemKey({ _, item -> (item as AccountUsers).userId }, userList),
        contentType = ManageAccountUsersContentType(userList),
    ) { index -> itemContent(this, index) }
}

// Read and write the purchase-seat dialog's held state values
private var MutableState<PaymentType>.currency: PaymentType
    get() = value
    set(value) { this.value = value }
/**
 * These are extensions on any MutableState<Int> or MutableState<Boolean> in this file, not only
 * the dialog's. Reading or writing them is the same as using .value.
 */
private var MutableState<Int>.seats: Int
    get() = value
    set(value) { this.value = value }
private var MutableState<Boolean>.isPublishingTermsChecked: Boolean
    get() = value
    set(value) { this.value = value }

// Confirm button of the purchase-seat dialog; once pressed it turns into a disabled progress button.
@Composable
private fun purchaseSeatDialogButtons(
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers,
    isConfirmPressed: MutableState<Boolean>,
    isPublishingTermsChecked: MutableState<Boolean>,
    currency: MutableState<PaymentType>,
    seats: MutableState<Int>,
) {
    // After confirm is pressed, the button stays in place but is disabled, with an empty onClick
    // and a spinner inside, so the invoice request cannot be sent twice.
    if (isConfirmPressed.value) {
        TextButton(
            onClick = {},
            enabled = false,
        ) {
            CircularProgressIndicator()
        }
    } else {
        // isConfirmPressed is set before the view-model call, so the next recomposition shows the
        // spinner. The button is enabled only when the terms box is checked, so the terms value
        // passed along is true whenever a click gets through.
        TextButton(
            onClick = {
                isConfirmPressed.value = true
                viewModel.generatePurchaseSeatInvoice(
                    uiState,
                    currency.value,
                    seats.value,
                    isPublishingTermsChecked.value,
                )
            },
            modifier = Modifier.width(70.dp),
            enabled = isPublishingTermsChecked.value,
        ) {
            // The label greys out with the secondary color exactly when the button is disabled,
            // that is, when the terms box is unchecked.
            Text(
                text = stringResource(Res.string.payments_review_dialog_submit_button),
                color = if (isPublishingTermsChecked.value) {
                    MaterialTheme.customColorsPalette.primaryTextColor
                } else {
                    MaterialTheme.customColorsPalette.secondaryTextColor
                },
            )
        }
    }
}

@Composable
private fun purchaseSeatDialogCloseButton(
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers,
) {
    // Cancel stays active even while the invoice request is in progress, because this button
    // ignores isConfirmPressed.
    TextButton(
        onClick = { viewModel.closeManageUserDialog(uiState) },
        modifier = Modifier.width(70.dp),
    ) {
        Text(text = stringResource(Res.string.payments_review_dialog_cancel_button))
    }
}

@Composable
private fun FlowRowScope.purchaseSeatDialogFields(
    textFieldColors: TextFieldColors,
    currency: MutableState<PaymentType>,
    seats: MutableState<Int>,
) {
    // Each pair maps a display label to a PaymentType. Selecting one writes the value into
    // currency, and the field shows currency.value.key. Reading currency.value here recomposes the
    // field when the choice changes.
    OutlinedDropDown(
        modifier = Modifier
            .weight(1f)
            .widthIn(max = 150.dp),
        isEnabled = true,
        label = stringResource(Res.string.purchase_seats_currency_selector),
        dropDownContent = {
            listOf(
                Pair("CAD", PaymentType.CAD),
                Pair("USD", PaymentType.USD),
            )
        },
        displayValue = currency.value.key,
        textFieldColors = textFieldColors,
        onClick = { currency.value = it },
    )

    // Derived from seats on each recomposition. For example, picking 3 stores 3 in seats, and the
    // field then shows "3". Only the values 1 through 5 can be chosen.
    var writtenValue = seats.value.toString()
    OutlinedDropDown(
        modifier = Modifier
            .weight(1f)
            .widthIn(max = 150.dp),
        isEnabled = true,
        label = stringResource(Res.string.purchase_seats_seat_label),
        dropDownContent = {
            listOf(
                Pair("1", 1),
                Pair("2", 2),
                Pair("3", 3),
                Pair("4", 4),
                Pair("5", 5),
            )
        },
        displayValue = writtenValue,
        textFieldColors = textFieldColors,
        onClick = { seats.value = it },
    )
}

@Composable
private fun purchaseSeatDialogContent(
    uiState: AccountUiState.ManageAccountUsers,
    textFieldColors: TextFieldColors,
    currency: MutableState<PaymentType>,
    seats: MutableState<Int>,
    checkBoxColors: CheckboxColors,
    isPublishingTermsChecked: MutableState<Boolean>,
    isConfirmPressed: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        Text(
            text = stringResource(resource = Res.string.purchase_seats_seat_cost_message),
            color = MaterialTheme.customColorsPalette.primaryTextColor
        )
        SpacerHeight(quarterDefaultMargin)

        Text(
            text = stringResource(
                resource = Res.string.purchase_seats_tied_to_account_message,
                uiState.loadedAccount.accountName
            ),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
        )
        SpacerHeight(defaultMargin)

        // With maxItemsInEachRow = 2, the two dropdowns share one row. Each takes weight 1 up to a
        // 150dp cap and has 8dp between them; in a narrow dialog the second one wraps to a new row
        // 16dp below.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            maxItemsInEachRow = 2,
        ) { purchaseSeatDialogFields(textFieldColors, currency, seats) }

        // Reading the currency here means selecting USD recomposes the content and shows the
        // disclaimer, and switching back to CAD removes it.
        if (currency.currency is PaymentType.USD) {
            SpacerHeight(halfDefaultMargin)
            TextWithLink(
                modifier = Modifier.padding(start = 4.dp),
                stringResource = Res.string.purchase_seats_usd_disclaimer,
                textToAddLinkTo = Res.string.purchase_seats_usd_disclaimer_link_pattern,
                linkUrl = "https://www.bankofcanada.ca/valet/observations/FXCADUSD/json?recent=1",
                textColor = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 14.sp,
            )
        }
        SpacerHeight(defaultMargin)

        // Modifier.offset moves where the row is drawn but not its measured bounds, so the
        // surrounding column's layout is unchanged.
        Row(
            modifier = Modifier.offset(x = (-12).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This flag is the one that enables the confirm button in purchaseSeatDialogButtons,
            // so checking or unchecking it immediately toggles that button.
            Checkbox(
                checked = isPublishingTermsChecked.isPublishingTermsChecked,
                onCheckedChange = { isPublishingTermsChecked.isPublishingTermsChecked = it },
                colors = checkBoxColors,
            )
            TextWithLink(
                modifier = Modifier.padding(start = 4.dp),
                stringResource = Res.string.payments_screen_agreement_i_agree_to_publishing_terms,
                textToAddLinkTo = Res.string.payments_screen_agreement_terms_and_conditions_pattern,
                linkUrl = "https://websiteimages.publisher.example/terms-privacy.pdf",
            )
        }

        SpacerHeight(defaultMargin)

        Text(
            text = stringResource(Res.string.purchase_seats_dialog_submit_action_message),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
        )

        SpacerHeight(defaultMargin)
        // Once confirm is pressed, the submitted message takes the place of the trailing spacer.
        // The message relies on the same local flag as the spinner, not on any uiState value.
        if (isConfirmPressed.value) {
            Text(
                text = stringResource(Res.string.payments_review_dialog_submit_pressed_message),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
            )
        } else {
            SpacerHeight(defaultMargin)
        }
    }
}
