/*
 * Compares a saved list of performances with a refreshed one and, when anything differs, stores
 * one schedule-change notification message for the account. The public suspend function sorts the
 * updated performances by performanceId into new, removed and changed groups. Two private
 * DisplayPerformance extensions decide what counts as a change and render each entry, and the
 * function turns every non-empty group into a titled text section. It returns the combined
 * changes, or an empty list with no message stored when nothing changed.
 */
package home

import androidx.compose.runtime.internal.StabilityInferred
import common.TimeFormat
import common.TimeProvider
import data.account.model.Account
import data.account.model.YearData
import data.messaging.MessagingRepositoryApi
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import extensions.toDisplayTime
import models.DisplayPerformance
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.schedule_change_detected_count
import myapplication.shared.generated.resources.schedule_change_logs_changed_title
import myapplication.shared.generated.resources.schedule_change_logs_deleted_title
import myapplication.shared.generated.resources.schedule_change_logs_new_title
import myapplication.shared.generated.resources.schedule_change_time_disclaimer
import myapplication.shared.generated.resources.schedule_change_title
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString

@StabilityInferred(parameters = 0)
class ScheduleChangeFilter(
    private val messagingRepo: MessagingRepositoryApi,
    private val timeProvider: TimeProvider,
) {

    /**
     * Compares the new performances with the users saved performances, logs user relevant schedule
     * changes.
     *
     * @param account The account to log for
     * @param yearData The year data passed in
     * @param originalPerformances The previously saved performances
     * @param updatedPerformances The new set of performances
     */
    suspend fun getAndLogUserFacingScheduleChanges(
        account: Account,
        yearData: YearData,
        originalPerformances: List<DisplayPerformance>,
        updatedPerformances: List<DisplayPerformance>,
        timeFormat: TimeFormat,
    ): List<DisplayPerformance> {
        // With this index each lookup below is constant-time; if the original list repeats an id,
        // the last entry wins.
        val originalPerformancesByKey = originalPerformances.associateBy { it.performanceId }
        // A performance is new when its id is absent from the original list and it is not deleted.
        // The copy sets a flag for the change dialog, while the other groups keep the updated
        // instances.
        val newPerformances = updatedPerformances
            .filter { !originalPerformancesByKey.containsKey(it.performanceId) && !it.isDeleted }
            .map { it.copy(isNewForChangeDialog = true) }
        // Only ids that were already saved count as removed, so a deleted entry that was never
        // saved is ignored.
        val removedPerformances = updatedPerformances
            .filter { originalPerformancesByKey.containsKey(it.performanceId) && it.isDeleted }
        val changedPerformances = updatedPerformances
            .filter {
                // Ids missing from the original are skipped, so no performance is both new and
                // changed.
                val oldMatch = originalPerformancesByKey[it.performanceId] ?: return@filter false
                oldMatch.hasUserFacingScheduleChanges(it) && !it.isDeleted
            }
        // When nothing needs reporting, no message is added and the caller gets an empty list.
        if (listOf(newPerformances, removedPerformances, changedPerformances).all { it.isEmpty() }) return emptyList()

        val sections = listOf(
            getString(Res.string.schedule_change_logs_new_title) to newPerformances,
            getString(Res.string.schedule_change_logs_deleted_title) to removedPerformances,
            getString(Res.string.schedule_change_logs_changed_title) to changedPerformances
        )
            .filter { it.second.isNotEmpty() }
            .map {
                // Each section is a title, a dash rule, then a four-line block per performance
                // followed by a blank line; trimEnd below drops the trailing blank lines.
                buildString {
                    append(it.first)
                    append('\n')
                    append("--------------")
                    append('\n')
                    for (performance in it.second) {
                        // New performances have no previous version, so their blocks carry no
                        // asterisks.
                        appendLine(performance.formattedStringForLog(originalPerformancesByKey[performance.performanceId], timeFormat))
                        appendLine()
                    }
                }
            }
            .map { it.trimEnd() } + getString(Res.string.schedule_change_time_disclaimer)

        // For example, one new and one changed performance give three parts, counting the
        // disclaimer, separated by blank lines.
        val logOutput = sections.joinToString("\n\n")

        // The order is new, removed, changed. This size picks the plural form of both the title
        // and the body, so three changes give the plural variant with count 3.
        val allChanges =
            listOf(newPerformances, removedPerformances, changedPerformances).flatten()
        val eventId = yearData.eventId
        val accountId = account.accountId
        val accountName = account.accountName
        val title =
            getPluralString(Res.plurals.schedule_change_title, allChanges.size)

        val detectedCount = getPluralString(
            Res.plurals.schedule_change_detected_count,
            allChanges.size,
            allChanges.size
        )
        // The send time comes from the injected provider rather than directly from a system clock.
        val time = timeProvider.getTime()
        val zoneId = yearData.zoneId
        messagingRepo.addMessage(
            NotificationMessage(
                name = accountName,
                accountId = accountId,
                eventId = eventId,
                selectedMessageType = NotificationMessageTypes.ScheduleChange,
                subject = title,
                body = detectedCount,
                additionalContent = logOutput,
                timeSent = time,
                zoneId = zoneId
            )
        )

        return allChanges
    }

    /**
     * Checks if 2 versions of the same performance have differences that should trigger a
     * user facing schedule change log.
     */
    private fun DisplayPerformance.hasUserFacingScheduleChanges(other: DisplayPerformance): Boolean {
        // Day of week is not compared here; it is only starred in the log text.
        return this.artistName != other.artistName
                || this.stageKey != other.stageKey
                || this.startInstant != other.startInstant
                || this.endInstant != other.endInstant
    }

    /**
     * Builds a string for logs based off a previous version of this performance.
     *
     * @param previousVersion the previous version to compare this version against
     */
    private fun DisplayPerformance.formattedStringForLog(
        previousVersion: DisplayPerformance?,
        timeFormat: TimeFormat
    ): String {
        // Elvis binds tighter than !=, so with no previous version each side equals itself and the
        // flag is false.
        val artistChanged = artistName != previousVersion?.artistName ?: artistName
        val stageChanged = stageKey != previousVersion?.stageKey ?: stageKey
        val dayChanged = dayOfWeek != previousVersion?.dayOfWeek ?: dayOfWeek
        val startTimeChanged = startInstant != previousVersion?.startInstant ?: startInstant
        val endTimeChanged = endInstant != previousVersion?.endInstant ?: endInstant
        // Produces four lines: artist, stage name, day, and a start - end range formatted per
        // timeFormat. Each field gets an asterisk when it changed.
        return listOf(
            artistName + if (artistChanged) "*" else "",
            stageName + if (stageChanged) "*" else "",
            dayOfWeek + if (dayChanged) "*" else "",
            "${startTime.toDisplayTime(timeFormat)}${if (startTimeChanged) "*" else ""} - ${endTime.toDisplayTime(timeFormat)}${if (endTimeChanged) "*" else ""}"
        ).joinToString("\n")
    }
}
