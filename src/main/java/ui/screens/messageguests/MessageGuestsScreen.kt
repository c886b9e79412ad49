package ui.screens.messageguests

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.constraintlayout.compose.ConstraintLayout
import models.AppTheme
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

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
            if (uiState.message != null)
                accountViewModel.returnToScheduledMessages(uiState)
            else
                accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
        }
    }
    // In multi-pane mode system back is left to the enclosing layout, matching the hidden top bar
    // below.
    BackHandler(enabled = !isMultiPane, onBack = onBack)

    AppTheme(true) {
        Surface {
            Column(Modifier.fillMaxSize()) {
                if (!isMultiPane) {
                    TopBarWithBackButton(
                        stringRes(R.string.compose_message),
                        null,
                        onBack,
                        false,
                    )
                }

                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    val (topRight) = createRefs()

                    val uiEventId = uiState.eventState.value.id
                    // Keyed on the event id, so this runs on first composition and again only when
                    // the event changes, not on every recomposition. It runs after this
                    // composition, so the state built below has already read subject and body
                    // before clear() is called.
                    LaunchedEffect(uiEventId) {
                        uiState.clear()
                        messageViewModel.reset()
                    }

                    // Rebuilt only for a new uiState instance; later edits to subject or body
                    // within the same instance do not reach it.
                    val messageState = remember(uiState) {
                        val event = uiState.eventState.value
                        val senderEmail = event.creatorAccount?.emailAddress()
                        InitialMessageState(
                            subject = uiState.subject,
                            body = uiState.body,
                            recipients = sortedSetOf(),
                            event = event,
                            senderEmail = senderEmail,
                            attachments = null,
                            addParticipantList = true,
                            addDateAndTime = true,
                            addEventAddress = false,
                            scheduledMessageId = uiState.message?.id,
                            scheduledDate = uiState.message?.scheduledDate,
                        )
                    }

                    MessageScreen(
                        messageViewModel = messageViewModel,
                        accountViewModel = accountViewModel,
                        messageState = messageState,
                        eventLookupData = eventLookupData,
                        onClose = onBack,
                        isMultiProducer = isMultiPane,
                    )

                    MessageGuestsScreenTopRight(accountViewModel, messageViewModel, uiState, isMultiPane, eventLookupData, topRight)
                }
            }
        }
    }
}
