/*
 * Describes the ways a performance form can be opened (blank, for an existing performance, after a
 * drag on the grid, or from a tapped or follow-on slot) and turns each into the form's starting
 * values. Each accessor switches on the variant. Variants with no existing performance return
 * empty strings, empty lists, no image or false. Start and end times come from the wrapped
 * performance, the dragged changes, the stored slot fields, or the festival day passed in. Only
 * the New variant reads that festival day.
 */
package ui.screens.draftSchedule

import data.account.model.Stage
import extensions.plus
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.grid.DraggedChanges

sealed class AddPerformanceType {
    /**
     * With no stage, stageKey() returns an empty string.
     */
    data class New(val stage: Stage? = null) : AddPerformanceType()

    data class Edit(val displayPerformance: DisplayPerformance) : AddPerformanceType()

    /**
     * Stage and times come from draggedChanges, while artist details come from
     * matchingPerformance. When that is null, the text fields are empty and there is no image.
     */
    data class EditWithDragChanges(
        val draggedChanges: DraggedChanges,
        val matchingPerformance: DisplayPerformance?
    ) : AddPerformanceType()


    /**
     * Stands for a one-hour slot. The end day, hour and minute are worked out from the start
     * fields and not stored.
     */
    data class AddNext(
        val stageKey: String,
        val startDay: LocalDate,
        val startHour: Int,
        val startMinute: Int
    ) : AddPerformanceType()

    /**
     * Unlike AddNext, the end hour and minute are stored as given and not derived.
     */
    data class NewFromClick(
        val stageKey: String,
        val startDay: LocalDate,
        val startHour: Int,
        val startMinute: Int,
        val endHour: Int,
        val endMinute: Int
    ) : AddPerformanceType()

    companion object {
        /**
         * A null performance gives New with no stage, so stageKey() becomes an empty string.
         */
        fun from(displayPerformance: DisplayPerformance?): AddPerformanceType {
            return if (displayPerformance == null) {
                New()
            } else {
                Edit(displayPerformance)
            }
        }
    }

    fun stageKey(): String{
        return when (this) {
            is AddNext -> this.stageKey
            is Edit -> this.displayPerformance.stageKey
            is New -> this.stage?.key ?: ""
            is NewFromClick -> this.stageKey
            is EditWithDragChanges -> this.draggedChanges.stage.key
        }
    }

    fun performanceId(): String{
        return when (this) {
            is AddNext -> ""
            is Edit -> this.displayPerformance.performanceId
            is New -> ""
            is NewFromClick -> ""
            is EditWithDragChanges -> matchingPerformance?.performanceId ?: ""
        }
    }

    fun artistName(): String{
        return when (this) {
            is AddNext -> ""
            is Edit -> this.displayPerformance.artistName
            is New -> ""
            is NewFromClick -> ""
            is EditWithDragChanges -> matchingPerformance?.artistName ?: ""
        }
    }

    fun description(): String{
        return when (this) {
            is AddNext -> ""
            is Edit -> this.displayPerformance.artistDescription
            is New -> ""
            is NewFromClick -> ""
            is EditWithDragChanges -> matchingPerformance?.artistDescription ?: ""
        }
    }

    fun imageUrl(): ImageType {
        return when (this) {
            is AddNext -> ImageType.None
            is Edit -> if (this.displayPerformance.artistImageUrl.isNotEmpty()){
                ImageType.URL(this.displayPerformance.artistImageUrl, this.displayPerformance.imageWidth, this.displayPerformance.imageHeight)
            } else {
                ImageType.None
            }
            is New -> ImageType.None
            is NewFromClick -> ImageType.None
            is EditWithDragChanges -> {
                val performance = matchingPerformance
                // A missing match or a blank URL (empty or only whitespace) both count as no
                // image.
                if (performance == null || performance.artistImageUrl.isBlank()) {
                    ImageType.None
                } else {
                    ImageType.URL(
                        performance.artistImageUrl,
                        performance.imageWidth,
                        performance.imageHeight
                    )
                }
            }
        }
    }

    /**
     * The festivalDay argument is only read for New. The other variants carry their own dates.
     */
    fun startDayOfMonth(festivalDay: FestivalDay): LocalDate{
        return when (this) {
            is AddNext -> this.startDay
            is Edit -> this.displayPerformance.startTime.date
            is New -> festivalDay.startTime.date
            is NewFromClick -> this.startDay
            is EditWithDragChanges -> this.draggedChanges.startTime.date
        }
    }

    fun startDayHour(festivalDay: FestivalDay): Int{
        return when (this) {
            is AddNext -> startHour
            is Edit -> this.displayPerformance.startTime.hour
            is New -> festivalDay.startTime.hour
            is NewFromClick -> this.startHour
            is EditWithDragChanges -> this.draggedChanges.startTime.hour
        }
    }

    /**
     * New always starts on the hour. A festival day starting at 18:30 gives an 18:00 start,
     * because the hour comes from the festival start and the minute is fixed at 0.
     */
    fun startDayMinute(): Int{
        return when (this) {
            is AddNext -> this.startMinute
            is Edit -> this.displayPerformance.startTime.minute
            is New -> 0
            is NewFromClick -> this.startMinute
            is EditWithDragChanges -> this.draggedChanges.startTime.minute
        }
    }

    /**
     * Must agree with endDayHour() so the end does not land before the start.
     */
    fun endDayOfMonth(festivalDay: FestivalDay): LocalDate{
        return when (this) {
            is AddNext -> if (this.startHour == 23) {
                startDay.plus(1, DateTimeUnit.DAY)
            } else {
                startDay
            }
            is Edit -> this.displayPerformance.endTime.date
            is New -> festivalDay.startTime.plus(1, DateTimeUnit.HOUR).date
            is NewFromClick -> if (this.startHour == 23 && startMinute >= 30) {
                startDay.plus(1, DateTimeUnit.DAY)
            } else {
                startDay
            }
            is EditWithDragChanges -> this.draggedChanges.endTime.date
        }
    }


    fun endDayHour(festivalDay: FestivalDay): Int{
        return when (this) {
            is AddNext -> if (this.startHour == 23) {
                0
            } else {
                this.startHour + 1
            }
            is Edit -> this.displayPerformance.endTime.hour
            is New -> festivalDay.startTime.plus(1, DateTimeUnit.HOUR).hour
            is NewFromClick -> this.endHour
            is EditWithDragChanges -> this.draggedChanges.endTime.hour
        }
    }

    fun endDayMinute(): Int{
        return when (this) {
            is AddNext -> this.startMinute
            is Edit -> this.displayPerformance.endTime.minute
            is New -> 0
            is NewFromClick -> this.endMinute
            is EditWithDragChanges -> this.draggedChanges.endTime.minute
        }
    }

    /**
     * Genres are joined with a bare comma and no spaces. An empty list gives an empty string.
     */
    fun genreList(): String {
        return when (this) {
            is AddNext -> ""
            is Edit -> this.displayPerformance.genreList.joinToString(",")
            is New -> ""
            is NewFromClick -> ""
            is EditWithDragChanges -> matchingPerformance?.genreList?.joinToString(",") ?: ""
        }
    }

    fun socialList(): List<String> {
        return when (this) {
            is AddNext -> listOf()
            is Edit -> this.displayPerformance.socialList
            is New -> listOf()
            is NewFromClick -> listOf()
            is EditWithDragChanges -> matchingPerformance?.socialList ?: listOf()
        }
    }

    /**
     * Only Edit can report a deletion. A drag edit returns false even if the matched performance
     * is deleted.
     */
    fun isDeleted(): Boolean{
        return when (this) {
            is AddNext -> false
            is Edit -> this.displayPerformance.isDeleted
            is New -> false
            is NewFromClick -> false
            is EditWithDragChanges -> false
        }
    }

}
