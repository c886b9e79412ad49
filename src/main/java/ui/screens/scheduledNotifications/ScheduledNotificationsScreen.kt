/*
 * Renders the scheduled-notification view of the account screen as one of four states: loading,
 * error with retry, empty, or a scrollable list of messages. ScheduledNotificationScreen supplies
 * the scaffold and back handling. ScheduledNotificationScreenContent reads the given
 * AccountUiState.ScheduledMessageList and picks the state to show. Each user action goes back to
 * AccountViewModel along with the current uiState: back or close calls returnToOverview, retry
 * calls tryLoadingScheduledMessagesAgain, and tapping a row calls editMessage. The pane mode
 * decides whether the toolbar has a title and close action, and which palette background colour
 * the loading and list views use.
 */
package ui.screens.scheduledNotifications

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material.ripple
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import common.TimeFormat
import common.getSimpleDateTimeFormat

import data.messaging.model.NotificationMessage

import di.OSPlatform

import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_notification_loading_scheduled_messages
import myapplication.shared.generated.resources.event_notification_screen_no_scheduled_messages_message
import myapplication.shared.generated.resources.event_notification_screen_scheduled_message_error
import myapplication.shared.generated.resources.event_notification_screen_tap_to_read_more_message
import myapplication.shared.generated.resources.event_notification_screen_try_again_message
import myapplication.shared.generated.resources.scheduled_message_screen_title

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.BasicThemedScaffold
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.ProcessingState
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.home.LocalIsSystemDarkMode
import ui.screens.initialLoading.AnimatedShambaLoading
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * Wraps the content in the themed scaffold, and feeds it the same isMultiPane, viewModel, uiState
 * and scroll state it received.
 */
@Composable
fun ScheduledNotificationScreen(
    isMultiPane: Boolean,
    viewModel: AccountViewModel,
    uiState: AccountUiState.ScheduledMessageList,
    scheduledMessageScrollState: LazyListState
) {

    // currentOrThrow fails at composition if no Voyager navigator is provided above this screen.
    val navigator = LocalNavigator.currentOrThrow
    // Remembered so the snackbar host state survives recomposition instead of being recreated on
    // every frame.
    val scaffoldState = rememberScaffoldState()

    // The system back gesture always returns to the overview, even in multi-pane mode, where the
    // toolbar gets no close action.
    BackHandler(onBack = { viewModel.returnToOverview(uiState) })

    // In multi-pane mode both the title and the close action are null, so the toolbar shows
    // neither.
    BasicThemedScaffold(
        navigator = navigator,
        title = if (!isMultiPane) Res.string.scheduled_message_screen_title else null,
        isDarkMode = LocalIsSystemDarkMode.current,
        closeIcon = Icons.AutoMirrored.Filled.ArrowBack,
        snackbarHostState = scaffoldState.snackbarHostState,
        closeAction = if (!isMultiPane) { { viewModel.returnToOverview(uiState) } } else null
    ) {
        // The scroll flag comes only from the error flag and list emptiness, never from
        // processingState, so a loading state with a non-empty list keeps the flag false.
        SingleOrMultiPanLayout(
            isMultiPane = isMultiPane,
            isIgnoreVerticalScrolling = uiState.isLastAttemptError || uiState.notificationList.isEmpty()
        ) {
            ScheduledNotificationScreenContent(
                isMultiPane = isMultiPane,
                viewModel = viewModel,
                uiState = uiState,
                scheduledMessageScrollState = scheduledMessageScrollState
            )
        }
    }
}

@Composable
fun ScheduledNotificationScreenContent(
    isMultiPane: Boolean,
    viewModel: AccountViewModel,
    uiState: AccountUiState.ScheduledMessageList,
    scheduledMessageScrollState: LazyListState
) {

    // Order decides precedence. Processing wins over everything, and the error check comes before
    // the empty check. For example, a failed load with an empty list shows the retry view, not the
    // "no messages" view.
    when {
        uiState.processingState is ProcessingState.Processing -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                AnimatedShambaLoading(
                    isShowWelcomeMessage = false,
                    bottomMessage = stringResource(Res.string.event_notification_loading_scheduled_messages),
                    backgroundColor = if (isMultiPane) MaterialTheme.customColorsPalette.artistBackgroundColor else MaterialTheme.customColorsPalette.pagerBackgroundColor,
                )
            }
        }

        uiState.isLastAttemptError -> {
            // Retry passes the current uiState so the view model can build the next state from it.
            ErrorLoadingMessages{
                viewModel.tryLoadingScheduledMessagesAgain(uiState)
            }
        }

        uiState.notificationList.isEmpty() -> {
            NoScheduledMessagesFound()
        }

        else -> {
            // Row taps are forwarded as editMessage(uiState, message), so the list itself holds no
            // selection state.
            ScheduledNotificationListContent(
                isMultiPane = isMultiPane,
                uiState = uiState,
                scheduledMessageScrollState = scheduledMessageScrollState,
                onMessageClicked = { message ->
                    viewModel.editMessage(uiState, message)
                }
            )
        }
    }
}

@Composable
private fun ScheduledNotificationListContent(
    isMultiPane: Boolean,
    uiState: AccountUiState.ScheduledMessageList,
    scheduledMessageScrollState: LazyListState,
    onMessageClicked: (NotificationMessage) -> Unit
) {

    // Resolved from Koin on each composition of this function, and only used to pick the time
    // format.
    val osPlatform = koinInject<OSPlatform>()

    // heightIn(max = 50000.dp) gives the lazy list a finite maximum height. A LazyColumn measured
    // with unbounded height, for example inside a vertically scrolling parent, fails, so this cap
    // is needed there.
    LazyColumn(
        modifier = Modifier.heightIn(max = 50000.dp).fillMaxWidth()
            .background(if (isMultiPane) { MaterialTheme.customColorsPalette.artistBackgroundColor } else {
                MaterialTheme.customColorsPalette.pagerBackgroundColor
            } ),
        state = scheduledMessageScrollState
    ) {
        // The item lambda ignores the element and reads it again by index from the same list, so
        // the index is always in range. Android uses a 12-hour clock and every other platform a
        // 24-hour clock.
        itemsIndexed(uiState.notificationList) { index, _ ->

            val timeFormat = when(osPlatform is OSPlatform.Android) {
                true -> TimeFormat.Twelve
                false -> TimeFormat.TwentyFour
            }

            val notification = uiState.notificationList[index]

            NotificationMessageRow(
                onMessageClicked = { message ->
                    onMessageClicked(message)
                },
                timeFormat = timeFormat,
                message = notification
            )
        }
    }
}

/**
 * One tappable message card: the type title, then the subject with the send time at the end of the
 * line, then the body, and a hint when there is more content.
 */
@Composable
internal fun NotificationMessageRow(
    onMessageClicked: (NotificationMessage) -> Unit,
    timeFormat: TimeFormat,
    message: NotificationMessage
) {
    // One interaction source is shared by clickable and indication. Clickable passes indication =
    // null, so the only press feedback is the faint white ripple drawn by the indication modifier.
    val interactionSource = remember { MutableInteractionSource() }

    // clip comes before the click and ripple modifiers, so the ripple stays inside the 4 dp
    // rounded corners. padding comes last, so the tappable area includes the padding.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onMessageClicked(message) }
            )
            .indication(
                interactionSource,
                ripple(color = Color.White.copy(alpha = 0.1f))
            )
            .padding(defaultMargin)
    ) {

        // The formatter is built from message.timeSent and the chosen time format, and is applied
        // below to the future send date.
        val dateFormatter = getSimpleDateTimeFormat(message.timeSent, timeFormat)

        // The title is the string resource attached to the message's selected type, not text
        // stored on the message.
        Text(
            text = stringResource(message.selectedMessageType.userFacingTitle),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )

        SpacerHeight(defaultMargin)

        Row(

        ) {
            // weight(1f) lets the subject take all width left after the date text, which keeps the
            // date against the end edge.
            Text(
                text = message.subject,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 18.sp,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold
            )

            // The send date is stored in UTC and shown in the device's time zone
            val futureSendDate = message.futureSendDate?.toInstant(TimeZone.UTC)?.toLocalDateTime(
                TimeZone.currentSystemDefault()
            )?.format(dateFormatter) ?: ""

            // A null futureSendDate gives an empty string, so the Row keeps its layout. For
            // example, 14:00 stored in UTC on a device in UTC+2 is formatted as 16:00 local time.
            Text(
                text = futureSendDate,
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 16.sp
            )
        }

        // Half margin here against a full margin under the title, so the body sits closer to the
        // subject line.
        Spacer(modifier = Modifier.height(halfDefaultMargin))

        // The full body is shown with no line limit, so long messages make the row taller.
        Text(
            text = message.body,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 16.sp
        )

        // isNotBlank hides the hint when additionalContent is empty or only whitespace. The extra
        // content is reached by the same row tap that opens editing.
        if (message.additionalContent.isNotBlank()) {
            Text(
                text = stringResource(Res.string.event_notification_screen_tap_to_read_more_message),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Full-size centered placeholder shown when loading has finished without error and the list is
 * empty.
 */
@Composable
private fun NoScheduledMessagesFound() {
    Box(
        modifier = Modifier.fillMaxSize().padding(horizontal = defaultMargin),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The icon is decorative (null contentDescription), so screen readers announce only
            // the message text below it.
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = Icons.Outlined.NotificationsNone,
                    contentDescription = null,
                    modifier = Modifier.size(150.dp),
                    tint = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }

            Spacer(modifier = Modifier.height(defaultMargin))

            Text(
                text = stringResource(Res.string.event_notification_screen_no_scheduled_messages_message),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )

            // The trailing double margin adds space below the text, which lifts the centered group
            // slightly above the true middle.
            Spacer(modifier = Modifier.height(doubleDefaultMargin))

        }
    }
}

/**
 * Error placeholder whose retry button calls back into the view model through onTryAgainClicked.
 */
@Composable
private fun ErrorLoadingMessages(
    onTryAgainClicked: () -> Unit
) {
    // Unlike the empty state this fills only height, so its width follows the content and the
    // parent's constraints.
    Box(
        modifier = Modifier.fillMaxHeight().padding(horizontal = defaultMargin),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = Icons.Outlined.ErrorOutline,
                    contentDescription = null,
                    modifier = Modifier.size(150.dp),
                    tint = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }

            Spacer(modifier = Modifier.height(defaultMargin))

            Text(
                text = stringResource(Res.string.event_notification_screen_scheduled_message_error),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(defaultMargin))

            // Fixed at 150 dp wide to match the icon size above. A click calls onTryAgainClicked
            // directly, with no local loading state, so the next state comes from the view model.
            Button(
                onClick = onTryAgainClicked,
                modifier = Modifier.width(150.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
                )
            ) {
                Text(
                    text = stringResource(Res.string.event_notification_screen_try_again_message),
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }
        }
    }
}
