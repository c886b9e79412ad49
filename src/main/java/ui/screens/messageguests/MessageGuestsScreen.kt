/*
 * Compose screen for writing, scheduling, editing and deleting a message to guests.
 * MessageGuestsScreen adds system back handling in single-pane mode and then renders
 * MessageGuestsScreenContent. That composable collects the editable message state and the snackbar
 * text from MessageGuestsViewModel, shows the delete-confirmation and emergency-warning dialogs,
 * and builds a scaffold whose toolbar and body both switch on the MessageGuestUiState variant.
 * Form edits pass through small private handlers into the view model, and the fields redraw from
 * the state it emits; navigation and deletion go through AccountViewModel. The form itself keeps
 * just two local states: which clock picker is open and whether scheduling is on.
 */
package ui.screens.messageguests

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.AlertDialog as M3AlertDialog
import androidx.compose.material3.Button as M3Button
import androidx.compose.material3.CircularProgressIndicator as M3CircularProgressIndicator
import androidx.compose.material3.Text as M3Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import common.TimeFormat
import common.TimeProvider
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import extensions.toInstantUTC
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.toLocalDateTime
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.dialog_ok
import myapplication.shared.generated.resources.editing_delete
import myapplication.shared.generated.resources.message_additional_character_count_text
import myapplication.shared.generated.resources.message_character_count_text
import myapplication.shared.generated.resources.message_emergency_dialog_body
import myapplication.shared.generated.resources.message_emergency_dialog_title
import myapplication.shared.generated.resources.message_guest_delete_dialog_message
import myapplication.shared.generated.resources.message_guest_delete_dialog_title
import myapplication.shared.generated.resources.message_guest_message_send_date_label
import myapplication.shared.generated.resources.message_guest_not_published_message
import myapplication.shared.generated.resources.message_guest_notification_subtext
import myapplication.shared.generated.resources.message_guest_send_immediately_toggle_text
import myapplication.shared.generated.resources.message_guest_send_later_toggle_text
import myapplication.shared.generated.resources.message_save_button_text
import myapplication.shared.generated.resources.message_screen_title
import myapplication.shared.generated.resources.message_send_button_text
import myapplication.shared.generated.resources.message_type_dropdown_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.elements.BasicThemedScaffold
import ui.elements.ClockDialog
import ui.elements.EditClockSelectionMode
import ui.elements.EditClockType
import ui.elements.FullScreenMessage
import ui.elements.OkDialog
import ui.elements.OutlinedDropDown
import ui.elements.SpacerHeight
import ui.elements.SpacerWidth
import ui.elements.TimePickerRow
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.ProcessingDialog as ProcessingDialogState
import ui.screens.accountoverview.ProcessingState
import ui.screens.accountoverview.account.DateField
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.home.LocalIsSystemDarkMode
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin

/**
 * Entry point for the messaging screen when the account state is in its MessageGuests variant. The
 * back lambda is remembered with uiState and accountViewModel as keys, so a new lambda is built
 * whenever either changes and back always acts on the state of the latest composition.
 */
@Composable
fun MessageGuestsScreen(
    uiState: AccountUiState.MessageGuests,
    accountViewModel: AccountViewModel,
    messageViewModel: MessageGuestsViewModel,
    isMultiPane: Boolean,
    eventLookupData: EventLookupData,
) {
    // Back returns to the scheduled messages when editing one, otherwise to the overview.
    val onBack = remember(uiState, accountViewModel) {
        {
            // A non-null message marks an existing stored message being edited; the toolbar also
            // shows Return and Delete only in that case.
            if (uiState.message != null)
                accountViewModel.returnToScheduledMessages(uiState)
            else
                accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
        }
    }
    // In multi-pane mode system back is left to the enclosing layout, matching the top bar of
    // MessageGuestsScreenContent, which has no close action there.
    BackHandler(enabled = !isMultiPane, onBack = onBack)

    // Everything visible is drawn by the content composable; this wrapper only adds system back
    // handling for single-pane mode.
    MessageGuestsScreenContent(
        accountViewModel = accountViewModel,
        viewModel = messageViewModel,
        accountUiState = uiState,
        isMultiPane = isMultiPane,
        eventLookupData = eventLookupData,
    )
}

/**
 * Two states are in play here. uiState, from MessageGuestsViewModel, is the form being edited;
 * accountUiState holds the message as stored, the delete progress and the time format. Comparisons
 * between the two drive the toolbar, and both are handed to the dialogs, toolbar and body.
 */
@Composable
fun MessageGuestsScreenContent(
    accountViewModel: AccountViewModel,
    viewModel: MessageGuestsViewModel,
    accountUiState: AccountUiState.MessageGuests,
    isMultiPane: Boolean,
    eventLookupData: EventLookupData
) {
    // currentOrThrow throws when no Voyager navigator is provided by an ancestor, so this
    // composable must be hosted inside a Navigator.
    val navigator = LocalNavigator.currentOrThrow
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED by
    // default, so state updates pause while the screen is in the background and resume with the
    // latest value.
    val uiStateFlow by viewModel.messagingEventUiStateFlow.collectAsStateWithLifecycle()
    val showSnackbarMessageFlow by viewModel.showSnackBarMessage.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // Copied into a plain local so the is-checks below can smart-cast it; a delegated property
    // cannot be smart-cast.
    val uiState = uiStateFlow
    // True only in the MessagingAllowed state with the Emergency type. During SendingMessage it is
    // false even for an emergency message, which restarts the effect below and resets the shown
    // flag.
    val isEmergencyMessage = uiState is MessageGuestUiState.MessagingAllowed &&
            uiState.message.selectedMessageType is NotificationMessageTypes.Emergency
    // Visibility of the emergency warning; remembered without keys, so it survives recomposition
    // but starts over when the screen leaves composition.
    val showEmergencyDialog = remember {
        mutableStateOf(false)
    }
    // Set when the warning is dismissed and cleared by the effect below once the emergency type
    // goes away.
    val wasEmergencyDialogShown = remember { mutableStateOf(false) }
    // One host per composition, handed to the scaffold; remembering it keeps a snackbar that is
    // already showing across recompositions.
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    val showSnackbarMessageSafe = showSnackbarMessageFlow
    // stringResource is composable, so the text is resolved here during composition rather than
    // inside the effect; it is null when no snackbar is pending.
    val showSnackbarMessage =
        showSnackbarMessageSafe?.message?.let { stringResource(resource = it) }
    // Keyed on the resolved text, so the effect runs again only when the text differs from the
    // value of the previous composition.
    LaunchedEffect(showSnackbarMessage) {
        if (showSnackbarMessage != null) {
            // showSnackbar suspends until the snackbar goes away, and cancelling it dismisses the
            // snackbar. Launching in the composition scope instead of the effect's own coroutine
            // lets clearSnackBar run at once, and keeps the snackbar visible when clearing changes
            // the key and cancels this effect.
            scope.launch {
                snackbarHostState.showSnackbar(showSnackbarMessage)
            }
            // Clearing the view model's pending message right after queuing it keeps the same
            // snackbar from being queued again.
            viewModel.clearSnackBar()

        }
    }
    // Show the emergency warning once when an emergency message type gets selected;
    // any other change resets the "already shown" flag.
    LaunchedEffect(isEmergencyMessage) {
        if (isEmergencyMessage && !wasEmergencyDialogShown.value) {
            // Worked case: switching from General to Emergency opens the warning, and after OK the
            // flag is true. Switching from Emergency back to General clears the flag, so choosing
            // Emergency again opens the warning again.
            showEmergencyDialog.value = true
        } else {
            wasEmergencyDialogShown.value = false
        }
    }
    if (accountUiState.deleteMessageProgress is ProcessingDialogState.Show) {
        // Confirmation for deleting the stored message. Cancel and dismissing outside both call
        // cancelDelete, while OK passes the editable state, lookup data and account state to
        // deleteMessageConfirm; ProcessingDialog swaps its buttons for a spinner while the state
        // is Processing.
        ProcessingDialog(
            title = stringResource(Res.string.message_guest_delete_dialog_title),
            message = stringResource(Res.string.message_guest_delete_dialog_message),
            okButtonText = Res.string.editing_delete,
            processingState = (accountUiState.deleteMessageProgress as ProcessingDialogState.Show).processingState,
            onOk = {
                accountViewModel.deleteMessageConfirm(
                    uiState = uiState,
                    eventLookupData = eventLookupData,
                    accountUiState = accountUiState
                )
            },
            onCancel = {
                accountViewModel.cancelDelete(accountUiState = accountUiState)
            },
            onDismiss = {
                accountViewModel.cancelDelete(accountUiState = accountUiState)
            }
        )
    }
    if (showEmergencyDialog.value) {
        // Dismissing both hides the warning and marks it as seen; it appears again only after the
        // effect above clears that mark.
        OkDialog(
            title = Res.string.message_emergency_dialog_title,
            message = Res.string.message_emergency_dialog_body,
            onDismiss = {
                wasEmergencyDialogShown.value = true
                showEmergencyDialog.value = false
            }
        )
    }
    // Multi-pane passes a null title and a null close action, so the toolbar buttons from
    // MessageGuestToolbarActions carry navigation there.
    BasicThemedScaffold(
        navigator = navigator,
        title = if (isMultiPane) null else Res.string.message_screen_title,
        isDarkMode = LocalIsSystemDarkMode.current,
        closeIcon = Icons.Filled.Close,
        closeAction = if (isMultiPane) null else {
            {
                // Same mapping as system back in MessageGuestsScreen, written with the condition
                // inverted: with no stored message it returns to the overview after the change
                // check, and with a stored message it returns to the scheduled list.
                if (accountUiState.message == null) {
                    accountViewModel.checkForChangesBeforeReturnToOverview(uiState = accountUiState)
                } else {
                    accountViewModel.returnToScheduledMessages(uiState = accountUiState)
                }
            }
        },
        snackbarHostState = snackbarHostState,
        toolbarActions = {
            MessageGuestToolbarActions(
                isMultiPane = isMultiPane,
                uiState = uiState,
                accountUiState = accountUiState,
                onSendMessage = { viewModel.sendMessage(it, eventLookupData, accountUiState) },
                onReturnToScheduledMessages = { accountViewModel.returnToScheduledMessages(accountUiState) },
                onMessageDeleted = { accountViewModel.deleteMessage(accountUiState) }
            )
        },
        content = {
            MessageGuestsScreenContentBody(isMultiPane, uiState, accountUiState, viewModel, accountViewModel, it)
        }

    )
}

/**
 * Builds the toolbar from the messaging state: buttons while MessagingAllowed, a progress spinner
 * while SendingMessage, and nothing for the remaining variants. Multi-pane lays the buttons out in
 * a centered, full-width row with tinted backgrounds; single-pane uses plain text buttons with a
 * send icon.
 */
@Composable
private fun MessageGuestToolbarActions(
    isMultiPane: Boolean,
    uiState: MessageGuestUiState,
    accountUiState: AccountUiState.MessageGuests,
    onSendMessage: (MessageGuestUiState.MessagingAllowed) -> Unit,
    onReturnToScheduledMessages: () -> Unit,
    onMessageDeleted: () -> Unit
) {
    if (uiState is MessageGuestUiState.MessagingAllowed) {
        // The stored send date is in UTC; convert it to the message's zone before comparing with the edited message
        val isMessageSame = uiState.message == accountUiState.message?.let {
            // The comparison uses the message's equals after this conversion. For example, with a
            // zone at UTC+2 a stored 08:00 becomes 10:00 and matches an edited 10:00. With no
            // stored message the right side is null, so a new message never counts as the same.
            it.copy(futureSendDate = it.futureSendDate?.toInstantUTC()?.toLocalDateTime(accountUiState.message.zoneId))
        }

        if (isMultiPane) {
            // Disabled buttons keep the same background at 25% alpha, so a disabled send button
            // stays visible but faded.
            val toolbarButtonColors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
                disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor.copy(
                    alpha = 0.25f
                )
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = defaultMargin),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (accountUiState.message != null) {
                    // weight(0.3f, fill = false) lets each button take up to its share of the
                    // row's free width without being stretched to fill it; with all three buttons
                    // present each gets an equal cap.
                    TextButton(
                        onClick = { onReturnToScheduledMessages() },
                        modifier = Modifier.weight(0.3f, fill = false),
                        colors = toolbarButtonColors
                    ) {
                        Text("Return")
                    }

                    SpacerWidth(defaultMargin)

                    TextButton(
                        onClick = { onMessageDeleted() },
                        modifier = Modifier.weight(0.3f, fill = false),
                        colors = toolbarButtonColors
                    ) {
                        Text("Delete")
                    }

                    SpacerWidth(defaultMargin)
                }

                // A new message shows only this button, so it gets a fixed 150dp width; next to
                // Return and Delete it takes a weighted share like them.
                TextButton(
                    onClick = { onSendMessage(uiState) },
                    modifier = Modifier.then(
                        if (accountUiState.message == null) Modifier.width(150.dp)
                        else Modifier.weight(0.3f, fill = false)
                    ),
                    enabled = uiState.message.isValidMessage() && !isMessageSame,
                    colors = toolbarButtonColors
                ) {
                    MessageGuestToolbarSubmitButton(uiState, isMessageSame)
                }
            }
        } else {
            // Single-pane has no Return button; leaving an edit goes through the close action or
            // system back.
            if (accountUiState.message != null) {
                TextButton(
                    onClick = onMessageDeleted
                ) {
                    Text("Delete")
                }
            }
            // Enabled by the same rule as the multi-pane button, but the label from
            // MessageGuestToolbarSendButton colors itself by validity alone.
            TextButton(
                onClick = { onSendMessage(uiState) },
                enabled = uiState.message.isValidMessage() && !isMessageSame
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Send, null)
                    SpacerWidth(defaultMargin)
                    MessageGuestToolbarSendButton(uiState)
                }
            }
        }
    } else if (uiState is MessageGuestUiState.SendingMessage) {
        // While sending, the buttons are replaced by a spinner; in multi-pane it sits in a 150dp
        // box, the same width as the new-message send button.
        if (isMultiPane) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = defaultMargin),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.width(150.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = MaterialTheme.customColorsPalette.toolbarIconColors,
                        modifier = Modifier.size(32.dp),
                        strokeWidth = 4.dp
                    )
                }
            }
        } else {
            // In single-pane a smaller 24dp spinner stands where the buttons were.
            CircularProgressIndicator(
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                modifier = Modifier
                    .padding(end = defaultMargin)
                    .size(24.dp)
            )
        }
    }
}

/**
 * Prepares the form for an editable message: local picker and scheduling state, the type options,
 * the total character count and a background chosen by pane mode, all handed to
 * MessagingAllowedContentBox. isScheduled takes its start value from the message only on first
 * composition; after that onScheduledToggled keeps it and the message's send date in step.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MessagingAllowedContent(
    message: NotificationMessage,
    timeFormat: TimeFormat,
    viewModel: MessageGuestsViewModel,
    isMultiPane: Boolean
) {
    val isShowClock = remember {
        mutableStateOf<EditClockType?>(null)
    }
    val isScheduled = remember {
        mutableStateOf(message.futureSendDate != null)
    }
    val futureSendDate: LocalDateTime? = message.futureSendDate
    // Built on each recomposition and shared by all the fields, pickers and the dropdown in the
    // form.
    val textFieldColors = NonBrandedTextFieldColors()

    // The limit applies to subject and body together. For example, a 10-character subject and a
    // 40-character body give 50, which is checked against the 160 of isValidMessage.
    val totalCharacters = message.subject.length + message.body.length

    // Each entry pairs the localized title shown to the user with the type passed back through
    // onMessageTypeSelected.
    val notificationList = listOf(
        Pair(stringResource(NotificationMessageTypes.General.title), NotificationMessageTypes.General),
        Pair(stringResource(NotificationMessageTypes.Marketing.title), NotificationMessageTypes.Marketing),
        Pair(stringResource(NotificationMessageTypes.Emergency.title), NotificationMessageTypes.Emergency)
    )

    val backgroundColor =
        if (isMultiPane) {
            MaterialTheme.customColorsPalette.artistBackgroundColor
        } else {
            MaterialTheme.customColorsPalette.pagerBackgroundColor
        }

    // Clock state as read before entering the constraints scope
    val isShowClockActual = isShowClock.value

    // BoxWithConstraints supplies the scope that MessagingAllowedContentBox passes on to
    // ClockDialog.
    BoxWithConstraints {
        MessagingAllowedContentBox(
            isShowClockActual = isShowClockActual,
            futureSendDate = futureSendDate,
            timeFormat = timeFormat,
            viewModel = viewModel,
            message = message,
            backgroundColor = backgroundColor,
            isShowClock = isShowClock,
            textFieldColors = textFieldColors,
            notificationList = notificationList,
            isMultiPane = isMultiPane,
            isScheduled = isScheduled,
            totalCharacters = totalCharacters
        )
    }

}

/**
 * Confirmation dialog that turns into a progress view. While processingState is Processing the
 * confirm slot shows a spinner and the cancel button is hidden; any other state shows both
 * buttons. onDismissRequest stays wired in every state, so back or a tap outside still calls
 * onDismiss during processing. The title is optional and shown bold when given.
 */
@Composable
fun ProcessingDialog(
    title: String? = null,
    message: String,
    okButtonText: StringResource = Res.string.dialog_ok,
    cancelButtonText: StringResource = Res.string.dialog_cancel,
    processingState: ProcessingState,
    onOk: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    M3AlertDialog(
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
        onDismissRequest = onDismiss,
        confirmButton = {
            AnimatedContent(processingState, label = "AnimatedDialogButton") { procState ->
                if (procState != ProcessingState.Processing) {
                    M3Button(
                        onClick = onOk,
                    ) {
                        M3Text(stringResource(okButtonText), color = MaterialTheme.colors.onSurface)
                    }
                } else {
                    // Shown in place of the confirm button while processing; AnimatedContent is
                    // keyed on the state, so the swap between button and spinner is animated.
                    M3CircularProgressIndicator()
                }
            }
        },
        dismissButton = {
            if (processingState != ProcessingState.Processing) {
                M3Button(
                    onClick = onCancel,
                ) {
                    M3Text(stringResource(cancelButtonText), color = MaterialTheme.colors.onSurface)
                }
            }
        },
        title = {
            title?.let { M3Text(it, fontWeight = FontWeight.Bold) }
        },
        text = { M3Text(message) },
    )
}

/**
 * Full-screen text for the NoPublishedEvent state.
 */
@Composable
private fun NoPublishedEventContent() {
    FullScreenMessage(stringResource(Res.string.message_guest_not_published_message))
}

// Shows the content matching the current messaging state.
@Composable
private fun MessageGuestsScreenContentBody(
    isMultiPane: Boolean,
    uiState: MessageGuestUiState,
    accountUiState: AccountUiState.MessageGuests,
    viewModel: MessageGuestsViewModel,
    accountViewModel: AccountViewModel,
    paddingValues: PaddingValues,
) {
    // NoEventData renders nothing, and SendingMessage reuses the form so its fields stay on screen
    // while the send runs. The form applies its own verticalScroll, and isIgnoreVerticalScrolling
    // is set on this layout.
    SingleOrMultiPanLayout(
        isMultiPane = isMultiPane,
        isIgnoreVerticalScrolling = true,
        content = {
            when (uiState) {
                is MessageGuestUiState.NoEventData -> {}
                is MessageGuestUiState.NoPublishedEvent -> NoPublishedEventContent()
                is MessageGuestUiState.MessagingAllowed -> MessagingAllowedContent(uiState.message, accountUiState.timeFormat, viewModel = viewModel, isMultiPane = isMultiPane)
                is MessageGuestUiState.SendingMessage -> MessagingAllowedContent(uiState.message, accountUiState.timeFormat, viewModel = viewModel, isMultiPane = isMultiPane)
                is MessageGuestUiState.ReturnToScheduledMessages -> {
                    // LaunchedEffect(Unit) runs the call once when this branch enters composition
                    // instead of on every recomposition.
                    LaunchedEffect(Unit) {
                        returnToScheduledMessages(accountViewModel, accountUiState)
                    }
                }
            }
        }
    )
}

/**
 * Single-pane label: Send when the message has no send date, Save when it is scheduled. The cast
 * throws for any other state, so it may only be called with MessagingAllowed, as the toolbar does.
 */
@Composable
private fun RowScope.MessageGuestToolbarSendButton(uiState: MessageGuestUiState) {
    val modifier = Modifier.padding(horizontal = defaultMargin)
    Text(
        text = if ((uiState as MessageGuestUiState.MessagingAllowed).message.futureSendDate == null) {
            stringResource(Res.string.message_send_button_text)
        } else {
            stringResource(Res.string.message_save_button_text)
        },
        modifier = modifier,
        color = if (uiState.message.isValidMessage()) {
            MaterialTheme.customColorsPalette.toolbarIconColors
        } else {
            MaterialTheme.customColorsPalette.secondaryTextColor
        },
        textAlign = TextAlign.Center
    )
}

/**
 * Multi-pane label with the same Send or Save text; its color also dims when the message equals
 * the stored one, matching the button's enabled rule.
 */
@Composable
private fun RowScope.MessageGuestToolbarSubmitButton(
    uiState: MessageGuestUiState,
    isMessageSame: Boolean
) {
    Text(
        text = if ((uiState as MessageGuestUiState.MessagingAllowed).message.futureSendDate == null) {
            stringResource(Res.string.message_send_button_text)
        } else {
            stringResource(Res.string.message_save_button_text)
        },
        color = if (uiState.message.isValidMessage() && !isMessageSame) {
            MaterialTheme.customColorsPalette.toolbarIconColors
        } else {
            MaterialTheme.customColorsPalette.secondaryTextColor
        },
        textAlign = TextAlign.Center
    )
}

// Which clock picker is shown, or null when none is open.
private var MutableState<EditClockType?>.isShowClock: EditClockType?
    get() =
        value
    set(value) {
        this.value = value
    }

/**
 * Named accessor for the scheduling flag, the same as reading or writing value.
 */
private var MutableState<Boolean>.isScheduled: Boolean
    get() =
        value
    set(value) {
        this.value = value
    }

/**
 * Keeps the date of futureSendDate and replaces the time with the picked hour and minute, zeroing
 * seconds and nanoseconds. For example, day D at 09:41:30 with 14 and 5 picked becomes day D at
 * 14:05:00.
 */
private fun onClockTimeSelected(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    futureSendDate: LocalDateTime,
    isShowClockState: MutableState<EditClockType?>,
    hour: Int,
    minute: Int
) {
    viewModel.messageDateChanged(
        message,
        LocalDateTime(
            date = futureSendDate.date,
            time = LocalTime(
                hour = hour,
                minute = minute,
                second = 0,
                nanosecond = 0,
            )
        )
    )
    // Setting null closes ClockDialog, which is shown only while a clock type is set.
    isShowClockState.isShowClock = null
}

/**
 * Turning scheduling on seeds the send date with TimeProvider's current time in the message's
 * zone; turning it off clears the date to null. The local flag follows, and the date and time row
 * needs both the flag and a non-null date, so it appears only when both agree.
 */
private fun onScheduledToggled(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    isScheduledState: MutableState<Boolean>,
    isSendLater: Boolean
) {
    if (isSendLater) {
        viewModel.messageDateChanged(message, TimeProvider.getTime(message.zoneId))
    } else {
        viewModel.messageDateChanged(message, null)
    }
    isScheduledState.isScheduled = isSendLater
}

/**
 * Replaces the date, keeps hour and minute, and drops seconds. For example, 14:05:30 on day D1
 * with D2 picked becomes 14:05:00 on D2.
 */
private fun onDateSelected(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    futureSendDate: LocalDateTime,
    date: LocalDate
) {
    viewModel.messageDateChanged(
        message,
        LocalDateTime(
            date = date,
            time = LocalTime(
                hour = futureSendDate.hour,
                minute = futureSendDate.minute,
                second = 0,
                nanosecond = 0
            )
        )
    )
}

/**
 * This and the handlers below forward the current message and the new value to the view model. The
 * fields read their values from that message, so an edit shows up only after the view model emits
 * the updated state.
 */
private fun onMessageTypeSelected(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    type: NotificationMessageTypes
) {
    viewModel.messageTypeChanged(message, type)
}

private fun onSubjectChanged(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    subject: String
) {
    viewModel.subjectChanged(message, subject)
}

private fun onBodyChanged(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    body: String
) {
    viewModel.bodyChanged(message, body)
}

private fun onAdditionalContentChanged(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    content: String
) {
    viewModel.additionalContentChanged(message, content)
}

/**
 * Lays out the form: an optional clock dialog, then a scrolling column with the timing toggle, the
 * date and time row, the type dropdown, subject, body with the combined count, additional content
 * with its own count, and a note in multi-pane. isScheduled and isShowClock are read through their
 * MutableState objects, so writes from the handlers recompose this body.
 */
@Composable
private fun BoxWithConstraintsScope.MessagingAllowedContentBox(
    isShowClockActual: EditClockType?,
    futureSendDate: LocalDateTime?,
    timeFormat: TimeFormat,
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    backgroundColor: Color,
    isShowClock: MutableState<EditClockType?>,
    textFieldColors: TextFieldColors,
    notificationList: List<Pair<String, NotificationMessageTypes>>,
    isMultiPane: Boolean,
    isScheduled: MutableState<Boolean>,
    totalCharacters: Int
) {

    // The dialog needs both an open picker and a send date. If scheduling is turned off while it
    // is open, the date becomes null and the dialog disappears even though isShowClock stays set.
    if (isShowClockActual != null && futureSendDate != null) {
        // Time changes go to onClockTimeSelected with the futureSendDate captured at this composition.
        ClockDialog(
            timeFormat = timeFormat,
            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            boxWithConstraintsScope = this,
            enabled = true,
            initHour = futureSendDate.hour,
            initMinute = futureSendDate.minute,
            editClockType = isShowClockActual,
            defaultMargin = defaultMargin,
            onTimeSet = { h, m ->
                onClockTimeSelected(viewModel, message, futureSendDate, isShowClock, h, m)
            },
            onDismiss = { isShowClock.value = null }
        )
    }

    // background comes before verticalScroll so it covers the whole viewport; imePadding comes
    // after, so it pads the scrolled content and lets the lower fields scroll above the keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = backgroundColor)
            .verticalScroll(rememberScrollState())
            .imePadding(),
        contentAlignment = Alignment.TopCenter
    ) {

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Switching to Schedule seeds the date with the current time in the message's zone and
            // sets the timing flag in one handler; switching back clears the date.
            SendTimingToggle(
                scheduled = isScheduled.value,
                onScheduledChanged = { checked ->
                    onScheduledToggled(viewModel, message, isScheduled, checked)
                }
            )

            SpacerHeight(defaultMargin)

            // Both the local flag and a send date are needed; with scheduling on but no date yet,
            // the row stays hidden.
            if (isScheduled.value && futureSendDate != null) {
                Row() {
                    Box(
                        modifier = Modifier.weight(.45f).padding(top = 2.dp, end = 2.dp),
                    ) {
                        // futureSendDate from this composition is passed along so a newly chosen
                        // date keeps the current hour and minute.
                        DateField(
                            title = stringResource(Res.string.message_guest_message_send_date_label),
                            date = futureSendDate.date,
                            isError = false,
                            textFieldColors = textFieldColors,
                            padding = 0.dp,
                            onDateSelected = { date ->
                                onDateSelected(viewModel, message, futureSendDate, date)
                            }

                        )
                    }

                    // Tapping the hour or the minute opens ClockDialog through isShowClock; both
                    // use EditClockType.Start and differ only in selection mode.
                    TimePickerRow(
                        timeFormat = timeFormat,
                        isInvalidDateRange = false,
                        hour = futureSendDate.hour,
                        minute = futureSendDate.minute,
                        hourSelected = { isShowClock.value = EditClockType.Start(EditClockSelectionMode.Hour) },
                        minuteSelected = { isShowClock.value = EditClockType.Start(EditClockSelectionMode.Minute) },
                        isDisabled = false,
                        textFieldColors = textFieldColors,
                        bottomPadding = 0.dp,
                    )
                }
            }

            // Shows the selected type's title; the content lambda returns the prepared pairs, and
            // a pick forwards only the type. Choosing Emergency triggers the warning in
            // MessageGuestsScreenContent.
            OutlinedDropDown(
                isEnabled = true,
                modifier = Modifier.padding(bottom = 16.dp),
                label = stringResource(Res.string.message_type_dropdown_title),
                displayValue = stringResource(message.selectedMessageType.title),
                textFieldColors = textFieldColors,
                onClick = { notificationMessageType ->
                    onMessageTypeSelected(viewModel, message, notificationMessageType)
                },
                dropDownContent = {
                    notificationList
                }
            )


            TextField(
                value = message.subject,
                onValueChange = {
                    onSubjectChanged(viewModel, message, it)
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Subject") },
                placeholder = { Text("Enter a subject") },
                maxLines = 1,
                colors = textFieldColors
            )

            Spacer(modifier = Modifier.padding(top = defaultMargin))

            // Body
            TextField(
                value = message.body,
                onValueChange = {
                    onBodyChanged(viewModel, message, it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp),
                label = { Text("Message") },
                placeholder = { Text("Enter a message") },
                colors = textFieldColors
            )

            // Character count
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // totalCharacters counts subject and body together, although the text sits under
                // the body field.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(Res.string.message_character_count_text, totalCharacters),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                )
                AnimatedVisibility(
                    visible = totalCharacters > 160,
                    enter = expandHorizontally(
                        animationSpec = tween(300),
                        expandFrom = Alignment.Start
                    ) + fadeIn(animationSpec = tween(300)),
                    exit = shrinkHorizontally(
                        animationSpec = tween(300),
                        shrinkTowards = Alignment.Start
                    ) + fadeOut(animationSpec = tween(300))
                ) {
                }
            }



            Spacer(modifier = Modifier.padding(top = defaultMargin))

            TextField(
                value = message.additionalContent,
                onValueChange = {
                    onAdditionalContentChanged(viewModel, message, it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                label = { Text("Additional content") },
                placeholder = { Text("Enter additional content") },
                maxLines = 10,
                colors = textFieldColors
            )

            // Character count
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This count covers the additional content only, apart from the subject and body
                // total.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(
                        Res.string.message_additional_character_count_text,
                        message.additionalContent.length
                    ),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                )
                AnimatedVisibility(
                    visible = message.additionalContent.length > 5000,
                    enter = expandHorizontally(
                        animationSpec = tween(300),
                        expandFrom = Alignment.Start
                    ) + fadeIn(animationSpec = tween(300)),
                    exit = shrinkHorizontally(
                        animationSpec = tween(300),
                        shrinkTowards = Alignment.Start
                    ) + fadeOut(animationSpec = tween(300))
                ) {
                }
            }


            Spacer(modifier = Modifier.padding(top = defaultMargin))


            // The notification subtext appears only in multi-pane.
            if (isMultiPane) {
                Text(
                    text = stringResource(Res.string.message_guest_notification_subtext),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

}

/**
 * Two-segment switch between sending now and scheduling. The left segment is selected when
 * scheduled is false, and tapping a segment always reports its value, even when it is already
 * selected. Through onScheduledToggled, tapping the schedule segment again resets the send date to
 * the current time.
 */
@Composable
fun SendTimingToggle(
    scheduled: Boolean,
    onScheduledChanged: (Boolean) -> Unit
) {
    // ---- Row: mode toggle ----
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Send",
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.SemiBold
        )

        SegmentedToggle(
            left = stringResource(Res.string.message_guest_send_immediately_toggle_text),
            right = stringResource(Res.string.message_guest_send_later_toggle_text),
            selectLeft = !scheduled,
            onSelectLeft = { onScheduledChanged(false) },
            onSelectRight = { onScheduledChanged(true) }
        )
        Text(
            text = "Send",
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.End
        )
    }

}

/**
 * Pill-shaped pair of segments on the stroke color. Exactly one is selected, since the right one
 * takes the negation of selectLeft; RoundedCornerShape(50) rounds by half the height, which gives
 * fully round ends.
 */
@Composable
private fun SegmentedToggle(
    left: String,
    right: String,
    selectLeft: Boolean,
    onSelectLeft: () -> Unit,
    onSelectRight: () -> Unit
) {
    val shape = RoundedCornerShape(50)

    Row(
        modifier = Modifier
            .clip(shape)
            .background(MaterialTheme.customColorsPalette.strokeColor)
            .padding(4.dp)
    ) {
        SegmentButton(
            text = left,
            selected = selectLeft,
            onClick = onSelectLeft
        )
        SegmentButton(
            text = right,
            selected = !selectLeft,
            onClick = onSelectRight
        )
    }
}

/**
 * One segment, whose selection sets the background, the text color and the font weight. clip comes
 * before clickable so the touch ripple and the background stay inside the rounded shape, and
 * padding comes last so the whole padded pill is tappable.
 */
@Composable
private fun SegmentButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val bg = if (selected) MaterialTheme.customColorsPalette.selectedTabBackground else MaterialTheme.customColorsPalette.backgroundColor
    val fg = if (selected) MaterialTheme.customColorsPalette.primaryTextColor else MaterialTheme.customColorsPalette.secondaryTextColor

    Box(
        modifier = Modifier
            .wrapContentWidth()
            .clip(RoundedCornerShape(50))
            .clickable(onClick = onClick)
            .background(bg)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = fg,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1
        )
    }
}
