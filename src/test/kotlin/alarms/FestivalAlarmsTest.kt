/*
 * Runs the desktop alarm helper against the real clock. Setup stores one-minute alarm and snooze
 * offsets, so a performance a minute and a fraction ahead gets an alarm less than a second away.
 * The helper's notify callback fills a blocking queue. Each test checks the alarm record kept by
 * the repository, then waits on the queue with a timeout to see whether a notification arrives and
 * what it names.
 */
package alarms

import androidx.compose.ui.graphics.Color
import com.russhwolf.settings.Settings
import common.states.FavoriteState
import data.alarms.AlarmRepositoryApi
import data.alarms.model.AlarmPerformance
import di.TestKoin
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import models.DisplayPerformance
import org.koin.core.Koin
import org.koin.dsl.module
import ui.elements.artist.AlarmState
import ui.elements.artist.SeenState
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class FestivalAlarmsTest {
    private lateinit var koin: Koin
    private val notifications = LinkedBlockingQueue<Pair<String, String>>()
    private val minute = 60_000L

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        // The program's alarms, showing their notifications here instead of on the desktop.
        koin.loadModules(listOf(module {
            // allowOverride lets this definition replace any FestivalAlarmHelper already loaded,
            // so notifications land in the queue.
            single<FestivalAlarmHelper> { DesktopFestivalAlarms(get(), notify = { title, message -> notifications.put(title to message) }) }
        }), allowOverride = true)
        // The offset is counted in minutes: with 30 the stored alarm is thirty minutes before the
        // start, as checked below.
        koin.get<Settings>().putInt("alarmOffsetKey", 1)
        koin.get<Settings>().putInt("snoozeOffsetKey", 1)
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * Every performance lasts an hour in UTC. Only the id and start vary, and the name and stage
     * set here are what the notification checks compare against.
     */
    private fun performance(id: String, startsAtMillis: Long): DisplayPerformance {
        val start = Instant.fromEpochMilliseconds(startsAtMillis)
        val end = Instant.fromEpochMilliseconds(startsAtMillis + 60 * minute)
        return DisplayPerformance(
            artistId = "A-$id", performanceId = id, artistName = "Band $id", gridSplitName = persistentListOf("Band"),
            artistDescription = "", artistImageUrl = "", imageWidth = 0, imageHeight = 0,
            stageKey = "S1", stageIndex = 0, stageName = "Main Stage", stageColor = "#ffffff",
            stageComposeColor = Color.White, tagColor = null, tagComposeColor = null,
            startTime = start.toLocalDateTime(TimeZone.UTC), endTime = end.toLocalDateTime(TimeZone.UTC),
            startTimeString = "", endTimeString = "", startInstant = start, endInstant = end, dayOfWeek = "Sunday",
            favoriteState = FavoriteState.NotFavorite, alarmState = AlarmState.NotSet, seenState = SeenState.NotSeen,
            genreList = emptyList(), zoneId = TimeZone.UTC, isDeleted = false, conflicts = emptyList(),
            socialList = emptyList(), version = 1, isLastChangeNotifiable = false,
        )
    }

    /**
     * poll returns null on timeout, so assertNull means nothing arrived within that many seconds.
     */
    private fun nextNotification(seconds: Long = 5) = notifications.poll(seconds, TimeUnit.SECONDS)

    @Test
    fun anAlarmRingsTheOffsetBeforeTheSetNamingThePerformance() = runBlocking {
        val repository = koin.get<AlarmRepositoryApi>()
        // For example, with the clock at 1,000,000 ms, the set starts at 1,060,500 and the alarm
        // is due at 1,000,500, half a second away.
        val startsAt = System.currentTimeMillis() + minute + 500
        repository.addAlarm(performance("ring1", startsAt))

        val stored = assertNotNull(repository.getAlarm("ring1"))
        assertEquals(startsAt - minute, stored.alarmTimeInEpochMillis)
        assertEquals(startsAt, stored.performanceTimeInEpochMillis)
        val (title, message) = assertNotNull(nextNotification())
        assertEquals("Band ring1", title)
        assertTrue(message.startsWith("Main Stage"))
        // The alarm did not ring before its stored time.
        assertTrue(System.currentTimeMillis() >= startsAt - minute)
    }

    @Test
    fun aRemovedAlarmDoesNotRing() = runBlocking {
        val repository = koin.get<AlarmRepositoryApi>()
        val set = performance("removed1", System.currentTimeMillis() + minute + 700)
        repository.addAlarm(set)
        repository.removeAlarm(set)

        assertNull(repository.getAlarm("removed1"))
        // Two seconds is well past the 700 ms after which the removed alarm would have rung.
        assertNull(nextNotification(2))
    }

    @Test
    fun aSnoozedAlarmRingsAgainTheSnoozeTimeLater() = runBlocking {
        val repository = koin.get<AlarmRepositoryApi>()
        repository.addAlarm(performance("snooze1", System.currentTimeMillis() + minute + 300))
        assertNotNull(nextNotification())

        val before = System.currentTimeMillis()
        // The alarm is marked as notified before snoozing, so the check below shows that snoozing
        // clears the flag.
        repository.snoozeAlarm(assertNotNull(repository.getAlarm("snooze1")).copy(isNotified = true))
        val snoozed = assertNotNull(repository.getAlarm("snooze1"))
        assertFalse(snoozed.isNotified)
        // The bounds bracket the call, since the new time is one snooze minute after whenever the
        // snooze read the clock.
        assertTrue(snoozed.alarmTimeInEpochMillis in (before + minute)..(System.currentTimeMillis() + minute))
        // Not again now: the alarm waits for the snooze time.
        assertNull(nextNotification(1))
    }

    @Test
    fun aNewAlarmOffsetReTimesTheStoredAlarms() = runBlocking {
        val settings = koin.get<Settings>()
        val repository = koin.get<AlarmRepositoryApi>()
        // With thirty minutes, the alarm for a set about a minute away is already about
        // twenty-nine minutes past when it is added.
        settings.putInt("alarmOffsetKey", 30)
        val startsAt = System.currentTimeMillis() + minute + 3_000
        repository.addAlarm(performance("retime1", startsAt))
        assertEquals(startsAt - 30 * minute, assertNotNull(repository.getAlarm("retime1")).alarmTimeInEpochMillis)
        // Thirty minutes before a set a minute away has passed: nothing rings.
        assertNull(nextNotification(1))

        settings.putInt("alarmOffsetKey", 1)
        // Re-reads the offset of one minute for the stored alarms, putting this alarm about three
        // seconds after the start of the test.
        repository.updateAllAlarmsWithNewAlarmTime()
        val retimed = assertNotNull(repository.getAlarm("retime1"))
        assertEquals(startsAt - minute, retimed.alarmTimeInEpochMillis)
        assertEquals(startsAt, retimed.performanceTimeInEpochMillis)
        assertEquals("Band retime1", assertNotNull(nextNotification()).first)
    }

    @Test
    fun alarmsWhoseTimePassedWhileTheProgramWasClosedDoNotRingAtStart() = runBlocking {
        val now = System.currentTimeMillis()
        val helper = koin.get<FestivalAlarmHelper>()
        // This alarm was due ten minutes ago and is expected not to ring.
        helper.setAlarm(AlarmPerformance("old1", "Old Band", "Main Stage", "#ffffff", now - 10 * minute, now + 20 * minute, "UTC"))
        // This one is due in 200 ms but is already marked notified, so it is expected to stay
        // silent.
        helper.setAlarm(AlarmPerformance("shown1", "Shown Band", "Main Stage", "#ffffff", now + 200, now + 30 * minute, "UTC", isNotified = true))
        helper.setAlarm(AlarmPerformance("soon1", "Soon Band", "Main Stage", "#ffffff", now + 300, now + 30 * minute, "UTC"))

        // Only the unnotified alarm due in 300 ms rings, and nothing else follows within a second.
        assertEquals("Soon Band", assertNotNull(nextNotification()).first)
        assertNull(nextNotification(1))
    }
}
