/*
 * Renders the toolbar actions for a screen that edits a guest message, and picks the controls from
 * the screen state and the layout mode. When messaging is allowed, it offers Save. If a stored
 * message is being edited, it also offers Return and Delete in multi-pane layout, or Delete alone
 * in single-pane. While sending, a progress spinner replaces the buttons, and any other state
 * renders nothing. Save is enabled only when the message is valid and differs from the stored one.
 */
package ui.screens.messageguests

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import extensions.toInstantUTC
import kotlinx.datetime.toLocalDateTime
import models.customColorsPalette
import ui.elements.SpacerWidth
import ui.screens.accountoverview.AccountUiState
import ui.theme.defaultMargin

@Composable
private fun MessageGuestToolbarActions(
    isMultiPane: Boolean,
    uiState: MessageGuestUiState,
    accountUiState: AccountUiState.MessageGuests,
    onSendMessage: (MessageGuestUiState.MessagingAllowed) -> Unit,
    onReturnToScheduledMessages: () -> Unit,
    onMessageDeleted: () -> Unit
) {
    // Smart cast makes uiState a MessagingAllowed inside this branch, so it can be passed directly
    // to onSendMessage and its message can be read.
    if (uiState is MessageGuestUiState.MessagingAllowed) {
        // The stored send date is in UTC; convert it to the message's zone before comparing with the edited message
        val isMessageSame = uiState.message == accountUiState.message?.let {
            // Only the send date is rewritten before comparing, and all other fields compare as
            // stored. With no stored message, the let yields null and the edited message is
            // compared against null.
            it.copy(futureSendDate = it.futureSendDate?.toInstantUTC()?.toLocalDateTime(accountUiState.message.zoneId))
        }

        if (isMultiPane) {
            // The disabled colour is the same pager background at 25% alpha, so a disabled Save
            // keeps the toolbar tint but looks faded.
            val toolbarButtonColors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
                disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor.copy(
                    alpha = 0.25f
                )
            )

            // The Row scope is what allows the weight modifiers below. With fill = false, each
            // weighted button may take up to its 0.3 share of the width but can be narrower.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = defaultMargin),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Return and Delete appear only for an existing stored message, so a new message
                // gets Save alone.
                if (accountUiState.message != null) {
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

                // With no stored message, Save is the only button and gets a fixed 150dp width.
                // Otherwise it shares the row by weight with Return and Delete.
                TextButton(
                    onClick = { onSendMessage(uiState) },
                    modifier = Modifier.then(
                        if (accountUiState.message == null) Modifier.width(150.dp)
                        else Modifier.weight(0.3f, fill = false)
                    ),
                    enabled = uiState.message.isValidMessage() && !isMessageSame,
                    colors = toolbarButtonColors
                ) {
                    Text("Save")
                }
            }
        } else {
            // Single-pane layout has no Return button, only Delete for a stored message.
            if (accountUiState.message != null) {
                TextButton(
                    onClick = onMessageDeleted
                ) {
                    Text("Delete")
                }
            }
            TextButton(
                onClick = { onSendMessage(uiState) },
                enabled = uiState.message.isValidMessage() && !isMessageSame
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null contentDescription leaves the icon out of accessibility
                    // announcements, since the Save text already labels the button.
                    Icon(Icons.Default.Send, null)
                    SpacerWidth(defaultMargin)
                    Text("Save")
                }
            }
        }
    } else if (uiState is MessageGuestUiState.SendingMessage) {
        if (isMultiPane) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = defaultMargin),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 150dp box matches the fixed width of a lone Save button, so the centred
                // spinner sits in the same slot.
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
            // In single-pane layout the spinner is smaller (24dp) and padded at the end like the
            // other toolbar content.
            CircularProgressIndicator(
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                modifier = Modifier
                    .padding(end = defaultMargin)
                    .size(24.dp)
            )
        }
    }
}
