/*
 * Deletion is one more draft write through updateDraftSchedule, sent as a snapshot whose only
 * performance is flagged deleted. While that write runs, the screen shows Processing or a fixed
 * error message. Both states are published as copies of the Editing state passed in. The trailing
 * block then closes the session with the Delete exit type.
 */
package ui.screens.draftSchedule.editing

import data.artist.model.Artist
import data.artist.model.Performance

import models.DisplayPerformance

import ui.screens.FestivalDay
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

/**
 * Builds the in-memory edited [Artist] for a [DisplayPerformance] being
 * deleted and persists it via [EditArtistSubViewModel.updateDraftSchedule].
 *
 * The artist is marked as deleted and written with the new incremented version
 * ([FestivalDay.currentVersionState.artistVersion] + 1).
 */
internal suspend fun EditArtistSubViewModel.deleteArtist(
    festivalDay: FestivalDay,
    displayPerformance: DisplayPerformance,
    uiState: EditorViewUiState.Editing
) {
    // The next version is one above the day's current artist version. For example, artistVersion 4
    // gives "5", which is parsed back to 5 for the Artist and also printed in the log line.
    val artistVersionNext = (festivalDay.currentVersionState.artistVersion + 1).toString()
    // performanceList holds only the performance being deleted. The notification flag is always
    // true here, while restoreArtist reads it from the stored artist.
    val deletedArtist = Artist(
        artistId = displayPerformance.artistId,
        eventId = yearData.eventId,
        year = yearData.year.toLong(),
        version = Integer.parseInt(artistVersionNext),
        name = displayPerformance.artistName,
        genreList = displayPerformance.genreList,
        socialList = displayPerformance.socialList,
        description = displayPerformance.artistDescription,
        imageUrl = displayPerformance.artistImageUrl,
        imageWidth = displayPerformance.imageWidth,
        imageHeight = displayPerformance.imageHeight,
        performanceList = listOf(
            Performance(
                performanceId = displayPerformance.performanceId,
                accountId = account.accountId,
                eventId = yearData.eventId,
                stageKey = displayPerformance.stageKey,
                startTime = displayPerformance.startTime,
                endTime = displayPerformance.endTime,
                isDeleted = true
            )
        ),
        isLatestChangeNotifiable = true
    )

    logger.i("******* DELETING $deletedArtist IN VERSION $artistVersionNext")

    // Both callbacks copy the uiState captured when this function was called, so the state they
    // publish is that snapshot with only editorActionState changed. The error text stays the same
    // whatever exception arrives.
    updateDraftSchedule(
        festivalDay.currentVersionState,
        account,
        yearData,
        listOf(deletedArtist),
        onProcessing = {
            updateUiState(
                uiState.copy(
                    editorActionState = EditorActionState.Processing
                )
            )
        },
        onError = { exception ->
            updateUiState(
                uiState.copy(
                    editorActionState = EditorActionState.Error("An error occurred")
                )
            )
        }
    ) {
        // The trailing block passed to updateDraftSchedule ends editing with
        // ExitEditingType.Delete, where restoreArtist uses Save(false).
        exitEditing(ExitEditingType.Delete)
    }
}
