/*
 * Common fields of the add-event and edit-event forms; AccountViewModel tells them apart by
 * AddNewEvent and EditEvent.
 */
package ui.screens.accountoverview

import data.account.model.Account

import org.jetbrains.compose.resources.StringResource

sealed interface AddEditEventType : Processable {
    val loadedAccount: Account
    val accountList: List<Account>
    val eventData: FestivalCreationData
    val title: StringResource
    val updatedEventData: FestivalCreationData
}
