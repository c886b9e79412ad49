/*
 * Renders one entry of a lazy list of scheduled notification messages, with the message picked
 * from items by index. It may draw a bold month-day header before the row and a thin divider after
 * it. It chooses each by comparing the item's send date with the entries at index-1 and index+1 in
 * uiState.notificationList. Clicks go to onMessageClicked through NotificationMessageRow, which
 * shows times in twelve-hour format.
 */
package ui.screens.scheduledNotifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import common.TimeFormat

import data.messaging.model.NotificationMessage

import di.OSPlatform

import extensions.toMonthDayString

import models.customColorsPalette

import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountUiState
import ui.theme.defaultMargin

private class ScheduledNotificationItemContent(
    private val items: List<NotificationMessage>,
    private val uiState: AccountUiState.ScheduledMessageList,
    private val onMessageClicked: (NotificationMessage) -> Unit,
    private val osPlatform: OSPlatform
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // getOrNull gives null at index 0 and past the last entry, so edge items compare against
        // null rather than throwing.
        val currentHolidayAndSaleDate = uiState.notificationList.getOrNull(index - 1)
        val nextHolidayAndSaleDate = uiState.notificationList.getOrNull(index + 1)

        // Date header starts each group of messages sent on the same day
        val shouldDisplayDate = item.futureSendDate != null &&
                (index == 0 || currentHolidayAndSaleDate?.futureSendDate?.date != item.futureSendDate.date)

        // Divider separates messages within the same day
        val shouldDisplayDivider = item.futureSendDate != null &&
                nextHolidayAndSaleDate?.futureSendDate?.date == item.futureSendDate.date

        // For send dates Mar 1, Mar 1, Mar 2, headers appear at index 0 and 2, because index 1
        // matches its predecessor's date.
        if (shouldDisplayDate) {
            SpacerHeight(height = defaultMargin)
            Text(
                text = item.futureSendDate.toMonthDayString(),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            SpacerHeight(height = defaultMargin)
        }
        // The row is drawn on every call, even when futureSendDate is null and neither header nor
        // divider shows.
        NotificationMessageRow(
            onMessageClicked = onMessageClicked,
            timeFormat = TimeFormat.Twelve,
            message = item
        )

        // Needs both a same-day next entry and the Desktop platform; in the Mar 1, Mar 1, Mar 2
        // example only index 0 gets a divider.
        if (shouldDisplayDivider && osPlatform is OSPlatform.Desktop) {
            SpacerHeight(height = 8.dp)
            Divider(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .height(height = 1.dp)
                    .background(color = MaterialTheme.customColorsPalette.toolbarBackground)
            )
            SpacerHeight(height = 8.dp)
        }
    }
}
