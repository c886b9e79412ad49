package ui.screens.morescreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import ui.elements.FullScreenMessage

@Composable
fun LazyItemScope.emptyActivityListItem(isShowingAllDays: Boolean, selectedDay: LocalDateTime?) {
    // Fills the list viewport height.
    Column(
        modifier = Modifier.fillParentMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null selectedDay shows the per-day message even when not showing all days.
        if (!isShowingAllDays && selectedDay != null)
            FullScreenMessage("No Activities Happening At This Time")
        else FullScreenMessage("No Activities Happening On This Day")
    }
}

fun onHideOngoingEventsClick(
    scope: CoroutineScope,
    onHideOngoingEventsClicked: () -> Unit,
    activitySearchLazyListState: LazyListState,
) {
    // scrollToItem suspends, so it is launched; the callback below runs without waiting for the
    // scroll.
    scope.launch {
        activitySearchLazyListState.scrollToItem(0)
    }
    onHideOngoingEventsClicked()
}
