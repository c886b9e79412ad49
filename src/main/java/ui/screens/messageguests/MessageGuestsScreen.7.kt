/*
 * Renders the message-guests pane and the toolbar label, and routes edits from the message form to
 * MessageGuestsViewModel. The body picks content by MessageGuestUiState: nothing for NoEventData,
 * a notice for NoPublishedEvent, the editor for both MessagingAllowed and SendingMessage, and a
 * launched effect for ReturnToScheduledMessages. The toolbar label switches between send and save
 * text depending on whether futureSendDate is set. The handlers rebuild the changed field and pass
 * it, with the message, to the view model. The clock and schedule handlers also write Compose
 * MutableState flags through the isShowClock and isScheduled wrappers, so readers of those states
 * recompose.
 */
package ui.screens.messageguests

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import common.TimeProvider
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.message_save_button_text
import myapplication.shared.generated.resources.message_send_button_text
import org.jetbrains.compose.resources.stringResource
import ui.elements.EditClockType
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.theme.defaultMargin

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
    SingleOrMultiPanLayout(
        isMultiPane = isMultiPane,
        true,
        LeftPane = {
            when (uiState) {
                is MessageGuestUiState.NoEventData -> {}
                is MessageGuestUiState.NoPublishedEvent -> NoPublishedEventContent()
                is MessageGuestUiState.MessagingAllowed -> MessagingAllowedContent(uiState.message, accountUiState.timeFormat, viewModel = viewModel, isMultiPane = isMultiPane)
                is MessageGuestUiState.SendingMessage -> MessagingAllowedContent(uiState.message, accountUiState.timeFormat, viewModel = viewModel, isMultiPane = isMultiPane)
                is MessageGuestUiState.ReturnToScheduledMessages -> {
                    // Keyed on Unit, the effect launches once when this branch enters composition
                    // and is not relaunched on recomposition, so the return runs only once per
                    // entry into the state.
                    LaunchedEffect(Unit) {
                        returnToScheduledMessagesEffect(accountViewModel, accountUiState)
                    }
                }
            }
        }
    )
}

@Composable
private fun RowScope.MessageGuestToolbarSendButton(uiState: MessageGuestUiState) {
    val modifier = Modifier.padding(horizontal = defaultMargin)
    // The cast requires uiState to be MessagingAllowed, and any other state throws
    // ClassCastException. A null futureSendDate shows the send text, and a set date shows the save
    // text.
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

@Composable
private fun RowScope.MessageGuestToolbarSubmitButton(
    uiState: MessageGuestUiState,
    isMessageSame: Boolean
) {
    // Same label rule as the send button, but the text is also greyed when isMessageSame is true,
    // even if the message is valid.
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
 * Reading or assigning goes straight to the state's value, so an assignment recomposes every
 * reader of the state.
 */
private var MutableState<Boolean>.isScheduled: Boolean
    get() =
        value
    set(value) {
        this.value = value
    }

private fun onClockTimeSelected(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    futureSendDate: LocalDateTime,
    isShowClockState: MutableState<EditClockType?>,
    hour: Int,
    minute: Int
) {
    // Only the time changes: picking hour 14 and minute 30 keeps futureSendDate's date and gives
    // 14:30 with seconds and nanoseconds zeroed.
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
    // Runs after the view model update, so the picker closes only once the new time has been
    // handed over.
    isShowClockState.isShowClock = null
}

private fun onScheduledToggled(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    isScheduledState: MutableState<Boolean>,
    isSendLater: Boolean
) {
    if (isSendLater) {
        // Turning scheduling on seeds the send date with the time TimeProvider returns for the
        // message's zoneId.
        viewModel.messageDateChanged(message, TimeProvider.getTime(message.zoneId))
    } else {
        // A null date clears the schedule, which switches the toolbar label back to the send text.
        viewModel.messageDateChanged(message, null)
    }
    // The flag is written after the view model call, so the toggle reflects the request just made.
    isScheduledState.isScheduled = isSendLater
}

private fun onDateSelected(
    viewModel: MessageGuestsViewModel,
    message: NotificationMessage,
    futureSendDate: LocalDateTime,
    date: LocalDate
) {
    // Only the date changes: hour and minute come from futureSendDate, and seconds and nanoseconds
    // are dropped to zero.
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
 * This and the handlers below pass one field change, unchanged, to the view model along with the
 * message being edited.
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
