/*
 * Shows the notifications for one event as a message list, a single opened message, a loading
 * indicator, an empty state or an error with a retry button. The screen model is built through
 * Koin from the event lookup data and two flags. The outer EventNotificationScreen resolves dark
 * mode and hands off to the inner one, which collects the model's UI state, starts listening for
 * updates once, and routes the back, close and settings actions. EventNotificationScreenContent
 * picks the body from the state's subtype. List rows report taps through messageClicked, and the
 * opened message is left again through returnToMessageList. Send times are read as UTC and shown
 * in the device's time zone.
 */
package ui.screens.eventnotificationscreen

import org.jetbrains.compose.resources.ExperimentalResourceApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import di.KmmBackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import coil3.compose.LocalPlatformContext
import com.github.ajalt.colormath.model.RGB
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.evdevio.SimpleToolbarIcon
import common.TimeProvider
import common.analytics.AnalyticsLogger
import common.getSimpleDateTimeFormat
import data.messaging.model.NotificationMessage
import di.ContentSource
import di.closeActivity
import di.OSPlatform
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_notification_screen_error_message
import myapplication.shared.generated.resources.event_notification_screen_no_messages_message
import myapplication.shared.generated.resources.event_notification_screen_tap_to_read_more_message
import myapplication.shared.generated.resources.event_notification_screen_title
import myapplication.shared.generated.resources.event_notification_settings_button_tooltip
import myapplication.shared.generated.resources.initial_data_loading_error_button_text
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import ui.elements.BasicThemedScaffold
import ui.elements.FullScreenErrorMessage
import ui.elements.MyIconPack
import ui.elements.ProgressBar
import ui.elements.myiconpack.NotificationSetting
import ui.screens.ThemedScreen
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingsScreen
import ui.screens.messageguests.EventLookupData
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

/**
 * Gets the screen-scoped model through Voyager's Koin integration, passing the three arguments as
 * positional Koin parameters in this order.
 */
@Composable
fun Screen.getEventScreenModel(
    eventLookupData: EventLookupData,
    isFromNotification: Boolean,
    isForCurrentEvent: Boolean,
): EventNotificationViewModel =
    getScreenModel { parametersOf(eventLookupData, isFromNotification, isForCurrentEvent) }

/**
 * ThemedScreen supplies a dark-mode state for contentSource. That state is turned into a plain
 * Boolean, using the system theme and TimeProvider, before the call moves on to the overload
 * below.
 */
@Composable
fun EventNotificationScreen(
    contentSource: ContentSource,
    viewModel: EventNotificationViewModel,
    isFromAccounts: Boolean,
    activeTheme: String
) {
    ThemedScreen(contentSource) { darkModeState ->
        EventNotificationScreen(
            viewModel,
            isFromAccounts,
            activeTheme,
            darkModeState.isDarkMode(isSystemInDarkTheme(), TimeProvider)
        )
    }
}

/**
 * Inner screen, separate from theming so it takes dark mode as a ready Boolean. Every read of
 * uiState goes through the collected state, so recompositions and the click lambdas see the latest
 * emission.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun EventNotificationScreen(
    viewModel: EventNotificationViewModel,
    isFromAccounts: Boolean,
    activeTheme: String,
    isDarkMode: Boolean
) {

    val context = LocalPlatformContext.current
    val navigator = LocalNavigator.currentOrThrow
    // Collection follows the lifecycle, so emissions arriving while the screen is below the
    // started state are not applied until it resumes.
    val uiState by viewModel.eventNotificationUiStateFlow.collectAsStateWithLifecycle()
    val analyticsLogger: AnalyticsLogger = koinInject()
    val osPlatform: OSPlatform = koinInject()

    // Keyed on Unit, so the analytics event and listenForUpdates run once each time the screen
    // enters composition, not again when uiState changes.
    LaunchedEffect(Unit) {
        analyticsLogger.logNotificationScreenOpened()
        viewModel.listenForUpdates()
    }

    // System back is intercepted only when the screen was not opened from a notification. So
    // inside the handler the second branch covers every state except ShowMessage. An open message
    // goes back to the list before any screen is popped.
    KmmBackHandler(isEnabled = !uiState.isFromNotification) {
        uiState.let { state ->
            when {
                state is EventNotificationsUiState.ShowMessage -> viewModel.returnToMessageList(state)
                !state.isFromNotification -> navigator.pop()
            }
        }
    }

    // Parses activeTheme as an RGB colour string with colormath and converts it to a Compose Color
    // for the toolbar.
    val toolbarColor = RGB(activeTheme).toComposeColor()
    val title = Res.string.event_notification_screen_title
    // The close icon is paired with the notification case in closeAction below, where the Android
    // activity is closed instead of a screen being popped.
    val icon = if (uiState.isFromNotification) Icons.Filled.Close else Icons.AutoMirrored.Filled.ArrowBack
    BasicThemedScaffold(
        navigator = navigator,
        title = title,
        isDarkMode = isDarkMode,
        activeThemeColor = toolbarColor,
        closeIcon = icon,
        closeAction = {
            uiState.let { state ->
                when {
                    // ShowMessage is checked first, so even when opened from a notification the
                    // close button only returns to the list. Only Android with the notification
                    // flag calls closeActivity. Every other case pops the navigator.
                    state is EventNotificationsUiState.ShowMessage -> viewModel.returnToMessageList(state)
                    state.isFromNotification && osPlatform is OSPlatform.Android -> closeActivity(context)
                    else -> navigator.pop()
                }
            }
        },
        toolbarActions = {
            // Settings button is hidden when coming from Accounts, while a single message is shown, and on Desktop
            if (!isFromAccounts && uiState !is EventNotificationsUiState.ShowMessage && osPlatform !is OSPlatform.Desktop)
                SimpleToolbarIcon(
                    isButtonEnabled = true,
                    icon = MyIconPack.NotificationSetting,
                    description = stringResource(Res.string.event_notification_settings_button_tooltip),
                    tooltipText = stringResource(Res.string.event_notification_settings_button_tooltip),
                    onClick = { navigator.push(EventNotificationSettingsScreen(uiState.eventLookupData)) }
                )
        },
    ) { _ ->
        EventNotificationScreenContent(viewModel, uiState)
    }
}

/**
 * Picks the body for each state subtype. Loading shows a progress bar only when isShowIndicator is
 * set and leaves the area empty otherwise. Retry from the error view goes to onTryAgain.
 */
@Composable
fun EventNotificationScreenContent(viewModel: EventNotificationViewModel, uiState: EventNotificationsUiState) {
    when (uiState) {
        is EventNotificationsUiState.Loading -> {
            if (uiState.isShowIndicator) ProgressBar()
        }
        is EventNotificationsUiState.Error -> {
            FullScreenErrorMessage(
                stringResource(Res.string.event_notification_screen_error_message),
                stringResource(Res.string.initial_data_loading_error_button_text),
                Icons.Filled.ErrorOutline
            ) { viewModel.onTryAgain() }
        }
        is EventNotificationsUiState.NoMessages -> {
            NoMessagesFound()
        }
        is EventNotificationsUiState.ShowMessageList -> {
            // A tap passes the current list state along with the message to messageClicked. The
            // list is always drawn here with isFromAccounts set to false, so it gets
            // pagerBackgroundColor whatever the screen's own flag is.
            EventNotificationListContent(uiState, { message -> viewModel.messageClicked(uiState, message) }, false)
        }
        is EventNotificationsUiState.ShowMessage -> {
            EventNotificationMessageContent(uiState, viewModel)
        }
    }
}

/**
 * Two loading layouts: for the current event the progress bar sits in the enclosing Box beside the
 * list column. For any other event it appears in the column under a title row.
 */
@Composable
private fun EventNotificationListContent(
    uiState: EventNotificationsUiState.ShowMessageList,
    onMessageClicked: (NotificationMessage) -> Unit,
    isFromAccounts: Boolean
) {
    Box {
        // Show the progress indicator if refreshing data for current event
        if (uiState.isForCurrentEvent && uiState.isLoadingMore) ProgressBar()
        Column {
            // Show title and progress indicator if not current event
            if (!uiState.isForCurrentEvent) {
                ProgressIndicatorAndTitle(uiState)
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        if (isFromAccounts)
                            MaterialTheme.customColorsPalette.artistBackgroundColor
                        else
                            MaterialTheme.customColorsPalette.pagerBackgroundColor
                    ),
            ) {
                // The index is ignored and items have no key, so rows are matched to messages by
                // position across updates.
                itemsIndexed(uiState.notifications) { _, message ->
                    NotificationMessageRow(onMessageClicked, uiState, message)
                }
            }
        }
    }
}

/**
 * The title is the name of the first notification, so this state is expected to hold at least one.
 * first() throws on an empty list.
 */
@Composable
private fun ProgressIndicatorAndTitle(
    uiState: EventNotificationsUiState.ShowMessageList
) {
    Box(
        modifier = Modifier
            .background(MaterialTheme.customColorsPalette.toolbarBackground)
            .fillMaxWidth()
            .padding(defaultMargin)
    ) {
        Text(
            text = uiState.notifications.first().name,
            color = MaterialTheme.customColorsPalette.toolbarIconColors,
            fontSize = 20.sp,
        )
    }
    // Placed after the title, so for non-current events the loading bar appears between the title
    // and the list.
    if (uiState.isLoadingMore) ProgressBar()
}

/**
 * One clickable message row. The whole padded column reacts to taps because clickable is applied
 * before padding.
 */
@Composable
private fun LazyItemScope.NotificationMessageRow(
    onMessageClicked: (NotificationMessage) -> Unit,
    uiState: EventNotificationsUiState.ShowMessageList,
    message: NotificationMessage
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
            .clickable { onMessageClicked(message) }
            .padding(defaultMargin)
    ) {
        // The formatter depends on both the send time and the list state's timeFormat, and is
        // built anew for each row on composition.
        val dateFormatter: DateTimeFormat<LocalDateTime> = getSimpleDateTimeFormat(message.timeSent, uiState.timeFormat)

        // With a subject, the time goes on the right of the bold subject line. Without one, it
        // moves beside the body (see below), so each row shows the time exactly once.
        if (message.subject.isNotBlank()) {
            Row {
                Text(
                    text = message.subject,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // timeSent is read as UTC wall-clock time, turned into an instant, then back into
                // local time in the system zone. For example, 12:00 stored becomes 14:00 on a
                // device at UTC+2.
                Text(
                    text = message.timeSent.toInstant(TimeZone.UTC).toLocalDateTime(TimeZone.currentSystemDefault()).format(dateFormatter),
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontSize = 12.sp,
                )
            }
            Spacer(Modifier.height(halfDefaultMargin))
        }
        Row {
            Text(
                text = message.body,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 16.sp
            )
            if (message.subject.isBlank())
                Text(
                    text = message.timeSent.toInstant(TimeZone.UTC).toLocalDateTime(TimeZone.currentSystemDefault())
                        .format(dateFormatter),
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontSize = 12.sp,
                )
        }
        // The read-more hint appears only when additionalContent has non-blank text. That text
        // itself is shown only in the single-message view.
        if (message.additionalContent.isNotBlank()) {
            Text(
                text = stringResource(Res.string.event_notification_screen_tap_to_read_more_message),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Full view of one message. It uses the same time conversion and formatter choice as the list
 * rows. The outer call sites use it to show the message until returnToMessageList is called.
 */
@Composable
fun EventNotificationMessageContent(uiState: EventNotificationsUiState.ShowMessage, viewModel: EventNotificationViewModel) {
    val message = uiState.message
    val dateFormatter = getSimpleDateTimeFormat(message.timeSent, uiState.timeFormat)

    // Background comes before padding so the colour fills the full width. Horizontal padding comes
    // before verticalScroll, so it stays outside the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
            .padding(horizontal = defaultMargin)
            .verticalScroll(rememberScrollState())
    ) {
        // Unlike the subject, which is skipped when blank, the time, body and additionalContent
        // are always laid out. A blank additionalContent therefore still leaves its Text and the
        // spacers around it.
        Spacer(Modifier.height(defaultMargin))
        if (message.subject.isNotBlank()) {
            Text(
                text = message.subject,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Text(
            text = message.timeSent.toInstant(TimeZone.UTC).toLocalDateTime(TimeZone.currentSystemDefault()).format(dateFormatter),
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            fontSize = 12.sp,
        )
        Spacer(Modifier.height(defaultMargin))
        Text(
            text = message.body,
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 18.sp,
        )
        Spacer(Modifier.height(halfDefaultMargin))
        Text(
            text = message.additionalContent,
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 18.sp,
        )
        Spacer(Modifier.height(defaultMargin))
    }
}

/**
 * Empty state shown for NoMessages: a large decorative icon with no content description, above a
 * centred message, both centred in the available space.
 */
@Composable
private fun NoMessagesFound() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = defaultMargin),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            /* Notification Icon */
            Box(
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Outlined.NotificationsNone,
                    contentDescription = null,
                    modifier = Modifier.size(150.dp),
                    tint = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }
            Spacer(modifier = Modifier.height(defaultMargin))
            /* No Messages Message */
            Text(
                text = stringResource(Res.string.event_notification_screen_no_messages_message),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
