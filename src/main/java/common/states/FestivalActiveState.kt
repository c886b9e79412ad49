/*
 * Works out from the current time whether a festival is running. Each listed date starts a 24-hour
 * day in the festival's zone, and the result is the index of the day containing now, AfterFestival
 * once the last day has ended, or otherwise BeforeFestival.
 */
package common.states

import common.TimeProvider

import data.account.model.YearData

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant

sealed class FestivalActiveState {

	data class Active(val dayOfFestival: Int) : FestivalActiveState()

	data class NotActive(val notActiveState: FestivalNotActiveState) : FestivalActiveState()

	companion object {

		fun getFestivalActiveState(
			yearData: YearData,
			timeProvider: TimeProvider,
		): FestivalActiveState = getFestivalActiveState(yearData.dateList, yearData.zoneId, timeProvider)

		fun getFestivalActiveState(
			dateList: List<LocalDateTime>,
			zoneId: TimeZone,
			timeProvider: TimeProvider,
		): FestivalActiveState {
			// The provider's local time is read as UTC to get an instant comparable with the zoned
			// day starts.
			val currentTime: Instant = timeProvider.getTime().toInstant(TimeZone.UTC)

			// This runs first so a time past the last day returns early; an empty list skips it.
			dateList.lastOrNull()
				?.toInstant(zoneId)
				?.plus(24, DateTimeUnit.HOUR)
				?.let { endOfDay ->
					if (currentTime > endOfDay) return NotActive(FestivalNotActiveState.AfterFestival)
				}

			dateList.forEachIndexed { index, localDateTime ->
				localDateTime
					.toInstant(zoneId)
					.let { startOfDay ->
						val endOfDay: Instant = startOfDay.plus(24, DateTimeUnit.HOUR)
						// Start inclusive, end exclusive: with days at 00:00 on consecutive dates,
						// exactly midnight belongs to the later day.
						if ((currentTime == startOfDay || currentTime > startOfDay) &&
							currentTime < endOfDay
						) {
							return Active(index)
						}
					}
			}

			// Also reached for an empty list or a time falling between listed days.
			return NotActive(FestivalNotActiveState.BeforeFestival)
		}
	}
}
