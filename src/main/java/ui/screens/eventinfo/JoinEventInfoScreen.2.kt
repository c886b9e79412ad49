/*
 * Builds the screen for joining a published event from the view model's UI state. The outer
 * composable collects that state, shows a loading animation until it changes, and otherwise wraps
 * the content in a themed Scaffold whose top bar navigates back. The inner overload picks what to
 * draw from the state: a loaded event shows account details plus a card with a notification switch
 * and an open-event button; an upgrade-required state shows the event header, a message and, off
 * desktop, a store button; a selected state hands off to the home screen. Off desktop, a
 * lifecycle-bound collector opens the OS settings whenever the view model emits on its settings
 * flow. One ScaffoldState is created in the outer composable and passed down to the notification
 * switch.
 */
package ui.screens.eventinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import coil3.compose.LocalPlatformContext

import common.isMultiPaneUi
import common.states.EnabledState

import di.ContentSource
import di.OSPlatform
import di.OpenOSSettings

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_about_upgrade_required_message

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.PushNotificationsSwitch
import ui.elements.SpacerHeight
import ui.screens.ThemedScreen
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.initialLoading.AnimatedShambaLoading
import ui.screens.myevents.OpenNewHomeScreenFromPush
import ui.screens.settings.getStatusNavigationColorsModifier
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * Entry overload, told apart from the one below by its parameter list: this one takes
 * contentSource, the other takes uiState and scaffoldState.
 */
@Composable
internal fun JoinEventInfoScreenContent(
    contentSource: ContentSource,
    viewModel: EventInfoViewModel,
) {
    val navigator = LocalNavigator.currentOrThrow

    // Reading .value during composition makes this composable recompose on every new UI state;
    // collection pauses while the lifecycle is below STARTED.
    val uiStateFlow = viewModel.getEventInfoUiStateFlow().collectAsStateWithLifecycle()

    val osPlatform = koinInject<OSPlatform>()
    val lifecycleOwner = LocalLifecycleOwner.current

    val platformContext = LocalPlatformContext.current
    val openOSSettings = koinInject<OpenOSSettings>()
    // Remembered here so the same instance survives recomposition and is shared with the inner
    // content and the notification switch.
    val scaffoldState = rememberScaffoldState()


    // Desktop never opens OS settings from this screen; osPlatform comes from Koin, not from the
    // UI state.
    if (osPlatform !is OSPlatform.Desktop) {
        // Keyed on Unit, so the effect starts once per composition; repeatOnLifecycle cancels the
        // collection when the lifecycle drops below RESUMED and restarts it on return.
        LaunchedEffect(Unit) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.osSettingsEventsFlow.collect {
                    // The emitted value is ignored; each emission opens the settings with the
                    // current platform context.
                    openOSSettings(platformContext)
                }
            }
        }
    }

    ThemedScreen(
        contentSource = contentSource) {
        // Loading is handled before the Scaffold is built, so no top bar is shown while the event
        // loads.
        if (uiStateFlow.value is EventInfoUiState.Loading) {
            AnimatedShambaLoading(
                true,
                loadingTitle = "Loading Event",
            )
            // Leaves only the ThemedScreen content lambda, not the whole function.
            return@ThemedScreen
        }
        BoxWithConstraints {
            // Constant true, passed to the modifier that colours the status and navigation bars.
            val isTopAppBarTransparent = true

            Scaffold(
                modifier = getStatusNavigationColorsModifier(
                    isTopAppBarTransparent,
                    MaterialTheme.customColorsPalette.pagerBackgroundColor
                ),
                scaffoldState = scaffoldState,
                topBar = {
                    TopAppBar(
                        title = {
                            topBarTitle()
                        },
                        navigationIcon = {
                            IconButton(onClick = {
                                navigateBack(navigator)
                            }) {
                                backIcon()
                            }
                        },
                        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
                    )
                },
                backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
            ) { paddingValues ->
                if (isMultiPaneUi()) {
                    // Resolves to the overload taking uiState, not a recursive call, because the
                    // named arguments match that signature.
                    JoinEventInfoScreenContent(
                        viewModel = viewModel,
                        uiState = uiStateFlow.value,
                        scaffoldState = scaffoldState,
                    )
                } else {
                    JoinEventInfoScreenContent(
                        viewModel = viewModel,
                        uiState = uiStateFlow.value,
                        scaffoldState = scaffoldState,
                    )
                }
            }
        }
    }
}

@Composable
internal fun JoinEventInfoScreenContent(
    viewModel: EventInfoViewModel,
    uiState: EventInfoUiState,
    scaffoldState: ScaffoldState,
) {
    // Used only by the Selected branch to leave this screen.
    val navigator = LocalNavigator.currentOrThrow


    when (uiState) {
        is EventInfoUiState.Loading -> {
            AnimatedShambaLoading(
                true,
                loadingTitle = "Loading Event",
            )
        }
        is EventInfoUiState.Loaded -> {
            // The loaded state carries the published event whose fields fill both the account
            // section and the open-event card.
            val event = uiState.publishedEvent
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives the account section all remaining column height, so
                // OpenEventContent sits at the bottom at its natural size.
                AccountInfoContent(
                    accountId = event.accountId,
                    eventId = event.eventId,
                    modifier = Modifier.Companion
                        .padding(horizontal = defaultMargin)
                        .weight(1f),
                    logoType = if (event.bannerUrl.isNotBlank()) {
                        LogoType.Banner(event.bannerUrl)
                    } else if (event.imageUrl.isNotBlank()) {
                        LogoType.Icon(event.imageUrl)
                    } else {
                        LogoType.None
                    },
                    accountName = event.accountName,
                    about = event.about,
                    startDate = event.startDate,
                    endDate = event.endDate,
                    shortLocation = event.shortLocation,
                    sponsorImageType = ImageType.from(event.sponsorImageUrl, null),
                    sponsorClickUrl = event.sponsorClickUrl,
                    ageLimit = null,
                    websiteUrl = event.websiteUrl,
                    onAccountLogoClicked = null,
                    socialList = event.socialList,
                    isJoinedScreen = true,
                    topAppBarBackgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                    isCommunityEvent = event.isCommunityEvent,
                )
                // Shares the Scaffold's state so the switch inside can use it.
                OpenEventContent(viewModel, uiState, scaffoldState)
            }
        }

        is EventInfoUiState.UpgradeRequired -> {
            UpdateRequiredToJoinEventScreen(uiState, viewModel)
        }

        is EventInfoUiState.Selected -> {
            // Selected means the user has opened the event; this branch only invokes
            // OpenNewHomeScreenFromPush with the navigator.
            OpenNewHomeScreenFromPush(navigator)
        }
    }
}

/**
 * Shown instead of the join controls when the loaded event needs a newer app; it takes the
 * narrowed UpgradeRequired type so publishedEvent is reachable.
 */
@Composable
internal fun UpdateRequiredToJoinEventScreen(
    uiState: EventInfoUiState.UpgradeRequired,
    viewModel: EventInfoViewModel,
) {

    val event = uiState.publishedEvent

    val context = LocalPlatformContext.current

    val osPlatform = koinInject<OSPlatform>()

    // Scrolls vertically because the header plus the large message can exceed the screen height.
    Column(
        modifier =
            Modifier
                .padding(defaultMargin)
                .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Uses the same banner, then icon, then none priority as the loaded view.
        AccountInfoContentTopSection(
            logoType = if (event.bannerUrl.isNotBlank()) {
                LogoType.Banner(event.bannerUrl)
            } else if (event.imageUrl.isNotBlank()) {
                LogoType.Icon(event.imageUrl)
            } else {
                LogoType.None
            },
            context = context,
            accountName = event.accountName,
            startDate = event.startDate,
            endDate = event.endDate,
            shortLocation = event.shortLocation,
            websiteUrl = event.websiteUrl,
            socialLinks = event.socialList,
        )

        SpacerHeight(doubleDefaultMargin)

        val message = stringResource(Res.string.account_about_upgrade_required_message)

        Text(
            text = message,
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
        )

        // Desktop gets only the message, with no store button.
        if (osPlatform !is OSPlatform.Desktop) {
            SpacerHeight(
                height = defaultMargin,
            )

            // Delegates opening the store page entirely to the view model.
            Button(
                onClick = {
                    viewModel.openStorePage()
                },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
                )
            ) {
                joinButtonLabel()
            }
        }
    }
}

@Composable
internal fun OpenEventContent(
    viewModel: EventInfoViewModel,
    uiState: EventInfoUiState.Loaded,
    scaffoldState: ScaffoldState,
) {
    // Taken from the UI state here, while the outer composable injects its own via Koin.
    val osPlatform = uiState.osPlatform

    // Push notifications start switched on only when app notifications are enabled and not on desktop
    val notificationSwitch = remember(uiState.isAppNotificationsEnabled) {
        mutableStateOf(
            uiState.isAppNotificationsEnabled is EnabledState.Enabled && osPlatform !is OSPlatform.Desktop
        )
    }

    // Built once per composition and reused by the open button.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
    )

    Card(
        backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                .padding(
                    start = defaultMargin,
                    top = halfDefaultMargin,
                    end = defaultMargin,
                    bottom = halfDefaultMargin,
                )
        ) {
            // Receives the mutable state itself, so the switch writes the user's choice straight
            // into notificationSwitch.
            PushNotificationsSwitch(
                uiState.publishedEvent.isCommunityEvent,
                uiState.isAppNotificationsEnabled,
                notificationSwitch,
                scaffoldState,
            )

            Button(
                onClick = {
                    viewModel.openEventClicked(uiState.publishedEvent, notificationSwitch.value)
                },
                colors = buttonColors,
            ) {
                openEventButtonLabel()
            }
        }
    }
}
