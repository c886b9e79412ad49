/*
 * Saves an artist and its single performance to the draft schedule once any image upload has
 * finished, then decides where the editor goes next. An upload result of "error" only puts an
 * error state in the UI and builds nothing. Any other result becomes the artist's imageUrl. An
 * existing DisplayPerformance keeps its artist and performance ids, and without one fresh ids are
 * minted. The save runs through updateDraftSchedule, whose callbacks drive the Processing and
 * Error states and, on success, a branch on addNext. That branch chains into the next add or edit,
 * finishes a drag, or exits with a save.
 */
package ui.screens.draftSchedule.editing

import common.randomUUID

import extensions.plus

import kotlinx.datetime.DateTimeUnit

import models.DisplayPerformance

import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.EditingFrom
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.draftSchedule.grid.DragUpdateType

import data.artist.model.Artist
import data.artist.model.Performance

internal suspend fun EditArtistSubViewModel.addArtistAfterImageUpload(
    imageUrl: String,
    festivalDay: FestivalDay,
    uiState: EditorViewUiState.Editing,
    uiStateChanges: DraftEditedChanges,
    displayPerformance: DisplayPerformance?,
    nextVersion: String,
    addNext: AddPerformanceType?
) {
    // The upload step hands back the literal "error" as its failure signal, so any other string,
    // including an empty one, is taken as a usable image URL.
    when (imageUrl) {
        "error" -> {
            updateUiState(uiState.copy(editorActionState = EditorActionState.Error("Error Uploading Image")))
        }

        else -> {

            // The pending newSocial entry is appended to a copy of the saved links before blanks
            // are dropped, so ["a", ""] plus "" becomes ["a"], while ["a"] plus "b" becomes ["a",
            // "b"].
            val socialList = uiStateChanges.socialList.toMutableList().apply {
                add(uiStateChanges.newSocial)
            }.filter { it.isNotEmpty() }
            val imageWidthAndHeight = uiStateChanges.imageType.getImageDimensions(displayPerformance)

            //Get changes and generate new artist
            val artist = when {
                // Editing an existing performance reuses its artistId and performanceId, so the
                // save replaces that entry instead of adding a second one.
                displayPerformance != null -> {
                    Artist(
                        artistId = displayPerformance.artistId,
                        version = nextVersion.toInt(),
                        eventId = yearData.eventId,
                        year = yearData.year.toLong(),
                        name = uiStateChanges.artistName.trim(),
                        description = uiStateChanges.description,
                        imageUrl = imageUrl,
                        imageHeight = imageWidthAndHeight.first.toInt(),
                        imageWidth = imageWidthAndHeight.second.toInt(),
                        genreList = genreStringToList(uiStateChanges.genreList),
                        socialList = socialList,
                        performanceList = listOf(
                            Performance(
                                performanceId = displayPerformance.performanceId,
                                accountId = account.accountId,
                                eventId = yearData.eventId,
                                stageKey = uiStateChanges.stageKey,
                                startTime = uiStateChanges.startTime,
                                endTime = uiStateChanges.endTime
                            )
                        ),
                        isLatestChangeNotifiable = uiStateChanges.run {
                            // Only a change to start time, end time, stage or name makes the
                            // update notifiable; edits to just the description, genres, links or
                            // image leave it false.
                            startTime != displayPerformance.startTime ||
                                    endTime != displayPerformance.endTime ||
                                    stageKey != displayPerformance.stageKey ||
                                    artistName != displayPerformance.artistName
                        }
                    )
                }

                else -> {
                    // Without an existing performance this is a brand-new artist, so both ids are
                    // generated here and the change is always notifiable.
                    Artist(
                        artistId = "AID-" + randomUUID(),
                        version = nextVersion.toInt(),
                        eventId = yearData.eventId,
                        year = yearData.year.toLong(),
                        name = uiStateChanges.artistName.trim(),
                        description = uiStateChanges.description,
                        imageUrl = imageUrl,
                        imageHeight = imageWidthAndHeight.first.toInt(),
                        imageWidth = imageWidthAndHeight.second.toInt(),
                        genreList = genreStringToList(uiStateChanges.genreList),
                        socialList = socialList,
                        performanceList = listOf(
                            Performance(
                                performanceId = "PID-" + randomUUID(),
                                accountId = account.accountId,
                                eventId = yearData.eventId,
                                stageKey = uiStateChanges.stageKey,
                                startTime = uiStateChanges.startTime,
                                endTime = uiStateChanges.endTime
                            )
                        ),
                        isLatestChangeNotifiable = true
                    )
                }
            }.also {
                // The log shows the whole Artist together with the version string it is saved
                // under.
                logger.i("Updating Artist: $it to $nextVersion")
            }

            // updateDraftSchedule owns the UI state from here: onProcessing and onError replace
            // editorActionState on the uiState captured at the call, and only onSuccess moves the
            // editor on.
            updateDraftSchedule(
                currentVersionState = festivalDay.currentVersionState,
                artist = listOf(artist),
                account = account,
                yearData = yearData,
                onProcessing = {
                    updateUiState(uiState.copy(editorActionState = EditorActionState.Processing))
                },
                onError = {
                    updateUiState(uiState.copy(editorActionState = EditorActionState.Error("An error occurred")))
                },
                onSuccess = {
                    when (addNext) {
                        is AddPerformanceType.AddNext -> {
                            // Opens the editor for the next performance from the explorer and
                            // carries over the current uiState.conflicts.
                            addNextArtist(
                                festivalDay = festivalDay,
                                addNext = addNext,
                                editingFrom = EditingFrom.Explorer,
                                conflicts = uiState.conflicts,
                            )
                        }

                        is AddPerformanceType.Edit -> {
                            // Carries the changes just saved on to the next performance slot that
                            // is being edited.
                            editArtistForNextSlot(festivalDay, addNext.displayPerformance, uiStateChanges)
                        }

                        is AddPerformanceType.EditWithDragChanges -> {
                            addNext.draggedChanges.run {
                                // The dragged performance is looked up by id among the
                                // performances used for conflict checks, to tell a drag of an
                                // existing entry from one with no saved match.
                                val foundPerformance = currentPerformanceListForConflicts.find { foundPerformance ->
                                    foundPerformance.performanceId == performanceId
                                }

                                when {
                                    foundPerformance != null -> {
                                        // A found performance gets its drag finished with
                                        // FinalRelease, and the flag passed as false.
                                        editDraggedArtist(
                                            false,
                                            festivalDay,
                                            foundPerformance,
                                            addNext.draggedChanges,
                                            DragUpdateType.FinalRelease
                                        )
                                    }

                                    else -> {
                                        // With no matching performance, the dragged slot is
                                        // reopened as a new performance at the dragged stage,
                                        // start and end.
                                        createNewClickedPerformance(
                                            newFromClick = AddPerformanceType.NewFromClick(
                                                stageKey = stage.key,
                                                // Starts before the festival day's start time belong to the next date
                                                startDay = when (startTime.time < festivalDay.startTime.time) {
                                                    // For a day whose start time is 12:00, a drag
                                                    // starting at 02:00 on date D gives 02:00 < 12:00,
                                                    // so adding 24 hours makes startDay D+1. A drag
                                                    // starting at 14:00 keeps D.
                                                    true -> startTime.plus(24, DateTimeUnit.HOUR).date
                                                    false -> startTime.date
                                                },
                                                startHour = startTime.hour,
                                                startMinute = startTime.minute,
                                                endHour = endTime.hour,
                                                endMinute = endTime.minute
                                            ),
                                            festivalDay
                                        )
                                    }
                                }
                            }
                        }

                        is AddPerformanceType.New -> {
                            // A plain new performance has nothing left to chain, so the editor
                            // closes with a successful save.
                            exitEditing(ExitEditingType.Save(true))
                        }

                        is AddPerformanceType.NewFromClick -> {
                            exitEditing(ExitEditingType.Save(true))
                        }

                        // No follow-up action behaves the same as a new performance and closes the
                        // editor with a successful save.
                        null -> {
                            exitEditing(ExitEditingType.Save(true))
                        }
                    }
                }
            )
        }
    }
}
