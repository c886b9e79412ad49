package ui.screens.accountoverview

import com.russhwolf.settings.Settings

import data.account.model.Account

fun isEventPublished(
    account: Account,
    eventId: String,
    settings: Settings
): Boolean {
    // An event missing from the account's list counts as unpublished here.
    val isPublished = account.eventList.find { it.eventId == eventId }?.isPublished ?: false
    // Fall back to the locally cached flag when the account does not mark the event as published
    return isPublished || settings.getBoolean("isPublished$eventId", false)
}
