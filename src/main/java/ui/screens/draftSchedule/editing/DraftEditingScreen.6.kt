/*
 * Holds a tooltip-wrapped button and private handlers that pass edits from the draft editing
 * screen on to the view models. Start-time and start-day edits go to both HomeViewModel and
 * DraftViewModel, while end-time, end-day, name, stage, and image edits go only to DraftViewModel.
 * Every handler gets its state as parameters and keeps none of its own. The clock handler also
 * resets the shared isShowClock state once it has sent the new time on.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.TooltipPlacement
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import models.customColorsPalette
import org.jetbrains.compose.resources.StringResource
import ui.elements.EditClockType
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.home.HomeViewModel

/**
 * The tooltip sits below the button's center. When disabled, the button keeps its background color
 * at a third of its opacity and uses the secondary text color.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ToolTipButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    buttonText: String,
    tooltipText: String,
    onClick: () -> Unit,
) {
    // The remembered source keeps one interaction source across recompositions for the hoverable
    // modifier below.
    val interactionSource = remember { MutableInteractionSource() }

    Tooltip(tooltipText, tooltipPlacement = TooltipPlacement.ComponentRect(anchor = Alignment.BottomCenter)) {
        Button(
            onClick = onClick,
            modifier = modifier
                .hoverable(interactionSource),
            enabled = isEnabled,
            colors = ButtonDefaults
                .buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
                    disabledBackgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor.copy(alpha = 0.33f),
                )

        ) {
            // The text color follows isEnabled, so a disabled button reads as muted against its
            // faded background.
            val textColor = if (isEnabled) {
                MaterialTheme.customColorsPalette.toolbarIconColors
            } else {
                MaterialTheme.customColorsPalette.secondaryTextColor
            }

            Text(buttonText, color = textColor, textAlign = TextAlign.Center)
        }
    }
}

/**
 * The picked hour and minute go to the model for whichever clock, start or end, was open.
 */
private fun onClockTimeSet(
    clockType: EditClockType,
    homeViewModel: HomeViewModel,
    editChanges: DraftEditedChanges,
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    isShowClock: MutableState<EditClockType?>,
    hour: Int,
    minute: Int,
) {
    when (clockType) {
        is EditClockType.Start -> {
            // This call takes the day from editChanges.startDay and only the time from the clock,
            // while onStartDayPicked does the reverse. Together they rebuild the full start moment
            // from one new part and one kept part.
            homeViewModel.editStartTimeChanged(
                festivalDay = editChanges.startDay,
                startTimeHour = hour,
                startTimeMinute = minute,
            )

            viewModel.startTimeChanged(
                editedChanges = editChanges,
                newHour = hour,
                newMinute = minute,
                festivalDay = festivalDay
            )
        }
        is EditClockType.End -> {
            viewModel.endTimeChanged(
                changes = editChanges,
                newHour = hour,
                newMinute = minute,
                festivalDay = festivalDay
            )
        }
    }

    // The reset runs after either branch, so no clock type stays selected once a time is set.
    isShowClock.value = null

}

private fun onStringResourceSelected(
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
    resource: StringResource
) {
    // The message is shown inside a coroutine launched on scope, so this handler returns without
    // waiting for it.
    scope.launch { scaffoldState.showStringResourceMessage(resource) }
}

private fun onImageSelected(
    viewModel: DraftViewModel,
    image: ImageType
) {
    viewModel.imageUpdated(image)
}

private fun onArtistNameChanged(
    viewModel: DraftViewModel,
    editChanges: DraftEditedChanges,
    name: String
) {
    viewModel.updateArtistName(editChanges, name)
}

private fun onStageKeyChanged(
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    editChanges: DraftEditedChanges,
    key: String
) {
    viewModel.updateStageKey(festivalDay, editChanges, key)
}

private fun onStartDayPicked(
    homeViewModel: HomeViewModel,
    editChanges: DraftEditedChanges,
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    date: LocalDate
) {
    // The new date is paired with the start hour and minute already held in editChanges, so
    // changing the day keeps the chosen time.
    homeViewModel.editStartTimeChanged(
        festivalDay = date,
        startTimeHour = editChanges.startHour,
        startTimeMinute = editChanges.startMinute,
    )

    viewModel.startDayChanged(
        festivalDay = festivalDay,
        editedChanges = editChanges,
        newDate = date,
    )
}

private fun onEndDayPicked(
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    editChanges: DraftEditedChanges,
    date: LocalDate
) {
    // Unlike the start day, an end-day change goes only to DraftViewModel and not to
    // HomeViewModel.
    viewModel.endDayChanged(
        festivalDay = festivalDay,
        editedChanges = editChanges,
        newDate = date,
    )
}
