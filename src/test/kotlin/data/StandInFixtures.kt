/*
 * Builds the shared pieces the repository tests run on: the Firestore instance from
 * Firebase.firestore, a no-op MultiLogger, empty in-memory settings, a fresh in-memory
 * LiveDatabase, and model objects that fit together. newAccount supplies one event, yearDataFor
 * takes that event's id and defines stage SID-1, artist ties a performance to the account, that
 * event and SID-1, and versionState builds the CurrentVersionState passed to reads and saves.
 */
package data

import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.evdevio.database.LiveDatabase
import com.russhwolf.settings.PropertiesSettings
import java.util.UUID
import data.account.model.Account
import data.account.model.AdditionalContentType
import data.account.model.Address
import data.account.model.Directions
import data.account.model.EventReference
import data.account.model.Faq
import data.account.model.Stage
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.firestore.FirebaseFirestore
import dev.gitlive.firebase.firestore.firestore
import di.MultiLogger
import java.util.Properties
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import ui.screens.draftSchedule.editing.ImageType

/**
 * What the repository tests share: the Firebase stand-in, an in-memory database with the app's
 * schema, and an account with one event.
 */
object StandInFixtures {
    /**
     * A getter, so each access asks Firebase.firestore again rather than holding one instance in
     * the object.
     */
    val firestore: FirebaseFirestore get() = Firebase.firestore

    /**
     * Drops every message, so repository logging produces no output during tests.
     */
    val logger = object : MultiLogger {
        override fun i(message: String) = Unit
        override fun e(message: String, exception: Exception) = Unit
        override fun e(message: String) = Unit
    }

    /**
     * Each call gives a new, empty Properties-backed store; a test that hands one instance to
     * several sources lets them share settings.
     */
    fun settings() = PropertiesSettings(Properties())

    /**
     * Each call opens its own in-memory SQLite connection and creates the current schema directly,
     * with no migration step.
     */
    fun database(): LiveDatabase {
        val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)
        LiveDatabase.Schema.create(driver)
        return LiveDatabase(driver)
    }

    val zone = TimeZone.of("Europe/Berlin")

    /**
     * Account and event ids carry random UUIDs, so each call yields a distinct account and event
     * even when tests share one Firestore; the single event is unpublished and spans three days in
     * zone.
     */
    fun newAccount(name: String = "Harbour Nights"): Account {
        val accountId = "AID-${UUID.randomUUID()}"
        return Account(
            accountId = accountId,
            ownerId = "owner-$accountId",
            accountName = name,
            eventList = listOf(
                EventReference(
                    eventId = "EID-${UUID.randomUUID()}",
                    startDate = LocalDateTime(2026, 7, 3, 12, 0),
                    endDate = LocalDateTime(2026, 7, 5, 23, 0),
                    timeZoneId = zone,
                    isPublished = false
                )
            ),
            bannerImageUrl = "",
            iconImageUrl = "",
            supportEmail = "help@example.org",
            isCommunityEvent = false
        )
    }

    /**
     * Year data for the account's first event; its only stage key, SID-1, is the one artist()
     * performances use, and the additional content holds one AdditionalContent, one
     * AdditionalContentScheduled and one AdditionalContentWeb, so an equality check after a round
     * trip covers each kind.
     */
    fun yearDataFor(account: Account) = YearData(
        appVersion = 1,
        eventId = account.eventList.first().eventId,
        year = 2026,
        stageList = listOf(Stage(key = "SID-1", name = "Main", order = 0, color = "#FF0000")),
        dateList = listOf(LocalDateTime(2026, 7, 3, 12, 0), LocalDateTime(2026, 7, 4, 12, 0)),
        tagColorList = listOf(),
        mapUrl = null,
        directions = Directions("Tram 4 to the harbour", Address("1 Quay St", "Hamburg", "HH", "20095", "Germany")),
        additionalContentTypeList = listOf(
            AdditionalContentType.AdditionalContent(
                "Info", ImageType.None, listOf(AdditionalContentType.HeaderAndContent("Bags", "Small bags only"))
            ),
            AdditionalContentType.AdditionalContentScheduled(
                "Workshops",
                listOf(
                    AdditionalContentType.ScheduledItem(
                        "Knots", "Pier 2", LocalDateTime(2026, 7, 3, 14, 0), LocalDateTime(2026, 7, 3, 15, 0), "Sailor knots"
                    )
                )
            ),
            AdditionalContentType.AdditionalContentWeb("Tickets", "https://tickets.example.org")
        ),
        faqList = listOf(Faq("Is there parking?", "No")),
        zoneId = zone,
        version = 1,
        about = "Three days by the water",
        sponsorImageUrl = null,
        sponsorClickUrl = null,
        isForcedSingleStageView = false
    )

    /**
     * Only source, eventId and artistVersion vary; version, yearDataVersion and lastMessageSent
     * are fixed, so two calls with equal arguments give equal states.
     */
    fun versionState(source: String, eventId: String, artistVersion: Long = 1L) = CurrentVersionState(
        source = source,
        eventId = eventId,
        version = "1",
        artistVersion = artistVersion,
        lastMessageSent = LocalDateTime(1900, 1, 1, 0, 0),
        yearDataVersion = 1L
    )

    /**
     * An artist with one performance on stage SID-1 during the first festival evening, tagged with
     * the account's id and the year data's event and year; artist and performance ids are random
     * per call.
     */
    fun artist(account: Account, yearData: YearData, name: String) = Artist(
        artistId = "ARID-${UUID.randomUUID()}",
        eventId = yearData.eventId,
        year = yearData.year.toLong(),
        version = 1,
        name = name,
        description = "Surf rock",
        imageUrl = "",
        imageWidth = 0,
        imageHeight = 0,
        genreList = listOf("rock"),
        socialList = listOf(),
        performanceList = listOf(
            Performance(
                performanceId = "PID-${UUID.randomUUID()}",
                accountId = account.accountId,
                eventId = yearData.eventId,
                stageKey = "SID-1",
                startTime = LocalDateTime(2026, 7, 3, 20, 0),
                endTime = LocalDateTime(2026, 7, 3, 21, 0)
            )
        ),
        isLatestChangeNotifiable = true
    )
}
