/*
 * Holds the editable fields of a draft performance and checks whether they can be saved against a
 * festival day. Start and end times are kept as separate day, hour and minute fields and rebuilt
 * into `LocalDateTime` values on each read. `isContentSaveable` runs the validity checks in order
 * and then asks `isDifferent` whether anything changed. The two `toTemp` builders turn the draft
 * into a `DisplayPerformance` for preview. `from` seeds a draft from an `AddPerformanceType`, and
 * the all-default instance marks the "not editing" state.
 */
package ui.screens.draftSchedule

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale

import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB

import common.TimeFormat
import common.states.FavoriteState

import di.isValidUrl

import extensions.plus
import extensions.toDisplayTime
import extensions.toInstantUTC
import extensions.commaSeparatedToList
import extensions.doesNotStartWith

import kotlinx.collections.immutable.toImmutableList
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone

import models.DisplayPerformance

import ui.elements.artist.AlarmState
import ui.elements.artist.SeenState
import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.ImageType

/**
 * Both day fields default to `LocalDate(2000, 1, 1)`, and `isEditing` compares `startDay` against
 * that value. Any draft that is really being edited must therefore carry a different `startDay`.
 * `genreList` is a comma-separated string that is split only when the draft is compared or
 * converted.
 */
data class DraftEditedChanges(
    val performanceId: String = "",
    val artistName: String = "",
    val description: String = "",
    val imageType: ImageType = ImageType.None,
    val stageKey: String = "",
    val startDay: LocalDate = LocalDate(2000, 1, 1),
    val startHour: Int = 0,
    val startMinute: Int = 0,
    val endDay: LocalDate = LocalDate(2000, 1, 1),
    val endHour: Int = 0,
    val endMinute: Int = 0,
    val genreList: String = "",
    val socialList: List<String> = listOf(),
    val newSocial: String = "",
    val conflicts: List<DisplayPerformance> = emptyList()
) {
    /**
     * These are rebuilt on every access, so a change to any day, hour or minute field shows up at
     * once in the comparisons below.
     */
    val startTime: LocalDateTime
        get() {
            return LocalDateTime(startDay.year, startDay.monthNumber, startDay.dayOfMonth, startHour, startMinute)
        }
    val endTime: LocalDateTime
        get() {
            return LocalDateTime(endDay.year, endDay.monthNumber, endDay.dayOfMonth, endHour, endMinute)
        }

    /**
     * True only when `startDay` differs from the constructor default. A default instance, such as
     * one from `NotEditing()`, reports false.
     */
    val isEditing: Boolean
        get() {
            return this.startDay != LocalDate(2000, 1, 1)
        }

    /**
     * Checks run in a fixed order: name, start window, end window, social links, then change
     * detection. The first failing check returns false, so an invalid draft is never saveable even
     * when it differs from the stored performance.
     */
    fun isContentSaveable(displayPerformance: DisplayPerformance?, festivalDay: FestivalDay): Boolean {
        if (this.artistName.isEmpty()) {
            return false
        }
        // Both time checks get the festival day's full start date-time. Only its hour and minute
        // matter to the end check.
        if (isStartTimeFrameInvalid(festivalDay.startTime)) {
            return false
        }
        // The festival day's start acts as a daily boundary. A performance may not straddle it or
        // extend more than 24 hours past it.
        if (isEndTimeFrameInvalid(festivalDay.startTime)) {
            return false
        }
        if (this.isSocialLinksInvalid()) {
            return false
        }

        // A valid draft is saveable only when it differs from `displayPerformance`. With null, any
        // non-empty field counts as a difference.
        return isDifferent(displayPerformance)
    }

    /**
     * Invalid when the performance has zero or negative length, or when it starts before the
     * festival day's absolute start. For example, start 22:00 with end 22:00 on the same day is
     * rejected.
     */
    fun isStartTimeFrameInvalid(startOfDay: LocalDateTime): Boolean {
        return this.startTime >= this.endTime || this.startTime < startOfDay
    }

    /**
     * Re-anchors the festival day's start hour and minute onto the draft's own start date. The
     * draft can then be tested against the boundary of the calendar day it starts on.
     */
    fun isEndTimeFrameInvalid(startOfDay: LocalDateTime): Boolean {
        val startOfDayInDay = LocalDateTime(startDay, LocalTime(startOfDay.hour, startOfDay.minute))
        return when {
            // Example: the day boundary is 10:00 and the draft runs 09:00–11:00 on one date. Start
            // is before the boundary and end is after it, so it is invalid.
            this.startTime < startOfDayInDay && this.endTime > startOfDayInDay -> {
                // Crosses the start of the festival day
                return true
            }

            // Example: with a 10:00 boundary, a draft starting at 11:00 and ending at 10:30 the
            // next date passes the 24-hour mark and is invalid. The comparison is strict, so a
            // start exactly at the boundary skips this branch.
            this.startTime > startOfDayInDay && this.endTime > startOfDayInDay.plus(24, DateTimeUnit.HOUR) -> {
                // Runs past the end of the festival day
                return true
            }

            else -> false
        }
    }

    /**
     * `newFromStageKey` lets a new draft whose stage was preset from that key not count as changed
     * by the stage alone.
     */
    fun isDifferent(displayPerformance: DisplayPerformance?, newFromStageKey: String? = null): Boolean {
        // Split once so the genre comparison below works on lists rather than on the raw string.
        val updatedGenreList = this.genreList.commaSeparatedToList()
        // With no stored performance, the draft differs when any user-entered field is non-empty
        // or the image type is not `None`.
        return if (displayPerformance == null) {
            this.artistName != ""
                    || this.description != ""
                    || (this.stageKey != "" && this.stageKey != newFromStageKey)
                    || this.genreList != ""
                    || this.socialList.isNotEmpty()
                    || this.newSocial.isNotEmpty()
                    || imageType != ImageType.None
        } else {
            // A stored performance whose id does not start with "PID" always counts as different.
            // Otherwise each field is compared. The image is compared only by `ImageType`
            // subclass, so two images of the same kind but with different contents count as equal.
            // A pending `newSocial` alone also counts as a change.
            displayPerformance.performanceId.doesNotStartWith("PID")
                    || displayPerformance.artistName != this.artistName
                    || displayPerformance.stageKey != this.stageKey
                    || displayPerformance.startTime != this.startTime
                    || displayPerformance.endTime != this.endTime
                    || displayPerformance.genreList != updatedGenreList
                    || displayPerformance.artistDescription != this.description
                    || displayPerformance.socialList != this.socialList
                    || this.newSocial.isNotEmpty()
                    || ImageType.from(displayPerformance)::class != this.imageType::class
        }
    }

    /**
     * Builds a preview `DisplayPerformance` from the draft. Ids, image size, zone and version come
     * from `displayPerformance` when given, and otherwise from `idWhenNullDisplay`, 0, UTC and 1.
     * User-state fields are reset to their not-set values.
     */
    fun toTempDisplayPerformance(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance? = null,
        idWhenNullDisplay: String
    ): DisplayPerformance {
        // An unknown `stageKey` leaves `stage` null, which gives an empty name and white colours
        // below. `indexOfFirst` then yields -1 for `stageIndex`.
        val stage = festivalDay.stageList.firstOrNull { it.key == this.stageKey }
        val genreList = this.genreList.commaSeparatedToList()
        // The tag colour is chosen by matching only the first genre, case-insensitively. With no
        // genres, `firstOrNull()` is null and no tag can match.
        val tagColor =
            festivalDay.yearData.tagColorList.firstOrNull {
                it.tag.lowercase() == genreList.firstOrNull()?.lowercase()
            }
        // `dayOfWeek` holds the capitalised month name followed by the day of month, not a weekday
        // name. `socialList` appends the pending `newSocial` to the saved links.
        return DisplayPerformance(
            artistId = displayPerformance?.artistId ?: idWhenNullDisplay,
            performanceId = displayPerformance?.performanceId ?: idWhenNullDisplay,
            artistName = this.artistName,
            gridSplitName = listOf(this.artistName).toImmutableList(),
            artistDescription = this.description,
            artistImageUrl = "",
            imageWidth = displayPerformance?.imageWidth ?: 0,
            imageHeight = displayPerformance?.imageHeight ?: 0,
            stageKey = this.stageKey,
            stageIndex = festivalDay.stageList.indexOfFirst { it.key == this.stageKey },
            stageName = stage?.name ?: "",
            stageColor = stage?.color ?: "#FFFFFF",
            stageComposeColor = if (stage == null) Color.White else RGB(stage.color).toComposeColor(),
            tagColor = tagColor?.color,
            tagComposeColor = tagColor?.let { RGB(it.color).toComposeColor() },
            startTime = this.startTime,
            endTime = this.endTime,
            startTimeString = this.startTime.toDisplayTime(TimeFormat.Twelve),
            endTimeString = this.endTime.toDisplayTime(TimeFormat.Twelve),
            startInstant = this.startTime.toInstantUTC(),
            endInstant = this.endTime.toInstantUTC(),
            dayOfWeek = "${this.startDay.month.name.lowercase().capitalize(Locale.current)} ${this.startDay.dayOfMonth}",
            favoriteState = FavoriteState.NotFavorite,
            alarmState = AlarmState.NotSet,
            seenState = SeenState.NotSeen,
            genreList = genreList,
            zoneId = displayPerformance?.zoneId ?: TimeZone.of(TimeZone.UTC.toString()),
            isDeleted = false,
            conflicts = this.conflicts,
            socialList = this.socialList + this.newSocial,
            version = displayPerformance?.version ?: 1,
            isLastChangeNotifiable = false
        )
    }

    /**
     * Same mapping as `toTempDisplayPerformance`, but with an empty description and no social
     * links. Genres are dropped entirely when the year defines no tag colours.
     */
    fun toTempDisplayPerformanceForGridOnly(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance? = null,
        idWhenNullDisplay: String
    ): DisplayPerformance {
        val stage = festivalDay.stageList.firstOrNull { it.key == this.stageKey }
        val genreList = this.genreList.commaSeparatedToList()
        val tagColor =
            festivalDay.yearData.tagColorList.firstOrNull {
                it.tag.lowercase() == genreList.firstOrNull()?.lowercase()
            }
        return DisplayPerformance(
            artistId = displayPerformance?.artistId ?: idWhenNullDisplay,
            performanceId = displayPerformance?.performanceId ?: idWhenNullDisplay,
            artistName = this.artistName,
            gridSplitName = listOf(this.artistName).toImmutableList(),
            artistDescription = "",
            artistImageUrl = "",
            imageWidth = displayPerformance?.imageWidth ?: 0,
            imageHeight = displayPerformance?.imageHeight ?: 0,
            stageKey = this.stageKey,
            stageIndex = festivalDay.stageList.indexOfFirst { it.key == this.stageKey },
            stageName = stage?.name ?: "",
            stageColor = stage?.color ?: "#FFFFFF",
            stageComposeColor = if (stage == null) Color.White else RGB(stage.color).toComposeColor(),
            tagColor = tagColor?.color,
            tagComposeColor = tagColor?.let { RGB(it.color).toComposeColor() },
            startTime = this.startTime,
            endTime = this.endTime,
            startTimeString = this.startTime.toDisplayTime(TimeFormat.Twelve),
            endTimeString = this.endTime.toDisplayTime(TimeFormat.Twelve),
            startInstant = this.startTime.toInstantUTC(),
            endInstant = this.endTime.toInstantUTC(),
            dayOfWeek = "${this.startDay.month.name.lowercase().capitalize(Locale.current)} ${this.startDay.dayOfMonth}",
            favoriteState = FavoriteState.NotFavorite,
            alarmState = AlarmState.NotSet,
            seenState = SeenState.NotSeen,
            genreList = if (festivalDay.yearData.tagColorList.isNotEmpty()) genreList else listOf(),
            zoneId = displayPerformance?.zoneId ?: TimeZone.of(TimeZone.UTC.toString()),
            isDeleted = false,
            conflicts = this.conflicts,
            socialList = emptyList(),
            version = displayPerformance?.version ?: 1,
            isLastChangeNotifiable = false
        )
    }

    /**
     * Returns false only when `newSocial` is empty or a valid URL and every saved link passes
     * `isValidUrl`. An empty `socialList` therefore passes.
     */
    fun isSocialLinksInvalid(): Boolean {
        if (isValidUrl(newSocial) || newSocial.isEmpty()) {
            // Maps each link to its validity and looks for any false. A single bad entry makes the
            // whole list invalid.
            val isSocialListInvalid = socialList.map { isValidUrl(it) }.contains(false)
            if (!isSocialListInvalid) {
                return false
            }
        }
        return true
    }

    companion object {
        /**
         * Returns the all-default instance, which `isEditing` reports as false.
         */
        fun NotEditing(): DraftEditedChanges {
            return DraftEditedChanges()
        }

        /**
         * Seeds a draft from the chosen add type. Day and hour values depend on `festivalDay`,
         * while minutes do not. `newSocial` and `conflicts` keep their empty defaults.
         */
        fun from(
            addPerformanceType: AddPerformanceType,
            festivalDay: FestivalDay
        ): DraftEditedChanges {
            return DraftEditedChanges(
                performanceId = addPerformanceType.performanceId(),
                artistName = addPerformanceType.artistName(),
                description = addPerformanceType.description(),
                imageType = addPerformanceType.imageUrl(),
                stageKey = addPerformanceType.stageKey(),
                startDay = addPerformanceType.startDayOfMonth(festivalDay),
                startHour = addPerformanceType.startDayHour(festivalDay),
                startMinute = addPerformanceType.startDayMinute(),
                endDay = addPerformanceType.endDayOfMonth(festivalDay),
                endHour = addPerformanceType.endDayHour(festivalDay),
                endMinute = addPerformanceType.endDayMinute(),
                genreList = addPerformanceType.genreList(),
                socialList = addPerformanceType.socialList()
            )
        }
    }
}
