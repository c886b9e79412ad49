/*
 * Builds the top bar of the activity screen from state holders that the caller owns and these
 * click handlers write directly, so the title, icon and buttons recompose when they change. A null
 * activityDetailToShow means the list is showing. A non-null one swaps the dropdown for a fixed
 * title, shows a Close icon instead of the back arrow, and hides the Now and Search actions. The
 * Now action finds a (day, position) pair, selects that day and emits the pair to whoever collects
 * nowEvents.
 */
package ui.screens.morescreen

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import common.TimeProvider
import common.states.FestivalActiveState
import data.account.model.AdditionalContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.more_activity_all_days_dropdown
import myapplication.shared.generated.resources.more_screen_activity_now
import myapplication.shared.generated.resources.more_screen_activity_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.topbar.DayDropDown
import ui.screens.FestivalDay

// This part of the more-activity screen file holds the day dropdown and screen title,
// the toolbar back and search buttons, the action that jumps to the current day and time,
// and the small helpers for the check boxes and the content fade animation.

private const val CONTENT_FADE_IN_DURATION = 200

/**
 * Shows the day dropdown only while no activity detail is open; otherwise a plain title.
 */
@Composable
internal fun dayDropDownOrTitle(
    activityDetailToShow: MutableState<Activity?>,
    additionalContent: AdditionalContentType.AdditionalContentScheduled,
    festivalDay: FestivalDay,
    activityDayList: State<List<LocalDateTime>>,
    selectedActivityDay: MutableState<Int>,
) {
    // The dropdown reports days by index into activityDayList, and -1 stands for all days.
    if (activityDetailToShow.value == null) {
        // The list is read once so that isMultiDay and daysList use the same snapshot. The
        // dropdown counts as multi-day only with two or more entries.
        val days = activityDayList.value
        DayDropDown(
            title = additionalContent.screenTitle,
            festivalNameDateAppendix = festivalDay.festivalNameDateAppendix,
            isMultiDay = days.size > 1,
            allDaysLabel = stringResource(Res.string.more_activity_all_days_dropdown),
            selectedIndex = selectedActivityDay.value,
            daysList = days.map { day -> day.dayOfWeek.toString().lowercase().capitalize(Locale.current) },
            isStopped = true,
            isForceWide = false,
            onDayChange = { selectedActivityDay.value = it },
            onAllDaysSelected = { selectedActivityDay.value = -1 },
            onForceReload = {}
        )
    } else {
        Text(
            text = stringResource(Res.string.more_screen_activity_title),
            color = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }
}

/**
 * The Close icon signals that pressing it dismisses the open detail rather than leaving the
 * screen.
 */
@Composable
private fun titleIcon(
    activityDetailToShow: MutableState<Activity?>,
) {
    Icon(
        imageVector = if (activityDetailToShow.value != null) {
            Icons.Filled.Close
        } else {
            Icons.AutoMirrored.Filled.ArrowBack
        },

        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(32.dp),
        tint = MaterialTheme.customColorsPalette.toolbarIconColors
    )
}

/**
 * Back undoes one layer per press, in a fixed order: it closes an open detail first, then leaves
 * search, and pops the screen only when neither is active. Reordering these branches would exit
 * the screen while a detail or search is still showing.
 */
@Composable
private fun backButton(
    navigator: Navigator,
    activityDetailToShow: MutableState<Activity?>,
    isActivitySearching: MutableState<Boolean>,
) {
    IconButton(
        onClick = {
            when {
                activityDetailToShow.value != null -> activityDetailToShow.value = null
                isActivitySearching.value -> isActivitySearching.value = false
                else -> navigator.pop()
            }
        }
    ) {
        titleIcon(activityDetailToShow)
    }
}

/**
 * If findNowPosition returns null, nothing changes: no day is selected and no event is sent.
 */
private fun jumpToNow(
    festivalDay: FestivalDay,
    scope: CoroutineScope,
    activityDayList: State<List<LocalDateTime>>,
    selectedActivityDay: MutableState<Int>,
    nowEvents: MutableSharedFlow<Pair<Int, Int>>,
) {
    val result = findNowPosition(activityDayList.value, TimeProvider.getTime(festivalDay.zoneId), TimeZone.UTC)
    if (result != null) {
        // The day index is applied at once so the dropdown switches immediately. The whole pair is
        // emitted afterward so collectors also get the position within that day.
        selectedActivityDay.value = result.first
        // emit is a suspending call, so it cannot run directly in a click handler and is launched
        // in the given scope.
        scope.launch {
            nowEvents.emit(result)
        }
    }
}

@Composable
private fun RowScope.topBarActions(
    moreActivityActiveState: FestivalActiveState,
    activityDetailToShow: MutableState<Activity?>,
    festivalDay: FestivalDay,
    scope: CoroutineScope,
    nowEvents: MutableSharedFlow<Pair<Int, Int>>,
    activityDayList: State<List<LocalDateTime>>,
    selectedActivityDay: MutableState<Int>,
    isActivitySearching: MutableState<Boolean>,
) {
    // Jumping to the current time is offered only while the festival state is Active and the list,
    // not a detail, is showing.
    if (moreActivityActiveState is FestivalActiveState.Active && activityDetailToShow.value == null) {
        TextButton(
            onClick = {
                jumpToNow(festivalDay, scope, activityDayList, selectedActivityDay, nowEvents)
            },
        ) {
            Text(
                text = stringResource(Res.string.more_screen_activity_now),
                color = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        }
    }
    // Search is hidden while a detail is open. backButton also clears a detail before it clears
    // search.
    if (activityDetailToShow.value == null) {
        IconButton(
            onClick = { isActivitySearching.value = true }
        ) {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = "Search",
                tint = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        }
    }
}

/**
 * The same constant serves as both duration and delay, so the fade waits 200 ms and then runs for
 * 200 ms, reaching full alpha 400 ms after the change.
 */
@Composable
private fun Transition.Segment<Boolean>.contentAlphaSpec(): FiniteAnimationSpec<Float> =
    tween(CONTENT_FADE_IN_DURATION, CONTENT_FADE_IN_DURATION)

/**
 * Maps the transition's Boolean target to alpha: true animates to 1f and false to 0f, each using
 * contentAlphaSpec.
 */
private val Transition<Boolean>.contentAlpha: State<Float>
    @Composable get() = animateFloat(transitionSpec = { contentAlphaSpec() }) { visible -> if (visible) 1f else 0f }

/**
 * Each of these three setters writes one caller-owned check-box flag; recomposition follows from
 * the state write.
 */
private fun setNameChecked(nameChecked: MutableState<Boolean>, newValue: Boolean) {
    nameChecked.value = newValue
}

private fun setLocationChecked(locationChecked: MutableState<Boolean>, newValue: Boolean) {
    locationChecked.value = newValue
}

private fun setDescriptionChecked(descriptionChecked: MutableState<Boolean>, newValue: Boolean) {
    descriptionChecked.value = newValue
}
