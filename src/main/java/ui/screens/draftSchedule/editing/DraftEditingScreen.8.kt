/*
 * Renders the form for adding or editing one performance in a draft schedule: an image picker with
 * crop ratios, artist name, stage dropdown, a date and time range, description, genres and social
 * links. Every field reads its value from the DraftEditedChanges snapshot passed in and sends each
 * edit to DraftViewModel together with that snapshot, so the screen keeps no copy of the data. The
 * only local state is which clock dialog is open. DateRangeContent sets it, and the dialog clears
 * it on confirm or dismiss, after updateClockTime has received the picked time. The private
 * helpers at the end each forward one field edit to the matching view-model method.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.attafitamim.krop.core.crop.AspectRatio
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import di.CroppableImage
import extensions.moveFocusOnTab
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.plus
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.edit_image_name_artist
import myapplication.shared.generated.resources.editing_artist_description_title
import myapplication.shared.generated.resources.editing_artist_genre_title
import myapplication.shared.generated.resources.editing_artist_name_title
import myapplication.shared.generated.resources.editing_pick_image_empty
import myapplication.shared.generated.resources.editing_pick_image_not_empty
import myapplication.shared.generated.resources.editing_stage_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.ClockDialog
import ui.elements.EditClockType
import ui.elements.OutlinedDropDown
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.home.HomeViewModel
import ui.theme.defaultMargin

/**
 * isDeleted disables the text fields, the stage dropdown, the date range and the socials editor,
 * but it is not passed to EditableImage. isInvalidStartDateRange and isInvalidEndTime are only
 * passed on to DateRangeContent, and the caller's scrollState drives the form's vertical scroll.
 */
@Composable
internal fun AddEditPerformanceScreenContent(
    homeViewModel: HomeViewModel,
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    editChangesUiState: DraftEditedChanges,
    isDeleted: Boolean,
    themeColor: Color,
    scaffoldState: ScaffoldState,
    scrollState: ScrollState,
    textFieldColors: TextFieldColors,
    isCropOpen: (Boolean) -> Unit,
    isInvalidStartDateRange: Boolean,
    isInvalidEndTime: Boolean
) {
    // Used only by the image picker's message callback, where it is handed to showImageMessage
    // together with scaffoldState.
    val scope = rememberCoroutineScope()

    // Null means no clock dialog is shown, while Start or End picks which of the two times the
    // dialog edits. The value is held with remember, not rememberSaveable, so it does not survive
    // the composable leaving the composition.
    var isShowClock: EditClockType? by remember {
        mutableStateOf(null)
    }

    // The receiver of this scope is passed to ClockDialog as boxWithConstraintsScope.
    BoxWithConstraints {
        // Copying the delegated var into a local val lets the null check and the when below smart
        // cast it, which Kotlin does not allow on a delegated property.
        val isShowClockActual = isShowClock
        if (isShowClockActual != null) {
            // The dialog opens on the time already in the draft: endHour and endMinute for End,
            // startHour and startMinute for Start.
            val (initHour, initMinute) = when (isShowClockActual) {
                is EditClockType.End -> {
                    editChangesUiState.endHour to editChangesUiState.endMinute
                }

                is EditClockType.Start -> {
                    editChangesUiState.startHour to editChangesUiState.startMinute
                }
            }
            // The first genre's tag color wins, then the stage color, then the toolbar color
            val tagColor = festivalDay.yearData.tagColorList
                .firstOrNull { it.tag == editChangesUiState.genreList.substringBefore(",") }
            // The elvis applies to the whole if expression. It falls back to the toolbar color
            // only when no tag matched and no stage has the draft's stageKey, for example when no
            // stage is chosen yet.
            val genreColor = if (tagColor == null) {
                festivalDay.stageList
                    .firstOrNull { it.key == editChangesUiState.stageKey }
                    ?.let { RGB(it.color).toComposeColor() }
            } else {
                RGB(tagColor.color).toComposeColor()
            } ?: MaterialTheme.customColorsPalette.toolbarBackground

            val timeFormat = festivalDay.timeFormat

            // On confirm the picked hour and minute go through updateClockTime before the dialog
            // is closed by clearing isShowClock. Dismissing closes it and writes nothing.
            ClockDialog(
                timeFormat = timeFormat,
                primaryColor = genreColor,
                boxWithConstraintsScope = this,
                isEdit = true,
                initHour = initHour,
                initMinute = initMinute,
                editClockType = isShowClockActual,
                onTimeSet = { hour: Int, minute: Int ->
                    updateClockTime(
                        isShowClockActual,
                        homeViewModel,
                        editChangesUiState,
                        viewModel,
                        festivalDay,
                        hour,
                        minute
                    )
                    isShowClock = null
                },
                onDismiss = { isShowClock = null }
            )
        }

        // The horizontal padding sits before verticalScroll, so the margins stay fixed while the
        // content scrolls. imePadding keeps the lower fields clear of the soft keyboard.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                .padding(
                    start = defaultMargin,
                    end = defaultMargin,
                )
                .verticalScroll(scrollState)
                .imePadding(),
        ) {

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The cropper is offered two ratios, 4:3 and 1:1. isCropOpen passes the crop
                // screen's open state up to the caller, and a picked image type reaches the view
                // model through changeImageType.
                EditableImage(
                    isArtist = true,
                    darkTheme = themeColor,
                    imageType = editChangesUiState.imageType,
                    imageSize = ImageSize.Small,
                    editString = Res.string.edit_image_name_artist,
                    emptyStringTitle = Res.string.editing_pick_image_empty,
                    notEmptyStringTitle = Res.string.editing_pick_image_not_empty,
                    croppable = CroppableImage.Croppable(
                        listOf(
                            AspectRatio(4, 3),
                            AspectRatio(1, 1)
                        )
                    ),
                    openCrop = isCropOpen,
                    showMessage = { message ->
                        showImageMessage(
                            scope,
                            scaffoldState,
                            message
                        )
                    },
                    onImageTypeChanged = { imageType ->
                        changeImageType(
                            viewModel,
                            imageType
                        )
                    }
                )
            }

            // Every keystroke goes straight to the view model, and the field shows whatever
            // artistName the next snapshot holds.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = defaultMargin,
                        bottom = defaultMargin,
                    ),
                value = editChangesUiState.artistName,
                keyboardOptions = getNextTextKeyboardFields(),
                label = { Text(stringResource(Res.string.editing_artist_name_title)) },
                placeholder = { Text(stringResource(Res.string.editing_artist_name_title)) },
                enabled = !isDeleted,
                singleLine = true,
                maxLines = 2,
                colors = textFieldColors,
                onValueChange = { text ->
                    changeArtistName(
                        viewModel,
                        editChangesUiState,
                        text
                    )
                }
            )

            // The shown text is the name of the stage whose key equals stageKey, or empty when
            // none matches. Clearing stores an empty key, which also hides the date range below.
            OutlinedDropDown(
                modifier = Modifier.padding(bottom = 16.dp),
                editEnabled = !isDeleted,
                title = stringResource(Res.string.editing_stage_title),
                currentText = festivalDay.stageList
                    .firstOrNull { it.key == editChangesUiState.stageKey }
                    ?.name
                    ?: "",
                colors = textFieldColors,
                onClear = {
                    viewModel.updateStageKey(
                        festivalDay = festivalDay,
                        editChanges = editChangesUiState,
                        stageKey = ""
                    )
                },
                onOptionSelected = { stageKey ->
                    viewModel.updateStageKey(
                        festivalDay = festivalDay,
                        editChanges = editChangesUiState,
                        stageKey = stageKey
                    )
                },
                dropDownOptions = remember(festivalDay) {
                    {
                        // Only the lambda is remembered, keyed on festivalDay. The name and key
                        // pairs are rebuilt each time the dropdown invokes it.
                        festivalDay.stageList.map { it.name to it.key }
                    }
                }
            )

            // The festival dates plus one extra day after the last one
            val dateList = festivalDay
                .yearData
                .dateList.map { it.date }
            // last() throws if the year has no dates, so a non-empty dateList is required here.
            val lastDate = dateList.last()
            // For example, three festival dates give four selectable dates, the fourth being the
            // day after the final festival date.
            val newLastDate = lastDate.plus(1, DateTimeUnit.DAY)
            // The extra date is added to a mutable copy, which leaves yearData's list unchanged.
            val newList = dateList.toMutableList()
                .apply {
                    add(newLastDate)
                }

            // The date and time inputs appear only once a non-blank stageKey is set, and they
            // animate out again when the stage is cleared.
            AnimatedVisibility(editChangesUiState.stageKey.isNotBlank()) {

                // The isShowClock callback is the only way the clock dialog at the top gets
                // opened.
                DateRangeContent(
                    editEnabled = !isDeleted,
                    dateList = newList,
                    isInvalidStartDateRange = isInvalidStartDateRange,
                    isInvalidEndTime = isInvalidEndTime,
                    editChanges = editChangesUiState,
                    festivalDay = festivalDay,
                    homeViewModel = homeViewModel,
                    viewModel = viewModel,
                    colors = textFieldColors,
                    isShowClock = { clockType -> isShowClock = clockType }
                )
            }

            // Grows from five to ten visible lines as the description gets longer.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = defaultMargin)
                    .moveFocusOnTab(),
                value = editChangesUiState.description,
                onValueChange = { text ->
                    changeDescription(
                        viewModel,
                        editChangesUiState,
                        text
                    )
                },
                maxLines = 10,
                minLines = 5,
                enabled = !isDeleted,
                label = { Text(stringResource(Res.string.editing_artist_description_title)) },
                placeholder = { Text(stringResource(Res.string.editing_artist_description_title)) },
                colors = textFieldColors,
            )

            // genreList is one free-text, comma-separated string, and its first entry also picks
            // the clock dialog's color above.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = defaultMargin,
                    ),
                value = editChangesUiState.genreList,
                keyboardOptions = getNextTextKeyboardFields(),
                onValueChange = { text ->
                    changeGenre(
                        viewModel,
                        editChangesUiState,
                        text
                    )
                },
                enabled = !isDeleted,
                label = { Text(stringResource(Res.string.editing_artist_genre_title)) },
                placeholder = { Text(stringResource(Res.string.editing_artist_genre_title)) },
                singleLine = true,
                colors = textFieldColors,
            )

            SocialsEditor(
                colors = textFieldColors,
                isDeleted = isDeleted,
                newSocial = editChangesUiState.newSocial,
                socialList = editChangesUiState.socialList,
                onNewSocialChanged = { text ->
                    changeNewSocial(
                        viewModel,
                        editChangesUiState,
                        text
                    )
                },
                onAddSocial = {
                    if (editChangesUiState.newSocial == null) {
                        // With no draft social yet, the first tap creates an empty one. Once a
                        // draft exists, even an empty one, the next tap commits it.
                        viewModel.newSocial(
                            editChangesUiState,
                            ""
                        )
                    } else {
                        // Hands the current snapshot over so the view model can move the pending
                        // newSocial into socialList.
                        viewModel.addNewSocialToList(editChangesUiState)
                    }
                },
                onSocialChanged = { text, index ->
                    changeSocial(
                        viewModel,
                        editChangesUiState,
                        text,
                        index
                    )
                },
                onSocialRemoved = { socialKey ->
                    removeSocial(
                        viewModel,
                        editChangesUiState,
                        socialKey
                    )
                }
            )

            // Leaves a bottom margin below the socials editor when the form is scrolled to its
            // end.
            Spacer(modifier = Modifier.height(defaultMargin))
        }
    }
}

/**
 * This helper and the ones after it only forward one edit together with the snapshot it was made
 * against, so the view model receives the state the user saw.
 */
private fun changeDescription(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String
) {
    viewModel.updateDescription(
        editChanges = editChangesUiState,
        newDescription = text
    )
}

private fun changeGenre(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String
) {
    viewModel.updateGenre(
        editChanges = editChangesUiState,
        genreList = text
    )
}

private fun changeArtistName(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String
) {
    viewModel.updateArtistName(
        editChanges = editChangesUiState,
        newArtistName = text
    )
}

/**
 * The key parameter holds the position reported by SocialsEditor and is forwarded as the list
 * index.
 */
private fun changeSocial(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String,
    key: Int
) {
    viewModel.changeSocial(
        editChanges = editChangesUiState,
        index = key,
        newSocial = text,
    )
}

/**
 * The value SocialsEditor reports as socialKey arrives here and is passed on as the index to
 * remove.
 */
private fun removeSocial(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    index: Int
) {
    viewModel.removeSocial(
        index = index,
        editChanges = editChangesUiState
    )
}

/**
 * Updates only the pending newSocial text, leaving socialList unchanged until the add button
 * commits it.
 */
private fun changeNewSocial(
    viewModel: DraftViewModel,
    editChangesUiState: DraftEditedChanges,
    text: String
) {
    viewModel.updateNewSocial(
        editChanges = editChangesUiState,
        newSocial = text
    )
}
