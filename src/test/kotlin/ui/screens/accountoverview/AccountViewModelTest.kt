/*
 * Drives AccountViewModel through the organiser's account tasks. The base class
 * SignedInOrganiserTest supplies newViewModel, createOrganisation, await and koin. Each view-model
 * call is followed by an await of the state it should lead to, sometimes with a predicate that
 * picks the state after the change. The festival below sets the data for the organisation each
 * test creates. Dates follow one rule: each event day starts at the start of day, 10:00 Berlin
 * time, and a day lasts until the next day's start. The date checks are all built on this rule.
 */
package ui.screens.accountoverview

import data.account.model.Stage
import data.user.UserRepositoryApi
import di.AppMode
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import ui.screens.draftSchedule.editing.ImageType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * The organiser's account jobs, through AccountViewModel as the Koin module builds it, on the
 * Firebase and object-store stand-ins: a signed-in organiser with no account, creating an
 * organisation with its first event, seeing it again after a restart, editing the event and the
 * account details, the event-date rule, and signing out.
 */
class AccountViewModelTest : SignedInOrganiserTest() {

    /**
     * The dates run 2 to 4 July 2027, with a start of day at 10:00 in Berlin and one stage. These
     * values set the event dates checked in the tests.
     */
    override val festival = FestivalCreationData(
        festivalName = "Riverside Festival",
        websiteUrl = "https://riverside.example.org",
        startDate = LocalDate(2027, 7, 2),
        endDate = LocalDate(2027, 7, 4),
        startOfDay = LocalTime(10, 0),
        timeZone = "Europe/Berlin",
        stageList = listOf(Stage(key = Stage.newStageId(), name = "Main Stage", order = 0, color = "#FF0000")),
    )

    /** Opens the account's event and starts editing it. */
    private fun AccountViewModel.openEventEditor(opened: AccountUiState.AccountOpened): AccountUiState.EditEvent {
        // A newly created organisation holds exactly one event, so single is enough here.
        val event = opened.loadedAccount.eventList.single()
        eventSelected(opened, opened.loadedAccount, opened.accountList, event)
        // editEvent takes its arguments from the EventLoaded state, so it must follow
        // eventSelected and this await.
        val loaded = await<AccountUiState.EventLoaded>()
        editEvent(loaded.loadedAccount, loaded.yearData, loaded.accountList, loaded.eventReference, loaded)
        return await<AccountUiState.EditEvent>()
    }

    @Test
    fun signedInOrganiserWithoutAccount_landsOnTheEmptyAccountScreen() {
        val viewModel = newViewModel()
        // Before any load, the new view model's state is SignedIn.
        assertIs<AccountUiState.SignedIn>(viewModel.accountUiStateFlow.value)
        viewModel.loadInitialUserAccounts()
        // An organiser with no account lands on NoAccountFound in normal mode.
        assertEquals(AppMode.Normal, viewModel.await<AccountUiState.NoAccountFound>().appMode)
    }

    @Test
    fun organisationWithItsFirstEvent_isCreatedAndListedAfterARestart() {
        val opened = newViewModel().createOrganisation()
        val event = opened.loadedAccount.eventList.single()
        // Both the start and end dates take the start of day. The event therefore ends at 4 July
        // 10:00, not at midnight.
        assertEquals(LocalDateTime(2027, 7, 2, 10, 0), event.startDate)
        assertEquals(LocalDateTime(2027, 7, 4, 10, 0), event.endDate)
        assertEquals("Europe/Berlin", event.timeZoneId.id)

        // A new view model stands for the program started again.
        val restarted = newViewModel()
        restarted.loadInitialUserAccounts()
        val reopened = restarted.await<AccountUiState.AccountOpened>()
        assertEquals(listOf(festival.festivalName), reopened.accountList.map { it.accountName })
        assertEquals(event.eventId, reopened.loadedAccount.eventList.single().eventId)
    }

    @Test
    fun editingTheEvent_savesTheNewDatesStagesAndTags() {
        val viewModel = newViewModel()
        val editing = viewModel.openEventEditor(viewModel.createOrganisation())
        // The new stage has an empty key. The save is expected to keep it and list it after Main
        // Stage.
        val changed = editing.updatedEventData.copy(
            endDate = LocalDate(2027, 7, 5),
            stageList = editing.updatedEventData.stageList + Stage(key = "", name = "Tent", order = 1, color = "#00FF00"),
            tagColorList = listOf(data.account.model.TagColor(tag = "Headliner", color = "#0000FF")),
        )
        viewModel.updateEventData(editing, changed)
        // This waits for the state holding exactly the changed data, which now differs from what
        // is saved.
        val updated = viewModel.await<AccountUiState.EditEvent> { it.updatedEventData == changed }
        assertTrue(updated.isUnsavedChanges())

        viewModel.addEditEvent(updated, changed)
        // The dates 2 to 5 July give four days, so a dateList of four means the save has been
        // applied.
        val overview = viewModel.await<AccountUiState.EventLoaded> { it.yearData.dateList.size == 4 }
        assertEquals(listOf("Main Stage", "Tent"), overview.yearData.stageList.map { it.name })
        assertEquals(listOf("Headliner"), overview.yearData.tagColorList.map { it.tag })
        // The new end date also takes the 10:00 start of day.
        assertEquals(LocalDateTime(2027, 7, 5, 10, 0), overview.loadedAccount.eventList.single().endDate)
    }

    @Test
    fun eventDates_thatLeaveOutAScheduledPerformance_areRefused() {
        val viewModel = newViewModel()
        val editing = viewModel.openEventEditor(viewModel.createOrganisation())
        // A performance on the last day, 4 July.
        val withPerformance = editing.copy(
            earliestEvent = LocalDateTime(2027, 7, 2, 12, 0),
            lastEvent = LocalDateTime(2027, 7, 4, 23, 0),
        )
        // Ending on 3 July would close the last day at 4 July 10:00, before the 23:00 performance.
        val shortened = withPerformance.updatedEventData.copy(endDate = LocalDate(2027, 7, 3))

        viewModel.addEditEvent(withPerformance, shortened)
        // The refusal stops the processing and saves nothing, so the event still ends on 4 July.
        val refused = viewModel.await<AccountUiState.EditEvent> { it.isChosenDatesInvalid }
        assertEquals(ProcessingState.NotProcessing, refused.processingState)
        assertEquals(LocalDateTime(2027, 7, 4, 10, 0), refused.loadedAccount.eventList.single().endDate)

        // Dismissing the dialog clears the invalid-date flag. The await confirms it.
        viewModel.invalidDateDialogDismissed(refused)
        viewModel.await<AccountUiState.EditEvent> { !it.isChosenDatesInvalid }
    }

    @Test
    fun eventDates_thatStillHoldEveryPerformance_areSaved() {
        val viewModel = newViewModel()
        val editing = viewModel.openEventEditor(viewModel.createOrganisation())
        // The last day lasts until the next day's start of day, so 4 July 23:00 is inside it.
        val withPerformance = editing.copy(
            earliestEvent = LocalDateTime(2027, 7, 2, 12, 0),
            lastEvent = LocalDateTime(2027, 7, 4, 23, 0),
        )
        // Dates 1 to 4 July are four days. The last still runs to 5 July 10:00, so the 23:00
        // performance fits.
        val moved = withPerformance.updatedEventData.copy(startDate = LocalDate(2027, 7, 1))

        viewModel.addEditEvent(withPerformance, moved)
        val overview = viewModel.await<AccountUiState.EventLoaded> { it.yearData.dateList.size == 4 }
        // The first day begins on the new start date at the start of day.
        assertEquals(LocalDateTime(2027, 7, 1, 10, 0), overview.yearData.dateList.first())
    }

    @Test
    fun editingTheAccountDetails_savesTheNameAndUploadsTheBanner() {
        val viewModel = newViewModel()
        val opened = viewModel.createOrganisation()
        viewModel.editAccount(opened)
        val editing = viewModel.await<AccountUiState.EditAccount>()
        // The banner is a four-byte png file given as 5 by 2 pixels.
        val banner = ImageType.File(byteArrayOf(1, 2, 3, 4), "png", 5, 2)
        val changed = editing.updatedFestivalAccountSpecificData.copy(
            festivalName = "Riverside Festival 2027",
            bannerImageType = banner,
        )
        viewModel.updateAccountDetails(editing, changed)
        // The save is given the state that already holds the changes, so the await comes before
        // saveAccountDetails runs.
        viewModel.saveAccountDetails(viewModel.await<AccountUiState.EditAccount> { it.updatedFestivalAccountSpecificData == changed }, changed)

        val saved = viewModel.await<AccountUiState.AccountOpened> { it.loadedAccount.accountName == "Riverside Festival 2027" }
        // A banner URL that is not blank shows the upload gave back an address.
        assertTrue(saved.loadedAccount.bannerImageUrl.isNotBlank())
    }

    @Test
    fun signingOut_endsOnTheSignedOutState() {
        val viewModel = newViewModel()
        viewModel.createOrganisation()
        viewModel.signOut()
        viewModel.await<AccountUiState.SignedOut>()
        // After sign-out, the user repository from Koin reports no signed-in user.
        assertEquals(null, koin.get<UserRepositoryApi>().getSignedInUser())
    }
}
