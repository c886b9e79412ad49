/*
 * Turns rows from a CSV export into new or updated artists for the day being edited and sorts them
 * for review. Each row is matched by performance id against the cached conflict list: unchanged
 * rows are dropped, changed rows keep their existing keys, and unmatched rows get generated keys.
 * The artists become display performances, are merged into the day's conflict-check list, checked
 * pairwise through the edit-artist sub view model, and split into clean, warning and hard-error
 * lists. festivalDay must be set before an import, and the outcome is published as a validation
 * state.
 */
package ui.screens.draftSchedule

import cafe.adriel.voyager.core.model.ScreenModel
import common.randomUUID
import data.account.model.Account
import data.account.model.Stage
import data.account.model.YearData
import data.artist.model.Artist
import data.artist.model.Performance
import data.importexport.ArtistCSVExport
import di.MultiLogger
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

/**
 * Screen model for the draft schedule. It also serves as the source for the payments and
 * edit-artist sub view models, and it calls the edit-artist one to test imported performances for
 * conflicts.
 */
class DraftViewModel(
    private val account: Account,
    private val yearData: YearData,
    private val logger: MultiLogger,
    private val editArtistSubViewModel: EditArtistSubViewModel,
) : ScreenModel,
    PaymentsSubViewModelSource,
    EditArtistSubViewModelSource {

    /**
     * Day currently being edited. importPerformances dereferences it with !!, so it must be
     * assigned before an import starts.
     */
    private var festivalDay: FestivalDay? = null
    /**
     * Imported rows are matched against these performances by performanceId to choose between
     * skip, update and new artist.
     */
    private var currentPerformanceListForConflicts: List<DisplayPerformance> = emptyList()

    /**
     * Artist version that was current when the last import was validated. It is set just before
     * the ValidateImport state is published.
     */
    private var currentVersionDuringImport: Long = 0L

    // Imports performances from a CSV export: matches each imported row against
    // existing performances, builds the updated artists, resolves conflicts and
    // hard errors, and publishes the validation result to the editor state.
    fun importPerformances(
        performances: List<ArtistCSVExport>,
        originalConflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>,
        onEmptyImport: () -> Unit,
    ) {
        val day = festivalDay!!
        val invalidPerformanceList: MutableList<ArtistCSVExport> = mutableListOf()
        // Every artist built by this import gets the next artist version. For example, version 4
        // gives "5", which is turned back into the Int 5 below.
        val nextVersion = (day.currentVersionState.artistVersion + 1).toString()
        val updatedArtists = performances
            .mapNotNull {
                // Null when the row's performanceId matches nothing, which sends the row down the
                // new-artist branch.
                val existingPerformance =
                    currentPerformanceListForConflicts.firstOrNull { existingPerformance ->
                        it.performanceId == existingPerformance.performanceId
                    }

                // Validity is computed before branching so that both the update branch and the new
                // branch can record the row as a hard error.
                val isValid = it.isImportValid(day)
                // A named stage missing from the day's stage list gets the placeholder id
                // "invalid-stage-id". An empty stage name keeps an empty id.
                val stageId =
                    if (it.stageName.isNotEmpty()) {
                        day
                            .stageList
                            .firstOrNull { stage ->
                                stage.name == it.stageName
                            }
                            ?.key
                            ?: "invalid-stage-id"
                    } else {
                        ""
                    }

                if (existingPerformance != null ){
                    // Returning null drops the row from updatedArtists through mapNotNull. An
                    // import made only of unchanged rows therefore ends in onEmptyImport.
                    if (it.isSame(existingPerformance)) {
                        logger.i("Skipping ${it.name} - no changes found")
                        null
                    } else {
                        logger.i("Import Existing ${it.name} start: ${it.startTime}")
                        if (!isValid) {
                            logger.i("Import error found in: $it")
                            invalidPerformanceList += it
                        }

                        // Keeps the existing artist key, performance key and image data. Replaces
                        // text, genres, socials, stage and times with the imported values, and
                        // marks the performance unpublished.
                        Artist(
                            key = existingPerformance.artistId,
                            versionId = nextVersion.toInt(),
                            eventId = yearData.eventId,
                            year = yearData.year,
                            name = it.name.trim(),
                            blurb = it.description,
                            imageUrl = existingPerformance.artistImageUrl,
                            imageWidth = existingPerformance.imageWidth,
                            imageHeight = existingPerformance.imageHeight,
                            genreList = genreStringToList(it.genreList),
                            socialList = genreStringToList(it.socialList),
                            performanceList = listOf(
                                Performance(
                                    key = existingPerformance.performanceId,
                                    accountId = account.accountId,
                                    eventYearId = yearData.eventId,
                                    stageId = stageId,
                                    startTime = it.startTime,
                                    endTime = it.endTime,
                                    published = false
                                ),
                            ),
                            notifiableChange = it.isNotifiableChange(existingPerformance)
                        )
                    }
                } else {
                    // The id is generated before the Artist is built so that the performance
                    // carries it.
                    val newPerformanceId = "PID-${randomUUID()}"
                    logger.i("Import New ${it.name} start: ${it.startTime}")

                    if (!isValid) {
                        logger.i("Import error found in: $it")
                        invalidPerformanceList += it.copy(newPerformanceId)
                    }

                    // New artists get fresh keys and no image, and they always count as a
                    // notifiable change.
                    Artist(
                        key = "AID-${randomUUID()}",
                        versionId = nextVersion.toInt(),
                        eventId = yearData.eventId,
                        year = yearData.year,
                        name = it.name.trim(),
                        blurb = it.description,
                        imageUrl = null,
                        imageWidth = 0,
                        imageHeight = 0,
                        genreList = genreStringToList(it.genreList),
                        socialList = genreStringToList(it.socialList),
                        performanceList = listOf(
                            Performance(
                                key = newPerformanceId,
                                accountId = account.accountId,
                                eventYearId = yearData.eventId,
                                stageId = stageId,
                                startTime = it.startTime,
                                endTime = it.endTime ,
                                published = false
                            ),
                        ),
                        notifiableChange = true
                    )
                }
            }

        // Empty when every row was skipped or when no rows were passed in.
        if (updatedArtists.isEmpty()) {
            onEmptyImport()
        } else {
            // Stage lookup by key, handed to each DisplayPerformance.from call.
            val foo: Map<String?, Stage> = day.stageList.associateBy { it.key }

            // Every artist built above holds exactly one performance, so first() never meets an
            // empty list.
            val displayListToImport = updatedArtists.map { artist ->
                DisplayPerformance.from(
                    eventYearInfo = day.yearData,
                    timeFormat = day.timeFormat,
                    stageList = day.stageList,
                    artist = artist,
                    aPerformance = artist.performanceList.first(),
                    isFavorite = emptyList(),
                    artistNotes = emptyList(),
                    performanceNotes = emptyList(),
                    stageMap = foo,
                )
            }

            // Keyed by performanceId, with entries whose id is empty left out of the map.
            val importedPerformanceIds: Map<String, DisplayPerformance> = displayListToImport
                .filter { it.performanceId.isNotEmpty() }
                .associateBy { it.performanceId }

            // Replaces each existing performance with its imported version by id, then appends
            // blank-id imports. Example: existing A and B with imports B2 (same id as B) and C
            // (new id) give A, B2 here.
            val alwaysUpdatedList = day
                .allPerformancesForConflictChecks
                .map { existing ->
                    importedPerformanceIds[existing.performanceId] ?: existing
                } + displayListToImport.filter { it.performanceId.isBlank() }
            // Adds imports whose id is not in the existing list, so the example becomes A, B2, C.
            // This merged list is what the conflict check runs against.
            val updatedImportPerformanceList: List<DisplayPerformance>  = alwaysUpdatedList + importedPerformanceIds.values.filter {
                day
                    .allPerformancesForConflictChecks
                    .none { existing -> existing.performanceId == it.performanceId }
            }

            // Check the update list for conflicts between imported and the rest
            val importConflicts = displayListToImport.mapNotNull {  changedPerformance ->
                val originalId = changedPerformance
                    .performanceId

                // Compares the imported performance with every other entry of the merged list. The
                // entry with its own id is skipped so it is not flagged against itself.
                val conflicts: List<DisplayPerformance> = updatedImportPerformanceList
                    .mapNotNull { existingPerformance ->
                        if (existingPerformance.performanceId == originalId) {
                            null
                        } else {
                            val updateConflicts = editArtistSubViewModel.isConflicted(changedPerformance, existingPerformance)
                            if (updateConflicts) {
                                existingPerformance
                            } else {
                                null
                            }
                        }
                    }

                // Only performances with at least one conflict produce a pair; the others are
                // dropped by mapNotNull.
                if (conflicts.isNotEmpty()) {
                    Pair(changedPerformance, conflicts)
                } else null
            }

            // Now update our import list to have a combined list of conflicts
            val validDisplayListToImport = displayListToImport.map { original ->
                importConflicts
                    .firstOrNull { it.first.performanceId == original.performanceId }
                    ?.let { updated ->
                        original.copy(conflicts = updated.second)
                    } ?: original
            }

            // Maps each invalid CSV row to its display performance by id. A row whose id has no
            // display match is dropped.
            val hardErrorList = invalidPerformanceList.mapNotNull { errorPerformance ->
                displayListToImport.firstOrNull {
                    it.performanceId == errorPerformance.performanceId
                }
            }

            /**
             * Performances without hard errors, without conflicts and with a stage
             */
            val erroredList: List<DisplayPerformance> = validDisplayListToImport
                .filter {
                    hardErrorList.all { bad -> bad.performanceId != it.performanceId } &&
                        it.conflicts.isEmpty() &&
                        it.stageName.isNotEmpty()
                }

            /**
             * Warnings - conflicts or an empty stage name, excluding hard errors
             */
            val importedList =  validDisplayListToImport
                .mapNotNull { imported ->
                    if (
                        (imported.conflicts.isEmpty() && imported.stageName.isNotEmpty()) ||
                        hardErrorList.contains(imported)
                    ) {
                        // hardErrorList.contains compares whole DisplayPerformance values, whereas
                        // the clean list above excludes hard errors by performanceId.
                        null
                    } else {
                        imported
                    }
                }

            // Records the version the validated import was computed from, before the state is
            // published.
            currentVersionDuringImport = day.currentVersionState.artistVersion
            // The clean list is published as importedList and the warning list as warningList.
            // originalConflicts is passed through unchanged alongside them.
            _editorViewUiState.value = EditorViewUiState.ValidateImport(
                artistPerformances = originalConflicts,
                updatedArtists = updatedArtists,
                importedList = erroredList,
                warningList = importedList,
                errorList = hardErrorList,
            )
        }
    }

}
