/*
 * Saves a festival as a new account along with its first year's data, then opens that account. If
 * the save fails, it logs the error, shows a generic snackbar and resets the add form to not
 * processing. If the save succeeds, it adds the account to the list, sets the just-added flag,
 * waits two seconds and opens it.
 */
package ui.screens.accountoverview

import data.account.ResultOf
import kotlinx.coroutines.delay
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message

internal suspend fun AccountViewModel.addFestival(festival: FestivalCreationData, uiState: AccountUiState.AddNewAccount) {
    val newAccount = festival.toNewAccount(user!!.userId)

    val addAccountResult = accountRepo.addNewAccount(newAccount, festival.toNewYearData(eventId = newAccount.eventList.first().eventId))
    if (addAccountResult is ResultOf.Failure) {
        logger.e("addFestival Error", addAccountResult.exception)
        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
        _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.NotProcessing)
        return
    }

    val newList = uiState.accountList.toMutableList()
    newList.add(newAccount)
    // Sorting ignores case, so "apple" comes before "Banana".
    val sortedAccountList = newList.sortedBy { it.accountName.lowercase() }

    // Mark that a new account was just added
    didJustAddNewAccount.value = true

    // Pause for 2 seconds before opening the new account
    delay(2000)

    openAccount(newAccount, sortedAccountList)
}
