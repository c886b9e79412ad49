/*
 * Shows the favourited performances for the selected festival day, or an animated empty state when
 * there are none. MyScheduleScreen filters the day's performances down to favourites and hands
 * them to ArtistList, turning its clicks into view-model calls or FestivalAction callbacks.
 * Removing a favourite first dismisses any visible snackbar, then toggles the state and launches
 * an undo snackbar in the screen's coroutine scope. EmptyFavoriteScreen builds a colour list from
 * stage and tag colours and animates a heart icon set inline in its hint text through those
 * colours.
 */
package ui.screens.favorites

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import com.evdevio.ui.screens.ArtistList
import common.bottomBarHeight
import common.states.FavoriteState
import extensions.forEachRepeating
import kotlinx.coroutines.launch
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.myschedule_no_favorites_tap_end
import myapplication.shared.generated.resources.myschedule_no_favorites_tap_start
import myapplication.shared.generated.resources.myschedule_no_favorites_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.artist.AlarmPrompt
import ui.screens.FestivalDay
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import common.ThreadSafeActionedColor
import ui.screens.home.LocalScaffoldState
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import unnamed.ArtistListType

@Composable
fun MyScheduleScreen(
    viewModel: HomeViewModel,
    festivalDay: FestivalDay,
    festivalAction: (FestivalAction) -> Unit
) {
    // Scaffold state may be absent, so every use below goes through safe calls and the snackbar
    // steps are skipped when it is null.
    val scaffoldState = LocalScaffoldState.current
    val scope = rememberCoroutineScope()
    val myScheduleArtistList = festivalDay.performanceList

    // The filter is recomputed only when the performance list key changes by equality, not on
    // every recomposition.
    val favoriteList = remember(
        key1 = myScheduleArtistList
    ) {
        myScheduleArtistList.filter { performance ->
            performance.favoriteState is FavoriteState.Favorite
        }
    }

    if (favoriteList.isEmpty()) {
        EmptyFavoriteScreen(
            festivalDay
        )
    } else {

        // The help prompt is shown only while the day says the rank dialog is unseen; its callback
        // tells the view model, and the lambda is remembered per view model so ArtistList sees a
        // stable instance.
        if(!festivalDay.isSeenRankDialog) {
            FirstTimeFavoriteHelp(
                favoriteHelpAcknowledged = remember(viewModel) {
                    { viewModel.rankedDialogSeen() }
                }
            )
        }

        // isSearchedScreen is true only when a searched performance exists and its list type is
        // the Favorite class; a null searchedPerformance makes the comparison false.
        ArtistList(
            isSearchedScreen = festivalDay.searchedPerformance?.artistListType == ArtistListType.Favorite::class,
            festivalDay = festivalDay,
            performanceList = favoriteList,
            artistListType = ArtistListType.Favorite,
            isShowFavoriteRank = festivalDay.isShowFavoriteRanks,
            favoriteClicked = remember(scaffoldState,viewModel,scope) {
                { performance ->
                    ThreadSafeActionedColor.setColor(performance)

                    // SnackbarHostState shows one snackbar at a time and queues the rest, so
                    // dismissing the current one lets the new undo snackbar appear at once instead
                    // of waiting.
                    scaffoldState?.snackbarHostState?.currentSnackbarData?.dismiss()

                    viewModel.toggleFavoriteState(
                        performance,
                        AlarmPrompt.DoNotPrompt
                    )

                    // Undo puts the favourite back with the rank it had.
                    scope.launch {
                        showUndoSnackbar(scaffoldState, performance, viewModel)
                    }
                }
            },
            favoriteLongClicked = remember(festivalAction) {
                { performance -> festivalAction(FestivalAction.ToggleSeen(performance)) }
            },
            rowClicked = remember(festivalAction) {
                { performance ->
                    festivalAction(FestivalAction.ShowJumpSnackbar(performance))
                }
            },
            searchedPerformanceCompleted = remember(festivalAction) { { festivalAction(FestivalAction.SearchPerformanceCompleted) } },
            onFavoriteRankChanged = remember(viewModel) {
                { performance, rank -> viewModel.favoriteRankChanged(performance, rank) }
            },
        )
    }
}

@Composable
private fun EmptyFavoriteScreen(festivalDay: FestivalDay) {

    // Remembered without a key, so the colours are fixed for as long as this screen stays in
    // composition. Either branch yields at least one colour, which keeps first() below from
    // throwing.
    val animatedStarColors = remember {
        // Tag colours are used only when there are stages; with no stages a single theme colour is
        // used. Each list is deduplicated on its own, so stage colours red, red, blue and tag
        // colours blue, green give red, blue, blue, green.
        if (festivalDay.stageList.isNotEmpty()) {
            val stageColors =
                festivalDay.stageList.map { RGB(it.color).toComposeColor() }.distinct()

            val tagColors = festivalDay.yearData.tagColorList.map {
                RGB(it.color).toComposeColor()
            }.distinct()

            stageColors.plus(tagColors)
        } else {
            // Theme Color ...
            if (festivalDay.isDarkMode) listOf(Color.White) else listOf(Color.Black)
        }
    }

    val animatedColor = remember {
        Animatable(animatedStarColors.first())
    }

    // Keyed on Unit, the effect starts once on entry and is cancelled on exit. animateTo suspends
    // until each 1000 ms tween ends, so the colours play one after another.
    LaunchedEffect(Unit){
        animatedStarColors.forEachRepeating { color ->
            animatedColor.animateTo(color, tween(1000))
        }
    }

    // This id must match the inlineMap key below, or the placeholder renders with no icon.
    val modId = "modIcon"

    val myScheduleText = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = MaterialTheme.customColorsPalette.primaryTextColor,
            )
        ) {
            append(stringResource(Res.string.myschedule_no_favorites_tap_start))
            // "[icon]" is the alternate text that stands for the inline icon in the plain text of
            // the string.
            appendInlineContent(
                modId,
                "[icon]"
            )
            append(stringResource(Res.string.myschedule_no_favorites_tap_end))
        }
    }

    // The 48 sp square placeholder is centred on the text line, and the icon fills it. Reading
    // animatedColor.value in the tint makes the icon recolour as the animation runs.
    val inlineMap = mapOf(
        Pair(
            modId,
            InlineTextContent(
                Placeholder(
                    width = 48.sp,
                    height = 48.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                )
            ) {
                Icon(
                    imageVector = Icons.Filled.FavoriteBorder,
                    contentDescription = "",
                    modifier =  Modifier.fillMaxSize(),
                    tint = animatedColor.value
                )
            }
        )
    )

    Column(
        modifier = Modifier.fillMaxSize()
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .padding(defaultMargin),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // selectedDayIndex must be a valid index into dayNameList, or this lookup throws.
        Text(
            text = stringResource(
                Res.string.myschedule_no_favorites_title,
                festivalDay.dayNameList[festivalDay.selectedDayIndex]
            ),
            modifier = Modifier.padding(bottom = doubleDefaultMargin),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 32.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            lineHeight = 36.sp
        )

        // The bottom padding equals the bottom bar height, so the hint text keeps that much space
        // clear beneath it.
        Text(
            text = myScheduleText,
            modifier = Modifier.padding(bottom = bottomBarHeight),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 28.sp,
            textAlign = TextAlign.Center,
            lineHeight = 36.sp,
            inlineContent = inlineMap
        )
    }
}
