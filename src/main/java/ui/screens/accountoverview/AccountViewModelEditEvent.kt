package ui.screens.accountoverview

import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_edit_title

internal fun AccountViewModel.editEvent(
    account: Account,
    yearData: YearData,
    accountList: List<Account>,
    eventReference: EventReference,
    uiState: EventLoadedData,
) {
    // dateList must be non-empty; first() and last() throw otherwise.
    val festivalCreationData = FestivalCreationData(
        eventName = account.accountName,
        websiteUrl = account.websiteUrl,
        eventStartDate = yearData.dateList.first().date,
        eventEndDate = yearData.dateList.last().date,
        timeRangeStart = yearData.dateList.first().time,
        stageList = yearData.stageList,
        tagsList = yearData.tagColorList,
        timeZoneId = yearData.zoneId.toString(),
    )

    val artists = draftArtistRepositoryApi.getArtistList(account.accountId, yearData)

    // Deleted performances are excluded so they neither pin stages nor widen the time range.
    val performancesWithoutDeletions = artists.flatMap { it.performanceList }.filterNot { it.isDeleted() }
    val sortedPerformances = performancesWithoutDeletions.sortedBy { it.startTime }

    // Both bounds stay null when no live performances exist; the latest is the end time of the
    // latest-starting performance, not necessarily the latest end.
    val earliestTime = sortedPerformances.takeIf { it.isNotEmpty() }?.let { sortedPerformances.first().startTime }
    val latestTime = sortedPerformances.takeIf { it.isNotEmpty() }?.let { sortedPerformances.last().endTime }
    val newState = AccountUiState.EditEvent(
        account = account,
        accountList = accountList,
        festivalCreationData = festivalCreationData,
        appTitle = Res.string.event_edit_title,
        processingState = ProcessingState.NotProcessing,
        accountUsers = accountUsersAndSeats.accountUsers,
        eventReference = eventReference,
        yearData = yearData,
        appMode = appMode,
        artists = artists,
        stagesReferencedByPerformances = performancesWithoutDeletions.map { it.stageKey }.toSet(),
        earliestPerformanceTime = earliestTime,
        latestPerformanceTime = latestTime,
        eventNameCannotBeChanged = false,
    )

    // The new state is applied only once unsaved changes in the current state are absent or
    // discarded.
    updateUiStateIfNoChangesElsePromptForDiscard(uiState, newState) {
        _accountUiStateFlow.value = newState
    }
}
