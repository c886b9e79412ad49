/*
 * Screen model for the draft lineup review and publish flow. It loads the event's mobile and
 * website publishing flags, builds a review state from the held performance list, and publishes
 * deduplicated performances to the website. Every result goes through one MutableStateFlow of
 * editor UI states, and each method replaces that value instead of changing it in place. Work runs
 * on Dispatchers.IO inside screenModelScope, so it is cancelled along with the screen. The flags
 * are also saved in Settings under keys that end with the event id.
 */
package ui.screens.draftSchedule

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi
import di.MultiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import models.DisplayPerformance
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

class DraftViewModel(
    val settings: Settings,
    val account: Account,
    val yearData: YearData,
    val artistRepositoryApi: ArtistRepositoryApi,
    val accountRepo: AccountRepositoryApi,
    val publishedEventRepo: PublishedEventRepositoryApi,
    val logger: MultiLogger
) : ScreenModel, PaymentsSubViewModelSource, EditArtistSubViewModelSource {

    /**
     * Starts in a Processing Info state with every collection empty, so the UI shows loading until
     * a method replaces the value.
     */
    private val _editorViewUiState = MutableStateFlow<EditorViewUiState>(EditorViewUiState.Info(GeneralInfo(state = EditorActionState.Processing, emptyList(), emptyList(), emptyList(), emptyMap(), emptyMap(), emptyMap(), emptyMap())))

    /**
     * Source list for the review state. While it is empty, the deduplicated list is empty and all
     * three missing-field counts are zero.
     */
    private var currentPerformanceListForConflicts: List<DisplayPerformance> = emptyList()
    /**
     * Keeps only the most recently launched publish coroutine; a new launch overwrites the
     * reference without cancelling the earlier job.
     */
    private var publishSuccessDelayedJob: Job? = null

    fun getDraftLineupToReviewAndPublish() {
        screenModelScope.launch(Dispatchers.IO) {
            var enabled = false
            var webEnabled = false
            var state: EditorActionState = EditorActionState.NotProcessing
            // If the status lookup fails, both flags stay false, nothing is written to Settings,
            // and the Error state is still emitted with the draft lineup below.
            when (val publishingEnabled =
                accountRepo.getEventPaymentStatus(
                    account.accountId,
                    yearData.eventId
                )) {
                is ResultOf.Failure -> {
                    state = EditorActionState.Error("Error Loading Permissions")
                }

                is ResultOf.Success -> {
                    enabled = publishingEnabled.result.mobile
                    webEnabled = publishingEnabled.result.website
                    settings.putBoolean(
                        "publishingEnabled${yearData.eventId}",
                        publishingEnabled.result.mobile
                    )
                    settings.putBoolean(
                        "publishingWebEnabled${yearData.eventId}",
                        publishingEnabled.result.website
                    )
                }
            }

            // Deduplicates ignoring case and keeps the first performance for each artist, so "DJ
            // A" and "dj a" become one entry. The counts below use the full list, so one artist
            // with three image-less performances adds three to noImage.
            val uniqueDraftPerformances = currentPerformanceListForConflicts
                .distinctBy { it.artistName.lowercase() }

            val noImage = currentPerformanceListForConflicts.count { it.artistImageUrl.isBlank() }
            val noDescription =
                currentPerformanceListForConflicts.count { it.artistDescription.isBlank() }
            val noSocial = currentPerformanceListForConflicts.count { it.socialList.isEmpty() }

            _editorViewUiState.value = EditorViewUiState.DraftLineup(
                state,
                currentPerformanceListForConflicts,
                uniqueDraftPerformances,
                noImage,
                noDescription,
                noSocial,
                emptyList(),
                enabled,
                webEnabled
            )
        }
    }

    fun publishDraftLineup(uiState: EditorViewUiState.DraftLineup) {
        logger.i("Publishing The Draft Lineup")
        publishSuccessDelayedJob = screenModelScope.launch(Dispatchers.IO) {
            // Shows Processing before the published-event check and the website call.
            _editorViewUiState.value = uiState.copy(editorActionState = EditorActionState.Processing)

            when (val publishedEvent = publishedEventRepo.getPublishedEvent(account.accountId)) {
                is ResultOf.Failure -> {
                    // A "Not Found" IllegalStateException means no event is published for the
                    // account yet, so publishing goes on. Any other failure ends the launch with
                    // an error state.
                    if (publishedEvent.exception is IllegalStateException && publishedEvent.exception.message == "Not Found") {
                        //do nothing
                    } else {
                        _editorViewUiState.value =
                            uiState.copy(editorActionState = EditorActionState.Error("error:${publishedEvent.exception.message}"))
                        logger.e("Error Verifying If Event Is Published", publishedEvent.exception)
                        return@launch
                    }
                }

                is ResultOf.Success -> {
                    // Only a published event with this same event id blocks publishing. A
                    // published event with a different id lets the lineup go out.
                    if (publishedEvent.result.eventId == yearData.eventId) {
                        _editorViewUiState.value =
                            uiState.copy(editorActionState = EditorActionState.Error("error:Event Is Already Published.\nLineup Publishing No Longer Available."))
                        logger.e("Error Cannot Publish", IllegalStateException("Should not be reachable. Event Is Already Published. Lineup Publishing No Longer Available."))
                        return@launch
                    }
                }
            }


            // Deduplicates again from the given state, so the website receives one entry per
            // artist name regardless of case.
            val uniqueDraftPerformances = uiState.draftPerformances
                .distinctBy { it.artistName.lowercase() }
            when (val result =
                artistRepositoryApi.publishDraftLineupToWebsite(
                    account,
                    yearData,
                    uniqueDraftPerformances
                )) {
                is ResultOf.Failure -> {
                    // Copies from the incoming uiState, so this error replaces the Processing
                    // state set at the start.
                    _editorViewUiState.value =
                        uiState.copy(editorActionState = EditorActionState.Error("error:${result.exception.message}"))
                    logger.e("Error Publishing Draft Lineup", result.exception)
                }

                is ResultOf.Success -> {
                    exitChanges()
                }
            }
        }
    }

    fun confirmFirstTimePublish(uiState: EditorViewUiState.Changes) {
        // Stores false under this event's first-publish key before handing the same changes state
        // to publishChanges.
        settings.putBoolean("isFirstPublish${yearData.eventId}", false)
        publishChanges(uiState)
    }

    fun dismissFirstTimePublish(uiState: EditorViewUiState.Changes) {
        // Returns the changes state to NotProcessing without publishing and leaves the
        // first-publish key unchanged.
        _editorViewUiState.value = uiState.copy(editorActionState = EditorActionState.NotProcessing)
    }
}
