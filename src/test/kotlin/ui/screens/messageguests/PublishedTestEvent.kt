/*
 * Writes a test event into the Firestore instance from the given Koin graph, as publishing leaves
 * it: the account document, the live version-state document under the account's event collection,
 * and the event's year data below that. The same values are kept as properties, so tests can
 * compare what the app reads with what was written. It also builds the organiser's message-guests
 * states and guest messages for that event. Random ids keep several events in one graph apart.
 */
package ui.screens.messageguests

import common.TimeFormat
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import dev.gitlive.firebase.firestore.FirebaseFirestore
import di.AppMode
import di.ContentSource
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import org.koin.core.Koin
import ui.screens.accountoverview.AccountUiState
import java.util.UUID

/**
 * An event as publishing leaves it in the stand-in store (account, live version state, year data),
 * and the organiser's message-guests state for it.
 */
class PublishedTestEvent(private val koin: Koin, isPublished: Boolean = true, zone: TimeZone = TimeZone.UTC, isSingleStage: Boolean = false) {
    /**
     * The first eight characters of a random UUID, so each instance gets new ids and never meets
     * an earlier event's documents.
     */
    val accountId = "acc-" + UUID.randomUUID().toString().take(8)
    val eventId = "ev-" + UUID.randomUUID().toString().take(8)
    /**
     * The event's two days; they bound the event reference, form the year data's date list, and
     * day2 is also passed when the live state is mapped.
     */
    private val day1 = LocalDateTime(2031, 7, 11, 12, 0)
    private val day2 = LocalDateTime(2031, 7, 12, 12, 0)

    val account = Account(
        accountId = accountId, ownerId = "owner", accountName = "Test Festival",
        eventList = listOf(EventReference(eventId, day1, day2, zone, isPublished = isPublished)),
        bannerImageUrl = "", iconImageUrl = "", supportEmail = "", isCommunityEvent = false,
    )
    val yearData = YearData(
        appVersion = 1, eventId = eventId, year = 2031, stageList = emptyList(), dateList = listOf(day1, day2),
        tagColorList = emptyList(), mapUrl = null, directions = null, additionalContentTypeList = emptyList(),
        faqList = emptyList(), zoneId = zone, version = 1, about = "", sponsorImageUrl = null,
        sponsorClickUrl = null, isForcedSingleStageView = isSingleStage,
    )
    val eventLookupData = EventLookupData(
        name = account.accountName, accountId = accountId, eventId = eventId, zoneId = zone.id,
        isPublished = isPublished, isCommunityEvent = false,
    )

    /**
     * Resolved from Koin on each access, so it is the instance of the graph passed in.
     */
    val store: FirebaseFirestore get() = koin.get()
    val liveDocument get() = store.collection("accounts").document(accountId).collection(eventId).document("live")

    init {
        // runBlocking makes the constructor return only after the documents are committed, so a
        // test can read them at once.
        runBlocking {
            val live = CurrentVersionState(ContentSource.Live.named, eventId, "1", 0, LocalDateTime(2031, 1, 1, 0, 0), yearDataVersion = 0)
            // The three writes go in one batch, so they are stored all together or not at all.
            val batch = store.batch()
            batch.set(store.collection("accounts").document(accountId), account.mapToFirestore())
            batch.set(liveDocument, live.mapToFirestore(account.accountName, false, day2))
            batch.set(liveDocument.collection("yeardata").document("yeardata"), yearData.mapToFirestore())
            batch.commit()
        }
    }

    /** The organiser's screen state, as AccountViewModel.messageGuests or editMessage opens it. */
    fun messageGuestsState(message: NotificationMessage? = null) = AccountUiState.MessageGuests(
        yearData = yearData, eventReference = account.eventList.first(), loadedAccount = account,
        accountList = listOf(account), appMode = AppMode.Normal, accountUsers = emptyList(),
        message = message, timeFormat = TimeFormat.TwentyFour,
    )

    /**
     * A scheduled-message list derived from the message-guests state with no message.
     */
    fun scheduledMessageListState() = AccountUiState.ScheduledMessageList.fromEventData(messageGuestsState())

    /**
     * Every message gets the same fixed sent time and the zone of the account's first event
     * reference; only subject, body and an optional future send date vary.
     */
    fun message(subject: String, body: String, futureSendDate: LocalDateTime? = null) = NotificationMessage(
        name = account.accountName, accountId = accountId, eventId = eventId,
        selectedMessageType = NotificationMessageTypes.General, subject = subject, body = body,
        timeSent = LocalDateTime(2031, 7, 1, 9, 0), zoneId = account.eventList.first().timeZoneId, futureSendDate = futureSendDate,
    )
}
