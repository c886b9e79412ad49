/*
 * Builds the attendee home screen as a Voyager screen in Compose. The screen class passes its
 * navigator key to a composable that gets a HomeViewModel and a GridViewModel from the enclosing
 * navigator and collects their state. Once a FestivalDay is loaded, that day decides the bottom
 * tabs, the start tab, the top-bar actions, the unread badge, the profile overlay and the alarm
 * snackbar. User input goes back as view-model calls such as clearSearch, alarmPromptAnswered and
 * changeAccountYearData, and the next FestivalDay redraws the screen.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.CurrentTab
import cafe.adriel.voyager.navigator.tab.TabNavigator
import com.evdevio.FilterIcon
import com.evdevio.GridFavoriteIcon
import com.evdevio.SearchAction
import com.evdevio.getHardwareKeyboardModifier
import di.ContentSource
import home.ShowActiveHomeDialogs
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.core.parameter.parametersOf
import ui.elements.artist.AlarmPrompt
import ui.elements.snackbar.ArtistSnackbarHost
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.snackbar_add_alarm
import org.jetbrains.compose.resources.getString
import ui.elements.topbar.MainTopBar
import ui.screens.MyTab
import ui.screens.ThemedScreen
import ui.screens.drawer.HomeDrawer
import ui.screens.grid.GridViewModel
import ui.screens.grid.GridZoom
import ui.screens.initialLoading.LoadFestivalUiState
import ui.screens.morescreen.observeTimeUpdates
import ui.screens.profile.ArtistProfileScreen
import unnamed.BottomNavigationScreens

/**
 * Voyager entry for the live home: it holds the navigator key and always renders live content with
 * previews turned off.
 */
@ExperimentalResourceApi
class HomeScreen(
    private val navigatorKey: String
) : Screen {

    @Composable
    override fun Content() {
        // The package-qualified call with these named arguments resolves to the composable
        // function below, not to this class's own constructor.
        ui.screens.home.HomeScreen(
            contentSource = ContentSource.Live,
            navigatorKey = navigatorKey,
            isPreview = false
        )
    }
}

/**
 * The attendee home: loading/error screens until the event is loaded, then the scaffold with the
 * top bar, the drawer, the bottom tabs and the home dialogs. The tab navigator carries the key of
 * the navigator holding this screen, so the tabs share its [HomeViewModel].
 */
@ExperimentalResourceApi
@Composable
fun HomeScreen(
    contentSource: ContentSource,
    navigatorKey: String,
    isPreview: Boolean,
    isDemo: Boolean = false,
) {
    // The lambda's argument is ignored; contentSource and isDemo only choose the theme setup.
    ThemedScreen(contentSource = contentSource, isDemo = isDemo) { _ ->
        val navigator = LocalNavigator.currentOrThrow
        val viewModel = navigator.getNavigatorScreenModel<HomeViewModel>()
        val festivalUiState by viewModel.festivalUiState.collectAsStateWithLifecycle()
        val density = LocalDensity.current.density
        // Koin parameters are used only when the model is first created under this navigator, so
        // the GridViewModel keeps the density it was built with.
        val gridViewModel = navigator.getNavigatorScreenModel<GridViewModel>(parameters = { parametersOf(density) })
        // Feeds the favourites toggle that the Grid tab shows in the top bar.
        val gridFavoriteFilter by gridViewModel.gridFavoriteFilterLiveData.collectAsStateWithLifecycle()
        // Taken here, during composition, because observeTimeUpdates runs inside a coroutine where
        // composition locals cannot be read.
        val lifecycleOwner = LocalLifecycleOwner.current
        // The time line follows the clock, as in the More activity list.
        LaunchedEffect(Unit) { observeTimeUpdates(lifecycleOwner, viewModel) }
        // Back from a screen pushed over the home (the messages among them), the unread mark is read again.
        LaunchedEffect(Unit) { viewModel.updateFestivalDayOrAllArtists() }

        // The block below runs only with a loaded FestivalDay, and it recomposes whenever the view
        // model emits a new day.
        LoadFestivalUiState(viewModel, festivalUiState) { festivalDay ->
            val scaffoldState = rememberScaffoldState()
            // Open-search flag shared by the keyboard modifier, the search button, the bottom
            // items and SearchResults; any of them can close it.
            val isSearching = remember { mutableStateOf(false) }
            // Kept as state so that tabs reading LocalContentPadding pick up the scaffold's inner
            // padding, which is written on each content pass.
            val contentPadding = remember { mutableStateOf(PaddingValues()) }
            // A single-stage event shows Grid, MySchedule, Info, Map and Notifications; other
            // events show Time, StageList, Grid, ArtistList and MySchedule, so the unread badge
            // can only appear in the single-stage layout.
            val bottomScreens = if (festivalDay.isSingleStageView) {
                listOf(BottomNavigationScreens.Grid, BottomNavigationScreens.MySchedule, BottomNavigationScreens.Info, BottomNavigationScreens.Map, BottomNavigationScreens.Notifications)
            } else {
                listOf(BottomNavigationScreens.Time, BottomNavigationScreens.StageList, BottomNavigationScreens.Grid, BottomNavigationScreens.ArtistList, BottomNavigationScreens.MySchedule)
            }
            val tabOf = { screen: BottomNavigationScreens -> screen.toTab() }

            // The start tab is taken from festivalDay.homeScreen only when the navigator is first
            // created; after that the tab changes through the bottom items and the effect below.
            TabNavigator(tabOf(festivalDay.homeScreen), key = navigatorKey) { tabNavigator ->
                val currentScreen = (tabNavigator.current as MyTab).bottomScreen
                // A jump or a search result opens the tab it targets.
                LaunchedEffect(festivalDay.searchedPerformance) {
                    // The effect restarts only when searchedPerformance changes, so clearing it to
                    // null leaves the current tab as it is, and the same value emitted twice does
                    // not switch tabs again.
                    if (festivalDay.searchedPerformance != null) tabNavigator.current = tabOf(festivalDay.homeScreen)
                }
                // A new favourite before the alarm cut-off offers its alarm; "Add" sets it.
                val alarmPrompt = festivalDay.alarmPrompt
                // A new prompt value cancels the previous coroutine, which drops a snackbar that
                // is still waiting; no answer is reported for that older prompt.
                LaunchedEffect(alarmPrompt) {
                    if (alarmPrompt is AlarmPrompt.Prompt) {
                        // showSnackbar suspends until the user presses the action or the snackbar
                        // is dismissed, and returns ActionPerformed or Dismissed.
                        val result = scaffoldState.snackbarHostState.showSnackbar(getString(Res.string.snackbar_add_alarm), actionLabel = "Add")
                        viewModel.alarmPromptAnswered(result, alarmPrompt.displayPerformance)
                    }
                }
                Scaffold(
                    scaffoldState = scaffoldState,
                    backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
                    topBar = {
                        MainTopBar(
                            viewModel = viewModel,
                            // The search field takes the focus while it is open; once it closes, the keys ask for it again.
                            hardwareKeyboardModifier = if (isSearching.value) Modifier else getHardwareKeyboardModifier(
                                festivalDay = festivalDay,
                                currentScreen = currentScreen.appScreens,
                                onSearchClicked = { isSearching.value = it },
                                onGridZoomedIn = { gridViewModel.gridZoomed(GridZoom.ZoomIn.value) },
                                onGridZoomedOut = { gridViewModel.gridZoomed(GridZoom.ZoomOut.value) },
                                onEscape = { isSearching.value = false; viewModel.clearSearch() },
                            ),
                            scaffoldState = scaffoldState,
                            currentScreen = currentScreen.appScreens,
                            festivalDay = festivalDay,
                            isSearching = isSearching,
                            isButtonsEnabled = true,
                            navigationIcon = Icons.Filled.Menu,
                        ) {
                            // The extra actions depend on the tab: ArtistList gets the filter
                            // toggle and Grid gets the favourites filter. Every other tab gets
                            // only the search action that follows.
                            when (currentScreen) {
                                BottomNavigationScreens.ArtistList -> FilterIcon(viewModel::setIsFiltering, festivalDay.isFiltering, true)
                                BottomNavigationScreens.Grid -> GridFavoriteIcon(gridFavoriteFilter, gridViewModel::gridFavoritesClicked, true)
                                else -> {}
                            }
                            SearchAction(festivalDay.platform, searchClicked = { isSearching.value = it })
                        }
                    },
                    drawerContent = {
                        HomeDrawer(
                            festivalDay = festivalDay,
                            navigator = navigator,
                            contentSource = contentSource,
                            scaffoldState = scaffoldState,
                            isPreview = isPreview,
                            onEventYearChanged = viewModel::changeAccountYearData
                        )
                    },
                    snackbarHost = { hostState ->
                        ArtistSnackbarHost(viewModel, festivalDay, hostState, tabNavigator, scaffoldState)
                    },
                    bottomBar = {
                        BottomNavigation(backgroundColor = MaterialTheme.customColorsPalette.navigationBarBackground) {
                            // Tapping any item also closes and clears the search, so a search
                            // never carries over to another tab.
                            bottomScreens.forEach { screen ->
                                TabNavigationItem(
                                    isDarkMode = festivalDay.isDarkMode,
                                    activeThemeColor = festivalDay.activeThemeColor,
                                    tab = tabOf(screen),
                                    isUiButtonsEnable = true,
                                    isShowBadge = screen is BottomNavigationScreens.Notifications && festivalDay.isUnreadMessage,
                                    isSingleStage = festivalDay.isSingleStageView,
                                    contentSource = contentSource,
                                    scaffoldState = scaffoldState,
                                    onClick = { _, _ ->
                                        isSearching.value = false
                                        viewModel.clearSearch()
                                    }
                                )
                            }
                        }
                    }
                ) { innerPadding ->
                    contentPadding.value = innerPadding
                    // Tab content reads the scaffold state and the padding state from these locals
                    // instead of taking them as parameters.
                    CompositionLocalProvider(
                        LocalScaffoldState provides scaffoldState,
                        LocalContentPadding provides contentPadding,
                    ) {
                        CurrentTab()
                        // Composed after CurrentTab and given a filled background, the profile
                        // covers the tab while showProfile is set; leaving the profile clears the
                        // search for this day, which is expected to reset showProfile.
                        festivalDay.showProfile?.let { initialProfile ->
                            BoxWithConstraints(Modifier.fillMaxSize().padding(innerPadding).background(MaterialTheme.customColorsPalette.pagerBackgroundColor)) {
                                // Receives the BoxWithConstraints scope so the profile can size
                                // itself to the space left inside the padding.
                                ArtistProfileScreen(
                                    this,
                                    isArtistPreview = isPreview,
                                    isFromHomeScreen = true,
                                    homeViewModel = viewModel,
                                    festivalDay = festivalDay,
                                    initialProfile = initialProfile,
                                    extraMultiPanePadding = 0.dp,
                                    onExitProfile = { viewModel.clearSearch(festivalDay) }
                                )
                            }
                        }
                        // Placed last in this block, so search results are drawn above both the
                        // tab and any open profile.
                        SearchResults(
                            viewModel = viewModel,
                            currentScreen = currentScreen.appScreens,
                            festivalDay = festivalDay,
                            isSearching = isSearching.value,
                            searchClosed = { isSearching.value = false }
                        )
                    }
                    // The dialogs sit outside the locals provider and get the inner padding as an
                    // argument instead.
                    ShowActiveHomeDialogs(navigator, viewModel, festivalDay, innerPadding)
                }
            }
        }
    }
}
