/*
 * Drives the draft-schedule editor. It keeps the in-progress values for one performance in the
 * editedChanges flow, and it moves the screen between explorer, editing, preview and dialog states
 * through updateUiState. Form fields, grid taps, drags and time-step buttons each take a copy of
 * the current DraftEditedChanges. Each recomputes stage-time overlaps against
 * currentPerformanceListForConflicts and publishes the result. Saves, restores, deletes and swaps
 * are launched on Dispatchers.IO in the injected scope, and the swap and inline explorer saves
 * built here go through updateDraftSchedule, whose callbacks switch the editor into processing,
 * error or exit states. Before any edit, the owner must assign the lateinit hooks and scope and
 * call setFullPerformanceList, so that lookups see the schedule.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.gestures.Orientation
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import com.russhwolf.settings.Settings
import common.ImageUploader
import common.SubViewModel
import common.TimeFormat
import common.randomUUID
import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import di.MultiLogger
import extensions.doesNotStartWith
import extensions.plus
import extensions.toDisplayTime
import extensions.toInstantUTC
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import models.DisplayPerformance
import models.GridOrientation
import ui.screens.FestivalDay
import ui.screens.accountoverview.SnackbarMessage
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DirectToPublishingType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.EditingFrom
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.draftSchedule.ExplorerActionStates
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges

/**
 * The constructor values stay fixed for the life of the instance. yearData and account supply the
 * event id, year, stage list and account id stamped on every Artist and Performance built in the
 * explorer-save and swap paths. directToPublishingType decides where exitEditing hands control
 * once an edit is finished.
 */
class EditArtistSubViewModel(
    val directToPublishingType: DirectToPublishingType,
    val imageUploader: ImageUploader,
    val artistRepositoryApi: ArtistRepositoryApi,
    val logger: MultiLogger,
    val settings: Settings,
    val yearData: YearData,
    val account: Account,
) : EditArtistSubViewModelSource, SubViewModel<EditorViewUiState> {
    /**
     * These hooks and scope are lateinit, so the owner must assign them before any method runs.
     * Reading one before it is set throws UninitializedPropertyAccessException. Most methods here
     * read getUiState or launch on scope.
     */
    override lateinit var uiStateChanged: (EditorViewUiState, String) -> Unit
    override lateinit var errorStateChanged: (SnackbarMessage, String) -> Unit
    override lateinit var getUiState: () -> EditorViewUiState
    /**
     * exitEditing calls this when directToPublishingType is LivePublishing. It calls the next hook
     * for DraftLineupPublishing.
     */
    lateinit var onReviewChangesBeforePublish: () -> Unit
    lateinit var onGetDraftLineupToReviewAndPublish: () -> Unit
    /**
     * Holds the form for the one performance being edited. Every mutator replaces the whole value
     * with a copy instead of changing it in place, so collectors of editedChanges see each step.
     * NotEditing means no performance is open.
     */
    internal val _editedChanges = MutableStateFlow<DraftEditedChanges>(DraftEditedChanges.NotEditing())
    val editedChanges: StateFlow<DraftEditedChanges> = _editedChanges
    override lateinit var scope: CoroutineScope
    override val source = "DraftEditingSubViewModel"
    /**
     * A snapshot of the schedule, set only by setFullPerformanceList. Conflict checks, the
     * following-slot lookup, entering explorer editing by id, the swap and place-existing searches
     * and the other-device version check all read it, so an out-of-date list gives out-of-date
     * answers.
     */
    internal var currentPerformanceListForConflicts = listOf<DisplayPerformance>()
    /**
     * Minutes moved per time-step button. It is read from settings once at construction, with 15
     * used when the key is absent. updateExplorerTimeChangeDefault keeps this field and the stored
     * value in step.
     */
    var timeIncreaseSetting = settings.getInt("explorerTimeChangeDefaultKey", 15)
    val explorerTimeChangeAmount
        get() = timeIncreaseSetting
    /**
     * Copied into every Explorer state this class builds, so the grid keeps its layout after
     * leaving the editor.
     */
    var gridOrientation = Orientation.Vertical
    internal val pendingUpdate = atomic(0)
    /**
     * When set and its artistId matches the performance being checked, alertAnyDuplicateEditing
     * compares this artist's version instead of the draft's version.
     */
    internal val savingArtist = atomic<Artist?>(null)

    fun updateGridOrientation(orientation: Orientation) {
        logger.i("SubViewModel: update Orientation To: $orientation")
        gridOrientation = orientation
    }

    fun setFullPerformanceList(performanceList: List<DisplayPerformance>) {
        currentPerformanceListForConflicts = performanceList
    }

    /**
     * Holds the social-link text typed but not yet added; addNewSocialToList appends it, and the
     * explorer save includes it directly.
     */
    override fun newSocial(uiState: DraftEditedChanges, social: String) {
        _editedChanges.value = uiState.copy(newSocial = social)
    }

    override fun addNextArtist(
        festivalDay: FestivalDay,
        addNext: AddPerformanceType.AddNext,
        editingFrom: EditingFrom,
        conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>
    ) {
        // Starts the editor on an AddNext slot. The form is seeded from addNext.
        // followingDisplayPerformance is looked up from the slot's start, built from startDay,
        // startHour and startMinute, on the same stage.
        _editedChanges.value = DraftEditedChanges.from(addNext, festivalDay)
        updateUiState(
            EditorViewUiState.Editing(
                festivalDay = festivalDay,
                addPerformanceType = addNext,
                editorActionState = EditorActionState.NotProcessing,
                editingFrom = editingFrom,
                conflicts = conflicts,
                followingDisplayPerformance = findNextPerformance(
                    LocalDateTime(
                        addNext.startDay,
                        LocalTime(addNext.startHour, addNext.startMinute)
                    ), addNext.stageKey
                )
            )
        )
    }

    /**
     * Finds the earliest performance on the given stage that starts strictly after startTime. For
     * example, if stage A has sets at 18:00, 20:00 and 22:00, a start of 20:00 returns the 22:00
     * set and a start of 22:00 returns null.
     */
    fun findNextPerformance(
        startTime: LocalDateTime,
        stageKey: String
    ): DisplayPerformance? {
        // Other stages are dropped before sorting by start, so the order of the stored list does
        // not affect the result.
        return currentPerformanceListForConflicts
            .filter { it.stageKey == stageKey }
            .sortedBy { it.startTime }
            .firstOrNull { it.startTime > startTime }
    }

    override fun updateArtistName(uiState: DraftEditedChanges, name: String) {
        // Line breaks are removed so the name stays on one line. A pasted name with a newline
        // between Big and Band is stored as BigBand.
        _editedChanges.value = uiState.copy(artistName = name.replace("\n", ""))
    }

    override fun updateDescription(uiState: DraftEditedChanges, description: String) {
        _editedChanges.value = uiState.copy(description = description)
    }

    override fun updateStageKey(
        festivalDay: FestivalDay,
        uiState: DraftEditedChanges,
        stageKey: String
    ) {
        // The stage is applied first, and conflicts are recomputed from that new copy, so the
        // overlap list matches the stage now shown. The day and time handlers below follow the
        // same two-step pattern.
        val newUiState = uiState.copy(stageKey = stageKey)
        _editedChanges.value = newUiState.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                newUiState
            )
        )
    }


    override fun startDayChanged(
        festivalDay: FestivalDay,
        uiState: DraftEditedChanges,
        newStartDay: LocalDate
    ) {
        // Keeps the end day from falling before the start day. With the end on day 2, choosing day
        // 3 as the start sets both start and end to day 3. Choosing day 1 leaves the end on day 2.
        val isStartDateGreaterThanEndDate = newStartDay > uiState.endDay
        val newUiState = if (isStartDateGreaterThanEndDate) {
            uiState.copy(
                startDay = newStartDay,
                endDay = newStartDay
            )
        } else {
            uiState.copy(
                startDay = newStartDay
            )
        }

        _editedChanges.value = newUiState.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                newUiState
            )
        )
    }


    override fun startTimeChanged(
        uiState: DraftEditedChanges,
        startHour: Int,
        startMinute: Int,
        festivalDay: FestivalDay
    ) {
        val newUiState = uiState.copy(
            startHour = startHour,
            startMinute = startMinute
        )
        _editedChanges.value = newUiState.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                newUiState
            )
        )
    }


    override fun endDayChanged(
        festivalDay: FestivalDay,
        uiState: DraftEditedChanges,
        endDay: LocalDate
    ) {
        val newUiState = uiState.copy(
            endDay = endDay
        )
        _editedChanges.value = newUiState.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                newUiState
            )
        )
    }

    override fun endTimeChanged(
        uiState: DraftEditedChanges,
        startHour: Int,
        startMinute: Int,
        festivalDay: FestivalDay
    ) {
        // The hour and minute arguments are written to endHour and endMinute, and the overlap list
        // is then rebuilt for the new end.
        val newUiState = uiState.copy(
            endHour = startHour,
            endMinute = startMinute
        )
        _editedChanges.value = newUiState.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                newUiState
            )
        )
    }

    override fun updateGenreList(uiState: DraftEditedChanges, genreList: String) {
        _editedChanges.value = uiState.copy(genreList = genreList)
    }

    /**
     * Unlike the other setters, this reads the flow's current value instead of taking a uiState
     * argument, so it builds on the latest form when it runs.
     */
    override fun imageUpdated(imageType: ImageType) {
        _editedChanges.value = _editedChanges.value.copy(imageType = imageType)
    }

    /**
     * Replaces the entry at index by removing it and inserting the new text at the same position.
     * An index outside the list throws IndexOutOfBoundsException from removeAt.
     */
    override fun updateSocial(uiState: DraftEditedChanges, social: String, index: Int) {
        val socialList = uiState.socialList.toMutableList()
        socialList.removeAt(index)
        socialList.add(index, social)
        _editedChanges.value = uiState.copy(socialList = socialList)
    }

    /**
     * Appends the pending newSocial text exactly as it is, then clears that field for the next
     * entry.
     */
    override fun addNewSocialToList(uiState: DraftEditedChanges) {
        val socialList = uiState.socialList.toMutableList()
        socialList.add(uiState.newSocial)
        _editedChanges.value = uiState.copy(socialList = socialList, newSocial = "")
    }

    /**
     * Later entries shift down by one. An index outside the list throws IndexOutOfBoundsException.
     */
    override fun deleteSocial(uiState: DraftEditedChanges, index: Int) {
        val socialList = uiState.socialList.toMutableList()
        socialList.removeAt(index)
        _editedChanges.value = uiState.copy(socialList = socialList)
    }

    /**
     * Builds a temporary performance from the form and returns every stored performance that
     * overlaps it, keeping the stored list's order.
     */
    fun getMidEditConflicts(
        festivalDay: FestivalDay,
        editedChanges: DraftEditedChanges
    ): List<DisplayPerformance> {
        // An existing performance is supplied only when the current state is Editing with an Edit
        // type. For new performances, or when another screen is showing, this is null. In both
        // cases toTempDisplayPerformance also receives a fresh random id.
        val type = (getUiState() as? EditorViewUiState.Editing)?.addPerformanceType
        val displayPerformance = (type as? AddPerformanceType.Edit)?.displayPerformance
        val tempPerformance = editedChanges.toTempDisplayPerformance(
            festivalDay,
            displayPerformance,
            randomUUID()
        )
        // mapNotNull here works as a filter: overlapping entries are kept and every other entry
        // maps to null and is dropped.
        return currentPerformanceListForConflicts.mapNotNull { existingPerformance ->
            if (isConflicted(tempPerformance, existingPerformance)) {
                existingPerformance
            } else {
                null
            }
        }
    }

    /**
     * Reports whether a candidate clashes with a stored performance. Both must be on the same
     * non-empty stage, the candidate must not be deleted, and the two must have different
     * performance ids.
     */
    fun isConflicted(
        newDisplayPerformance: DisplayPerformance,
        oldDisplayPerformance: DisplayPerformance
    ): Boolean {
        return when {
            // A candidate with no stage yet, or one marked deleted, never conflicts with anything.
            newDisplayPerformance.stageKey.isEmpty() -> false
            newDisplayPerformance.isDeleted -> false
            newDisplayPerformance.stageKey != oldDisplayPerformance.stageKey -> false
            // Equal ids mean the same performance, so an edit never clashes with its own stored
            // copy.
            newDisplayPerformance.performanceId == oldDisplayPerformance.performanceId -> false
            else -> {
                // Both ranges exclude their end time. Example: old 20:00–21:00 and new 20:30–21:30
                // conflict, because the old range contains 20:30. New 21:00–22:00 does not
                // conflict: the old range stops before 21:00 and the new range does not contain
                // 20:00, so back-to-back sets are allowed.
                val oldDateRange =
                    oldDisplayPerformance.startTime.rangeUntil(oldDisplayPerformance.endTime)
                val newDateRange =
                    newDisplayPerformance.startTime.rangeUntil(newDisplayPerformance.endTime)

                // Checking whether either start falls inside the other range covers every overlap
                // of two non-empty ranges, including one set lying wholly inside the other.
                val startConflictFound = newDateRange.contains(oldDisplayPerformance.startTime)
                val endConflictFound = oldDateRange.contains(newDisplayPerformance.startTime)

                startConflictFound || endConflictFound
            }
        }
    }

    override fun addArtist(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Editing,
        uiStateChanges: DraftEditedChanges,
        displayPerformance: DisplayPerformance?,
        addNext: AddPerformanceType?,
        isSkipConflicts: Boolean
    ) {
        // Returns at once. The save runs through addArtistCoroutine on the IO dispatcher, so
        // callers only see its outcome through later UI state changes.
        scope.launch(Dispatchers.IO) {
            addArtistCoroutine(
                festivalDay,
                uiStateChanges,
                displayPerformance,
                isSkipConflicts,
                uiState,
                addNext
            )
        }
    }

    override fun saveExplorerArtistFromExplorer(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Explorer,
        displayPerformance: DisplayPerformance
    ) {
        scope.launch(Dispatchers.IO) {
            // Reads the live form value at the moment the coroutine runs, not a copy passed in by
            // the caller.
            val changes = editedChanges.value
            // The saved artist is stamped one above the day's current artist version. Version 7
            // produces 8. The string form is converted back to an Int when the Artist is built.
            val nextVersion = (festivalDay.currentVersionState.artistVersion + 1).toString()
            // A start or end that is invalid relative to the festival day's start shows an
            // explorer error and writes nothing.
            if (changes.isStartTimeFrameInvalid(festivalDay.startTime) || changes.isEndTimeFrameInvalid(
                    festivalDay.startTime
                )
            ) {
                updateUiState(
                    uiState.copy(
                        actionState = ExplorerActionStates.Error("error:Invalid Start or End Dates")
                    )
                )
                logger.i("***** Invalid Dates ******")
                return@launch
            } else {
                // An unchanged form simply leaves explorer editing, without writing anything.
                if (changes.isDifferent(displayPerformance).not()) {
                    logger.i("Nothing Changed, Exiting")
                    exitExplorerEditing(uiState)
                    return@launch
                }
            }
            // Any listed conflict whose id differs from the performance under edit counts as a
            // real clash.
            val isEditingConflict =
                changes.conflicts.any { it.performanceId != uiState.draftPerformanceBeingEdited?.performanceId }
            // Clashes, a new image file that needs uploading, and ids lacking the AID or PID
            // prefix are not saved inline. They go to openThenSaveDraggedArtistFromExplorer, which
            // opens the full editor and saves through addArtist.
            if (isEditingConflict || changes.imageType is ImageType.File || displayPerformance.artistId.doesNotStartWith(
                    "AID"
                ) || displayPerformance.performanceId.doesNotStartWith("PID")
            ) {
                openThenSaveDraggedArtistFromExplorer(
                    uiState,
                    festivalDay,
                    displayPerformance,
                    changes
                )
                return@launch
            }

            // Builds a single-performance Artist from the form. Socials include any pending
            // newSocial text, with blank entries dropped. ImageType.None clears the picture to a
            // null URL and a 0 by 0 size. Any other image type keeps the stored URL and size,
            // since file images were sent down the other path above.
            val artist = Artist(
                artistId = displayPerformance.artistId,
                eventId = yearData.eventId,
                year = yearData.year.toLong(),
                version = nextVersion.toInt(),
                name = changes.artistName,
                genreList = genreStringToList(changes.genreList),
                socialList = changes.socialList.plus(changes.newSocial).filter { it.isNotEmpty() },
                description = changes.description,
                imageUrl = if (changes.imageType is ImageType.None) {
                    null
                } else {
                    displayPerformance.artistImageUrl
                },
                imageWidth = if (changes.imageType is ImageType.None) {
                    0
                } else {
                    displayPerformance.imageWidth
                },
                imageHeight = if (changes.imageType is ImageType.None) {
                    0
                } else {
                    displayPerformance.imageHeight
                },
                performanceList = listOf(
                    Performance(
                        performanceId = displayPerformance.performanceId,
                        accountId = account.accountId,
                        eventId = yearData.eventId,
                        stageKey = changes.stageKey,
                        startTime = changes.startTime,
                        endTime = changes.endTime,
                    )
                ),
                isLatestChangeNotifiable = true,
            )
            logger.i("Updating Artist: $artist to $nextVersion")
            // The three callbacks pass through to runUpdateDraftSchedule. On success the form is
            // cleared and explorer editing ends; on failure the explorer shows the save error.
            updateDraftSchedule(
                currentVersionState = festivalDay.currentVersionState,
                account = account,
                yearData = yearData,
                artist = listOf(artist),
                onProcessing = {
                    updateUiState(
                        uiState.copy(
                            actionState = ExplorerActionStates.Processing
                        )
                    )
                },
                onError = {
                    updateUiState(
                        uiState.copy(
                            actionState = ExplorerActionStates.Error("error:Error Saving Artist")
                        )
                    )
                },
                onSuccess = {
                    exitExplorerEditing(uiState)
                }
            )
        }
    }

    /**
     * Works out the image URL for a save and calls onResult once on each path, with either a URL,
     * an empty string or the failure marker.
     */
    internal suspend fun processAnyArtistImageChanges(
        uiState: EditorViewUiState.Editing,
        uiStateChanges: DraftEditedChanges,
        displayPerformance: DisplayPerformance?,
        onResult: suspend (String) -> Unit
    ) {
        // Compares only the kind of image (the class), not its contents. When the form's kind
        // matches the kind derived from the stored performance, the stored URL is passed on. If
        // there is no performance, an empty string is passed.
        if (ImageType.from(displayPerformance)::class.java == uiStateChanges.imageType::class.java) {
            val imageUrl = displayPerformance?.artistImageUrl ?: ""
            onResult(imageUrl)
        } else when (val imageType = uiStateChanges.imageType) {
            is ImageType.File -> {
                // A new file is uploaded under the festival day's account id and event id, and the
                // editor shows Processing while it runs. On failure the exception is logged and
                // onResult receives the literal text error instead of a URL.
                updateUiState(
                    uiState.copy(
                        editorActionState = EditorActionState.Processing
                    )
                )
                val imageUrl = when (
                    val result = imageUploader.uploadImage(
                        imageType,
                        uiState.festivalDay.account.accountId,
                        uiState.festivalDay.yearData.eventId
                    )
                ) {
                    is ResultOf.Failure -> {
                        logger.e(
                            "IMAGE UPLOAD FAILURE ${result.exception}",
                            result.exception
                        )
                        "error"
                    }

                    is ResultOf.Success -> result.result
                }
                onResult(imageUrl)
            }

            is ImageType.None -> {
                // ImageType.None produces an empty string. ImageType.URL passes its own url
                // through unchanged.
                onResult("")
            }

            is ImageType.URL -> {
                onResult(imageType.url)
            }
        }
    }

    /**
     * Turns a tap on an empty grid cell into a new half-hour draft performance on the tapped
     * stage, or into a keep-or-discard prompt when an open edit has unsaved changes.
     */
    override fun createPerformanceFromClick(
        isMultiPane: Boolean,
        uiState: EditorViewUiState,
        festivalDay: FestivalDay,
        createPerformanceFromClick: CreatePerformanceFromClick
    ) {
        // The tapped time is combined with the selected day's date. A selectedDayIndex outside
        // dateList throws.
        val localDate = festivalDay.yearData.dateList[festivalDay.selectedDayIndex].date
        val newStartTime = LocalDateTime(
            localDate,
            createPerformanceFromClick.startTime
        )

        // Landscape with a stage filter: a tap whose stageIndex is not the filtered stage's
        // position is ignored by returning early. Portrait with a filter always uses the filtered
        // stage, and first throws NoSuchElementException if no stage has that name. Without a
        // filter, the tapped index picks the stage directly.
        val stage =
            if (createPerformanceFromClick.filterStageName != null && createPerformanceFromClick.orientation is GridOrientation.Landscape) {
                if (festivalDay.stageList.indexOfFirst { it.name == createPerformanceFromClick.filterStageName } != createPerformanceFromClick.stageIndex) {
                    return
                } else {
                    festivalDay.stageList.first { it.name == createPerformanceFromClick.filterStageName }
                }
            } else if (createPerformanceFromClick.filterStageName != null && createPerformanceFromClick.orientation is GridOrientation.Portrait) {
                festivalDay.stageList.first { it.name == createPerformanceFromClick.filterStageName }
            } else {
                festivalDay.stageList[createPerformanceFromClick.stageIndex]
            }
        // Times earlier than the festival day's start time belong to the next calendar date. For a
        // day starting at 12:00, a tap at 01:30 is moved to the following date, while a tap at
        // 14:00 keeps the selected date. The end is the start plus 30 minutes, so a tap at 23:45
        // gives endHour 0 and endMinute 15.
        val newFromClick = AddPerformanceType.NewFromClick(
            stageKey = stage.key,
            startDay = if (newStartTime.time < festivalDay.startTime.time) {
                newStartTime.plus(
                    24,
                    DateTimeUnit.HOUR
                ).date
            } else {
                newStartTime.date
            },
            startHour = newStartTime.hour,
            startMinute = newStartTime.minute,
            endHour = newStartTime.plus(
                30,
                DateTimeUnit.MINUTE
            ).hour,
            endMinute = newStartTime.plus(
                30,
                DateTimeUnit.MINUTE
            ).minute
        )
        // When editing an Edit type with unsaved differences, the keep-or-discard dialog carries
        // the tapped slot as DraggedChanges with an empty performanceId and no matching
        // performance. Without differences, the new slot opens directly. Editing any other type
        // ignores the tap.
        if (uiState is EditorViewUiState.Editing) {
            if (uiState.addPerformanceType is AddPerformanceType.Edit) {
                val existingPerformance =
                    (uiState.addPerformanceType as AddPerformanceType.Edit).displayPerformance
                if (editedChanges.value.isDifferent(existingPerformance)) {
                    updateUiState(
                        uiState.copy(
                            editorActionState = EditorActionState.ShowKeepOrDiscardDragDialog(
                                DraggedChanges(
                                    performanceId = "",
                                    startTime = LocalDateTime(
                                        festivalDay.yearData.dateList[festivalDay.selectedDayIndex].date,
                                        createPerformanceFromClick.startTime
                                    ),
                                    endTime = LocalDateTime(
                                        festivalDay.yearData.dateList[festivalDay.selectedDayIndex].date,
                                        createPerformanceFromClick.startTime
                                    ).plus(
                                        30,
                                        DateTimeUnit.MINUTE
                                    ),
                                    stage = stage,
                                ),
                                matchingPerformance = null
                            )
                        )
                    )
                } else {
                    createNewClickedPerformance(newFromClick, festivalDay)
                }
            }
        } else if (uiState is EditorViewUiState.Explorer) {
            // Multi-pane layouts open the full editor on the new slot. A single pane only loads
            // the slot and its conflicts into the form and stays on the explorer screen.
            if (isMultiPane) {
                createNewClickedPerformance(newFromClick, festivalDay)
            } else {
                val draftEditedChanges = DraftEditedChanges.from(
                    addPerformanceType = newFromClick,
                    festivalDay = festivalDay
                )
                _editedChanges.value = draftEditedChanges.copy(
                    conflicts = getMidEditConflicts(
                        festivalDay,
                        draftEditedChanges
                    )
                )
            }
        }
    }

    /**
     * Opens the full editor on a tapped slot, with a fresh form.
     */
    fun createNewClickedPerformance(
        newFromClick: AddPerformanceType.NewFromClick,
        festivalDay: FestivalDay
    ) {
        _editedChanges.value = DraftEditedChanges.from(
            addPerformanceType = newFromClick,
            festivalDay = festivalDay
        )
        logger.i("Editing New Performance From Click")
        updateUiState(
            EditorViewUiState.Editing(
                festivalDay = festivalDay,
                addPerformanceType = newFromClick,
                editorActionState = EditorActionState.NotProcessing,
                editingFrom = EditingFrom.from(getUiState()),
                conflicts = getUiState().conflicts,
                followingDisplayPerformance = null
            )
        )

        // Conflicts are computed after the switch to Editing, because getMidEditConflicts reads
        // the current UI state. The new state's type is NewFromClick, so no stored performance is
        // passed.
        _editedChanges.value = editedChanges.value.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                editedChanges.value
            )
        )
    }

    /**
     * Places the chosen existing performance right after the edited one: same stage, starting at
     * the edited end time and lasting one hour. If the edit ends at 21:30 on stage B, the chosen
     * performance becomes 21:30–22:30 on stage B.
     */
    override fun editArtistForNextSlot(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        uiStateChanges: DraftEditedChanges
    ) {
        // Display strings use the stored time-format setting, with 12 as the default.
        val timeFormat =
            TimeFormat.getTimeFormat(settings.getString("timeFormatSettingKey", "12"))
        // A stage key not found in yearData falls back to an empty name, order 0 and an empty
        // colour.
        val nextStage = yearData.stageList.find { it.key == uiStateChanges.stageKey }
        val startTime = uiStateChanges.endTime
        val endTime = uiStateChanges.endTime.plus(
            1,
            DateTimeUnit.HOUR
        )
        val nextArtist = displayPerformance.copy(
            stageKey = uiStateChanges.stageKey,
            stageName = yearData.stageList.find { it.key == uiStateChanges.stageKey }?.name ?: "",
            stageIndex = nextStage?.order ?: 0,
            stageColor = nextStage?.color ?: "",
            startTime = startTime,
            endTime = endTime,
            startInstant = startTime.toInstantUTC(),
            endInstant = endTime.toInstantUTC(),
            startTimeString = startTime.toDisplayTime(timeFormat),
            endTimeString = endTime.toDisplayTime(timeFormat)
        )
        // editArtist opens the chosen performance at its stored times and skips the discard check.
        // The form is then overwritten with the shifted copy, so the editor shows the new slot
        // while addPerformanceType still holds the stored performance.
        editArtist(festivalDay, displayPerformance, true)
        val nextArtistChanges =
            DraftEditedChanges.from(AddPerformanceType.from(nextArtist), festivalDay)
        _editedChanges.value = nextArtistChanges.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                nextArtistChanges
            )
        )
    }

    /**
     * Four cases. With nothing open and no original, the form is cleared. With an open form that
     * differs from the original, a discard dialog asks first. An open but unchanged form is
     * cleared without asking. An original with no open form is also cleared without asking.
     */
    override fun discardSinglePaneExplorerDrag(uiState: EditorViewUiState.Explorer) {
        val editingChanges = _editedChanges.value
        val originalPerformance = uiState.draftPerformanceBeingEdited
        if (!editingChanges.isEditing && originalPerformance == null) {
            _editedChanges.value = DraftEditedChanges.NotEditing()
            updateUiState(uiState.copy(draftPerformanceBeingEdited = null))
        } else if (editingChanges.isEditing && editingChanges.isDifferent(
                originalPerformance
            )
        ) {
            updateUiState(
                uiState.copy(
                    actionState = ExplorerActionStates.ShowDiscardDialog
                )
            )
        } else {
            _editedChanges.value = DraftEditedChanges.NotEditing()
            updateUiState(uiState.copy(draftPerformanceBeingEdited = null))
        }
    }

    override fun cancelExitExplorerEditing(uiState: EditorViewUiState.Explorer) {
        updateUiState(
            uiState.copy(
                actionState = ExplorerActionStates.None
            )
        )
    }

    /**
     * Clears the form and the performance under edit, and dismisses any explorer dialog or error,
     * all in one state update.
     */
    override fun exitExplorerEditing(uiState: EditorViewUiState.Explorer) {
        _editedChanges.value = DraftEditedChanges.NotEditing()
        updateUiState(
            uiState.copy(
                draftPerformanceBeingEdited = null,
                actionState = ExplorerActionStates.None
            )
        )
    }

    /**
     * Moves an explorer edit into the full editor. The current form values are kept instead of
     * being reloaded from displayPerformance, so drag and stepper changes carry over. When
     * isReturnToEditorOnBack is set, back navigation returns to explorer editing.
     */
    override fun editDraggedArtistFromExplorer(
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        isReturnToEditorOnBack: Boolean
    ) {
        val editChanges = _editedChanges.value

        updateUiState(
            EditorViewUiState.Editing(
                festivalDay = festivalDay,
                addPerformanceType = AddPerformanceType.from(displayPerformance),
                editorActionState = EditorActionState.NotProcessing,
                editingFrom = EditingFrom.from(uiState),
                conflicts = uiState.conflicts,
                followingDisplayPerformance = null,
                returnBackToExplorerEditingWith = isReturnToEditorOnBack
            )
        )
        // Only the conflicts are refreshed, now computed against the Edit type just installed.
        _editedChanges.value = editChanges.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                editChanges
            )
        )
    }

    /**
     * Opens the full editor for a new performance sketched in the explorer. The form is kept and
     * only its conflicts are refreshed.
     */
    override fun editNewArtistFromExplorer(
        draftEditedChanges: DraftEditedChanges,
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay
    ) {
        // The NewFromClick type uses the same next-date rule as a tap. A start earlier than the
        // festival day's start time is moved to the following date. Start and end hours and
        // minutes are copied straight from the form.
        val festivalStartTime = festivalDay.startTime.time
        logger.i("Editing New Performance From Explorer")
        updateUiState(
            EditorViewUiState.Editing(
                festivalDay = festivalDay,
                addPerformanceType = AddPerformanceType.NewFromClick(
                    stageKey = draftEditedChanges.stageKey,
                    startDay = if (draftEditedChanges.startTime.time < festivalStartTime) {
                        draftEditedChanges.startTime.plus(
                            24,
                            DateTimeUnit.HOUR
                        ).date
                    } else {
                        draftEditedChanges.startTime.date
                    },
                    startHour = draftEditedChanges.startHour,
                    startMinute = draftEditedChanges.startMinute,
                    endHour = draftEditedChanges.endHour,
                    endMinute = draftEditedChanges.endMinute
                ),
                editorActionState = EditorActionState.NotProcessing,
                editingFrom = EditingFrom.from(getUiState()),
                conflicts = getUiState().conflicts,
                followingDisplayPerformance = null,
                returnBackToExplorerEditingWith = true
            )
        )
        _editedChanges.value = _editedChanges.value.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                _editedChanges.value
            )
        )
    }

    /**
     * Moves the start or the end by timeIncreaseSetting minutes using date-time arithmetic, so a
     * step can cross midnight and change the stored day.
     */
    override fun updatePerformanceTimeByIncrement(
        festivalDay: FestivalDay,
        incrementType: AlterTimeIncrementType
    ) {
        val currentUiState = editedChanges.value
        // Each branch changes only one end of the performance, writing its date, hour and minute
        // together from the shifted time.
        val newUiState = when (incrementType) {
            AlterTimeIncrementType.DecreaseStart -> {
                val newTime = currentUiState.startTime.plus(
                    timeIncreaseSetting,
                    DateTimeUnit.MINUTE
                )
                currentUiState.copy(
                    startDay = newTime.date,
                    startHour = newTime.hour,
                    startMinute = newTime.minute
                )
            }

            AlterTimeIncrementType.IncreaseStart -> {
                val newTime = currentUiState.startTime.plus(
                    -timeIncreaseSetting,
                    DateTimeUnit.MINUTE
                )
                currentUiState.copy(
                    startDay = newTime.date,
                    startHour = newTime.hour,
                    startMinute = newTime.minute
                )
            }

            AlterTimeIncrementType.IncreaseEnd -> {
                val newTime = currentUiState.endTime.plus(
                    timeIncreaseSetting,
                    DateTimeUnit.MINUTE
                )
                currentUiState.copy(
                    endDay = newTime.date,
                    endHour = newTime.hour,
                    endMinute = newTime.minute
                )
            }

            AlterTimeIncrementType.DecreaseEnd -> {
                val newTime = currentUiState.endTime.plus(
                    -timeIncreaseSetting,
                    DateTimeUnit.MINUTE
                )
                currentUiState.copy(
                    endDay = newTime.date,
                    endHour = newTime.hour,
                    endMinute = newTime.minute
                )
            }
        }

        // A step is dropped silently unless four things hold: the new start is still before the
        // old end, the new end is still after the old start, and both ends lie within 24 hours of
        // the selected day's entry. With 15-minute steps, a set from 20:00 to 20:15 cannot have
        // its start moved to 20:15, because 20:15 is not before the old end.
        val currentStartTime = festivalDay.yearData.dateList[festivalDay.selectedDayIndex]
        if (newUiState.startTime < currentUiState.endTime
            && newUiState.endTime > currentUiState.startTime
            && newUiState.startTime >= currentStartTime
            && newUiState.endTime <= currentStartTime.plus(
                24,
                DateTimeUnit.HOUR
            )
        ) {
            // The performance's own id is removed from the conflict list before the accepted times
            // are stored.
            val conflicts = getMidEditConflicts(festivalDay, newUiState).filterNot {
                it.performanceId == currentUiState.performanceId
            }
            _editedChanges.value = newUiState.copy(conflicts = conflicts)
        }
    }

    /**
     * Saves the new step size to settings and updates the field, so later steps use it straight
     * away. The explorer state then shows the amount.
     */
    override fun updateExplorerTimeChangeDefault(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Explorer,
        amount: Int
    ) {
        scope.launch(Dispatchers.IO) {
            settings.putInt("explorerTimeChangeDefaultKey", amount)
            timeIncreaseSetting = amount
            updateUiState(
                uiState.copy(
                    timeChangeAmount = amount
                )
            )
        }
    }

    /**
     * Switches to Editing first, so addArtist receives an Editing state whose type is the dragged
     * performance and whose back target is explorer editing.
     */
    override fun openThenSaveDraggedArtistFromExplorer(
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        draftEditedChanges: DraftEditedChanges
    ) {
        val newState = EditorViewUiState.Editing(
            festivalDay = festivalDay,
            addPerformanceType = AddPerformanceType.from(displayPerformance),
            editorActionState = EditorActionState.NotProcessing,
            editingFrom = EditingFrom.from(uiState),
            conflicts = uiState.conflicts,
            followingDisplayPerformance = null,
            returnBackToExplorerEditingWith = true
        )
        updateUiState(newState)
        _editedChanges.value = _editedChanges.value.copy(
            conflicts = getMidEditConflicts(
                festivalDay,
                _editedChanges.value
            )
        )
        // The save uses the form as it stands after the conflict refresh.
        scope.launch(Dispatchers.IO) {
            addArtist(
                festivalDay = festivalDay,
                uiState = newState,
                uiStateChanges = editedChanges.value,
                displayPerformance = newState.displayPerformance
            )
        }
    }

    /**
     * Acts only while the Explorer screen is showing. An id not found in the performance list
     * changes nothing.
     */
    override fun enterExplorerEditingModeForId(festivalDay: FestivalDay, performanceId: String) {
        val currentState = getUiState()
        if (currentState !is EditorViewUiState.Explorer) {
            return
        }
        // The form is reseeded from the stored performance, replacing any edit in progress, and
        // that performance is marked as being edited.
        val performance =
            currentPerformanceListForConflicts.firstOrNull { it.performanceId == performanceId }
        if (performance != null) {
            val edits = DraftEditedChanges.from(AddPerformanceType.from(performance), festivalDay)
            _editedChanges.value = edits
            updateUiState(
                currentState.copy(
                    draftPerformanceBeingEdited = performance
                )
            )
        }
    }

    /**
     * Only stage, day and time are taken from the drag. Every other form field is kept.
     */
    override fun editDraggedNewArtist(
        festivalDay: FestivalDay,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType,
        isSkipDiscardCheck: Boolean
    ) {
        val existingChanges = _editedChanges.value
        val newChanges = existingChanges.copy(
            stageKey = draggedChanges.stage.key,
            startDay = draggedChanges.startTime.date,
            startHour = draggedChanges.startTime.hour,
            startMinute = draggedChanges.startTime.minute,
            endDay = draggedChanges.endTime.date,
            endHour = draggedChanges.endTime.hour,
            endMinute = draggedChanges.endTime.minute
        )
        // The overlap list is computed only on FinalRelease. Intermediate drag updates store an
        // empty list.
        val conflicts = when (dragUpdateType) {
            is DragUpdateType.FinalRelease -> getMidEditConflicts(festivalDay, newChanges)
            else -> emptyList()
        }

        _editedChanges.value = newChanges.copy(
            conflicts = conflicts
        )
    }

    /**
     * Handles a drag of an existing performance. It builds a moved copy, loads that copy into the
     * form and recomputes conflicts. On release, it offers a swap when the drop lands exactly on
     * one other performance's slot.
     */
    override fun editDraggedArtist(
        isMultiPane: Boolean,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType,
        isSkipDiscardCheck: Boolean
    ) {
        // The form and its conflicts are captured before anything changes, because later steps
        // overwrite _editedChanges.
        val origionalEditedChanges = _editedChanges.value
        val originalConflicts = _editedChanges.value.conflicts
        val uiState = getUiState()
        // When the dragged performance is the one already open, typed edits win over stored
        // values, so a drag does not lose them. Name, description and socials fall back to the
        // stored values when the edit is empty. Genres override the stored list only when the
        // edited text is non-empty.
        val isSameDraggedPerformance =
            origionalEditedChanges.performanceId == displayPerformance.performanceId
        // The moved copy takes the drop's stage and times. It also takes the stage's position in
        // festivalDay.stageList (-1 if missing) and a Compose colour parsed from the stage's
        // colour string by RGB.
        val tempPerformance = displayPerformance.copy(
            artistName = if (isSameDraggedPerformance) {
                origionalEditedChanges.artistName.ifEmpty { displayPerformance.artistName }
            } else {
                displayPerformance.artistName
            },
            artistDescription = if (isSameDraggedPerformance) {
                origionalEditedChanges.description.ifEmpty { displayPerformance.artistDescription }
            } else {
                displayPerformance.artistDescription
            },
            genreList = if (isSameDraggedPerformance && origionalEditedChanges.genreList.isNotEmpty()) {
                genreStringToList(origionalEditedChanges.genreList)
            } else {
                displayPerformance.genreList
            },
            socialList = if (isSameDraggedPerformance) {
                origionalEditedChanges.socialList.ifEmpty { displayPerformance.socialList }
            } else {
                displayPerformance.socialList
            },
            startTime = draggedChanges.startTime,
            endTime = draggedChanges.endTime,
            startInstant = draggedChanges.startTime.toInstantUTC(),
            endInstant = draggedChanges.endTime.toInstantUTC(),
            stageKey = draggedChanges.stage.key,
            stageIndex = festivalDay.stageList.indexOfFirst { it.key == draggedChanges.stage.key },
            stageName = draggedChanges.stage.name,
            stageColor = draggedChanges.stage.color,
            stageComposeColor = RGB(draggedChanges.stage.color).toComposeColor()
        )
        // Multi-pane layouts first open the original performance in the editor, skipping the
        // discard check. The form is overwritten just after.
        if (isMultiPane) {
            editArtist(festivalDay, displayPerformance, true)
        }

        var tempEditedChanges =
            DraftEditedChanges.from(AddPerformanceType.from(tempPerformance), festivalDay)

        // The image choice and pending social text carry over only when the same performance was
        // already open.
        tempEditedChanges = if (origionalEditedChanges.performanceId == displayPerformance.performanceId) {
            tempEditedChanges.copy(
                imageType = origionalEditedChanges.imageType,
                newSocial = origionalEditedChanges.newSocial
            )
        } else {
            tempEditedChanges
        }
        // The form is published with the previous conflicts first. The fresh list is then computed
        // from this published value.
        _editedChanges.value = tempEditedChanges.copy(
            conflicts = originalConflicts
        )
        val newConflicts = getMidEditConflicts(festivalDay, _editedChanges.value)
        // A single pane returns to Explorer with this performance marked as being edited, and
        // receives the new conflicts right away.
        if (isMultiPane.not()) {
            updateUiState(
                EditorViewUiState.Explorer(
                    conflicts = uiState.conflicts,
                    false,
                    timeChangeAmount = explorerTimeChangeAmount,
                    orientation = gridOrientation,
                    draftPerformanceBeingEdited = displayPerformance,
                )
            )
            _editedChanges.value = _editedChanges.value.copy(conflicts = newConflicts)
        }
        // Intermediate drag updates stop here. The swap logic runs only on final release.
        if (dragUpdateType !is DragUpdateType.FinalRelease) {
            return
        }

        _editedChanges.value = _editedChanges.value.copy(conflicts = newConflicts)

        // A swap is considered only when there is exactly one conflict with the same start and end
        // as the drop. Dropping a 20:00–21:00 set onto another set at 20:00–21:00 offers a swap. A
        // drop at 20:30–21:30 only shows the conflict.
        if (newConflicts.size != 1) {
            return
        }

        val singleConflict = newConflicts.first()
        val conflictSameForSwapAsOriginal =
            singleConflict.startTime == draggedChanges.startTime && singleConflict.endTime == draggedChanges.endTime
        if (!conflictSameForSwapAsOriginal) {
            return
        }


        // The state is read again, because the calls above may have replaced it.
        val postEditUiState = getUiState()
        if (postEditUiState is EditorViewUiState.Editing) {
            // A swap saves both artists from their stored profile values, so unsaved profile edits
            // block it with a warning instead.
            if (canSwapArtists(tempEditedChanges, displayPerformance).not()) {
                updateUiState(
                    postEditUiState.copy(
                        editorActionState = EditorActionState.Error("warning:Swap Unavailable Due To Unsaved Changes")
                    )
                )
                return
            }

            updateUiState(
                postEditUiState.copy(
                    editorActionState = EditorActionState.ShowDragSwapConfirmDialog(
                        originalPerformance = displayPerformance,
                        swapPerformance = singleConflict
                    )
                )
            )
        } else if (postEditUiState is EditorViewUiState.Explorer) {
            // A conflict with itself is ignored. Otherwise the editor is opened, and the swap
            // dialog is shown only if that produced an Editing state.
            if (singleConflict.performanceId == displayPerformance.performanceId) {
                //ignore
            } else {
                if (canSwapArtists(tempEditedChanges, displayPerformance).not()) {
                    updateUiState(
                        postEditUiState.copy(
                            actionState = ExplorerActionStates.Error("warning:Swap Unavailable Due To Unsaved Changes")
                        )
                    )
                    return
                }

                editArtist(festivalDay, displayPerformance, true)
                val newUiState = getUiState()
                if (newUiState is EditorViewUiState.Editing) {
                    updateUiState(
                        newUiState.copy(
                            editorActionState = EditorActionState.ShowDragSwapConfirmDialog(
                                originalPerformance = displayPerformance,
                                swapPerformance = singleConflict
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns true only when the form matches the stored performance in name, description, socials
     * and genres. There must also be no pending social text, no new file upload, and no clearing
     * of an existing image.
     */
    fun canSwapArtists(
        tempChanges: DraftEditedChanges,
        displayPerformance: DisplayPerformance
    ): Boolean {
        if (tempChanges.artistName == displayPerformance.artistName
            && tempChanges.description == displayPerformance.artistDescription
            && tempChanges.newSocial.isEmpty()
            && tempChanges.socialList == displayPerformance.socialList
            && genreStringToList(tempChanges.genreList) == displayPerformance.genreList
            && (tempChanges.imageType !is ImageType.None || displayPerformance.artistImageUrl.isEmpty())
            && tempChanges.imageType !is ImageType.File
        ) {
            return true
        }
        // Each compared field is logged side by side, so the blocking difference can be found in
        // the logs.
        logger.i("Swap unavailable due to changes")
        logger.i("Artist Name: ${tempChanges.artistName}  / ${displayPerformance.artistName}")
        logger.i("Artist description: ${tempChanges.description}  / ${displayPerformance.artistDescription}")
        logger.i("Artist socialList: ${tempChanges.socialList}  / ${displayPerformance.socialList}")
        logger.i("Artist genreList: ${genreStringToList(tempChanges.genreList)}  / ${displayPerformance.genreList}")
        logger.i("Artist imageType: ${tempChanges.imageType}  / ${displayPerformance.artistImageUrl}")
        return false
    }


    /**
     * Opens displayPerformance in the editor and returns true, or sends the request elsewhere and
     * returns false.
     */
    override fun editArtist(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        isSkipDiscardCheck: Boolean
    ): Boolean {
        val uiState = getUiState()
        val changes = editedChanges.value
        var isChanges = false

        val editingState = uiState as? EditorViewUiState.Editing

        //KEEP OR DISCARD

        if (uiState is EditorViewUiState.Explorer && changes.isEditing) {
            // In Explorer with an open form, the open edits are carried into the full editor by
            // editDraggedArtistFromExplorer, and the requested performance is not loaded.
            editDraggedArtistFromExplorer(
                uiState = uiState,
                festivalDay = festivalDay,
                displayPerformance = displayPerformance,
                isReturnToEditorOnBack = true
            )
            return false
        }

        // In Editing with unsaved differences, and without the skip flag, a keep-or-discard dialog
        // offers the requested performance. Nothing else changes in that case.
        if (editingState != null && !isSkipDiscardCheck) {
            val editedPerformance =
                (editingState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance
            if (editedChanges.value.isDifferent(editedPerformance)) {
                // The stage comes from festivalDay.stageList at the performance's stageIndex. An
                // index outside that list throws.
                updateUiState(
                    editingState.copy(
                        editorActionState = EditorActionState
                            .ShowKeepOrDiscardDragDialog(
                                draggedChanges = DraggedChanges(
                                    performanceId = displayPerformance.performanceId,
                                    startTime = displayPerformance.startTime,
                                    endTime = displayPerformance.endTime,
                                    stage = festivalDay.stageList[displayPerformance.stageIndex]
                                ),
                                matchingPerformance = displayPerformance
                            )
                    )
                )
                isChanges = true
            }
        }
        // The form is reset from the stored performance. The next performance on its stage is
        // looked up for the following-slot display.
        if (!isChanges) {
            _editedChanges.value =
                DraftEditedChanges.from(AddPerformanceType.from(displayPerformance), festivalDay)
            updateUiState(
                EditorViewUiState.Editing(
                    festivalDay = festivalDay,
                    addPerformanceType = AddPerformanceType.from(displayPerformance),
                    editorActionState = EditorActionState.NotProcessing,
                    editingFrom = EditingFrom.from(uiState),
                    conflicts = uiState.conflicts,
                    followingDisplayPerformance = findNextPerformance(
                        displayPerformance.startTime,
                        displayPerformance.stageKey
                    )
                )
            )
        }
        // True exactly when the requested performance was loaded into the editor.
        return !isChanges
    }

    override fun updateDraftSchedule(
        currentVersionState: CurrentVersionState,
        account: Account,
        yearData: YearData,
        artist: List<Artist>,
        onProcessing: () -> Unit,
        onError: (Exception) -> Unit,
        onSuccess: () -> Unit
    ) {
        // Returns immediately. runUpdateDraftSchedule runs on IO, receiving this instance and the
        // same callbacks.
        scope.launch(Dispatchers.IO) {
            runUpdateDraftSchedule(
                this@EditArtistSubViewModel,
                currentVersionState,
                account,
                yearData,
                artist,
                onProcessing,
                onError,
                onSuccess
            )
        }
    }


    /**
     * Splits on commas and trims each part. Rock, Jazz ,Pop gives Rock, Jazz and Pop. An empty
     * string gives an empty list. a,,b keeps a blank middle entry.
     */
    internal fun genreStringToList(genreString: String): List<String> =
        if (genreString.isEmpty()) {
            listOf()
        } else {
            genreString.split(",").map { it.trim() }
        }

    /**
     * Opens the editor on a fresh New form. Conflicts are not recomputed here.
     */
    override fun addNewArtist(
        festivalDay: FestivalDay,
        addNew: AddPerformanceType.New
    ) {
        _editedChanges.value = DraftEditedChanges.from(
            addPerformanceType = addNew,
            festivalDay = festivalDay
        )
        updateUiState(
            EditorViewUiState.Editing(
                festivalDay = festivalDay,
                addPerformanceType = addNew,
                editorActionState = EditorActionState.NotProcessing,
                editingFrom = EditingFrom.from(getUiState()),
                conflicts = getUiState().conflicts,
                followingDisplayPerformance = null
            )
        )
    }

    /**
     * Saves the current form, passing the performance picked in the confirm dialog as addNext,
     * wrapped as an Edit.
     */
    override fun confirmSaveAndFindNext(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
    ) {
        addArtist(
            festivalDay = uiState.festivalDay,
            uiState = uiState,
            uiStateChanges = editedChanges.value,
            displayPerformance = uiState.displayPerformance,
            addNext = findNextState.displayPerformance.let {
                AddPerformanceType.Edit(it)
            }
        )
    }

    /**
     * Opens the place-existing dialog with an empty search term and empty results.
     * updateFindNextSearchTerm fills the results as the user types.
     */
    override fun findNextArtistToPlace(
        uiState: EditorViewUiState.Editing,
        isSaving: Boolean
    ) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.ShowPlaceExistingPerformanceDialog(
                    searchTerm = "",
                    findNextList = listOf(),
                    isSaving = isSaving
                )
            )
        )
    }

    /**
     * Opens the duplicate dialog the same way. updateDuplicateSearchTerm fills its results.
     */
    override fun findArtistToDuplicate(
        uiState: EditorViewUiState.Editing,
        isSaving: Boolean
    ) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.ShowDuplicatePerformanceDialog(
                    searchTerm = "",
                    findNextList = listOf(),
                    isSaving = isSaving
                )
            )
        )
    }

    /**
     * The drag swap passes isDiscardChanges true when exiting after the save. The menu swap below
     * passes false.
     */
    override fun confirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowDragSwapConfirmDialog
    ) {
        confirmSwap(
            uiState = uiState,
            original = swapState.originalPerformance,
            swapPerformance = swapState.swapPerformance,
            isDiscardChanges = true,
        )
    }

    override fun confirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowSwapConfirmDialog
    ) {
        confirmSwap(
            uiState = uiState,
            original = swapState.originalPerformance,
            swapPerformance = swapState.swapPerformance,
            isDiscardChanges = false,
        )
    }

    /**
     * Exchanges slots. Each artist keeps its own profile and takes the other's stage, start and
     * end.
     */
    private fun confirmSwap(
        uiState: EditorViewUiState.Editing,
        original: DisplayPerformance,
        swapPerformance: DisplayPerformance,
        isDiscardChanges: Boolean,
    ) {
        // Both artists share one next version: if the day's artist version is 12, both are saved
        // as 13.
        val nextVersion = (uiState.festivalDay.currentVersionState.artistVersion + 1).toString()

        val newOriginalArtist = Artist(
            artistId = original.artistId,
            eventId = yearData.eventId,
            year = yearData.year.toLong(),
            version = nextVersion.toInt(),
            name = original.artistName,
            genreList = original.genreList,
            socialList = original.socialList,
            description = original.artistDescription,
            imageUrl = original.artistImageUrl,
            imageWidth = original.imageWidth,
            imageHeight = original.imageHeight,
            performanceList = listOf(
                Performance(
                    performanceId = original.performanceId,
                    accountId = account.accountId,
                    eventId = yearData.eventId,
                    stageKey = swapPerformance.stageKey,
                    startTime = swapPerformance.startTime,
                    endTime = swapPerformance.endTime
                )
            ),
            isLatestChangeNotifiable = true
        )

        val newSwappedArtist = Artist(
            artistId = swapPerformance.artistId,
            eventId = yearData.eventId,
            year = yearData.year.toLong(),
            version = nextVersion.toInt(),
            name = swapPerformance.artistName,
            genreList = swapPerformance.genreList,
            socialList = swapPerformance.socialList,
            description = swapPerformance.artistDescription,
            imageUrl = swapPerformance.artistImageUrl,
            imageWidth = swapPerformance.imageWidth,
            imageHeight = swapPerformance.imageHeight,
            performanceList = listOf(
                Performance(
                    performanceId = swapPerformance.performanceId,
                    accountId = account.accountId,
                    eventId = yearData.eventId,
                    stageKey = original.stageKey,
                    startTime = original.startTime,
                    endTime = original.endTime
                )
            ),
            isLatestChangeNotifiable = true
        )

        // Both artists go in a single updateDraftSchedule call. On success, editing exits as a
        // Save carrying the discard flag.
        scope.launch(Dispatchers.IO) {
            updateDraftSchedule(
                currentVersionState = uiState.festivalDay.currentVersionState,
                account = account,
                yearData = yearData,
                artist = listOf(
                    newOriginalArtist,
                    newSwappedArtist
                ),
                onProcessing = {
                    updateUiState(
                        uiState.copy(
                            editorActionState = EditorActionState.Processing
                        )
                    )
                },
                onError = {
                    this@EditArtistSubViewModel.updateUiState(
                        uiState.copy(
                            editorActionState = EditorActionState.Error("An error occurred")
                        )
                    )
                },
                onSuccess = {
                    exitEditing(
                        ExitEditingType.Save(
                            isDiscardChanges = isDiscardChanges
                        )
                    )
                }
            )
        }
    }

    /**
     * Opens the swap search dialog for this performance, with an empty term and an empty list.
     */
    override fun onSwapMenuItemClicked(
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.ShowSwapDialog(
                    displayPerformance = displayPerformance,
                    searchTerm = "",
                    swapList = listOf()
                )
            )
        )
    }

    override fun updateSwapSearchTerm(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowSwapDialog,
        searchTerm: String
    ) {
        // Matches artist names by case-insensitive substring and excludes the performance being
        // swapped. The term dj matches DJ Nova and Odjo. An empty term clears the list.
        val swapList = if (searchTerm.isEmpty()) {
            listOf()
        } else {
            currentPerformanceListForConflicts.filter {
                it.artistName.lowercase().contains(
                    searchTerm.lowercase()
                )
            }
                .filter {
                    it.performanceId != swapState.displayPerformance.performanceId
                }
        }
        updateUiState(
            uiState.copy(
                editorActionState = swapState.copy(
                    searchTerm = searchTerm,
                    swapList = swapList
                )
            )
        )
    }

    override fun updateFindNextSearchTerm(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceDialog,
        searchTerm: String
    ) {
        val findList = if (searchTerm.isEmpty()) {
            listOf()
        } else {
            currentPerformanceListForConflicts.filter {
                it.artistName.lowercase().contains(
                    searchTerm.lowercase()
                )
            }.filter {
                // Excludes every performance whose artist name equals the name in the editor, not
                // just the edited performance's own id.
                it.artistName != uiState.addPerformanceType.artistName()
            }
        }
        updateUiState(
            uiState.copy(
                editorActionState = findNextState.copy(
                    searchTerm = searchTerm,
                    findNextList = findList
                )
            )
        )
    }

    override fun updateDuplicateSearchTerm(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowDuplicatePerformanceDialog,
        searchTerm: String
    ) {
        // Uses the same filtering as the place-existing search. The results are stored in the
        // duplicate dialog's findNextList.
        val duplicateList = if (searchTerm.isEmpty()) {
            listOf()
        } else {
            currentPerformanceListForConflicts.filter {
                it.artistName.lowercase().contains(
                    searchTerm.lowercase()
                )
            }.filter {
                it.artistName != uiState.addPerformanceType.artistName()
            }
        }
        updateUiState(
            uiState.copy(
                editorActionState = findNextState.copy(
                    searchTerm = searchTerm,
                    findNextList = duplicateList
                )
            )
        )
    }

    /**
     * Acts only while the swap search dialog is open in Editing. The confirm dialog carries the
     * search term and results so that cancelling can restore them.
     */
    override fun showSwapConfirmDialog(clickedPerformance: DisplayPerformance) {
        val testUiState = getUiState() as? EditorViewUiState.Editing
        val testSwapState = testUiState?.editorActionState as? EditorActionState.ShowSwapDialog
        if (testUiState == null || testSwapState == null) {
            return
        }
        updateUiState(
            testUiState.copy(
                editorActionState = EditorActionState.ShowSwapConfirmDialog(
                    originalPerformance = testSwapState.displayPerformance,
                    swapPerformance = clickedPerformance,
                    searchTerm = testSwapState.searchTerm,
                    swapList = testSwapState.swapList
                )
            )
        )
    }

    override fun showFindConfirmDialog(
        festivalDay: FestivalDay,
        clickedPerformance: DisplayPerformance,
        isSaving: Boolean
    ) {
        val testUiState = getUiState() as? EditorViewUiState.Editing
        val testSwapState =
            testUiState?.editorActionState as? EditorActionState.ShowPlaceExistingPerformanceDialog
        if (testUiState == null || testSwapState == null) {
            return
        }

        // With isSaving set, the pick goes to a confirm dialog. Otherwise it is placed straight
        // after the edited slot by editArtistForNextSlot.
        if (isSaving) {
            updateUiState(
                testUiState.copy(
                    editorActionState = EditorActionState.ShowPlaceExistingPerformanceConfirmDialog(
                        displayPerformance = clickedPerformance,
                        searchTerm = testSwapState.searchTerm,
                        findNextList = testSwapState.findNextList,
                        isSaving = isSaving
                    )
                )
            )
        } else {
            editArtistForNextSlot(
                festivalDay = festivalDay,
                displayPerformance = clickedPerformance,
                uiStateChanges = editedChanges.value
            )
        }
    }

    override fun cancelConfirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowSwapConfirmDialog
    ) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.ShowSwapDialog(
                    displayPerformance = swapState.originalPerformance,
                    searchTerm = swapState.searchTerm,
                    swapList = if (swapState.searchTerm.isEmpty()) {
                        listOf()
                    } else {
                        // The restored results are rebuilt with the same filters, but from the
                        // festival day's allPerformancesForConflictChecks rather than the list set
                        // by setFullPerformanceList.
                        uiState.festivalDay.allPerformancesForConflictChecks.filter {
                            it.artistName.lowercase().contains(
                                swapState.searchTerm.lowercase()
                            )
                        }
                            .filter {
                                it.performanceId != swapState.originalPerformance.performanceId
                            }
                    }
                )
            )
        )
    }

    /**
     * Cancelling a drag swap just closes the dialog. The moved values stay in the form.
     */
    override fun cancelConfirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowDragSwapConfirmDialog
    ) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.NotProcessing
            )
        )
    }

    /**
     * Returns to the place-existing search, rebuilding its results from
     * allPerformancesForConflictChecks and keeping the isSaving flag.
     */
    override fun cancelConfirmFindNext(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
    ) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.ShowPlaceExistingPerformanceDialog(
                    searchTerm = findNextState.searchTerm,
                    findNextList = if (findNextState.searchTerm.isEmpty()) {
                        listOf()
                    } else {
                        uiState.festivalDay.allPerformancesForConflictChecks
                            .filter {
                                it.artistName.lowercase().contains(
                                    findNextState.searchTerm.lowercase()
                                )
                            }.filter {
                                it.artistName != uiState.addPerformanceType.artistName()
                            }
                    },
                    isSaving = findNextState.isSaving

                )
            )
        )
    }

    /**
     * Restore and delete both launch on IO and call overloads that take festivalDay,
     * displayPerformance and uiState in that order.
     */
    override fun restoreArtist(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        scope.launch(Dispatchers.IO) {
            restoreArtist(
                festivalDay,
                displayPerformance,
                uiState
            )
        }
    }

    override fun promptDeleteArtist(
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState
                    .ShowDeleteDialog(displayPerformance = displayPerformance)
            )
        )
    }

    override fun deleteArtist(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        scope.launch(Dispatchers.IO) {
            deleteArtist(
                festivalDay,
                displayPerformance,
                uiState
            )
        }
    }

    override fun cancelDelete(uiState: EditorViewUiState.Editing) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.NotProcessing
            )
        )
    }

    /**
     * Preview keeps the editing state, so exitProfile can restore it unchanged.
     */
    override fun previewProfile(
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        updateUiState(
            EditorViewUiState.Preview(
                previousState = uiState,
                displayPerformance = displayPerformance,
                conflicts = getUiState().conflicts
            )
        )
    }

    override fun exitProfile(uiState: EditorViewUiState.Preview) {
        updateUiState(uiState.previousState)
    }

    /**
     * Leaves the current screen according to its state. Import, preview, error and loading states
     * ignore the call.
     */
    override fun exitEditing(exitEditingType: ExitEditingType) {
        val uiState = getUiState()
        when (uiState) {
            is EditorViewUiState.DraftLineup -> {
                // The draft lineup returns to Explorer with no conflicts. The Changes screen below
                // returns keeping its own conflicts.
                _editedChanges.value = DraftEditedChanges.NotEditing()
                scope.launch(Dispatchers.IO) {
                    updateUiState(
                        EditorViewUiState.Explorer(
                            conflicts = listOf(),
                            false,
                            timeChangeAmount = explorerTimeChangeAmount,
                            orientation = gridOrientation,
                        )
                    )
                }
            }

            is EditorViewUiState.Changes -> {
                _editedChanges.value = DraftEditedChanges.NotEditing()
                scope.launch(Dispatchers.IO) {
                    updateUiState(
                        EditorViewUiState.Explorer(
                            conflicts = uiState.conflicts,
                            false,
                            timeChangeAmount = explorerTimeChangeAmount,
                            orientation = gridOrientation,
                        )
                    )
                }
            }

            is EditorViewUiState.Editing -> {
                // For new performances, displayPerformance is null. The comparison also receives
                // the type's stage key.
                val displayPerformance =
                    (uiState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance
                val isUnsavedChanges = editedChanges.value.isDifferent(
                    displayPerformance,
                    newFromStageKey = uiState.addPerformanceType.stageKey()
                )
                // The branches are tried in order. Unsaved changes, with no discard flag and no
                // return to explorer editing, show the discard dialog. Next, a
                // direct-to-publishing mode hands control to its callback whatever editingFrom
                // says. Only after that does editingFrom decide.
                when {
                    isUnsavedChanges && !exitEditingType.isDiscardChanges && !uiState.returnBackToExplorerEditingWith -> {
                        logger.i("Unsaved CHanges show Discard dialog")
                        updateUiState(
                            uiState.copy(
                                editorActionState = EditorActionState.ShowDiscardDialog
                            )
                        )
                    }

                    directToPublishingType is DirectToPublishingType.LivePublishing -> {
                        onReviewChangesBeforePublish()
                    }

                    directToPublishingType is DirectToPublishingType.DraftLineupPublishing -> {
                        onGetDraftLineupToReviewAndPublish()
                    }

                    else -> {
                        when (uiState.editingFrom) {
                            EditingFrom.Explorer -> {
                                // Coming from the explorer, exitEditingUpdate runs on IO with the
                                // exit type and the stored performance.
                                scope.launch(Dispatchers.IO) {
                                    exitEditingUpdate(
                                        uiState,
                                        exitEditingType,
                                        displayPerformance
                                    )
                                }
                            }

                            EditingFrom.Publishing -> {
                                when (directToPublishingType) {
                                    is DirectToPublishingType.LivePublishing -> {
                                        onReviewChangesBeforePublish()
                                    }

                                    is DirectToPublishingType.DraftLineupPublishing -> {
                                        onGetDraftLineupToReviewAndPublish()
                                    }

                                    else -> Unit
                                }
                            }
                        }
                    }
                }
            }

            is EditorViewUiState.Explorer -> {
                // The explorer clears the form and rebuilds its state. That drops
                // draftPerformanceBeingEdited and any dialog, while keeping conflicts.
                scope.launch(Dispatchers.IO) {
                    _editedChanges.value = DraftEditedChanges.NotEditing()
                    updateUiState(
                        EditorViewUiState.Explorer(
                            conflicts = uiState.conflicts,
                            false,
                            timeChangeAmount = explorerTimeChangeAmount,
                            orientation = gridOrientation,
                        )
                    )
                }
            }

            is EditorViewUiState.ValidateImport,
            is EditorViewUiState.Preview,
            is EditorViewUiState.ErrorLoadingData,
            is EditorViewUiState.DirectToPublishLoading,
            is EditorViewUiState.InitialLoading,
            EditorViewUiState.DirectToDraftLineupPublishing,
            -> {
                //ignore
            }
        }
    }

    override fun cancelExitEditing(uiState: EditorViewUiState.Editing) {
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.NotProcessing
            )
        )
    }

    /**
     * Copies the picked performance's profile into the form but keeps the form's stage, day and
     * time. Genres are joined with commas so that genreStringToList can split them back.
     */
    override fun duplicateSelectedArtist(
        uiState: EditorViewUiState.Editing,
        festivalDay: FestivalDay,
        performance: DisplayPerformance
    ) {
        _editedChanges.value = _editedChanges.value.copy(
            artistName = performance.artistName,
            description = performance.artistDescription,
            imageType = ImageType.from(performance),
            genreList = performance.genreList.joinToString(","),
            socialList = performance.socialList
        )
        updateUiState(
            uiState.copy(
                editorActionState = EditorActionState.NotProcessing
            )
        )
    }

    /**
     * Shows an exit dialog when the open performance has a newer version in the latest performance
     * list than the version being edited.
     */
    fun alertAnyDuplicateEditing() {
        scope.launch(Dispatchers.IO) {
            val uiState = getUiState()
            if (!editedChanges.value.isEditing) {
                return@launch
            }
            val draftPerformance = when (uiState) {
                is EditorViewUiState.Explorer -> {
                    uiState.draftPerformanceBeingEdited
                }

                is EditorViewUiState.Editing -> {
                    uiState.displayPerformance
                }

                else -> null
            }
            // The check stops quietly when there is nothing open, when no performance is tied to
            // the screen, or when the performance is no longer in the list.
            if (draftPerformance == null) {
                return@launch
            }

            logger.i("Checking if Performance Was Altered On Another Device: ${draftPerformance.performanceId}")
            val currentPerformance =
                currentPerformanceListForConflicts.firstOrNull { it.performanceId == draftPerformance.performanceId }
                    ?: return@launch

            val artist = savingArtist.value?.let { artist ->
                if (artist.artistId == currentPerformance.artistId) {
                    artist.version
                } else {
                    draftPerformance.version
                }
            } ?: draftPerformance.version
            // With a draft at version 4 and the list at 5, the dialog shows. If savingArtist holds
            // the same artist at version 5, nothing shows, since 5 is not below 5.
            if (artist >= currentPerformance.version) {
                return@launch
            }

            logger.i("WARNING ${draftPerformance.artistName} HAS BEEN ALTERED. Your Version $artist current version: ${currentPerformance.version}")
            // Both Explorer and Editing raise the same exit-due-to-changes flag. Other states are
            // left alone.
            when (uiState) {
                is EditorViewUiState.Explorer -> {
                    updateUiState(
                        uiState.copy(
                            isShowExitDueToChangesDialog = true,
                        )
                    )
                }

                is EditorViewUiState.Editing -> {
                    updateUiState(
                        uiState.copy(
                            isShowExitDueToChangesDialog = true,
                        )
                    )
                }

                else -> Unit
            }
        }
    }
}
