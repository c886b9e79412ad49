/*
 * Drives the organiser's event editors end to end through AccountViewModel. Each test opens the
 * event just created for the signed-in organiser and moves into one edit state. It pushes changes
 * through the matching update call and waits with await until the state flow shows them, then
 * saves. The result is checked both in the returned EventLoaded state and in a new view model that
 * reloads everything from the store. Two tests also render the real editor screen with Compose
 * inside the test's Koin context, to drive behaviour that only the UI triggers.
 */
package ui.screens.accountoverview.event

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import data.account.model.AdditionalContentType
import data.account.model.Address
import data.account.model.Directions
import data.account.model.Faq
import data.account.model.Stage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_invalid_date_error
import org.junit.Rule
import org.koin.compose.KoinContext
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.ExitDueToChangesState
import ui.screens.accountoverview.FestivalCreationData
import ui.screens.accountoverview.SignedInOrganiserTest
import ui.screens.accountoverview.event.additionalcontent.EditAdditionalContentScreen
import ui.screens.draftSchedule.editing.ImageType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * The organiser's event jobs, through AccountViewModel as the Koin module builds it, on the
 * Firebase and object-store stand-ins: opening the event, the changed-by-another-user dialog, and
 * editing about, directions, FAQ, map, sponsor and additional content, each seen again after a
 * restart (a new view model reading the stand-in).
 */
class EventEditorsTest : SignedInOrganiserTest() {
    /**
     * Only the directions-street and gallery-delete tests call setContent on this rule; every
     * other test drives the view model directly.
     */
    @get:Rule
    val compose = createComposeRule()

    /**
     * Overrides the base class's festival data; its single stage named Quay is what
     * openingTheEvent checks for in the opened year data.
     */
    override val festival = FestivalCreationData(
        festivalName = "Harbour Days",
        websiteUrl = "https://harbour.example.org",
        startDate = LocalDate(2027, 8, 6),
        endDate = LocalDate(2027, 8, 8),
        startOfDay = LocalTime(10, 0),
        timeZone = "Europe/Berlin",
        stageList = listOf(Stage(key = Stage.newStageId(), name = "Quay", order = 0, color = "#FF0000")),
    )

    /** Creates the organisation with its event and opens the event's overview. */
    private fun AccountViewModel.openNewEvent(): AccountUiState.EventLoaded = openEvent(createOrganisation())

    /**
     * Selects the account's event with the state it came from, its account and its account list,
     * then blocks until EventLoaded arrives. single() throws if the account holds zero or several
     * events, so this helper needs a one-event account.
     */
    private fun AccountViewModel.openEvent(opened: AccountUiState.AccountOpened): AccountUiState.EventLoaded {
        eventSelected(opened, opened.loadedAccount, opened.accountList, opened.loadedAccount.eventList.single())
        return await<AccountUiState.EventLoaded>()
    }

    /** The program started again: the account list is read and the event opened anew. */
    private fun reopenedEvent(): AccountUiState.EventLoaded {
        // A second view model on the same Koin graph only sees what was persisted, so a value kept
        // only in the first model's memory fails the checks that use this. loadInitialUserAccounts
        // has to run before AccountOpened can be awaited.
        val restarted = newViewModel()
        restarted.loadInitialUserAccounts()
        return restarted.openEvent(restarted.await<AccountUiState.AccountOpened>())
    }

    @Test
    fun openingTheEvent_showsItsDraftYearData() {
        // The event is fresh and unpublished, so isEventPublished is false and the draft year data
        // still holds the festival's one stage.
        val loaded = newViewModel().openNewEvent()
        val event = loaded.loadedAccount.eventList.single()
        assertEquals(event.eventId, loaded.yearData.eventId)
        assertEquals(listOf("Quay"), loaded.yearData.stageList.map { it.name })
        assertEquals(false, loaded.isEventPublished)
    }

    @Test
    fun aChangeSavedElsewhere_bringsUpTheChangedByAnotherUserDialog() {
        val first = newViewModel()
        val loaded = first.openNewEvent()

        // A second session of the same account saves a new about text.
        val other = newViewModel()
        other.loadInitialUserAccounts()
        val otherLoaded = other.openEvent(other.await<AccountUiState.AccountOpened>())
        other.editAbout(otherLoaded)
        other.saveAbout(other.await<AccountUiState.EditAbout>(), "Changed elsewhere")
        other.await<AccountUiState.EventLoaded> { it.yearData.about == "Changed elsewhere" }

        // The first model's loaded state still carries the old about text, so the refresh is
        // expected to see that the stored data moved on and offer the dialog.
        first.refreshEventYearDataAndCheckForChanges(loaded)
        runBlocking {
            // first suspends until a Dialog value is emitted; the timeout fails the test after 30
            // seconds instead of letting it hang.
            withTimeout(30_000) { first.exitEventDueToChangesFlow.first { it is ExitDueToChangesState.Dialog } }
        }
    }

    @Test
    fun about_isSavedAndShownAfterARestart() {
        val viewModel = newViewModel()
        viewModel.editAbout(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditAbout>()
        // The text carries leading and trailing spaces; the saved value checked below has none, so
        // saving trims it, both in memory and after a reload.
        viewModel.aboutTextChanged(editing, "  Three days by the water  ")
        // Waiting on a non-blank text makes sure the change has reached the state before
        // isUnsavedChanges is asked.
        val changed = viewModel.await<AccountUiState.EditAbout> { it.updatedAboutText.isNotBlank() }
        assertTrue(changed.isUnsavedChanges())

        viewModel.saveAbout(changed, changed.updatedAboutText)
        assertEquals("Three days by the water", viewModel.await<AccountUiState.EventLoaded> { it.yearData.about.isNotBlank() }.yearData.about)
        assertEquals("Three days by the water", reopenedEvent().yearData.about)
    }

    @Test
    fun directions_areSavedAndShownAfterARestart() {
        val viewModel = newViewModel()
        viewModel.editDirections(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditDirections>()
        val directions = Directions("Tram 4 to the harbour", Address("1 Quay St", "Hamburg", "HH", "20095", "Germany"))
        viewModel.updateDirections(editing, directions)
        val changed = viewModel.await<AccountUiState.EditDirections> { it.updatedDirections == directions }
        assertTrue(changed.isUnsavedChanges())

        viewModel.saveDirections(changed, changed.updatedDirections)
        viewModel.await<AccountUiState.EventLoaded> { it.yearData.directions == directions }
        assertEquals(directions, reopenedEvent().yearData.directions)
    }

    @Test
    fun blankDirections_areNoChangeWhenNoneWereSaved() {
        val viewModel = newViewModel()
        val loaded = viewModel.openNewEvent()
        // The directions are cleared in the state passed in, so the editor starts from no saved
        // directions, whatever the created event holds.
        viewModel.editDirections(loaded.copy(yearData = loaded.yearData.copy(directions = null)))
        val editing = viewModel.await<AccountUiState.EditDirections>()
        assertEquals(false, editing.isUnsavedChanges())
        // Blank text and an address of empty fields count the same as no directions, so this
        // update must leave isUnsavedChanges false.
        viewModel.updateDirections(editing, Directions(" ", Address("", "", "", "", "")))
        // The wait on text being a single space proves the update was applied, so the false result
        // is not read from the untouched state.
        assertEquals(false, viewModel.await<AccountUiState.EditDirections> { it.updatedDirections.text == " " }.isUnsavedChanges())
    }

    @Test
    fun directionsWithTextAndNoAddress_takeATypedStreet() {
        val viewModel = newViewModel()
        val loaded = viewModel.openNewEvent()
        // Text is present but the address is null, the case where typing a street has to create an
        // address.
        viewModel.editDirections(loaded.copy(yearData = loaded.yearData.copy(directions = Directions("Tram 4", null))))
        viewModel.await<AccountUiState.EditDirections>()
        compose.setContent { KoinContext(koin) {
            val state by viewModel.accountUiStateFlow.collectAsState()
            (state as? AccountUiState.EditDirections)?.let { EditDirectionsScreen(false, it, it.processingState, viewModel) }
        } }
        // The first text field on the screen is the one the assertion below finds filled in as the
        // street.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("1 Quay St")
        val typed = viewModel.await<AccountUiState.EditDirections> { it.updatedDirections.address != null }
        // The typed street becomes a new address with every other field empty, and the existing
        // text is kept.
        assertEquals(Directions("Tram 4", Address("1 Quay St", "", "", "", "")), typed.updatedDirections)
    }

    @Test
    fun faq_addedReorderedAndRemoved_isSavedInItsOrderAfterARestart() {
        val viewModel = newViewModel()
        viewModel.editFaq(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditFaq>()
        val parking = Faq("Is there parking?", "No")
        val dogs = Faq("Are dogs allowed?", "On a lead")
        val unfinished = Faq("Tickets at the door?", "")
        // Three entries: two complete and one with a question but no answer.
        viewModel.updateFaqList(editing, listOf(parking, dogs, unfinished))
        val added = viewModel.await<AccountUiState.EditFaq> { it.updatedFaqList.size == 3 }
        // Reordered, one removed; the unanswered question is left out when saving.
        val final = listOf(dogs, unfinished)
        // The list is reordered and the parking entry dropped; the unanswered entry stays in the
        // editor but is left out of the saved list checked below.
        viewModel.updateFaqList(added, final)
        val changed = viewModel.await<AccountUiState.EditFaq> { it.updatedFaqList == final }

        viewModel.saveFaq(changed, changed.updatedFaqList)
        viewModel.await<AccountUiState.EventLoaded> { it.yearData.faqList.isNotEmpty() }
        // Only the answered entry survives the reload, in the order it was left.
        assertEquals(listOf(dogs), reopenedEvent().yearData.faqList)
    }

    @Test
    fun faq_withNoEntries_offersOneEmptyEntryThatIsNoChange() {
        val viewModel = newViewModel()
        viewModel.editFaq(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditFaq>()
        // With no saved FAQ the editor offers a single empty entry to type into, and that
        // placeholder alone is not an unsaved change.
        assertEquals(listOf(Faq("", "")), editing.updatedFaqList)
        assertFalse(editing.isUnsavedChanges())

        // Removing the last entry leaves an empty one to type into.
        viewModel.updateFaqList(editing, listOf(Faq("Is there parking?", "No")))
        val added = viewModel.await<AccountUiState.EditFaq> { it.updatedFaqList.size == 1 && !it.updatedFaqList[0].isEmpty }
        // Emptying the list puts a single empty entry back, as asserted next.
        viewModel.updateFaqList(added, emptyList())
        val removed = viewModel.await<AccountUiState.EditFaq> { it.updatedFaqList[0].isEmpty }
        assertEquals(listOf(Faq("", "")), removed.updatedFaqList)
    }

    @Test
    fun map_isUploadedAndShownAfterARestart() {
        val viewModel = newViewModel()
        viewModel.editMap(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditMap>()
        // An in-memory png file with its dimensions; it has no URL yet, so saving has to upload
        // it.
        viewModel.updateMap(editing, ImageType.File(byteArrayOf(9, 8, 7, 6), "png", 40, 30))
        val changed = viewModel.await<AccountUiState.EditMap> { it.updatedMap is ImageType.File }

        viewModel.saveMap(changed)
        // A non-blank mapUrl only appears once saveMap has stored the image and written the year
        // data.
        val saved = viewModel.await<AccountUiState.EventLoaded> { !it.yearData.mapUrl.isNullOrBlank() }
        assertEquals(saved.yearData.mapUrl, reopenedEvent().yearData.mapUrl)
    }

    @Test
    fun sponsor_imageAndLinkAreSavedAndShownAfterARestart() {
        val viewModel = newViewModel()
        viewModel.editSponsors(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditSponsor>()
        // The sponsor image and its click link are set in one call, and both have to come back
        // after the reload.
        viewModel.updateSponsorInfo(editing, ImageType.File(byteArrayOf(1, 2, 3), "jpg", 10, 10), "https://sponsor.example.org")
        val changed = viewModel.await<AccountUiState.EditSponsor> { it.updatedSponsorClickUrl != null }

        viewModel.saveSponsorContent(changed)
        viewModel.await<AccountUiState.EventLoaded> { !it.yearData.sponsorImageUrl.isNullOrBlank() }
        val reopened = reopenedEvent().yearData
        assertTrue(!reopened.sponsorImageUrl.isNullOrBlank())
        assertEquals("https://sponsor.example.org", reopened.sponsorClickUrl)
    }

    @Test
    fun additionalContent_pagesOfEachKindAreSavedAndShownAfterARestart() {
        val viewModel = newViewModel()
        viewModel.editAdditionalContent(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditAdditionalContent>()
        // One page of each of the four kinds, so every kind is written and read back once.
        val pages = listOf(
            AdditionalContentType.AdditionalContentWeb("Tickets", "https://tickets.example.org"),
            AdditionalContentType.AdditionalContent(
                "Info", ImageType.None,
                listOf(
                    AdditionalContentType.HeaderAndContent("Bags", "Small bags only"),
                    AdditionalContentType.HeaderAndContent("", ""),
                )
            ),
            AdditionalContentType.AdditionalContentGallery("Photos", listOf(ImageType.File(byteArrayOf(5, 5, 5), "png", 4, 3))),
            AdditionalContentType.AdditionalContentScheduled(
                "Workshops",
                listOf(
                    AdditionalContentType.ScheduledItem(
                        "Knots", "Pier 2", LocalDateTime(2027, 8, 6, 14, 0), LocalDateTime(2027, 8, 6, 15, 0), "Sailor knots"
                    )
                )
            ),
        )
        viewModel.updateAdditionalContent(editing, pages)
        val changed = viewModel.await<AccountUiState.EditAdditionalContent> { it.updatedAdditionalContent.size == 4 }

        viewModel.saveAdditionalContent(changed, changed.updatedAdditionalContent)
        viewModel.await<AccountUiState.EventLoaded> { it.yearData.additionalContentTypeList.size == 4 }

        val reopened = reopenedEvent().yearData.additionalContentTypeList
        // The pages keep their order through saving and reloading.
        assertEquals(listOf("Tickets", "Info", "Photos", "Workshops"), reopened.map { it.screenTitle })
        assertEquals("https://tickets.example.org", assertIs<AdditionalContentType.AdditionalContentWeb>(reopened[0]).url)
        // The blank section is dropped when saving.
        assertEquals(
            listOf(AdditionalContentType.HeaderAndContent("Bags", "Small bags only")),
            assertIs<AdditionalContentType.AdditionalContent>(reopened[1]).additionalContent
        )
        val gallery = assertIs<AdditionalContentType.AdditionalContentGallery>(reopened[2]).galleryList
        assertTrue(assertIs<ImageType.URL>(gallery.single()).url.isNotBlank())
        // The scheduled page, with its item's times and text, comes back equal to what was
        // entered.
        assertEquals(pages[3], reopened[3])
    }

    @Test
    fun aDeletedGalleryImage_leavesTheGallery() {
        val viewModel = newViewModel()
        viewModel.editAdditionalContent(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditAdditionalContent>()
        // Both images are already URLs, so nothing is uploaded; this test never saves and only
        // watches the editor state.
        val first = ImageType.URL("http://127.0.0.1:9/first.png", 4, 3)
        val second = ImageType.URL("http://127.0.0.1:9/second.png", 4, 3)
        viewModel.updateAdditionalContent(editing, listOf(AdditionalContentType.AdditionalContentGallery("Photos", listOf(first, second))))
        viewModel.await<AccountUiState.EditAdditionalContent> { it.updatedAdditionalContent.size == 1 }
        compose.setContent { KoinContext(koin) {
            val state by viewModel.accountUiStateFlow.collectAsState()
            (state as? AccountUiState.EditAdditionalContent)?.let { EditAdditionalContentScreen(false, it, viewModel) }
        } }
        // The screen has to be taken past its Proceed control before the gallery's delete icons
        // can be reached.
        compose.onNodeWithText("Proceed", ignoreCase = true).performClick()
        // The first image's delete icon: the other buttons above it carry a text or a description.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)).onFirst().performClick()
        // Waits until the gallery differs from both images, which only a delete can cause here.
        val deleted = viewModel.await<AccountUiState.EditAdditionalContent> {
            (it.updatedAdditionalContent.single() as AdditionalContentType.AdditionalContentGallery).galleryList != listOf(first, second)
        }
        // The first delete control removed the first image and left the second.
        assertEquals(listOf(second), (deleted.updatedAdditionalContent.single() as AdditionalContentType.AdditionalContentGallery).galleryList)
    }

    @Test
    fun anEmptyActivitySchedule_isRefusedAndNothingIsSaved() {
        val viewModel = newViewModel()
        viewModel.editAdditionalContent(viewModel.openNewEvent())
        val editing = viewModel.await<AccountUiState.EditAdditionalContent>()
        // A schedule page with no items, which saving must refuse.
        val pages = listOf(AdditionalContentType.AdditionalContentScheduled("Workshops", listOf()))
        viewModel.updateAdditionalContent(editing, pages)
        val changed = viewModel.await<AccountUiState.EditAdditionalContent> { it.updatedAdditionalContent == pages }

        viewModel.saveAdditionalContent(changed, changed.updatedAdditionalContent)
        // The save reports an error on errorMessageStateFlow instead of leaving the editor; first
        // waits for the first non-null message.
        val message = runBlocking { withTimeout(30_000) { viewModel.errorMessageStateFlow.first { it != null } } }
        assertEquals(Res.string.additional_content_invalid_date_error, message!!.message)
        // The reloaded event has no pages at all, so the refused save wrote nothing.
        assertEquals(emptyList<AdditionalContentType>(), reopenedEvent().yearData.additionalContentTypeList)
    }
}
