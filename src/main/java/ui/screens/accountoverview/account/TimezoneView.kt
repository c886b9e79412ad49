/*
 * Holds one time zone's id, names, UTC offset and a seconds count.
 */
package ui.screens.accountoverview.account

import kotlinx.datetime.UtcOffset

class TimezoneView(
    val id: String,
    val name: String,
    val offsetName: String,
    val offset: UtcOffset,
    val totalSeconds: Int
)
