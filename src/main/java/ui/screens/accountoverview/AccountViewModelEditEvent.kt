/*
 * Turns an existing event's year data into an edit form state and shows it. It fills the form from
 * the account and year data and loads the draft artists. From the artists' non-deleted
 * performances it works out which stages are in use, the earliest start and the latest end.
 */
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
    // Dates come from the first and last entries of dateList, so the list must be non-empty;
    // first() throws on an empty list.
    val festivalCreationData = FestivalCreationData(
        festivalName = account.accountName,
        websiteUrl = account.websiteUrl,
        startDate = yearData.dateList.first().date,
        endDate = yearData.dateList.last().date,
        startOfDay = yearData.dateList.first().time,
        stageList = yearData.stageList,
        tagColorList = yearData.tagColorList,
        timeZone = yearData.zoneId.toString(),
    )

    val artists = draftArtistRepositoryApi.getArtistList(account.accountId, yearData)

    val performancesWithoutDeletions = artists.flatMap { it.performanceList }.filterNot { it.isDeleted }
    val sortedPerformances = performancesWithoutDeletions.sortedBy { it.startTime }

    // With no performances, both bounds are null. The latest time is the end of the performance
    // that starts last. For example, performances at 18:00–20:00 and 19:00–19:30 give 19:30, not
    // 20:00.
    val earliestTime = sortedPerformances.takeIf { it.isNotEmpty() }?.let { sortedPerformances.first().startTime }
    val latestTime = sortedPerformances.takeIf { it.isNotEmpty() }?.let { sortedPerformances.last().endTime }
    val newState = AccountUiState.EditEvent(
        loadedAccount = account,
        accountList = accountList,
        eventData = festivalCreationData,
        title = Res.string.event_edit_title,
        processingState = ProcessingState.NotProcessing,
        accountUsers = accountUsersAndSeats.accountUsers,
        eventReference = eventReference,
        yearData = yearData,
        appMode = appMode,
        existingDraftArtistList = artists,
        stagesWithArtists = performancesWithoutDeletions.map { it.stageKey }.toSet(),
        earliestEvent = earliestTime,
        lastEvent = latestTime,
        isChosenDatesInvalid = false,
    )

    // The state is assigned only inside this callback, which is passed the current uiState
    // together with the new state.
    updateUiStateIfNoChangesElsePromptForDiscard(uiState, newState) {
        _accountUiStateFlow.value = newState
    }
}
