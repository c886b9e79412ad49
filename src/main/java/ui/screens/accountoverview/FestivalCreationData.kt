/*
 * Holds the form input for a festival and turns it into the Account, EventReference and YearData
 * models. isSaveValid gates saving. toNewYearData, updateYearData and toNewAccount each expand
 * startDate..endDate into one LocalDateTime per day at startOfDay. The two YearData builders also
 * trim stage names, renumber stage order by list position, give keyless stages a new id and drop
 * blank tags. updateYearData and updateEventReference rebuild from the form but carry over
 * identity, version and content fields from the existing objects passed in.
 */
package ui.screens.accountoverview

import common.TimeProvider
import common.randomUUID
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Stage
import data.account.model.TagColor
import data.account.model.YearData
import extensions.plus
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone

/**
 * Data structure for entering new festival information.
 */
data class FestivalCreationData(
    val festivalName: String = "",
    val websiteUrl: String = "",
    val storeUrl: String = "",
    val bannerImageUrl: String = "",
    val iconImageUrl: String = "",
    val startDate: LocalDate = TimeProvider.localDate,
    val endDate: LocalDate = TimeProvider.localDate,
    val startOfDay: LocalTime = LocalTime(0, 0),
    val timeZone: String = TimeZone.currentSystemDefault().id,
    val stageList: List<Stage> = listOf(Stage(key = Stage.newStageId(), name = "", order = 0, color = "#808080")),
    val tagColorList: List<TagColor> = listOf()
) : DataValidityCheck {
    override fun isSaveValid(): Boolean {
        // True only when every stage has a non-empty name and color. An empty stageList also
        // yields true, which is why emptiness is checked separately below.
        val isNameOrColorEmpty = !stageList.map {
            it.name.isEmpty() || it.color.isEmpty()
        }.contains(true)

        // Requiring startDate <= endDate guarantees the day loops produce at least one entry,
        // which toNewAccount relies on for first() and last().
        return festivalName.isNotEmpty()
                && startDate <= endDate
                && timeZone.isNotEmpty()
                && stageList.isNotEmpty()
                && isNameOrColorEmpty
    }

    fun toNewYearData(
        eventId: String? = null,
    ): YearData {
        // The end date also uses startOfDay, so the last day is included by the <= loop below.
        val startDateTime = LocalDateTime(startDate, startOfDay)
        val endDateTime = LocalDateTime(endDate, startOfDay)
        val dateList = mutableListOf<LocalDateTime>()
        var date = startDateTime

        // Steps by 24 hours from start to end inclusive; for example, an end date two days after
        // the start yields three entries, each at startOfDay.
        while (date <= endDateTime) {
            dateList.add(date)
            date = date.plus(24, DateTimeUnit.HOUR)
        }

        // Uses the caller's eventId when given, otherwise a fresh id with an "EID-" prefix.
        // Content fields start empty and version starts at 1.
        return YearData(
            appVersion = 2,
            eventId = eventId ?: "EID-${randomUUID()}",
            year = startDateTime.year,
            stageList = stageList.mapIndexed { index, stage ->
                if (stage.key.isEmpty()) {
                    // A stage without a key gets a new id, and order is the stage's list index, so
                    // the third stage gets order 2.
                    stage.copy(
                        key = Stage.newStageId(),
                        name = stage.name.trim(),
                        order = index,
                    )
                } else {
                    stage.copy(
                        name = stage.name.trim(),
                        order = index,
                    )
                }
            },
            dateList = dateList,
            tagColorList = tagColorList.filter { it.tag.trim().isNotBlank() },
            mapUrl = null,
            directions = null,
            additionalContentTypeList = emptyList(),
            faqList = emptyList(),
            zoneId = TimeZone.of(timeZone),
            version = 1L,
            about = "",
            sponsorImageUrl = null,
            sponsorClickUrl = null,
            isForcedSingleStageView = false,
        )
    }

    /**
     * Only isPublished is taken from eventReference. The id and appVersion come from yearData, and
     * the dates span the form's range at startOfDay.
     */
    fun updateEventReference(
        eventReference: EventReference,
        yearData: YearData,
    ): EventReference {
        val startDateTime = LocalDateTime(startDate, startOfDay)
        val endDateTime = LocalDateTime(endDate, startOfDay)
        return EventReference(
            eventId = yearData.eventId,
            startDate = startDateTime,
            endDate = endDateTime,
            timeZoneId = TimeZone.of(timeZone),
            isPublished = eventReference.isPublished,
            appVersion = yearData.appVersion,
        )
    }

    /**
     * Dates, stages, tags, year and zone come from the form. The id, appVersion, version and all
     * content fields are copied from yearData unchanged.
     */
    fun updateYearData(
        yearData: YearData,
    ): YearData {
        val startDateTime = LocalDateTime(startDate, startOfDay)
        val endDateTime = LocalDateTime(endDate, startOfDay)
        val dateList = mutableListOf<LocalDateTime>()
        var date = startDateTime

        while (date <= endDateTime) {
            dateList.add(date)
            date = date.plus(24, DateTimeUnit.HOUR)
        }

        return YearData(
            appVersion = yearData.appVersion,
            eventId = yearData.eventId,
            year = startDateTime.year,
            stageList = stageList.mapIndexed { index, stage ->
                if (stage.key.isEmpty()) {
                    stage.copy(
                        key = Stage.newStageId(),
                        name = stage.name.trim(),
                        order = index,
                    )
                } else {
                    stage.copy(
                        name = stage.name.trim(),
                        order = index,
                    )
                }
            },
            tagColorList = tagColorList.filter { it.tag.trim().isNotBlank() },
            dateList = dateList,
            mapUrl = yearData.mapUrl,
            zoneId = TimeZone.of(timeZone),
            faqList = yearData.faqList,
            version = yearData.version,
            directions = yearData.directions,
            about = yearData.about,
            additionalContentTypeList = yearData.additionalContentTypeList,
            sponsorImageUrl = yearData.sponsorImageUrl,
            sponsorClickUrl = yearData.sponsorClickUrl,
            isForcedSingleStageView = yearData.isForcedSingleStageView,
        )
    }

    /**
     * Creates an account holding one unpublished event reference. The event id generated here is
     * reachable only through eventList of the result.
     */
    fun toNewAccount(
        userId: String,
    ): Account {
        val startDateTime = LocalDateTime(startDate, startOfDay)
        val endDateTime = LocalDateTime(endDate, startOfDay)
        val dateList = mutableListOf<LocalDateTime>()
        var date = startDateTime

        while (date <= endDateTime) {
            dateList.add(date)
            date = date.plus(24, DateTimeUnit.HOUR)
        }

        // A fresh id, independent of any id toNewYearData would generate on its own.
        val eventId = "EID-${randomUUID()}"

        return Account(
            accountId = "ACID-${randomUUID()}",
            ownerId = userId,
            accountName = festivalName,
            eventList = listOf(
                EventReference(
                    eventId = eventId,
                    startDate = dateList.first(),
                    endDate = dateList.last(),
                    timeZoneId = TimeZone.of(timeZone),
                    isPublished = false,
                    appVersion = 2,
                )
            ),
            storeUrl = storeUrl,
            websiteUrl = websiteUrl,
            bannerImageUrl = bannerImageUrl,
            iconImageUrl = iconImageUrl,
            supportEmail = "",
            isCommunityEvent = false,
        )
    }
}
