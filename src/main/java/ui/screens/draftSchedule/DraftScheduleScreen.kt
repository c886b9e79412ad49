/*
 * Loads the draft event, then routes the editor state to one screen at a time. HomeViewModel
 * supplies the loaded FestivalDay. With it, one DraftViewModel and one GridViewModel are built per
 * navigator and shared with the tabs, toolbar and panes. DraftViewModel's editorViewUiState
 * decides what the Scaffold body shows: loading, retryable error, import validation, the two
 * publishing lists, or the explorer with its editing or preview pane. Leaving goes through a
 * parent navigator, so the draft stack is popped as a whole. It is popped when exitFlow turns true
 * or when the scaffold drawer opens.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.BottomNavigation
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.CurrentTab
import cafe.adriel.voyager.navigator.tab.TabNavigator
import coil3.PlatformContext
import common.isMultiPaneUi
import di.ContentSource
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_exit_due_to_changes_dialog_message
import myapplication.shared.generated.resources.editing_exit_due_to_changes_dialog_title
import myapplication.shared.generated.resources.import_no_changes_dialog_message
import myapplication.shared.generated.resources.import_no_changes_dialog_title
import myapplication.shared.generated.resources.initial_data_loading_error_message
import myapplication.shared.generated.resources.loading_schedule_loading_message
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource
import org.koin.core.parameter.parametersOf
import ui.elements.FullScreenClickableMessage
import ui.elements.OkDialog
import ui.screens.FestivalDay
import ui.screens.MyTab
import ui.screens.ThemedScreen
import ui.screens.draftSchedule.editing.AddEditPerformanceScreen
import ui.screens.draftSchedule.explorer.DraftArtistListTab
import ui.screens.draftSchedule.explorer.DraftGridTab
import ui.screens.draftSchedule.explorer.DraftStageListTab
import ui.screens.draftSchedule.grid.MultiPaneDraftGridScreen
import ui.screens.draftSchedule.importexport.DraftImportScreen
import ui.screens.draftSchedule.importexport.ScheduleExporter
import ui.screens.draftSchedule.importexport.ScheduleImporter
import ui.screens.draftSchedule.profile.DraftArtistProfileScreen
import ui.screens.draftSchedule.publishing.DraftLineupPublishingScreen
import ui.screens.draftSchedule.publishing.DraftPublishingScreen
import ui.screens.grid.GridViewModel
import ui.screens.home.HomeViewModel
import ui.screens.home.TabNavigationItem
import ui.screens.initialLoading.AnimatedShambaLoading
import ui.screens.initialLoading.LoadFestivalUiState

/**
 * The draft schedule editor: loads the draft event through HomeViewModel (ContentSource.Draft, or
 * Demo), builds the DraftViewModel for that account and event, and shows whichever screen the
 * editor state asks for: the explorer tabs with the editing pane, the import validation, the
 * review-and-publish screens or the artist preview.
 */
class DraftScheduleScreen(
    val directToPublishingType: String,
    val isDemo: Boolean
) : Screen {

    @Composable
    override fun Content() {
        // The same choice is made again for the bottom tabs, so draft and demo runs read the same
        // screens against different content.
        val contentSource = if (isDemo) ContentSource.Demo else ContentSource.Draft
        ThemedScreen(contentSource = contentSource, isDemo = isDemo) {
            val navigator = LocalNavigator.currentOrThrow
            // Looked up by navigator, so the explorer tabs and this screen read and drive one
            // HomeViewModel and one festival state.
            val homeViewModel: HomeViewModel = navigator.getNavigatorScreenModel()
            // Collected with the lifecycle, so loading stops while the screen is not at least
            // started.
            val festivalUiState by homeViewModel.festivalUiState.collectAsStateWithLifecycle()
            // The block runs with the loaded FestivalDay; everything below depends on its account,
            // year data and performances.
            LoadFestivalUiState(homeViewModel, festivalUiState) { festivalDay ->
                // Built once per navigator with the loaded account and event; the tabs find the
                // same instance through getNavigatorScreenModel.
                val draftViewModel: DraftViewModel = navigator.getNavigatorScreenModel(parameters = {
                    parametersOf(
                        festivalDay.account,
                        festivalDay.yearData,
                        DirectToPublishingType.from(directToPublishingType),
                        isDemo,
                        PlatformContext.INSTANCE
                    )
                })
                // Density is a plain float captured when the GridViewModel is first created for
                // this navigator; a later density change does not reach the already built model.
                val density = LocalDensity.current.density
                val gridViewModel: GridViewModel = navigator.getNavigatorScreenModel(parameters = { parametersOf(density) })
                // Each draft update of the day refreshes the performances used for conflicts and
                // export, and keeps the live listener on the current draft version.
                LaunchedEffect(festivalDay) {
                    draftViewModel.listenForLiveUpdates(festivalDay.account, festivalDay)
                    // Runs after the listener is set up, in the same coroutine; the error screen's
                    // retry calls this same load again with the same performances.
                    draftViewModel.loadCurrentPerformances(festivalDay.allPerformancesForConflictChecks)
                }
                DraftScheduleContent(homeViewModel, draftViewModel, gridViewModel, festivalDay)
            }
        }
    }

    /**
     * Builds the Scaffold around the tab navigator and picks the body from the editor state. It
     * also reacts to the exit flags, the exit dialog and the drawer request by popping the parent
     * navigator.
     */
    @OptIn(ExperimentalResourceApi::class)
    @Composable
    private fun DraftScheduleContent(
        homeViewModel: HomeViewModel,
        draftViewModel: DraftViewModel,
        gridViewModel: GridViewModel,
        festivalDay: FestivalDay,
    ) {
        // Falls back to the navigator holding this screen when no outer navigator is provided, so
        // exiting then pops only this screen.
        val parentNavigator = HackyNavigatorForDrafts.current ?: LocalNavigator.currentOrThrow
        // Every branch of the body below is chosen from this one value, which is re-read on each
        // emission.
        val editorUiState by draftViewModel.editorViewUiState.collectAsStateWithLifecycle()
        // True once the view model decides the editor must close; read below to pop the parent
        // navigator.
        val isExit by draftViewModel.exitFlow.collectAsStateWithLifecycle()
        // Shows the notice about leaving with published changes; the view model clears it when
        // confirmPublishedChangesExit runs.
        val isShowExitDialog by draftViewModel.exitDialogFlow.collectAsStateWithLifecycle()
        // One ScaffoldState is shared by the toolbar, the editing and preview panes, and the
        // explorer error snackbar.
        val scaffoldState = rememberScaffoldState()
        // Remembered here rather than in the toolbar, so the search mode survives the toolbar
        // being recomposed with a new state.
        val isSearching = remember { mutableStateOf(false) }
        // One list state is passed to both publishing screens, so switching between Changes and
        // DraftLineup keeps the same scroll position object.
        val lazyListState = rememberLazyListState()

        if (isExit) {
            // Keyed on Unit, so the pop runs once while isExit stays true rather than on every
            // recomposition.
            LaunchedEffect(Unit) { parentNavigator.pop() }
        }
        // The explorer toolbar's back arrow asks the scaffold to open its drawer; the editor has
        // none, so that request leaves the editor.
        if (scaffoldState.drawerState.isOpen) {
            // Same single-run pop; the drawer is never actually shown, because the screen leaves
            // first.
            LaunchedEffect(Unit) { parentNavigator.pop() }
        }
        if (isShowExitDialog) {
            // The dialog's only action is dismissing it, which hands control back to the view
            // model to finish the exit.
            OkDialog(
                title = stringResource(Res.string.editing_exit_due_to_changes_dialog_title),
                message = stringResource(Res.string.editing_exit_due_to_changes_dialog_message),
                onDismiss = { draftViewModel.confirmPublishedChangesExit() },
            )
        }

        // The tab navigator carries the key of the navigator holding this screen, so the tabs find
        // the same HomeViewModel, DraftViewModel and GridViewModel through getNavigatorScreenModel.
        TabNavigator(DraftGridTab, key = LocalNavigator.currentOrThrow.key) { tabNavigator ->
            BoxWithConstraints {
                // The BoxWithConstraints scope is kept under a name, so the toolbar, the panes and
                // isMultiPaneUi all judge width from the same measurement.
                val constraints = this
                // Each tab of this navigator is cast to MyTab to read its bottomScreen; a tab of
                // another type would throw here.
                val activeTab = (tabNavigator.current as MyTab).bottomScreen
                // Explorer, Editing and Preview all keep the explorer tabs behind them; the other
                // states replace the whole body.
                val isExplorer = editorUiState is EditorViewUiState.Explorer ||
                    editorUiState is EditorViewUiState.Editing ||
                    editorUiState is EditorViewUiState.Preview
                // The toolbar receives the full editor state and the view models, so it can change
                // its actions per state without this screen routing them.
                Scaffold(
                    scaffoldState = scaffoldState,
                    snackbarHost = ComposableSingletonsDraftScheduleScreenKt.snackbarHostLambda,
                    topBar = {
                        DraftToolbar(
                            constraints = constraints,
                            editorUiState = editorUiState,
                            festivalDay = festivalDay,
                            homeViewModel = homeViewModel,
                            draftViewModel = draftViewModel,
                            gridViewModel = gridViewModel,
                            scaffoldState = scaffoldState,
                            activeTab = activeTab,
                            isSearching = isSearching
                        )
                    },
                    bottomBar = {
                        // Single pane switches between the explorer tabs; multi pane shows the grid.
                        if (isExplorer && !isMultiPaneUi(constraints)) {
                            // Items are built from the draft content source, not from the loaded
                            // festival's source, so they match the draft or demo mode of this
                            // screen.
                            BottomNavigation {
                                // The order here is the order of the bottom items; DraftGridTab is
                                // also the tab the navigator opens on.
                                listOf(DraftArtistListTab, DraftStageListTab, DraftGridTab).forEach { tab ->
                                    TabNavigationItem(
                                        isDarkMode = festivalDay.isDarkMode,
                                        activeThemeColor = festivalDay.activeThemeColor,
                                        tab = tab,
                                        isUiButtonsEnable = true,
                                        contentSource = if (isDemo) ContentSource.Demo else ContentSource.Draft,
                                        scaffoldState = scaffoldState,
                                        onClick = { _, _ -> },
                                    )
                                }
                            }
                        }
                    }
                ) { padding ->
                    Row(modifier = Modifier.fillMaxSize().padding(padding)) {
                        // The delegated state is copied into a local val so each branch can
                        // smart-cast it to its subtype.
                        when (val uiState = editorUiState) {
                            is EditorViewUiState.InitialLoading,
                            is EditorViewUiState.DirectToPublishLoading,
                            is EditorViewUiState.DirectToDraftLineupPublishing ->
                                AnimatedShambaLoading(
                                    isShowWelcomeMessage = false,
                                    bottomMessage = stringResource(Res.string.loading_schedule_loading_message)
                                )

                            is EditorViewUiState.ErrorLoadingData ->
                                FullScreenClickableMessage(stringResource(Res.string.initial_data_loading_error_message)) {
                                    // Tapping the error message retries the performance load with
                                    // the day's conflict-check performances.
                                    draftViewModel.loadCurrentPerformances(festivalDay.allPerformancesForConflictChecks)
                                }

                            is EditorViewUiState.Changes -> DraftPublishingScreen(
                                constraintsScope = constraints,
                                isDemo = isDemo,
                                uiState = uiState,
                                lazyListState = lazyListState,
                                homeViewModel = homeViewModel,
                                draftViewModel = draftViewModel,
                                festivalDay = festivalDay,
                            )

                            is EditorViewUiState.DraftLineup -> DraftLineupPublishingScreen(
                                constraintsScope = constraints,
                                isDemo = isDemo,
                                uiState = uiState,
                                lazyListState = lazyListState,
                                homeViewModel = homeViewModel,
                                draftViewModel = draftViewModel,
                                festivalDay = festivalDay,
                            )

                            is EditorViewUiState.ValidateImport -> {
                                // Import validation replaces the explorer; the empty-import notice
                                // is drawn over it from the same state flag.
                                DraftImportScreen(uiState, festivalDay, homeViewModel, draftViewModel)
                                if (uiState.isShowEmptyImportDialog) {
                                    EmptyImportDialog { draftViewModel.closeEmptyImportDialog(uiState) }
                                }
                            }

                            is EditorViewUiState.Explorer,
                            is EditorViewUiState.Editing,
                            is EditorViewUiState.Preview -> {
                                // Multi pane keeps the grid visible in all three explorer states;
                                // single pane drops the tab content while Editing or Preview is
                                // shown.
                                if (isMultiPaneUi(constraints)) {
                                    // The grid takes the width the editing or preview pane leaves.
                                    Box(modifier = Modifier.weight(1f)) {
                                    // The grid receives a copy of the day with the state's
                                    // conflicts applied, and an action wrapper that routes grid
                                    // taps to the draft view model.
                                    MultiPaneDraftGridScreen(
                                        editorUiState = uiState,
                                        homeViewModel = homeViewModel,
                                        draftViewModel = draftViewModel,
                                        gridViewModel = gridViewModel,
                                        festivalDay = uiState.getFestivalDayWithConflicts(festivalDay),
                                        festivalAction = DraftFestivalActionWrapper(
                                            uiState, constraints, homeViewModel, draftViewModel, festivalDay
                                        ),
                                    )
                                    }
                                } else if (uiState is EditorViewUiState.Explorer) {
                                    // Shows whichever of the three draft tabs the bottom
                                    // navigation selected.
                                    CurrentTab()
                                }
                                // In single pane, this is the only content of the row; in multi
                                // pane, it sits beside the weighted grid box and takes its own
                                // width.
                                if (uiState is EditorViewUiState.Editing) {
                                    // The 56 dp is added only in multi pane, so the single-pane
                                    // layout keeps no extra inset.
                                    AddEditPerformanceScreen(
                                        uiState = uiState,
                                        scaffoldState = scaffoldState,
                                        constraints = constraints,
                                        homeViewModel = homeViewModel,
                                        draftViewModel = draftViewModel,
                                        festivalDay = festivalDay,
                                        extraMultiPanePadding = if (isMultiPaneUi(constraints)) 56.dp else 0.dp
                                    )
                                }
                                if (uiState is EditorViewUiState.Preview) {
                                    // Uses the same padding rule as the editing pane, and shows
                                    // the performance held by the Preview state.
                                    DraftArtistProfileScreen(
                                        boxWithConstraintsScope = constraints,
                                        uiState = uiState,
                                        scaffoldState = scaffoldState,
                                        constraints = constraints,
                                        homeViewModel = homeViewModel,
                                        draftViewModel = draftViewModel,
                                        festivalDay = festivalDay,
                                        displayPerformance = uiState.displayPerformance,
                                        extraMultiPanePadding = if (isMultiPaneUi(constraints)) 56.dp else 0.dp
                                    )
                                }
                                if (uiState is EditorViewUiState.Explorer) {
                                    // Import, export and error dialogs exist only in Explorer, so
                                    // opening the editor or a preview hides them until the
                                    // explorer returns.
                                    ExplorerDialogs(uiState, draftViewModel, scaffoldState)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The explorer's import/export dialog, the export run, the empty-import notice and errors.
     */
    @Composable
    private fun ExplorerDialogs(
        uiState: EditorViewUiState.Explorer,
        draftViewModel: DraftViewModel,
        scaffoldState: androidx.compose.material.ScaffoldState,
    ) {
        // The import, export and empty-import dialogs are each driven by a flag or action state in
        // the Explorer value, and cleared through the view model.
        if (uiState.isShowImportDialog) {
            ScheduleImporter(uiState, draftViewModel)
        }
        if (uiState.isShowEmptyImportDialog) {
            EmptyImportDialog { draftViewModel.closeEmptyImportDialog(uiState) }
        }
        // Only ExportData and Error act here; other action states show nothing from this function.
        when (val actionState = uiState.actionState) {
            is ExplorerActionStates.ExportData -> ScheduleExporter(uiState, actionState.exportData, draftViewModel)
            is ExplorerActionStates.Error -> LaunchedEffect(actionState) {
                // showSnackbar suspends until the snackbar is gone, so the error stays in the
                // state until then. A new Error value restarts the effect.
                scaffoldState.snackbarHostState.showSnackbar(actionState.message)
                // Clearing after the snackbar ends keeps the same error from being shown again on
                // the next recomposition.
                draftViewModel.clearErrorState(uiState)
            }

            else -> {}
        }
    }

    @Composable
    private fun EmptyImportDialog(onClose: () -> Unit) {
        // Used in both import validation and the explorer; onClose must clear the flag in the view
        // model, or the dialog returns on the next recomposition.
        OkDialog(
            title = stringResource(Res.string.import_no_changes_dialog_title),
            message = stringResource(Res.string.import_no_changes_dialog_message),
            onDismiss = onClose,
        )
    }
}
