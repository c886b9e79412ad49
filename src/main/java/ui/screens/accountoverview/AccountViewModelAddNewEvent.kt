/*
 * Builds the form for adding an event to an existing account and switches the UI state to it. When
 * there is a previous event, the form is prefilled from that event's draft year data. With no
 * previous event, a failed load or no year data found, the form starts empty.
 */
package ui.screens.accountoverview

import data.account.ResultOf
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Stage
import di.ContentSource
import kotlinx.datetime.LocalTime
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_add_title

internal suspend fun AccountViewModel.addNewEvent(lastEvent: EventReference?, account: Account, accountList: List<Account>) {
    val festivalData =
        if (lastEvent == null) {
            FestivalCreationData()
        }
        else {
            // We need to fetch the last event so we can fill in some details
            val yearState = draftArtistRepositoryApi.getCurrentVersionState(ContentSource.Draft, lastEvent.eventId)
            // The draft version state read just above is passed on to fetch the last event's year
            // data.
            val eventResult = accountRepo.getRemoteYearData(ContentSource.Draft, account.accountId, lastEvent.eventId, yearState)
            // Stages are copied with new keys from Stage.newStageId(), so they share no keys with
            // the last event's stages. Start of day falls back to midnight when the year has no
            // dates.
            when (eventResult) {
                is ResultOf.Failure -> {
                    // The fetch error is not shown; the user just gets a blank form.
                    FestivalCreationData()
                }
                is ResultOf.Success -> {
                    // Year data that is not found also gives an empty form.
                    eventResult.result?.let { yearData ->
                        FestivalCreationData(
                            festivalName = account.accountName,
                            websiteUrl = account.websiteUrl,
                            startOfDay = yearData.dateList.firstOrNull()?.time ?: LocalTime(hour = 0, minute = 0, second = 0, nanosecond = 0),
                            timeZone = lastEvent.timeZoneId.toString(),
                            stageList = yearData.stageList.map { it.copy(key = Stage.newStageId()) },
                            tagColorList = yearData.tagColorList
                        )
                    } ?: FestivalCreationData()
                }
            }
        }

    // Account users come from the view model's accountUsersAndSeats, not from the fetched event.
    _accountUiStateFlow.value = AccountUiState.AddNewEvent(
        loadedAccount = account,
        accountList = accountList,
        eventData = festivalData,
        title = Res.string.event_add_title,
        processingState = ProcessingState.NotProcessing,
        accountUsers = accountUsersAndSeats.accountUsers,
        appMode = appMode
    )

}
