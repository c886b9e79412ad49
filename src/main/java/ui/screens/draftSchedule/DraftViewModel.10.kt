/*
 * Drives the draft-schedule editor's import and export flow and hands payment and artist-editing
 * calls on to two sub-models. The current screen state lives in one MutableStateFlow, and each
 * method here replaces it with a copy of the state object the caller passes in. Because the flow
 * is never read first, callers must pass the latest state, or any change made to the flow since is
 * overwritten. Export turns the performance list, or a sample template when that list is empty,
 * into CSV rows. Saving an import is blocked by hard errors, skipped when empty, and otherwise
 * passed to updateDraftSchedule with callbacks that set the state to processing, report an error,
 * or return to the explorer.
 */
package ui.screens.draftSchedule

import cafe.adriel.voyager.core.model.ScreenModel
import data.account.model.Account
import data.account.model.YearData
import data.importexport.ArtistCSVExport
import extensions.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.publishing.payment.PaymentReviewData
import ui.screens.draftSchedule.publishing.payment.PaymentSubViewModel
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

/**
 * Implements both sub-model source interfaces by forwarding each call to paymentSubViewModel or
 * editArtistSubViewModel; those two must be initialised before any method here is called, or
 * lateinit access throws.
 */
class DraftViewModel(yearData: YearData, initialAccount: Account) : ScreenModel,
    PaymentsSubViewModelSource,
    EditArtistSubViewModelSource {

    /**
     * Set once from the constructor and passed unchanged to updateDraftSchedule when an import is
     * saved.
     */
    private val account: Account = initialAccount
    private val yearData: YearData = yearData
    private lateinit var paymentSubViewModel: PaymentSubViewModel
    /**
     * exitImport reads grid settings from this sub-model, so leaving or finishing an import also
     * needs it to be initialised.
     */
    private lateinit var editArtistSubViewModel: EditArtistSubViewModel
    /**
     * Starts as InitialLoading; every state change in this class writes a whole new value here
     * rather than changing fields in place.
     */
    private val _editorViewUiState: MutableStateFlow<EditorViewUiState> = MutableStateFlow(EditorViewUiState.InitialLoading)
    /**
     * exportClicked reads this list; when it is empty, export produces the sample template instead
     * of real rows.
     */
    private var currentPerformanceListForConflicts: List<DisplayPerformance> = emptyList()

    /**
     * Nullable, but saveImport dereferences it with !!, so it must be non-null before any valid,
     * non-empty import is saved.
     */
    private var festivalDay: FestivalDay? = null
    /**
     * exitImport resets this to zero; no other method in this class reads it.
     */
    private var currentVersionDuringImport = 0L

    /**
     * Only turns the dialog flag on and keeps the state's current explorerActionState.
     */
    fun showImportDialog(uiState: EditorViewUiState.Explorer) {
        _editorViewUiState.value = uiState.copy(
            showImportExportDialog = true
        )
    }

    /**
     * Also resets explorerActionState to None, so closing the dialog leaves no pending export
     * action in the state.
     */
    fun closeImportExportDialog(uiState: EditorViewUiState.Explorer) {
        _editorViewUiState.value = uiState.copy(
            showImportExportDialog = false,
            explorerActionState = ExplorerActionStates.None,
        )
    }

    fun exportClicked(uiState: EditorViewUiState.Explorer) {
        // Without any performances, export a sample template that shows the expected format
        val exportPerformances = if (currentPerformanceListForConflicts.isEmpty()) {
            // The template has four rows: a new-performance example, an existing-performance
            // example, a blank row, and a row whose performanceId column holds a date-format note.
            // Every time comes from the first entry of yearData.dateList. If that entry is 10:00,
            // the first row runs 10:00–11:00 and the other three run 11:00–12:00. first() throws
            // if stageList or dateList is empty.
            listOf(
                ArtistCSVExport(
                    performanceId = "(blank when new performance)",
                    artistName = "New Artist Name",
                    stageName = yearData.stageList.first().name,
                    startTime = yearData.dateList.first(),
                    endTime = yearData.dateList.first().plus(1, DateTimeUnit.HOUR),
                    description = "A sample description\n" + "With A New Line",
                    genreList = "bass,house (comma separated)",
                    socialList = "https://www.facebook.com,https://www.instagram.com (comma separated and full https url)"
                ),
                ArtistCSVExport(
                    performanceId = "PID-48408776-3fd6-40ee-8564-6eb5814067c5",
                    artistName = "An Existing Artist",
                    stageName = if (yearData.stageList.size > 1) yearData.stageList[1].name else {
                        // With only one stage, both example rows use that stage's name.
                        yearData.stageList.first().name
                    },
                    startTime = yearData.dateList.first().plus(1, DateTimeUnit.HOUR),
                    endTime = yearData.dateList.first().plus(2, DateTimeUnit.HOUR),
                    description = "A sample description",
                    genreList = "workshop",
                    socialList = "https://www.soundcloud.com"
                ),
                ArtistCSVExport(
                    performanceId = "",
                    artistName = "",
                    stageName = "",
                    startTime = yearData.dateList.first().plus(1, DateTimeUnit.HOUR),
                    endTime = yearData.dateList.first().plus(2, DateTimeUnit.HOUR),
                    description = "",
                    genreList = "",
                    socialList = ""
                ),
                ArtistCSVExport(
                    performanceId = "Note: Dates must be in ISO format YYYY-MM-DD\"T\"HH:mm format. \nSome tools may alter the existing format when opening the file\nand the formatting may need to be re-set",
                    artistName = "",
                    stageName = "",
                    startTime = yearData.dateList.first().plus(1, DateTimeUnit.HOUR),
                    endTime = yearData.dateList.first().plus(2, DateTimeUnit.HOUR),
                    description = "",
                    genreList = "",
                    socialList = ""
                )
            )
        } else {
            // Maps each performance to one CSV row, joining its genres and socials with commas, so
            // ["bass", "house"] becomes "bass,house".
            currentPerformanceListForConflicts.map { draftPerformance ->
                ArtistCSVExport(
                    performanceId = draftPerformance.performanceId,
                    artistName = draftPerformance.artistName,
                    stageName = draftPerformance.stageName,
                    startTime = draftPerformance.startTime,
                    endTime = draftPerformance.endTime,
                    description = draftPerformance.artistDescription,
                    genreList = draftPerformance.genreList.joinToString(","),
                    socialList = draftPerformance.socialList.joinToString(",")
                )
            }
        }

        // Closes the import/export dialog and stores the rows in ExportData; closeExportDialog
        // later sets the action back to None.
        _editorViewUiState.value = uiState.copy(
            showImportExportDialog = false,
            explorerActionState = ExplorerActionStates.ExportData(exportPerformances),
        )
    }

    /**
     * Builds a fresh Explorer state instead of copying the validation state. It keeps only the
     * import's conflicts and takes the time-change amount and grid orientation from
     * editArtistSubViewModel.
     */
    fun exitImport(uiState: EditorViewUiState.ValidateImport) {
        // Resets the import version counter before leaving the import screen.
        currentVersionDuringImport = 0
        _editorViewUiState.value = EditorViewUiState.Explorer(
            uiState.conflicts,
            false,
            explorerTimeChangeAmount = editArtistSubViewModel.explorerTimeChangeAmount,
            gridOrientation = editArtistSubViewModel.gridOrientation,
        )
    }

    fun saveImport(uiState: EditorViewUiState.ValidateImport) {
        // Any hard error stops the save and leaves the validation state as it is, so the user
        // stays on the validation screen.
        if (uiState.hardErrorList.isNotEmpty()) {
            // Return early when the current import does not pass validation
            return
        }
        // An empty import goes straight back to the explorer without calling updateDraftSchedule.
        if (uiState.artistListToImport.isEmpty()) {
            // No artists ? Exit and do nothing
            exitImport(uiState)
            return
        }
        // Throws NullPointerException if festivalDay was never set.
        val festivalDay = festivalDay!!
        // Passes the festival day's current version state along with the account, year data and
        // rows to import. The three callbacks follow in order: mark the state Processing, hand an
        // error to onSaveImportError, and return to the explorer through exitImport.
        updateDraftSchedule(
            festivalDay.currentVersionState,
            account,
            yearData,
            uiState.artistListToImport,
            {
                // Copies the validation state captured when saveImport was called, so any later
                // change to the flow is replaced by this copy.
                _editorViewUiState.value = uiState.copy(
                    validatingImportActionState = ValidatingImportActionState.Processing
                )
            },
            { onSaveImportError(uiState, it) },
            { exitImport(uiState) }
        )
    }

    /**
     * Clears only the export action and leaves the dialog flags as they are.
     */
    fun closeExportDialog(editorUiState: EditorViewUiState.Explorer) {
        _editorViewUiState.value = editorUiState.copy(
            explorerActionState = ExplorerActionStates.None,
        )
    }

    /**
     * Overload for the validation state; the next overload does the same for the explorer state,
     * and both only clear the empty-import flag.
     */
    fun closeEmptyImportDialog(editorUiState: EditorViewUiState.ValidateImport) {
        _editorViewUiState.value = editorUiState.copy(
            showEmptyImportDialog = false
        )
    }

    fun closeEmptyImportDialog(editorUiState: EditorViewUiState.Explorer) {
        _editorViewUiState.value = editorUiState.copy(
            showEmptyImportDialog = false
        )
    }

    /**
     * Returns validatingImportActionState to None after an import error has been shown, and keeps
     * the rest of the validation state.
     */
    fun closeImportErrorDialog(editorUiState: EditorViewUiState.ValidateImport) {
        _editorViewUiState.value = editorUiState.copy(
            validatingImportActionState = ValidatingImportActionState.None
        )
    }

    /**
     * From here to the end of the class, each override forwards its arguments unchanged to
     * paymentSubViewModel or editArtistSubViewModel and adds no logic of its own.
     */
    override fun cancelCreateInvoice(uiState: EditorViewUiState.Changes) {
        paymentSubViewModel.cancelCreateInvoice(uiState)
    }

    override fun cancelCreateInvoice(uiState: EditorViewUiState.DraftLineup) {
        paymentSubViewModel.cancelCreateInvoice(uiState)
    }

    /**
     * Passes the three callbacks through unchanged, so paymentSubViewModel decides when each one
     * is called.
     */
    override fun createInvoice(
        paymentReviewData: PaymentReviewData,
        onCreateInvoiceError: (EditorActionState.Error) -> Unit,
        onListenForChangesError: (EditorActionState.Error) -> Unit,
        onPaymentSuccess: () -> Unit
    ) {
        paymentSubViewModel.createInvoice(
            paymentReviewData,
            onCreateInvoiceError,
            onListenForChangesError,
            onPaymentSuccess
        )
    }

    override fun createInvoice(uiState: EditorViewUiState.Changes, data: PaymentReviewData) {
        paymentSubViewModel.createInvoice(uiState, data)
    }

    override fun createInvoice(uiState: EditorViewUiState.DraftLineup, data: PaymentReviewData) {
        paymentSubViewModel.createInvoice(uiState, data)
    }

    override fun reviewPaymentData(uiState: EditorViewUiState.DraftLineup, data: PaymentReviewData) {
        paymentSubViewModel.reviewPaymentData(uiState, data)
    }

    override fun reviewPaymentData(uiState: EditorViewUiState.Changes, data: PaymentReviewData) {
        paymentSubViewModel.reviewPaymentData(uiState, data)
    }

    /**
     * The artist-editing calls below go to editArtistSubViewModel and keep the order of arguments
     * it expects.
     */
    override fun newSocial(uiState: DraftEditedChanges, social: String) {
        editArtistSubViewModel.newSocial(uiState, social)
    }

    override fun addNextArtist(
        festivalDay: FestivalDay,
        addNext: AddPerformanceType.AddNext,
        editingFrom: EditingFrom,
        conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>
    ) {
        editArtistSubViewModel.addNextArtist(festivalDay, addNext, editingFrom, conflicts)
    }

    override fun updateArtistName(uiState: DraftEditedChanges, name: String) {
        editArtistSubViewModel.updateArtistName(uiState, name)
    }

    override fun updateDescription(uiState: DraftEditedChanges, description: String) {
        editArtistSubViewModel.updateDescription(uiState, description)
    }

    override fun updateStageKey(festivalDay: FestivalDay, uiState: DraftEditedChanges, stageKey: String) {
        editArtistSubViewModel.updateStageKey(festivalDay, uiState, stageKey)
    }

    override fun startDayChanged(festivalDay: FestivalDay, uiState: DraftEditedChanges, newStartDay: LocalDate) {
        editArtistSubViewModel.startDayChanged(festivalDay, uiState, newStartDay)
    }

    override fun startTimeChanged(
        uiState: DraftEditedChanges,
        startHour: Int,
        startMinute: Int,
        festivalDay: FestivalDay
    ) {
        editArtistSubViewModel.startTimeChanged(uiState, startHour, startMinute, festivalDay)
    }

    override fun endDayChanged(festivalDay: FestivalDay, uiState: DraftEditedChanges, endDay: LocalDate) {
        editArtistSubViewModel.endDayChanged(festivalDay, uiState, endDay)
    }

    override fun endTimeChanged(uiState: DraftEditedChanges, startHour: Int, startMinute: Int, festivalDay: FestivalDay) {
        editArtistSubViewModel.endTimeChanged(uiState, startHour, startMinute, festivalDay)
    }

    override fun updateGenreList(uiState: DraftEditedChanges, genreList: String) {
        editArtistSubViewModel.updateGenreList(uiState, genreList)
    }

    override fun imageUpdated(imageType: ImageType) {
        editArtistSubViewModel.imageUpdated(imageType)
    }

    override fun updateSocial(uiState: DraftEditedChanges, social: String, index: Int) {
        editArtistSubViewModel.updateSocial(uiState, social, index)
    }

    override fun addNewSocialToList(uiState: DraftEditedChanges) {
        editArtistSubViewModel.addNewSocialToList(uiState)
    }

    override fun deleteSocial(uiState: DraftEditedChanges, index: Int) {
        editArtistSubViewModel.deleteSocial(uiState, index)
    }

    override fun addNewArtist(festivalDay: FestivalDay, addNew: AddPerformanceType.New) {
        editArtistSubViewModel.addNewArtist(festivalDay, addNew)
    }

    /**
     * isSkipConflicts and addNext are handed through unchanged; conflict handling for the added
     * artist happens in editArtistSubViewModel.
     */
    override fun addArtist(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Editing,
        uiStateChanges: DraftEditedChanges,
        displayPerformance: DisplayPerformance?,
        addNext: AddPerformanceType?,
        isSkipConflicts: Boolean
    ) {
        editArtistSubViewModel.addArtist(festivalDay, uiState, uiStateChanges, displayPerformance, addNext, isSkipConflicts)
    }

    override fun editArtist(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        isSkipDiscardCheck: Boolean
    ): Boolean {
        // Returns the sub-model's Boolean result to the caller as it is.
        return editArtistSubViewModel.editArtist(festivalDay, displayPerformance, isSkipDiscardCheck)
    }

}
