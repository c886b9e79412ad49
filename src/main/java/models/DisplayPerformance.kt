/*
 * Turns an artist and one of their performances into a single display record for the schedule,
 * grid and alarm screens. The companion's from joins year, stage, tag, favourite, alarm and seen
 * data into that record, and fills in the weekday and the grid name pieces. The instance methods
 * work only on the stored instants, zone and fields. They answer time-window and alarm-cutoff
 * questions and build the alarm record. from always leaves conflicts empty.
 */
package models

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.capitalize
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import com.russhwolf.settings.Settings
import common.TimeFormat
import common.TimeProvider
import common.states.FavoriteState
import data.account.model.Stage
import data.account.model.YearData
import data.alarms.model.AlarmPerformance
import data.artist.model.Artist
import data.artist.model.FavoritePerformance
import data.artist.model.Performance
import extensions.plus
import extensions.toDisplayTime
import extensions.toInstantUTC
import extensions.toLocalDateTimeUTC
import extensions.toUtcInstantAt
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import ui.elements.artist.AlarmState
import ui.elements.artist.SeenState

/**
 * Splits an artist name after each hyphen or slash, keeping the mark on the left piece, so
 * "Jean-Michel" gives "Jean-" and "Michel" for the grid to wrap between.
 */
private val gridNameSplitRegex = Regex("(?<=[-/])")

/**
 * Holds display-ready copies of each value: colour strings sit beside their parsed Compose
 * colours, and local times beside formatted strings and instants.
 */
@Stable
data class DisplayPerformance(
    val artistId: String,
    val performanceId: String,
    val artistName: String,
    val gridSplitName: ImmutableList<String>,
    val artistDescription: String,
    val artistImageUrl: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val stageKey: String,
    val stageIndex: Int,
    val stageName: String,
    val stageColor: String,
    val stageComposeColor: androidx.compose.ui.graphics.Color,
    val tagColor: String?,
    val tagComposeColor: androidx.compose.ui.graphics.Color?,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val startTimeString: String,
    val endTimeString: String,
    val startInstant: Instant,
    val endInstant: Instant,
    val dayOfWeek: String,
    val favoriteState: FavoriteState,
    val alarmState: AlarmState,
    val seenState: SeenState,
    val genreList: List<String>,
    val zoneId: TimeZone,
    val isDeleted: Boolean,
    val conflicts: List<DisplayPerformance>,
    val socialList: List<String>,
    val version: Int,
    val isLastChangeNotifiable: Boolean,
    val isNewForChangeDialog: Boolean = false,
) {
    // True when there is anything to show on a profile: an image URL, a description or at least
    // one social entry.
    fun hasProfile(): Boolean =
        artistImageUrl.isNotEmpty() || artistDescription.isNotEmpty() || socialList.isNotEmpty()

    // windowThreshold is in minutes, and whole-minute differences are truncated toward zero.
    fun isBetweenStartAndEndWindow(windowStart: Instant, windowEnd: Instant, windowThreshold: Int = 30): Boolean {
        // Branch taken when the window opens before the performance starts.
        return if (!(windowStart == startInstant || windowStart > startInstant)) {
            // Start at 20:20 with the window opening at 20:00 gives 20, which is under 30, so
            // true; a start at 20:45 gives 45, so false.
            val timeBetweenStartAndWindowEnd = (startInstant - windowStart).inWholeMinutes
            timeBetweenStartAndWindowEnd < windowThreshold
        } else {
            // Negative when the performance ends before the window closes.
            val timeBetweenEndWindowAndEnd = (endInstant - windowEnd).inWholeMinutes
            // True if the window closes at or before the end, or the end falls less than the
            // threshold before it: an end at 22:40 with the window closing at 23:00 gives -20 >
            // -30, so true.
            windowEnd == endInstant || windowEnd < endInstant || timeBetweenEndWindowAndEnd > -windowThreshold
        }
    }

    fun isBeforeAlarmCutoff(settings: Settings, timeProvider: TimeProvider): Boolean {
        // Offset in minutes, read from settings and defaulting to 30 when unset.
        val timeOffset = settings.getInt("alarmOffsetKey", 30).toLong()
        val now = timeProvider.getNowInstant(zoneId)

        // With a 30 minute offset, now 19:25 and a start at 20:00, 19:55 <= 20:00 holds, so the
        // alarm can still be set; at 19:31 it cannot.
        return now.plus(timeOffset, DateTimeUnit.MINUTE) <= startInstant
    }

    // The alarm fires minuteOffset minutes before the start: offset 15 and a 21:00 start give an
    // alarm at 20:45. Both times are stored as epoch milliseconds, alongside the zone's id.
    fun mapToAlarm(minuteOffset: Long): AlarmPerformance {
        return AlarmPerformance(
            performanceId = performanceId,
            artistName = artistName,
            stageName = stageName,
            stageColor = stageColor,
            alarmTimeInEpochMillis = startInstant.toUtcInstantAt(zoneId)
                .minus(minuteOffset, DateTimeUnit.MINUTE)
                .toEpochMilliseconds(),
            performanceTimeInEpochMillis = startInstant.toUtcInstantAt(zoneId)
                .toEpochMilliseconds(),
            zoneId = zoneId.toString()
        )
    }

    companion object {
        fun from(
            yearData: YearData,
            timeFormat: TimeFormat,
            stageList: List<Stage>,
            artist: Artist,
            performance: Performance,
            favoriteList: List<FavoritePerformance>,
            alarmList: List<String>,
            seenList: List<String>,
            stageMap: Map<String, Stage>
        ): DisplayPerformance {
            // One extra day after the last date so that performances past midnight still match
            val dateList = if (yearData.dateList.isNotEmpty()) {
                // Adds one day after the last date so that performances past midnight still match.
                yearData.dateList.plus(yearData.dateList.last().plus(24, DateTimeUnit.HOUR))
            } else {
                // With no dates, nothing matches below and dayOfWeek ends up empty.
                yearData.dateList
            }

            // A performance starting before the day's start time belongs to the previous day
            val dayOfWeek = dateList
                .firstOrNull { it.date == performance.startTime.date }
                ?.let {
                    // The matched entry marks the day's start. A Saturday 01:30 performance
                    // against a Saturday 12:00 entry comes first, so it counts as Friday.
                    if (it > performance.startTime) {
                        performance.startTime.toInstantUTC().minus(24, DateTimeUnit.HOUR).toLocalDateTimeUTC().dayOfWeek.toString()
                    } else {
                        // The resulting upper-case weekday name is lowercased and then
                        // capitalised, giving, for example, "Saturday".
                        performance.startTime.dayOfWeek.toString()
                    }
                }
                ?.lowercase()
                ?.capitalize(androidx.compose.ui.text.intl.Locale.current)
                .orEmpty()

            // "DJ Jean-Michel" splits into "DJ Jean-" and "Michel", then into "DJ ", "Jean- " and
            // "Michel".
            val gridSplitName: ImmutableList<String> = artist
                .name
                .split(gridNameSplitRegex)
                .flatMap { name ->
                    val split = name.split(" ")
                    if (split.size > 1) {
                        // Empty words from repeated spaces are dropped, and every kept word, the
                        // last one included, gets one trailing space.
                        split.mapNotNull { if (it.isEmpty()) null else "${it.trim()} " }
                    } else {
                        // Pieces without spaces are kept unchanged.
                        split
                    }
                }
                .toImmutableList()

            // Matches the artist's first genre against the tags, ignoring case; with no genre or
            // no match, both tag colours are null.
            val tagColor = yearData.tagColorList.firstOrNull {
                it.tag.lowercase() == artist.genreList.firstOrNull()?.lowercase()
            }

            // A stage key missing from stageList gives stageIndex -1. A key missing from stageMap
            // gives an empty name and white colour.
            return DisplayPerformance(
                artistId = artist.artistId,
                performanceId = performance.performanceId,
                artistName = artist.name,
                gridSplitName = gridSplitName,
                artistDescription = artist.description ?: "",
                artistImageUrl = artist.imageUrl ?: "",
                imageWidth = artist.imageWidth,
                imageHeight = artist.imageHeight,
                stageKey = performance.stageKey,
                stageIndex = stageList.indexOfFirst { stage -> stage.key == performance.stageKey },
                stageName = stageMap[performance.stageKey]?.name ?: "",
                stageColor = stageMap[performance.stageKey]?.color ?: "#ffffff",
                stageComposeColor = RGB(stageMap[performance.stageKey]?.color ?: "#ffffff").toComposeColor(),
                tagColor = tagColor?.color,
                tagComposeColor = tagColor?.let { RGB(it.color).toComposeColor() },
                startTime = performance.startTime,
                endTime = performance.endTime,
                startTimeString = performance.startTime.toDisplayTime(timeFormat),
                endTimeString = performance.endTime.toDisplayTime(timeFormat),
                startInstant = performance.startTime.toInstantUTC(),
                endInstant = performance.endTime.toInstantUTC(),
                dayOfWeek = dayOfWeek,
                genreList = artist.genreList,
                zoneId = yearData.zoneId,
                isDeleted = performance.isDeleted,
                favoriteState = FavoriteState.getFavoriteState(
                    performance,
                    favoriteList
                ),
                seenState = SeenState.getSeenState(performance, seenList),
                alarmState = AlarmState
                    .getAlarmState(performance, alarmList = alarmList),
                conflicts = emptyList(),
                socialList = artist.socialList,
                version = artist.version,
                isLastChangeNotifiable = artist.isLatestChangeNotifiable
            )
        }
    }
}
