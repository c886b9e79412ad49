/*
 * Shows the user's own events and reacts to what they select. MyEventScreenContent collects the
 * view model's UI state and pending-delete flows. It starts one load when it first enters
 * composition, then picks an error message, an empty-state prompt, a list of current and past
 * events, or a navigation effect. The delete dialog is drawn over the content whenever the view
 * model holds an event awaiting confirmation. Selecting an event ends in
 * OpenNewHomeScreenFromPush, which saves a start location in Settings and then rebuilds a
 * navigator stack chosen by how deeply the current navigator is nested.
 */
package ui.screens.myevents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MusicOff
import androidx.compose.material.icons.outlined.Search
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.russhwolf.settings.Settings

import common.isMultiPaneUi

import data.myevents.model.MyEvent

import di.ContentSource
import di.MultiLogger

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.my_events_current_event_title
import myapplication.shared.generated.resources.my_events_dialog_delete__title
import myapplication.shared.generated.resources.my_events_dialog_delete_message
import myapplication.shared.generated.resources.my_events_dialog_remove_button
import myapplication.shared.generated.resources.my_events_no_events_message
import myapplication.shared.generated.resources.my_events_past_event_title

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.FullScreenErrorMessage
import ui.elements.OkCancelDialog
import ui.elements.events.EventRowItem
import ui.screens.ThemedScreen
import ui.screens.accountoverview.OnOpenLocationType
import ui.screens.home.HomeScreenNavigator
import ui.screens.home.HomeSpecialNavigator
import ui.screens.searchevents.SearchEventScreen
import ui.screens.settings.getStatusNavigationColorsModifier
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin

@Composable
fun MyEventScreen(
    contentSource: ContentSource,
    viewModel: MyEventViewModel,
) {
    ThemedScreen(
        contentSource = contentSource
    ) {
        BoxWithConstraints {
            val isMultiPaneUi = isMultiPaneUi()
            // Both branches pass the same view model and this BoxWithConstraints scope, so pane
            // mode changes nothing in what is drawn here.
            if (isMultiPaneUi) {
                MyEventScreenContent(
                    viewModel = viewModel,
                    boxWithConstraintsScope = this
                )
            } else {
                MyEventScreenContent(
                    viewModel = viewModel,
                    boxWithConstraintsScope = this
                )
            }
        }
    }
}

@Composable
fun MyEventScreenContent(
    viewModel: MyEventViewModel,
    boxWithConstraintsScope: BoxWithConstraintsScope
) {
    // Both flows are collected only while the lifecycle is at least started, and each emission
    // recomposes the screen with the new value.
    val uiState by viewModel.myEventUiStateFlow.collectAsStateWithLifecycle()
    val showDeleteDialog by viewModel.showDeleteDialogStateFlow.collectAsStateWithLifecycle()
    val navigator = LocalNavigator.currentOrThrow
    // Keyed on Unit, so loading runs once each time this content enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadMyEvents() }
    // The system back action and the close icon both pop the current navigator, so they leave the
    // screen the same way.
    BackHandler(enabled = true, onBack = navigator::pop)
    Scaffold(
        modifier = getStatusNavigationColorsModifier(
            true,
            MaterialTheme.customColorsPalette.pagerBackgroundColor
        ),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = navigator::pop) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                },
                backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            )
        },
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        // A non-null value is the event waiting for removal. OK passes that captured event back to
        // the view model, while cancel and dismiss go to separate view model methods.
        showDeleteDialog?.let { event ->
            OkCancelDialog(
                title = Res.string.my_events_dialog_delete__title,
                message = Res.string.my_events_dialog_delete_message,
                okButtonText = Res.string.my_events_dialog_remove_button,
                onOkClicked = { viewModel.removeEventConfirmed(event) },
                onCancelClicked = viewModel::cancelRemoveEvent,
                onDismiss = viewModel::dismissDeleteDialog,
            )
        }
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // Copying the state into a local val lets the EventsLoaded branch smart-cast it and
            // pass it on typed.
            when (val state = uiState) {
                is MyEventUiState.Error -> {
                    // This message is fixed English text rather than a string resource.
                    FullScreenErrorMessage(errorMessage = "An unexpected error occurred")
                }

                is MyEventUiState.EventSelected -> OpenNewHomeScreenFromPush(navigator = navigator)

                is MyEventUiState.EventsLoaded -> MyEventListContent(
                    uiState = state,
                    viewModel = viewModel
                )

                is MyEventUiState.Loading -> {}
                is MyEventUiState.NoResultsFound -> NoEventsFoundContent()
            }
        }
    }
}

@Composable
private fun MyEventListContent(
    uiState: MyEventUiState.EventsLoaded,
    viewModel: MyEventViewModel
) {
    // Both sections share one LazyColumn, so item keys must be unique across the current and past
    // lists together; Compose throws on a duplicate key.
    LazyColumn(Modifier.fillMaxSize()) {
        eventListWithHeader(
            viewModel = viewModel,
            eventList = uiState.currentEvents,
            header = Res.string.my_events_current_event_title
        )
        eventListWithHeader(
            viewModel = viewModel,
            eventList = uiState.pastEvents,
            header = Res.string.my_events_past_event_title
        )
    }
}

/**
 * The header is drawn inside the first item rather than as its own item, so it scrolls with that
 * row and uses that row's key. An empty list adds no items and therefore no header.
 */
private fun LazyListScope.eventListWithHeader(
    viewModel: MyEventViewModel,
    eventList: List<MyEvent>,
    header: StringResource
) =
    this.itemsIndexed(
        eventList,
        key = { _, item -> item.eventId }) { index, locationEvent ->
        if (index == 0) {
            // Only index 0 gets the header. For a list of three events, the header sits above the
            // first row only.
            MyEventHeader(headerText = stringResource(header))
        }
        // The two false flags go to EventRowItem as given. Click and long-click are routed to the
        // view model by method reference.
        EventRowItem(
            locationEvent,
            false,
            false,
            viewModel::onEventClick,
            viewModel::onEventLongClick
        )
    }

@Composable
private fun NoEventsFoundContent() {
    val navigator = LocalNavigator.currentOrThrow
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = defaultMargin, vertical = 0.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                // Both icons are centred in the same Box. The 48dp icon is then shifted 20dp left
                // and 20dp up, so it overlaps the 200dp search icon's upper-left area.
                Icon(
                    imageVector = Icons.Default.MusicOff,
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .offset(x = (-20).dp, y = (-20).dp),
                    tint = MaterialTheme.customColorsPalette.primaryTextColor
                )

                Icon(
                    imageVector = Icons.Outlined.Search,
                    contentDescription = null,
                    modifier = Modifier.size(200.dp),
                    tint = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }

            // The single margin separates the icon group from the message. The double margin below
            // gives the button more space.
            Spacer(modifier = Modifier.height(defaultMargin))
            Text(
                modifier = Modifier,
                text = stringResource(Res.string.my_events_no_events_message),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(doubleDefaultMargin))
            // replace swaps this screen out of the navigator's stack, so back from the search
            // screen does not return here.
            Button(
                onClick = { navigator.replace(SearchEventScreen()) },
                modifier = Modifier.width(200.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground)
            ) {
                // The button label is fixed English text, unlike the message above it, which comes
                // from a resource.
                Text(
                    text = "Search Events",
                    color = MaterialTheme.colors.onSurface,
                )
            }
        }
    }
}

@Composable
private fun MyEventHeader(
    headerText: String
) {
    // The row is filled edge to edge, so the header background spans the list width behind the
    // padded text.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
            .padding(defaultMargin),
        text = headerText,
        color = MaterialTheme.customColorsPalette.primaryTextColor,
        fontSize = 24.sp,
        textAlign = TextAlign.Start
    )
}

/**
 * Called as the composable for the EventSelected state, with the navigator that hosts this screen.
 */
@Composable
fun OpenNewHomeScreenFromPush(
    navigator: Navigator,
) {
    // Settings and MultiLogger come from the Koin graph at composition time.
    val settings: Settings = koinInject()
    val multiLogger: MultiLogger = koinInject()
    // Keyed on Unit, so the settings write and the navigation happen once per entry into
    // composition.
    LaunchedEffect(Unit) {
        // The location key is stored before any navigator is replaced, so it is already set when
        // the new home navigator starts.
        settings.putString(
            key = "onOpenAppLocationKey",
            value = OnOpenLocationType.User.key
        )
        // A null parent means this is the root navigator, so its own stack is swapped for
        // HomeSpecialNavigator.
        if (navigator.parent == null) {
            multiLogger.i("*** Search Parent = null")
            multiLogger.i("***  Navigator level ${navigator.level}")
            // In this branch the parent is null, so this always logs a null parent level.
            multiLogger.i("***  Parent level ${navigator.parent?.level}")
            navigator.replaceAll(HomeSpecialNavigator())
        } else {
            multiLogger.i("***  Search Parent != null")
            multiLogger.i("***  Navigator level ${navigator.level}")
            multiLogger.i("***  Parent level ${navigator.parent?.level}")
            multiLogger.i("***  Parent Parent level ${navigator.parent?.parent?.level}")
            // In Voyager the root navigator is level 0 and each nested one is one deeper. Level 2
            // therefore means a grandparent exists, which the !! calls below depend on. That
            // grandparent gets HomeScreenNavigator.
            if (navigator.level == 2) {
                multiLogger.i("*** QQQ TEST REPLACE")
                navigator.parent!!.parent!!.replaceAll(HomeScreenNavigator())
            } else {
                multiLogger.i("*** QQQ OLD REPLACE")
                navigator.parent?.replaceAll(HomeSpecialNavigator())
            }
        }
    }
}
