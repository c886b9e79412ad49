/*
 * Renders the event search screen. The Screen entry gets a SearchEventViewModel through Voyager's
 * Koin integration and passes it, with the live content source, to a themed wrapper that shows
 * SearchEventScreenContent. That composable collects the view model's state flow and keeps local
 * search-mode and query state. A debounced effect sends query changes back to the view model, and
 * the state's variant decides whether a result list, an error view, or navigation after a
 * selection is shown. Results are split into official and community groups and emitted through a
 * LazyListScope extension. The error view retries the search with the last query.
 */
package ui.screens.searchevents

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Error
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.LocalPlatformContext
import com.evdevio.SimpleToolbarIcon
import common.isMultiPaneUi
import di.OSPlatform
import di.OpenOSSettings
import kotlinx.coroutines.delay
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_search_bar_hint
import myapplication.shared.generated.resources.event_search_error_button_text
import myapplication.shared.generated.resources.event_search_error_message
import myapplication.shared.generated.resources.event_search_no_results
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.elements.events.EventRowItem
import ui.elements.topbar.SearchView
import ui.screens.ThemedScreen
import ui.screens.eventinfo.JoinEventInfoScreen
import ui.screens.initialLoading.AnimatedLogo
import ui.screens.myevents.OpenNewHomeScreenFromPush
import ui.screens.settings.getStatusNavigationColorsModifier
import ui.theme.defaultMargin

/**
 * Root screen for searching for an event to schedule.
 */
@ExperimentalResourceApi
class SearchEventScreen: Screen {
    @Composable
    override fun Content() {
        // getScreenModel resolves the view model through Koin and scopes it to this screen, so it
        // outlives recompositions of Content.
        val viewModel = getScreenModel<SearchEventViewModel>()
        val loader = ContentSource.Live
        SearchEventScreen(loader, viewModel)
    }
}

/**
 * This overload takes the content source and view model as parameters, so callers can pass
 * something other than ContentSource.Live or a view model they built themselves.
 */
@Composable
fun SearchEventScreen(
    contentSource: ContentSource,
    viewModel: SearchEventViewModel,
) {
    ThemedScreen(contentSource) {
        BoxWithConstraints {
            // Both branches render the same content, so the multi-pane check does not change the
            // layout here.
            when (isMultiPaneUi(this)) {
                true -> SearchEventScreenContent(viewModel = viewModel)
                false -> SearchEventScreenContent(viewModel = viewModel)
            }
        }

    }

}

@OptIn(ExperimentalResourceApi::class, ExperimentalComposeUiApi::class)
@Composable
fun SearchEventScreenContent(viewModel: SearchEventViewModel) {
    // The state recomposes on each emission, and collection pauses while the lifecycle is below
    // STARTED.
    val uiState by viewModel.searchEventUiStateFlow.collectAsStateWithLifecycle()
    val navigator = LocalNavigator.currentOrThrow
    val osPlatform = koinInject<OSPlatform>()
    val openOSSettings: OpenOSSettings = koinInject()
    val context = LocalPlatformContext.current
    // Falls back to an empty list for the Error and SelectedSearchResult states, so the SearchView
    // and the debounce effect see no results in those states.
    val searchResult =
        (uiState as? SearchEventUiState.SearchResults)?.searchResult ?: emptyList()
    // Plain remember keeps this flag only across recompositions. It decides whether the toolbar or
    // the SearchView is shown and how back presses behave.
    val isSearching = remember {
        mutableStateOf(false)
    }
    // Seeded once from uiState.searchQuery on first composition. Later changes to the view model's
    // query do not overwrite it.
    val searchQuery = remember {
        mutableStateOf(uiState.searchQuery)
    }
    // While searching, this resets the view model search, clears the query and leaves search mode.
    // Otherwise it pops the screen. The reset must run before isSearching flips, because it reads
    // the flag. Clearing a non-empty query changes the effect key. By the time the effect runs,
    // isSearching is false, so it takes the delayed branch and sends "" after one second.
    val onBackPressed: () -> Unit = {
        with(viewModel) { if (isSearching.value) resetDefaultSearch() }
        if (isSearching.value) {
            searchQuery.value = ""
            isSearching.value = !isSearching.value
        } else {
            navigator.pop()
        }
    }

    // Always enabled, so the system back gesture is always routed through onBackPressed, including
    // the plain pop when not searching.
    BackHandler(
        enabled = true,
        onBack = onBackPressed,
    )
    // Each query change cancels the running effect, including its pending delay. Example: with
    // search mode on, typing "ab" is sent at once with an empty list. Typing "abc" waits 1000 ms.
    // Typing "abcd" within that second restarts the wait. On first composition isSearching is
    // false, so the initial query goes through the delayed branch. The searchResult list used is
    // the one captured when this effect launched.
    LaunchedEffect(key1 = searchQuery.value) {
        if (searchQuery.value.length < 3 && isSearching.value) {
            viewModel.searchTextChanged(
                searchQuery.value,
                emptyList(),
            )

        } else {
            // Debounce typing before running the search
            delay(1000)

            with(viewModel) {
                searchTextChanged(
                    searchQuery.value,
                    searchResult.map { it.publishedEvent },
                )
            }
        }
    }
    // The top bar switches between a plain toolbar and the SearchView, based only on isSearching.
    Scaffold(
        modifier = getStatusNavigationColorsModifier(
            isImageBackground = true,
            backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
        ),
        topBar = {
            if (!isSearching.value) {
                // Shown only outside search mode, so its back icon pops without any search reset.
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        SimpleToolbarIcon(
                            isButtonEnabled = true,
                            icon = Icons.AutoMirrored.Filled.ArrowBack,
                            tooltipText = "",
                        ) { navigator.pop() }
                    },
                    actions = {
                        SimpleToolbarIcon(
                            isButtonEnabled = true,
                            icon = Icons.Filled.Search,
                            tooltipText = "Search",
                        ) {
                            // Only enters search mode. The query is unchanged, so the debounce
                            // effect does not restart.
                            isSearching.value = true
                        }
                    },
                    backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
                )
            } else {
                // Text edits write searchQuery, which restarts the debounce effect. Closing resets
                // the view model search but leaves searchQuery as it was, unlike the back handler,
                // which clears it.
                SearchView(
                    platform = osPlatform,
                    searchQuery = searchQuery.value,
                    isDarkMode = false,
                    searchResults = searchResult,
                    uiColor = MaterialTheme.customColorsPalette.primaryBackgroundColor,
                    hintText = Res.string.event_search_bar_hint,
                    onTextChanged = { searchQuery.value = it },
                    closeClicked = {
                        isSearching.value = false
                        with(viewModel) { resetDefaultSearch() }
                    },
                    onSingleResultDone = {
                        if (it != null) {
                            // Sends the whole current uiState to the view model, and only when the
                            // SearchView reports a non-null single result.
                            with(viewModel) { keyboardDonePressed(uiState) }
                        }
                    },
                )
            }
        },
        content = {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // Copying the delegated state into a local val lets the branches smart-cast it to
                // each variant.
                when (val localState = uiState) {
                    is SearchEventUiState.SearchResults -> {
                        // onBottomSearchClicked lets the "Search for additional events" row switch
                        // on search mode.
                        SearchResultsContent(
                            uiState = localState,
                            viewModel = viewModel,
                            isSearching = isSearching.value,
                            onBottomSearchClicked = { isSearching.value = true },
                        )
                    }
                    is SearchEventUiState.Error -> {
                        SearchResultErrorContent(
                            uiState = localState,
                            viewModel = viewModel,
                        )
                    }
                    is SearchEventUiState.SelectedSearchResult -> {
                        when (localState.openSearchEventType) {
                            OpenSearchEventType.Info -> {
                                // Keyed on localState, so the notification check and push run once
                                // per selected state and not on every recomposition. The callback
                                // marks the selection complete in the view model before pushing
                                // the info screen with the notification flag.
                                LaunchedEffect(localState) {
                                    openOSSettings.isNotificationsEnabled(context) { isOkay ->
                                        with(viewModel) { searchResultSelectedCompleted(localState) }
                                        navigator.push(
                                            JoinEventInfoScreen(
                                                publishedEventNavParams = localState.selectedSearchResult.mapToNavigationParams(),
                                                isNotificationsEnabled = isOkay,
                                            )
                                        )

                                    }
                                }

                            }
                            OpenSearchEventType.Schedule -> {
                                // Schedule selections hand the navigator to
                                // OpenNewHomeScreenFromPush instead of pushing
                                // JoinEventInfoScreen.
                                OpenNewHomeScreenFromPush(navigator)
                            }
                        }
                    }
                }
            }
        },
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    )
}

/**
 * With no results, shows the logo plus a message chosen by searchQueryState. Otherwise shows the
 * grouped result list.
 */
@Composable
private fun SearchResultsContent(
    uiState: SearchEventUiState.SearchResults,
    viewModel: SearchEventViewModel,
    isSearching: Boolean,
    onBottomSearchClicked: () -> Unit,
) {
    if (uiState.searchResult.isEmpty()) {
        Box(
            modifier = Modifier.imePadding(),
            contentAlignment = Alignment.Center,
        ) {
            Column {
                // The logo animates only while the query state is Searching or InitialLoad.
                AnimatedLogo(
                    isAnimating = uiState.searchQueryState is SearchQueryState.Searching || uiState.searchQueryState is SearchQueryState.InitialLoad,
                    isColored = true
                )
            }
            // The empty-list test repeats the outer condition, so only InitialLoad decides whether
            // the loading text appears.
            if (uiState.searchResult.isEmpty() && uiState.searchQueryState is SearchQueryState.InitialLoad) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 32.dp),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    Text(
                        text = "Loading Events",
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = 24.sp,
                    )
                }
            }

            // An empty result after a completed search means "no results" when a query was
            // entered. With an empty query, it means the initial events could not be loaded.
            if (uiState.searchQueryState is SearchQueryState.SearchComplete) {
                if (uiState.searchQuery.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .width(300.dp)
                            .background(MaterialTheme.customColorsPalette.toolbarBackground)
                            .padding(4.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(Res.string.event_search_no_results),
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 24.sp,
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 32.dp)
                            .padding(horizontal = defaultMargin, vertical = 0.dp),
                        contentAlignment = Alignment.BottomCenter,
                    ) {
                        Text(
                            text = "Could Not Load Initial Events. Try Searching For Your Event",
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 24.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }

    } else {
        // Each event falls into exactly one of the two groups by isCommunityEvent, and the source
        // order is kept within each group.
        val officialEvents = uiState.searchResult.filter { it.publishedEvent.isCommunityEvent.not() }
        val communityEvents = uiState.searchResult.filter { it.publishedEvent.isCommunityEvent }
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // During InitialLoad with results already present, a progress bar is drawn over the
            // list. zIndex 5 keeps it above the LazyColumn.
            if (uiState.searchQueryState is SearchQueryState.InitialLoad) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .zIndex(5f),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // An item with no content is added only when both groups are non-empty.
                if (officialEvents.isNotEmpty() && communityEvents.isNotEmpty()) {
                    item { }
                }
                SearchResultItems(
                    eventList = officialEvents,
                    onCLick = { with(viewModel) { eventSelected(uiState, it) } },
                )
                // Any community group is preceded by another empty item. With both groups present,
                // the list therefore has one empty item before the official events and one between
                // the two groups.
                if (communityEvents.isNotEmpty()) {
                    item { }
                    SearchResultItems(
                        eventList = communityEvents,
                        onCLick = { with(viewModel) { eventSelected(uiState, it) } },
                    )
                }
                // A full page of results means more may be available
                if (isSearching.not() && uiState.searchResult.size == 20) {
                    // Appears only outside search mode and only when exactly 20 results are
                    // present. With 19 or 21 results the row is not shown. Tapping it turns search
                    // mode on.
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(46.dp)
                                .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                                .clickable { onBottomSearchClicked() }, contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "Search for additional events",
                                color = MaterialTheme.customColorsPalette.primaryTextColor,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Adds one lazy item per event, keyed by eventId. Compose requires keys to be unique within the
 * LazyColumn, so an eventId must not repeat across the official and community groups.
 */
fun LazyListScope.SearchResultItems(
    eventList: List<SearchedPublishedEvent>,
    onCLick: (SearchedPublishedEvent) -> Unit,
) {
    items(
        count = eventList.size,
        key = { eventList[it].publishedEvent.eventId },
    ) { index ->
        val event = eventList[index]
        // The row's callback ignores the PublishedEvent it receives and passes the whole
        // SearchedPublishedEvent, so isMyEvent reaches eventSelected.
        EventRowItem(
            event = event.publishedEvent,
            isMyEvent = event.isMyEvent,
            includeFutureEventsInfo = true,
            onEventSelected = { onCLick(event) }
        )
    }
}

/**
 * Full-screen error view with an icon, a message and a retry button. imePadding keeps it clear of
 * the keyboard.
 */
@Composable
private fun SearchResultErrorContent(
    uiState: SearchEventUiState.Error,
    viewModel: SearchEventViewModel,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .padding(horizontal = defaultMargin, vertical = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                Icons.Outlined.Error,
                contentDescription = null,
                modifier = Modifier.size(100.dp),
                tint = MaterialTheme.customColorsPalette.primaryTextColor
            )
            Spacer(Modifier.height(defaultMargin))
            Text(
                text = stringResource(Res.string.event_search_error_message),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(defaultMargin))
            // Retry calls the view model directly with the last query and an empty list, bypassing
            // the one-second debounce.
            Button(
                onClick = { viewModel.searchTextChanged(uiState.searchQuery, emptyList()) },
                modifier = Modifier.width(200.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne),
                content = {
                    Text(text = stringResource(Res.string.event_search_error_button_text))
                },
            )
        }
    }
}
