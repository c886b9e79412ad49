package ui.screens.messageguests

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import common.TimeFormat
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import kotlinx.datetime.LocalDateTime
import models.customColorsPalette
import org.jetbrains.compose.resources.stringResource
import ui.elements.EditClockType
import ui.screens.signin.NonBrandedTextFieldColors

/**
 * This opt-in is required for the experimental Material APIs used here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MessagingAllowedContent(
    message: NotificationMessage,
    timeFormat: TimeFormat,
    viewModel: MessageGuestsViewModel,
    isMultiPane: Boolean
) {
    // A null value means no clock picker is open.
    var isShowClock by remember {
        mutableStateOf<EditClockType?>(null)
    }
    var isScheduled by remember {
        // This is seeded once from whether the message has a future send date. Because remember
        // has no key, it is not re-seeded when a different message arrives.
        mutableStateOf(message.futureSendDate != null)
    }
    val futureSendDate: LocalDateTime? = message.futureSendDate
    val textFieldColors = NonBrandedTextFieldColors()

    // The limit applies to subject and body together. For example, a 10-character subject and a
    // 40-character body give 50, which is checked against maxCharacters.
    val totalCharacters = message.subject.length + message.body.length

    // Each entry pairs the localized title shown to the user with the type passed back through
    // sendUpChange.
    val notificationList = listOf(
        Pair(stringResource(NotificationMessageTypes.General.title), NotificationMessageTypes.General),
        Pair(stringResource(NotificationMessageTypes.Marketing.title), NotificationMessageTypes.Marketing),
        Pair(stringResource(NotificationMessageTypes.Emergency.title), NotificationMessageTypes.Emergency)
    )

    // The multi-pane layout uses the artist background. The single-pane layout uses the pager
    // background.
    val backgroundColor =
        if (isMultiPane) {
            MaterialTheme.customColorsPalette.artistBackgroundColor
        } else {
            MaterialTheme.customColorsPalette.pagerBackgroundColor
        }

    // Clock state as read before entering the constraints scope
    val isShowClockActual = isShowClock

    BoxWithConstraints {
        with(LocalDensity.current) {

            Column(
                modifier = Modifier
                    .background(backgroundColor)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(CommonGuestMessageSize.medium.dp)
            ) {
                SimpleDateTimePickerContent(
                    isShowClock = isShowClockActual,
                    onShowClockStateChange = { clickedClock ->
                        isShowClock =
                            if (clickedClock == isShowClock) {
                                null
                            } else {
                                clickedClock
                            }
                    },
                    futureSendDate = futureSendDate,
                    isScheduled = isScheduled,
                    isScheduledChange = {
                        isScheduled = it
                    },
                    timeFormat = timeFormat,
                    sendManually = viewModel::sendManually,
                    dictionary = viewModel.dictionary,
                    paddingMedium = CommonGuestMessageSize.medium.dp,
                    buttonHeight = ButtonDefaults.MinHeight,
                    isEditable = true
                )

                SelectSendUpContent(
                    sendUp = message.sendUp,
                    notificationList = notificationList,
                    sendUpChange = viewModel::sendUpChange,
                    isEditable = true,
                    dictionary = viewModel.dictionary,
                    paddingMedium = CommonGuestMessageSize.medium.dp,
                    dropdownDefaultHeight = TextFieldDefaults.MinHeight
                )

                BasicSubject(
                    subject = message.subject,
                    subjectChange = viewModel::subjectChange,
                    isEditable = true,
                    dictionary = viewModel.dictionary,
                    paddingMedium = CommonGuestMessageSize.medium.dp
                )

                MessageEntry(
                    message = message.body,
                    messageBodyChange = viewModel::messageBodyChange,
                    isEditable = true,
                    maxCharacters = viewModel.maxCharacters,
                    totalCharacters = totalCharacters,
                    dictionary = viewModel.dictionary,
                    paddingMedium = CommonGuestMessageSize.medium.dp
                )

            }

        }
    }

}
