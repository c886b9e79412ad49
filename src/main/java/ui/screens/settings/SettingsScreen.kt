/*
 * Builds the settings list from a SettingsViewModel that gets this screen's dark-mode state and
 * the festival's year data. Each row turns the index picked in its dialog into the value that is
 * stored. Effects hand changes back to the home model. The stage-order dialog edits a copy of the
 * stage list and saves it only when confirmed. The bar modifiers at the end paint the system bar
 * areas in the toolbar colour and decide whether content is kept out of those areas.
 */
package ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import common.getUiColor
import common.states.DarkModeState
import di.ContentSource
import di.KmmBackHandler
import di.RingToneProvider
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.reorder_stages_save_button
import myapplication.shared.generated.resources.reorder_stages_setting_subtext
import myapplication.shared.generated.resources.reorder_stages_setting_title
import myapplication.shared.generated.resources.reorder_stages_title
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.getKoin
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.screens.ThemedScreen
import ui.screens.home.HomeViewModel

/**
 * App settings, pushed from the drawer. The values are the app's own, not the event's, so the
 * live event's theme is used.
 */
class SettingsScreen : Screen {

    @Composable
    override fun Content() {
        ThemedScreen(
            contentSource = ContentSource.Live,
            content = ComposableSingletonsSettingsScreen.`lambda$704332452`
        )
    }
}

/**
 * Lists the saved settings, each in the row of its kind, and the stage order dialog. A changed
 * theme is passed on to the home model at once; the rest of the festival day is read again on
 * each change and when the screen is left.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun SettingScreenContent(
    homeViewModel: HomeViewModel,
    darkModeState: DarkModeState,
    festivalDay: FestivalDay,
    navigator: Navigator,
) {
    // darkModeState and yearData are passed to the view model's Koin definition as parameters, in
    // this order.
    val viewModel = koinInject<SettingsViewModel> { parametersOf(darkModeState, festivalDay.yearData) }
    // This is null when no RingToneProvider is registered. The sound row is then not drawn,
    // because its call below is made through ?.
    val ringToneProvider = getKoin().getOrNull<RingToneProvider>()
    // Both flows are collected only while the lifecycle is at least started.
    val savedSettings by viewModel.savedSettingsList.collectAsStateWithLifecycle()
    val darkMode by viewModel.darkModeFlow.collectAsStateWithLifecycle()

    // Runs once on entering composition and again each time the dark-mode value changes.
    LaunchedEffect(darkMode) {
        homeViewModel.automaticDarkModeUpdate()
    }
    // Runs on the first list and on each new settings list, so every stored change refreshes the
    // festival day.
    LaunchedEffect(savedSettings) {
        homeViewModel.updateFestivalDayOrAllArtists()
    }
    // onDispose runs when this content leaves composition, so the day is refreshed once more when
    // the screen is left.
    DisposableEffect(homeViewModel) {
        onDispose { homeViewModel.updateFestivalDayOrAllArtists() }
    }
    // System back does the same as the toolbar's back icon: it pops this screen.
    KmmBackHandler(isEnabled = true, onBackPressed = { navigator.pop() })

    val openReorderDialog = remember { mutableStateOf(false) }
    // Reset whenever the festival day delivers a new stage list; until then it keeps the last
    // order saved from the dialog.
    val savedStageOrder = remember(festivalDay.stageList) { mutableStateOf(festivalDay.stageList) }
    if (openReorderDialog.value) {
        // Built anew each time the dialog opens, so a cancelled reorder is not shown again.
        val orderedStages = remember { savedStageOrder.value.toMutableStateList() }
        ReOrderableDialog(
            title = stringResource(Res.string.reorder_stages_title),
            confirmButtonText = stringResource(Res.string.reorder_stages_save_button),
            orderedStages = orderedStages,
            openDialog = openReorderDialog,
        ) { stages ->
            savedStageOrder.value = stages
            // The saved order above is updated as well, so the next time the dialog opens it
            // starts from this order without waiting for a new festival day.
            viewModel.reOrderStages(stages)
        }
    }

    Scaffold(
        modifier = getStatusNavigationColorsModifier(festivalDay),
        topBar = {
            TopAppBar(
                title = ComposableSingletonsSettingsScreen.`lambda$_622395557`,
                navigationIcon = {
                    IconButton(
                        onClick = { navigator.pop() },
                        content = ComposableSingletonsSettingsScreen.`lambda$1465334009`
                    )
                },
                backgroundColor = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground),
                contentColor = MaterialTheme.customColorsPalette.toolbarIconColors,
                elevation = 0.dp,
            )
        },
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
    ) { paddingValues ->
        LazyColumn(modifier = Modifier.padding(paddingValues)) {
            // Settings are keyed by their stored key, and LazyColumn rejects duplicate keys, so
            // each key may appear only once. Each row maps the picked index to what is stored. For
            // a StringPairSetting with options [("a", "First"), ("b", "Second")], picking index 1
            // stores "b", not the label.
            items(savedSettings, key = { it.key }) { setting ->
                when (setting) {
                    is SavedSetting.BooleanSetting -> PreferenceBooleanRow(setting) { index ->
                        viewModel.booleanSettingChanged(setting, index)
                    }

                    is SavedSetting.StringSetting -> PreferenceStringRow(setting) { index ->
                        viewModel.stringSettingChanged(setting.key, setting.valueOptions[index])
                    }

                    is SavedSetting.StringPairSetting -> PreferenceStringPairRow(setting) { index ->
                        viewModel.stringSettingChanged(setting.key, setting.valueOptions[index].first)
                    }

                    is SavedSetting.IntSetting -> PreferenceIntRow(setting) { index ->
                        viewModel.intSettingChanged(setting, setting.valueOptions[index])
                    }

                    is SavedSetting.UriSetting -> ringToneProvider?.PreferenceRingtoneRow(setting) { uri ->
                        viewModel.alarmSoundSelected(uri)
                    }
                }
            }
            // The reorder row is shown only with two or more stages; with one or none there is
            // nothing to order.
            if (festivalDay.stageList.size > 1) {
                item {
                    SettingRow(
                        title = stringResource(Res.string.reorder_stages_setting_title),
                        subtitle = stringResource(Res.string.reorder_stages_setting_subtext),
                        rightValue = "",
                        isDisabled = false,
                    ) {
                        // This sets the flag checked above, so the dialog is composed on the next
                        // recomposition.
                        openReorderDialog.value = true
                    }
                }
            }
        }
    }
}

/**
 * Shows an integer setting with its current value. A tap opens a PreferenceDialog of the options
 * as text, and the picked index goes to action unchanged. The caller maps it back to
 * valueOptions[index].
 */
@Composable
private fun PreferenceIntRow(savedSetting: SavedSetting.IntSetting, action: (Int) -> Unit) {
    // Each row holds its own flag, so only one row's dialog opens per tap.
    val openDialog = remember { mutableStateOf(false) }

    if (openDialog.value) {
        PreferenceDialog(
            savedSetting.text,
            savedSetting.valueOptions.map { it.toString() },
            action,
            openDialog
        )
    }

    SettingRow(
        savedSetting.text,
        savedSetting.subText,
        savedSetting.value.toString(),
        savedSetting.isDisabled
    ) {
        openDialog.value = true
    }
}

/**
 * Colours the space the system's status and navigation bars take with the toolbar's colour: the
 * theme colour, or the dark toolbar colour in dark mode. Desktop windows have no such bars, so
 * the insets there are empty.
 */
@Composable
fun statusNavigationColorsModifier(isDarkMode: Boolean, color: Color): Modifier =
    getStatusNavigationColorsModifier(
        isImageBackground = false,
        backgroundColor = getUiColor(color, MaterialTheme.customColorsPalette.toolbarBackground, isDarkMode)
    )

/**
 * The same for the festival day's theme colour and dark mode.
 */
@Composable
fun getStatusNavigationColorsModifier(festivalDay: FestivalDay): Modifier =
    statusNavigationColorsModifier(festivalDay.isDarkMode, festivalDay.activeThemeColor)

/**
 * The system bars take backgroundColor; over an image background the content is drawn behind the
 * bars instead of being kept out of them.
 */
@Composable
fun getStatusNavigationColorsModifier(isImageBackground: Boolean, backgroundColor: Color): Modifier =
    if (isImageBackground) {
        // Only the colour is applied. Without insets padding, content may extend under the system
        // bars.
        Modifier.background(backgroundColor)
    } else {
        // The background comes before the padding, so the colour fills the bar areas too, and the
        // content is then inset inside them.
        Modifier.background(backgroundColor).windowInsetsPadding(WindowInsets.systemBars)
    }
