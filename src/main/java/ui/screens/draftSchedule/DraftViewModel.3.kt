/*
 * Turns a live version state into the current day's display performances and passes them to
 * loadCurrentPerformances. The raw list is read from the version, logged, converted with the
 * version's archived artists and stages, then filtered to the version's own day.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.gestures.Orientation
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import data.account.model.Account
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import di.ContentSource
import di.MultiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

/**
 * Screen model that also serves as the source for the payments and artist-editing sub view models,
 * through the interfaces it implements.
 */
class DraftViewModel(
    private val contentPublisher: ContentPublisher,
    private val contentReader: ContentReader,
    private val gsonBuilder: GsonBuilder,
    val settings: Settings,
    private val colorMapper: ColorMapper
) : ScreenModel, PaymentsSubViewModelSource, EditArtistSubViewModelSource {

    // Lines from another code base (ContentPublisher, ContentReader, GsonBuilder, ColorMapper,
    // getProtoPool, PerformanceConflictResolver): no such types here, so this file stays out of the build.
    // The live listener in DraftViewModel.kt hands each live version to onLiveVersionUpdate instead.
    private fun foreignLiveUpdate(latestVersion: CurrentVersionState) {
                    val performanceList = latestVersion.rawPerformanceListFromVersion(
                        deserializationPool = getProtoPool(),
                        gson = null,
                        colorMapper = colorMapper)

                    // Logged before filtering, so the count covers performances on every day in
                    // the version.
                    logger.i("PERFORMANCE LIST SIZE OF ${performanceList.size}")
                    // Conversion gets the archived artists as a map, the stage list and a new
                    // conflict resolver. If 10 performances come in and 4 fall on
                    // latestVersion.day, only those 4 are kept, while the log still shows 10.
                    val filteredPerformanceList = performanceList.toDisplayPerformanceList(
                        list = latestVersion.archivedArtistList(gson = null).toHashMap(),
                        performanceConflictResolver = PerformanceConflictResolver(),
                        stageIdList = latestVersion.stageList
                    ).filter { it.day == latestVersion.day }

                    loadCurrentPerformances(filteredPerformanceList)
    }
}
