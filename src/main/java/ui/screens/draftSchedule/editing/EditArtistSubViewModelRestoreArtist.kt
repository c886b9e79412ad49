/*
 * Restoring undoes a deletion in three steps. It looks up the stored artist to keep its
 * notification flag, builds a snapshot whose only performance is not deleted, and sends it through
 * updateDraftSchedule. The steps match deleteArtist apart from the isDeleted value, where the flag
 * comes from and the exit type. Progress and failure are shown by copying the Editing state passed
 * in with a new editorActionState.
 */
package ui.screens.draftSchedule.editing

import data.artist.model.Artist
import data.artist.model.Performance

import models.DisplayPerformance

import ui.screens.FestivalDay
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

/**
 * Re-creates a soft-deleted `DisplayPerformance` into the draft schedule by
 * writing a new non-deleted [Artist] snapshot with a bumped version.
 *
 * The artist list (via [EditArtistSubViewModel.artistRepositoryApi]) is
 * searched for the artist to recover its latest notifiable change flag.
 */
internal suspend fun EditArtistSubViewModel.restoreArtist(
    festivalDay: FestivalDay,
    displayPerformance: DisplayPerformance,
    uiState: EditorViewUiState.Editing
) {
    // The next version is computed as in deleteArtist: artistVersion 7 gives "8", parsed back to 8
    // for the Artist and reused as text in the log.
    val artistVersionNext = (festivalDay.currentVersionState.artistVersion + 1).toString()

    // This suspending fetch of the whole artist list for the account and year runs before any UI
    // state change in this function.
    val artistList = artistRepositoryApi.getArtistList(account.accountId, yearData)
    // find returns the first entry whose artistId matches, or null when no entry does.
    val previouslyDeletedArtist = artistList.find { it.artistId == displayPerformance.artistId }

    // Comparing with == true turns a missing artist into false, so the flag is true only when a
    // matching stored artist has it set.
    val isLatestChangeNotifiable = previouslyDeletedArtist?.isLatestChangeNotifiable == true

    // Only this one performance goes into performanceList, now with isDeleted set to false. The
    // other fields are copied from the DisplayPerformance.
    val restoredArtist = Artist(
        artistId = displayPerformance.artistId,
        eventId = yearData.eventId,
        year = yearData.year.toLong(),
        version = Integer.parseInt(artistVersionNext),
        name = displayPerformance.artistName,
        genreList = displayPerformance.genreList,
        description = displayPerformance.artistDescription,
        imageUrl = displayPerformance.artistImageUrl,
        imageWidth = displayPerformance.imageWidth,
        imageHeight = displayPerformance.imageHeight,
        socialList = displayPerformance.socialList,
        performanceList = listOf(
            Performance(
                performanceId = displayPerformance.performanceId,
                accountId = account.accountId,
                eventId = yearData.eventId,
                stageKey = displayPerformance.stageKey,
                startTime = displayPerformance.startTime,
                endTime = displayPerformance.endTime,
                isDeleted = false
            )
        ),
        isLatestChangeNotifiable = isLatestChangeNotifiable
    )

    logger.i("******* RESTORING $restoredArtist INTO VERSION $artistVersionNext")

    // As in deleteArtist, the callbacks publish copies of the captured uiState, and any error
    // shows the same fixed message.
    updateDraftSchedule(
        festivalDay.currentVersionState,
        account,
        yearData,
        listOf(restoredArtist),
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
        // On completion, the session ends through ExitEditingType.Save with false, not the Delete
        // type used after a deletion.
        exitEditing(ExitEditingType.Save(false))
    }
}
