/*
 * Turns stored MyEventsLocal records into MyEvent values for the rest of the app.
 */
@file:JvmName("MyEventKt")

package data.myevents.model

import com.evdevio.database.MyEventsLocal
import kotlinx.datetime.LocalDate

/**
 * The stored dates are text, parsed here as ISO dates; a malformed date throws instead of mapping.
 */
fun MyEventsLocal.mapToDomain(): MyEvent = MyEvent(
    accountId = accountId,
    accountName = accountName,
    eventId = eventId,
    imageUrl = imageUrl,
    bannerUrl = bannerUrl,
    startDate = LocalDate.parse(startDate),
    endDate = LocalDate.parse(endDate)
)
