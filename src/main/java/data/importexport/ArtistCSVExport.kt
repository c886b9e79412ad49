package data.importexport

import di.isValidUrl
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.draftSchedule.genreStringToList

/**
 * Holds one row of an artist CSV export; genre and social lists are kept as raw strings.
 */
@Serializable
data class ArtistCSVExport(
    val performanceId: String,
    val name: String,
    val stageName: String,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val description: String?,
    val genreList: String,
    val socialList: String,
) {
    fun isSame(
        displayPerformance: DisplayPerformance
    ): Boolean {
        // Fields are compared after trimming, and a null description matches an empty one.
        return name.trim() == displayPerformance.artistName.trim() &&
                stageName.trim() == displayPerformance.stageName.trim() &&
                startTime == displayPerformance.startTime &&
                endTime == displayPerformance.endTime &&
                (description?.trim() ?: "") == displayPerformance.artistDescription.trim() &&
                genreStringToList(genreList) == displayPerformance.genreList &&
                genreStringToList(socialList) == displayPerformance.socialList
    }

    /**
     * Defines if the difference in the data between the display performance
     * and the artist csv export is a change that should cause a notification
     */
    fun isNotifiableChange(displayPerformance: DisplayPerformance): Boolean {
        // Only time, stage and name changes notify; description, genre or social edits never do.
        return startTime != displayPerformance.startTime ||
                endTime != displayPerformance.endTime ||
                stageName != displayPerformance.stageName ||
                name != displayPerformance.artistName
    }

    /**
     * Check if the artist data is properly filled in.
     * This means everything has the correct formatting, and the stage/start-end times exist
     */
    fun isImportValid(festivalDay: FestivalDay): Boolean{
        // Check if artist name does not exist
        if (name.isEmpty()) return false

        // A blank stage name skips the stage lookup, so an unassigned performance can still pass.
        if (stageName.isNotBlank()) {
            // Check if stage does not exist
            if (!festivalDay.stageList.any { it.name == stageName }) return false
        }

        // Check if start is not within the frame of the festival day
        val startOfDay = festivalDay.yearData.dateList.first()
        // Both bounds use the first date in the year's date list as the day start.
        if (
            // Start time is not within start/end time
            isStartTimeFrameInvalid(startOfDay)
            // Or end time is outside selected date/days start/endtime
            || isEndTimeFrameInvalid(startOfDay)
        ) return false

        // Valid only if every social link is a valid url
        return !isSocialLinksInvalid()
    }

    private fun isStartTimeFrameInvalid(startOfDay: LocalDateTime) =
        isStartTimeFrameInvalid(startOfDay, startTime, endTime)

    private fun isEndTimeFrameInvalid(startOfDay: LocalDateTime) =
        isEndTimeFrameInvalid(startOfDay, startTime, endTime)

    /**
     * Any single invalid link fails the whole row; an empty list passes.
     */
    private fun isSocialLinksInvalid(): Boolean =
        genreStringToList(socialList).map { isValidUrl(it) }.contains(false)
}
