/*
 * Shows the event notification settings screen and lets the user change it. The outer composable
 * asks the OS once whether notifications are enabled and passes the answer to the view model. The
 * inner composable collects the view model's UI state and shows loading, topic, push-disabled or
 * error content. In the topic view, each switch passes the current ShowTopics snapshot back to the
 * view model, which computes the next state; the UI only redraws what the view model emits.
 */
package ui.screens.eventnotificationsettingsscreen

import ui.theme.halfDefaultMargin
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import di.KmmBackHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.LocalPlatformContext
import common.isMultiPaneUi
import common.states.EnabledState
import di.ContentSource
import di.OpenOSSettings
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_notification_settings_screen_master_notification_toggle_title
import myapplication.shared.generated.resources.event_notification_settings_screen_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.elements.BasicThemedScaffold
import ui.elements.FullScreenErrorMessage
import ui.elements.SwitchRow
import ui.screens.ThemedScreen
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingUiState.Error
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingUiState.Loading
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingUiState.PushDisabled
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingUiState.ShowTopics
import ui.screens.notificationPermission.NotificationPermissionScreen
import ui.theme.defaultMargin

@Composable
fun EventNotificationSettingScreen(
    contentSource: ContentSource,
    viewModel: EventNotificationSettingsViewModel,
) {
    val openOSSettings = koinInject<OpenOSSettings>()
    val context = LocalPlatformContext.current

    // Keyed on Unit, this effect runs once each time the screen enters composition, not on every
    // recomposition, so initializeScreen is not called again while the screen stays composed.
    LaunchedEffect(Unit) {
        // The OS check returns its result through a callback, and the enabled flag arrives as it;
        // nothing renders beyond Loading until the view model reacts.
        openOSSettings.isNotificationsEnabled(context) {
            viewModel.initializeScreen(it)
        }
    }
    ThemedScreen(contentSource, false, false) {
        // BoxWithConstraints gives the scope whose size isMultiPaneUi reads, and that same scope
        // is passed to the inner composable.
        BoxWithConstraints {
            if (isMultiPaneUi(this)) {
                EventNotificationSettingScreen(viewModel, this)
            } else {
                EventNotificationSettingScreen(viewModel, this)
            }
        }
    }
}

@Composable
fun EventNotificationSettingScreen(
    viewModel: EventNotificationSettingsViewModel,
    boxWithConstraintsScope: BoxWithConstraintsScope,
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, and each
    // new emission recomposes the when below.
    val uiState by viewModel.eventNotificationUiStateFlow.collectAsStateWithLifecycle()

    val navigator = LocalNavigator.currentOrThrow
    // System back is always handled here and pops the navigator, just like the toolbar's close
    // action, so both exits behave the same.
    KmmBackHandler(isEnabled = true) {
        navigator.pop()
    }

    // The when over the sealed UI state covers every case; Loading draws nothing, so only the
    // scaffold's title bar shows until the first real state arrives.
    BasicThemedScaffold(
        navigator = navigator,
        title = Res.string.event_notification_settings_screen_title,
        isDarkMode = !MaterialTheme.colors.isLight,
        closeIcon = Icons.AutoMirrored.Filled.ArrowBack,
        closeAction = { navigator.pop() },
    ) { paddingValues ->
        when (val state = uiState) {
            is Loading -> {}
            is ShowTopics -> EventNotificationScreenContent(state, viewModel)
            is PushDisabled -> {
                // The call to action pushes NotificationPermissionScreen on top of this screen
                // rather than opening OS settings directly.
                FullScreenErrorMessage(
                    message = "Notifications are Disabled",
                    ctaText = "Tap to Enable",
                    icon = Icons.Filled.NotificationsOff,
                    onCtaClick = { navigator.push(NotificationPermissionScreen()) },
                )
            }

            is Error -> FullScreenErrorMessage(message = "An Error Occurred")
        }
    }
}

@Composable
private fun EventNotificationScreenContent(
    uiState: ShowTopics,
    viewModel: EventNotificationSettingsViewModel,
) {
    Column {
        // The header box holds the master switch, whose label is formatted with the account name
        // from the current state.
        Box(
            modifier =
                Modifier
                    .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                    .padding(defaultMargin),
        ) {
            Column {
                SwitchRow(
                    message =
                        stringResource(
                            Res.string.event_notification_settings_screen_master_notification_toggle_title,
                            uiState.accountName,
                        ),
                    enabledState =
                        uiState.notificationEnabledState,
                    onChecked = {
                        viewModel.allNotificationsSwitchToggled(uiState)
                    },
                )
            }
        }
        Divider(modifier = Modifier.height(1.dp).background(MaterialTheme.customColorsPalette.settingsDividerColor))
        // Topic rows are composed only while the master switch is EnabledState.Enabled; any other
        // enabled state hides the list completely rather than greying it out.
        if (uiState.notificationEnabledState is EnabledState.Enabled) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Items are keyed by the topic string, so each topic in topicList must be unique,
                // because LazyColumn throws on duplicate keys. The keys also keep each row's state
                // attached to its topic when the list changes.
                itemsIndexed(
                    items = uiState.topicList,
                    key = { _, item -> item.type.topicType.topic },
                ) { index, topicItem ->
                    TopicSwitchRow(
                        topicItem = topicItem,
                        viewModel = viewModel,
                        topicUiState = uiState,
                    )
                }
            }
        }
    }
}

/**
 * One topic's switch; a change subscribes or unsubscribes this event's topic.
 */
@Composable
private fun TopicSwitchRow(
    topicItem: NotificationSwitchState,
    viewModel: EventNotificationSettingsViewModel,
    topicUiState: ShowTopics,
) {
    // The parent ShowTopics state travels with each row so switchToggled receives both the tapped
    // item and the list it belongs to.
    Box(modifier = Modifier.padding(horizontal = defaultMargin, vertical = halfDefaultMargin)) {
        SwitchRow(
            message = stringResource(topicItem.type.userFacingTitle),
            enabledState = topicItem.enabledState,
            onChecked = { viewModel.switchToggled(topicItem, topicUiState) },
        )
    }
}
