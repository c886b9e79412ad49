/*
 * Renders the FAQ screen as a list of question cards whose answers can be shown or hidden.
 * FaqScreen wraps everything in the themed screen, gets the festival day from the HomeViewModel's
 * UI state and logs a screen-shown analytics event. FaqScreenContent owns the shared
 * ExpandedState, which the toolbar button replaces. That state flows down through FaqContent to
 * every FaqRow. Each row keeps its own open flag, which is re-synced from the shared state
 * whenever that state changes and, in Individual mode, is also flipped by tapping the row.
 */
package ui.screens.faqscreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import common.analytics.AnalyticsLogger
import common.getUiColor
import data.account.model.Faq
import di.ContentSource
import di.MultiLogger
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.faq_collapse_all_button_text
import myapplication.shared.generated.resources.faq_expand_all_button_text
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import sh.calvin.autolinktext.AutoLinkText
import sh.calvin.autolinktext.TextRule
import sh.calvin.autolinktext.TextRuleDefaults
import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.screens.ThemedScreen
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState
import ui.screens.settings.getStatusNavigationColorsModifier
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

@Composable
fun FaqScreen(contentSource: ContentSource, faqList: List<Faq>) {
    ThemedScreen(contentSource, false, false) {
        val navigator = LocalNavigator.currentOrThrow
        // The view model is scoped to the navigator, so screens under the same navigator share one
        // HomeViewModel instance and its festival state.
        val homeViewModel = navigator.getNavigatorScreenModel<HomeViewModel>()
        val showStartingScreen by
        homeViewModel.festivalUiState
            .collectAsStateWithLifecycle()
        val logger = koinInject<MultiLogger>()
        val analyticsLogger = koinInject<AnalyticsLogger>()
        // Keyed on Unit, so the analytics event is logged once when this composable enters the
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            analyticsLogger.logFaqScreenShown(logger)
        }
        // The festival UI state decides what is shown. The content lambda receives the FestivalDay
        // that drives the toolbar, status bar and text colours below.
        homeViewModel.LoadFestivalUiState(showStartingScreen) { festivalDay ->
            FaqScreenContent(faqList, festivalDay)
        }
    }
}

@Composable
fun FaqScreenContent(faqList: List<Faq>, festivalDay: FestivalDay) {
    val navigator = LocalNavigator.currentOrThrow
    // Remembered without a key, so the chosen mode survives recomposition but starts as Collapsed
    // each time the screen enters the composition.
    val expandedState: MutableState<ExpandedState> =
        remember { mutableStateOf(ExpandedState.Collapsed) }

    // Back gestures are intercepted and pop the navigator, the same action as the toolbar's back
    // arrow.
    BackHandler(true) {
        navigator.pop()
    }

    Scaffold(
        modifier = getStatusNavigationColorsModifier(festivalDay),
        topBar = {
            val bg =
                getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground)
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = {
                        navigator.pop()
                    }) {
                        Icon(
                            Icons.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = MaterialTheme.customColorsPalette.toolbarIconColors
                        )
                    }
                },
                actions = {
                    TextButton(
                        onClick = {
                            expandedState.value = expandedState.value.toggledValue()
                        },
                        content = {
                            val expandText = if (expandedState.value is ExpandedState.Expanded) {
                                Res.string.faq_collapse_all_button_text
                            } else Res.string.faq_expand_all_button_text
                            Text(
                                stringResource(expandText),
                                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                                textAlign = TextAlign.Center
                            )
                        },
                    )
                },
                backgroundColor = bg
            )
        }, backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
    ) { innerPadding ->
        FaqContent(faqList,expandedState.value, false, getUiColor(festivalDay, MaterialTheme.customColorsPalette.primaryTextColor))
    }
}

/**
 * Lays out the FAQ rows in a LazyColumn and passes the same expandedState to every row. When
 * isNested is true the list is capped at 5000 dp high, because a lazy list inside another
 * vertically scrolling container needs a bounded maximum height. Otherwise it fills the available
 * height.
 */
@Composable
fun FaqContent(
    faqList: List<Faq>,
    expandedState: ExpandedState,
    isNested: Boolean,
    iconColor: Color = MaterialTheme.customColorsPalette.primaryTextColor
) {
    val modifier: Modifier
    if (isNested) {
        modifier = Modifier.heightIn(max = 5000.dp)
    } else {
        modifier = Modifier.fillMaxHeight()
    }

    // Keyed on expandedState, so switching modes discards the map along with every row's recorded
    // toggle. Entries are written only in Individual mode.
    val rowStates = remember(expandedState) {
        mutableStateMapOf<Faq, Boolean>()
    }

    LazyColumn(
        modifier = modifier,
    ) {
        itemsIndexed(faqList) { index,item ->
            FaqRow(faq = item, onExpandClicked = {
                when(expandedState) {
                    is ExpandedState.Collapsed -> {
                        //do nothing
                    }
                    is ExpandedState.Expanded -> {
                        //do nothing
                    }
                    is ExpandedState.Individual -> {
                        // A missing entry counts as closed, so the first tap on a row stores true
                        // and the next stores false.
                        rowStates[item] = !(rowStates[item] ?: false)
                    }
                }
            }, iconColor =iconColor, expandedState = expandedState)
        }
        // An empty row whose only size comes from its bottom padding, leaving a defaultMargin gap
        // after the last card.
        item {
            Row(
                Modifier.padding(bottom = defaultMargin),
                horizontalArrangement = Arrangement.Center
            ) {
            }
        }
    }
}

/**
 * One question card with a rotating arrow and an answer that can be shown or hidden. Tapping
 * anywhere in the padded column counts as a tap on the row.
 */
@Composable fun FaqRow(faq: Faq, iconColor: Color, expandedState: ExpandedState, onExpandClicked: () -> Unit) {
    // Remembered without a key, so it outlives changes to expandedState. The LaunchedEffect below
    // is what brings it back in line.
    val openState = remember {
        mutableStateOf(expandedState.isExpanded())
    }

    // Animates between 0 and 180 degrees, so the up arrow turns to point down while the answer is
    // open. For example, opening a row animates the angle from 0f toward 180f.
    val angle: Float by animateFloatAsState(
        targetValue = if (openState.value) {
            180f
        } else {
            0f
        }
    )

    // Runs on first composition and again each time the shared mode changes, overwriting any
    // per-row taps. For example, a row opened by a tap in Individual mode returns to
    // expandedState.isExpanded() once the toolbar button is pressed.
    LaunchedEffect(expandedState) {
        openState.value  = expandedState.isExpanded()
    }

    Column(Modifier.fillMaxWidth().padding(horizontal = defaultMargin).clickable {
        // Only Individual mode lets a tap flip this row. In Collapsed and Expanded modes the tap
        // still calls onExpandClicked, which FaqContent ignores for those modes.
        if (expandedState is ExpandedState.Individual) openState.value = !openState.value
        onExpandClicked()
    }) {
        // Space above each card, so consecutive cards are separated by defaultMargin.
        SpacerHeight(defaultMargin)
        Card(Modifier.fillMaxWidth(), backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor) {
            val cardModifier = Modifier.padding(start =defaultMargin, top = defaultMargin)
            Row {
                Column(modifier = cardModifier) {
                    // The rotation is applied in the graphics layer, so the animated angle changes
                    // only how the arrow is drawn and never triggers a new layout pass.
                    Icon(
                        Icons.Filled.KeyboardArrowUp,
                        "",
                        modifier = Modifier
                            .graphicsLayer {
                                rotationZ = angle
                            },
                        tint = iconColor
                    )
                }
                // The text column is padded on every side, with only halfDefaultMargin at the
                // start to keep the question close to the arrow.
                Column(modifier = Modifier.padding(start =halfDefaultMargin, top = defaultMargin, end = defaultMargin, bottom = defaultMargin)) {
                    Text(faq.question, color = MaterialTheme.customColorsPalette.primaryTextColor,  fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    // The answer's visibility follows openState, which tracks the shared
                    // expandedState and, in Individual mode, this row's own taps.
                    AnimatedVisibility(openState.value) {
                        Column {
                            Spacer(Modifier.height(halfDefaultMargin))

                            // A 1 dp bar coloured with iconColor separates the question from the
                            // answer, with halfDefaultMargin of space on each side.
                            Divider(Modifier.height(1.dp).background(iconColor))

                            Spacer(Modifier.height(halfDefaultMargin))
                            val spanStyle = SpanStyle(
                                color = MaterialTheme.customColorsPalette.linkBlue,
                                textDecoration = TextDecoration.Underline
                            )
                            // Takes the library's default link rules and gives each the same
                            // underlined link-blue style, leaving what the rules match unchanged.
                            val textRules =
                                TextRuleDefaults.defaultList().map { textRule: TextRule ->
                                    textRule.copy(style = spanStyle)
                                }
                            // Shows the answer in secondaryTextColor at the question's size and
                            // weight. Spans matched by textRules become links in that rule style.
                            AutoLinkText(faq.answer, textRules = textRules, style = LocalTextStyle.current.copy(color = MaterialTheme.customColorsPalette.secondaryTextColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold))
                        }
                    }
                }
                SpacerHeight(defaultMargin)
            }
        }
    }
}
