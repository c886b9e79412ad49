/*
 * Renders the compose form shown when guests can be messaged. It holds a send now or schedule
 * switch, date and time pickers when scheduling, a message type dropdown, and subject, body and
 * additional content fields with character counts. No field keeps its own text: each one reads
 * from the NotificationMessage passed in and sends every edit to a view model setter, so the
 * screen only changes once the caller passes in an updated message. The isShowClock state connects
 * the parts: the time fields set it, the dialog reads it as isShowClockActual, and dismissing the
 * dialog clears it to null.
 */
package ui.screens.messageguests

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import common.TimeFormat
import common.TimeProvider

import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes

import kotlinx.datetime.LocalDateTime

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.message_additional_character_count_text
import myapplication.shared.generated.resources.message_character_count_text
import myapplication.shared.generated.resources.message_guest_message_send_date_label
import myapplication.shared.generated.resources.message_guest_notification_subtext
import myapplication.shared.generated.resources.message_type_dropdown_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.ClockDialog
import ui.elements.EditClockSelectionMode
import ui.elements.EditClockType
import ui.elements.OutlinedDropDown
import ui.elements.SpacerHeight
import ui.elements.TimePickerRow
import ui.screens.accountoverview.account.DateField
import ui.theme.defaultMargin

/**
 * Extends the caller's constrained box, and that receiver is passed to ClockDialog as its
 * modifier. isShowClockActual is the current clock mode to read, while isShowClock is the same
 * setting as state to write back. futureSendDate seeds the date field and the start hour and
 * minute.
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
    notificationList: List<NotificationMessageTypes>,
    isMultiPane: Boolean,
    isScheduled: MutableState<Boolean>,
    totalCharacters: Int
) {

    // The dialog needs both an open clock mode and a send date to get its start hour and minute,
    // so a clock mode set while futureSendDate is null shows nothing.
    if (isShowClockActual != null && futureSendDate != null) {
        // Each chosen hour h and minute m goes to updateClockTime along with the message, the send
        // date and the clock state. Dismissing only clears the clock state and leaves the send
        // date as it was.
        ClockDialog(
            timeFormat = timeFormat,
            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            modifier = this,
            enabled = true,
            startHour = futureSendDate.hour,
            startMinute = futureSendDate.minute,
            isShowClock = isShowClockActual,
            defaultMargin = defaultMargin,
            onTimeChanged = { h, m ->
                updateClockTime(viewModel, message, futureSendDate, isShowClock, h, m)
            },
            onDismiss = { isShowClock.value = null }
        )
    }

    // The vertical scroll and the keyboard padding keep the lower text fields reachable while the
    // on-screen keyboard is open.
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

            // The timing flag is stored first. Choosing schedule then seeds a send date only if
            // the message has none, so toggling back and forth keeps a date already chosen.
            // Choosing send now does not clear sendDate.
            SendTimingToggle(
                scheduled = isScheduled.value,
                onScheduledChanged = { checked ->
                    viewModel.setHomeMessageSendTiming(checked)

                    if (checked) {
                        // Without this seed, the message would be marked as scheduled but carry no
                        // send date.
                        if (message.sendDate == null) {

                            // This is the current time in the message's own zone.
                            viewModel.setHomeMessageSendDate(TimeProvider.getTime(message.zoneId))
                        }
                    }
                }
            )

            SpacerHeight(defaultMargin)

            // The date and time pickers are drawn only when scheduling is on and a send date
            // exists. Both conditions are read on every recomposition.
            if (isScheduled.value && futureSendDate != null) {
                Row() {
                    // The 0.45 weight gives the date field its share of the row, and TimePickerRow
                    // follows it without a weight of its own.
                    Box(
                        modifier = Modifier.weight(.45f).padding(top = 2.dp, end = 2.dp),
                    ) {
                        // Picking a date keeps the current time of day. For example, if the send
                        // date is at 14:30 and day D is picked, the new send date is D at 14:30.
                        DateField(
                            label = stringResource(Res.string.message_guest_message_send_date_label),
                            date = futureSendDate.date,
                            showIcon = false,
                            textFieldColors = textFieldColors,
                            padding = 0.dp,
                            onDateSelected = { date ->
                                viewModel.setHomeMessageSendDate(
                                    LocalDateTime(
                                        date,
                                        futureSendDate.time
                                    )
                                )

                            }

                        )
                    }

                    // These fields do not edit the time directly. An hour click sets isShowClock
                    // to Start with Hour mode, and a minute click sets it to Start with Minute
                    // mode. That makes the ClockDialog above open in the matching mode on the next
                    // composition.
                    TimePickerRow(
                        timeFormat = timeFormat,
                        label = false,
                        startHour = futureSendDate.hour,
                        startMinute = futureSendDate.minute,
                        onHourFieldClick = { isShowClock.value = EditClockType.Start(EditClockSelectionMode.Hour) },
                        onMinuteFieldClick = { isShowClock.value = EditClockType.Start(EditClockSelectionMode.Minute) },
                        showIcon = false,
                        textFieldColors = textFieldColors,
                        padding = 0.dp,
                    )
                }
            }

            // The options are notificationList, fetched when requested. The shown selection is the
            // title of message.selectedMessageType, so it changes only after
            // setNotificationMessageType has updated the message.
            OutlinedDropDown(
                showFirstItemClear = true,
                modifier = Modifier.padding(bottom = 16.dp),
                label = stringResource(Res.string.message_type_dropdown_title),
                selectedItem = stringResource(message.selectedMessageType.title),
                textFieldColors = textFieldColors,
                onValueChanged = { notificationMessageType ->
                    viewModel.setNotificationMessageType(notificationMessageType)
                },
                onOptionRequest = {
                    notificationList
                }
            )


            // This is a controlled field, so typed text appears only once the update from
            // setHomeMessageSubject flows back into message.subject.
            TextField(
                value = message.subject,
                onValueChange = {
                    viewModel.setHomeMessageSubject(it)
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
                    viewModel.setHomeMessageBody(it)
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
                // The number shown is the totalCharacters passed in by the caller, not a length
                // measured here. The 1f weight pushes this end-aligned label to the right edge of
                // the row.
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

            // This field is taller than the body field and reports edits through
            // setAdditionalContent. Its value comes back through message.additionalContent, the
            // same way as the other fields.
            TextField(
                value = message.additionalContent,
                onValueChange = {
                    viewModel.setAdditionalContent(it)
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
                // Unlike the body counter, this count is taken directly from
                // message.additionalContent.length on each recomposition.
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


            // The notification subtext appears only in the multi-pane layout.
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
 * Holds no state of its own. The highlighted side follows the scheduled value passed in, and taps
 * only report the wanted value: false for send now, true for schedule. Tapping the side that is
 * already selected calls onScheduledChanged again with the same value.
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

        // selectLeft is the inverse of scheduled, so send now is highlighted whenever scheduled is
        // false.
        SegmentedToggle(
            left = "Send now",
            right = "Schedule",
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
 * Draws two buttons inside one pill. The right button always gets the opposite of selectLeft, so
 * exactly one of them appears selected.
 */
@Composable
private fun SegmentedToggle(
    left: String,
    right: String,
    selectLeft: Boolean,
    onSelectLeft: () -> Unit,
    onSelectRight: () -> Unit
) {
    // A corner percentage of 50 rounds each end into a half circle whatever the row's height.
    val shape = RoundedCornerShape(50)

    // Clipping comes before the background so the fill follows the pill outline. The 4 dp padding
    // leaves a rim of the border colour around both buttons.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(MaterialTheme.customColorsPalette.formFieldBorder)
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
 * Colours and font weight come from selected: the selected tab colours and bold text when true,
 * the plain background, secondary text colour and medium weight when false.
 */
@Composable
private fun SegmentButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val bg = if (selected) MaterialTheme.customColorsPalette.selectedTabBackground else MaterialTheme.customColorsPalette.backgroundColor
    val fg = if (selected) MaterialTheme.customColorsPalette.selectedTabContent else MaterialTheme.customColorsPalette.secondaryTextColor

    // The clip comes before clickable so the press feedback stays inside the rounded shape. The
    // padding comes after clickable so the touch area includes the 16 by 10 dp padding around the
    // text.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .clip(RoundedCornerShape(50))
            .clickable(onClick = onClick)
            .background(bg)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // maxLines = 1 keeps each label on a single line, so both buttons keep the same height
        // inside the pill.
        Text(
            text = text,
            color = fg,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1
        )
    }
}
