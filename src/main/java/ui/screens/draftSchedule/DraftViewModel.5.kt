package ui.screens.draftSchedule

import androidx.compose.runtime.internal.StabilityInferred
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.artist.ArtistRepositoryApi
import di.ContentSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

class DraftViewModel(
    val settings: Settings,
    val logger: MultiLogger
) : ScreenModel, PaymentsSubViewModelSource, EditArtistSubViewModelSource {

    val account: Account = data.account.model.DummyAccount.getDummyAccount()
    val yearData: YearData = data.artist.model.getFillerYearData()

    val artistRepositoryApi: ArtistRepositoryApi = fake.FakeArtistRepository()
    val accountRepo: AccountRepositoryApi = fake.FakeAccountRepository()

    internal val _editorViewUiState: MutableStateFlow<EditorViewUiState> = MutableStateFlow(
        EditorViewUiState.NothingLoaded(
            nextState = { screenModelScope.launch { getActionCount(account.accountId) } }).next()
    )

    fun reviewChangesBeforePublish() {
        //getChanges
        screenModelScope.launch(Dispatchers.IO) {
            // A null result means the pending changes could not be read; the screen shows an error
            // and no version or permission lookups are made.
            val changesAndConflicts = getChangesAndConflicts(account)

            if (changesAndConflicts == null) {
                _editorViewUiState.value = EditorViewUiState.ErrorLoadingData(emptyList())
                return@launch
            }


            //getVersionData
            when (val oldData = artistRepositoryApi.getRemoteCurrentVersionStateWithoutCaching(
                ContentSource.Live,
                account.accountId,
                yearData.eventId
            )) {
                is ResultOf.Failure -> _editorViewUiState.value =
                    EditorViewUiState.ErrorLoadingData(emptyList())

                is ResultOf.Success -> {
                    // Any difference from the remote version flags that the live data moved on
                    // after this local copy was taken, so publishing would overwrite someone
                    // else's edits.
                    val versionChanged = yearData.version != oldData.result.yearDataVersion

                    val activeStageList = yearData.stageList.map { it.key }
                    var isStageMissingFromUnDeletedPerformance = false
                    var isInvalidPerformanceDate = false

                    logger.i("****** There are ${changesAndConflicts.conflicts.size} CONFLICTS in reviewChangesBeforePublish ******")

                    // Each change takes the conflict list of the first conflict entry with the
                    // same performanceId; changes without a match keep their own conflicts.
                    val changesWithConflicts =
                        changesAndConflicts.changes.map { displayPerformance ->
                            val curPerf = changesAndConflicts.conflicts.firstOrNull {
                                it.first.performanceId == displayPerformance.performanceId
                            }

                            val perfWithCon = if (curPerf != null) {
                                displayPerformance.copy(conflicts = curPerf.second)
                            } else {
                                displayPerformance
                            }

                            // An empty dayOfWeek on a performance that is not deleted marks the
                            // whole review as having an invalid date; deleted performances are
                            // exempt.
                            if (perfWithCon.dayOfWeek == "" && !perfWithCon.isDeleted) {
                                isInvalidPerformanceDate = true
                            }

                            // The stage check uses the original change's stageKey, while the
                            // returned value keeps the attached conflicts.
                            if (activeStageList.contains(displayPerformance.stageKey)) {
                                perfWithCon
                            } else {
                                if (!perfWithCon.isDeleted) {
                                    isStageMissingFromUnDeletedPerformance = true
                                }
                                // A change on a stage no longer in stageList has its dayOfWeek
                                // cleared even when it is deleted; only non-deleted ones raise the
                                // missing-stage flag.
                                perfWithCon.copy(dayOfWeek = "")
                            }
                        }

                    var publishingMobile = false
                    var publishingWeb = false


                    var editorActionState: EditorActionState = EditorActionState.NotProcessing
                    //getPermissionStateAndPaymentStuff
                    if (!publishingMobile || !publishingWeb) {
                        when (val permissionState =
                            accountRepo.getEventPaymentStatus(account.accountId, yearData.eventId)) {
                            is ResultOf.Failure -> {
                                // On failure both publishing flags stay false and nothing is
                                // written to settings, so earlier stored values remain.
                                editorActionState =
                                    EditorActionState.Error("Error Loading Permissions")
                            }

                            is ResultOf.Success -> {
                                publishingMobile = permissionState.result.mobile
                                publishingWeb = permissionState.result.website
                                // Settings keys are suffixed with the eventId, so each event keeps
                                // its own mobile and web publishing flags.
                                settings.putBoolean(
                                    key = "publishingEnabled${yearData.eventId}",
                                    value = permissionState.result.mobile
                                )

                                settings.putBoolean(
                                    key = "publishingWebEnabled${yearData.eventId}",
                                    value = permissionState.result.website
                                )
                            }
                        }
                    }

                    // This state is set even when the permission lookup failed; the error travels
                    // inside editorActionState instead of replacing the change list.
                    _editorViewUiState.value = EditorViewUiState.Changes(
                        editorActionState,
                        changesWithConflicts,
                        changesAndConflicts.conflicts,
                        isStageMissingFromUnDeletedPerformance,
                        isInvalidPerformanceDate,
                        versionChanged,
                        publishingMobile = publishingMobile,
                        publishingWeb = publishingWeb
                    )
                }
            }
        }
    }
}
