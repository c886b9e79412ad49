/*
 * Applies the result of loading an account's users and seats to the view model, and either opens
 * the account or refreshes the screen already showing. On failure it logs the error. If this is
 * the first load, or no users are known yet, it still opens the account with the users it already
 * has and posts a snackbar. On success it stores the new data on the view model. On the first load
 * it opens the account. On later loads it compares the active user's permission levels and copies
 * the new user list into the current UI state. A screen whose required permission the active user
 * no longer holds is left through a view-model exit call instead of being updated. The shared
 * isFirstLoadForAccount flag ends up false after every result, so later results take the refresh
 * path.
 */
package ui.screens.accountoverview

import data.account.ResultOf
import data.account.model.Account
import data.user.AccountUsersAndSeats
import kotlin.jvm.internal.Ref
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_error_loading_permissions
import myapplication.shared.generated.resources.warning_permission_levels_changed

/**
 * Writes straight into the view model's mutable flows and fields. isFirstLoadForAccount is a
 * mutable boolean holder, so setting it here is visible to whoever else holds the same reference.
 */
internal class OpenAccountResultHandler(
    private val viewModel: AccountViewModel,
    private val isFirstLoadForAccount: Ref.BooleanRef,
    private val account: Account,
    private val accountList: List<Account>
) {
    operator fun invoke(result: ResultOf<AccountUsersAndSeats>) {
        when (result) {
            is ResultOf.Failure -> {
                // The message records whether any users were already known before the load failed,
                // which is what decides the branch below.
                viewModel.logger.e("openAccount Error Loading Permissions. Has Any Permissions: ${viewModel.accountUsersAndSeats.accountUsers.isNotEmpty()}", result.exception)
                // On a refresh where users are already known, a failure only logs, and the current
                // screen and its users stay as they were.
                if (isFirstLoadForAccount.element || viewModel.accountUsersAndSeats.accountUsers.isEmpty()) {
                    // Show an error but still go to the account
                    viewModel._accountUiStateFlow.value = AccountUiState.AccountOpened(account, accountList, viewModel.appMode, viewModel.isMenuOpenedOnce, viewModel.isEventOpenedOnce, viewModel.accountUsersAndSeats.accountUsers)
                    // Set after the opened state, so the snackbar appears over the account screen.
                    viewModel._errorMessageStateFlow.value = SnackbarMessage(Res.string.account_error_loading_permissions)
                }
                // Cleared even on failure, so the next result is treated as a refresh rather than
                // a first open.
                isFirstLoadForAccount.element = false
            }

            is ResultOf.Success -> {
                viewModel.logger.i("openAccount Success")
                // The old seats and old active user must be captured here, before the view model's
                // data is replaced.
                val oldSeats = viewModel.accountUsersAndSeats.seats
                // The active user is the first entry with isActiveUser; this is null when no entry
                // has it.
                val oldPermissions =
                    viewModel.accountUsersAndSeats.accountUsers.firstOrNull { user -> user.isActiveUser }

                val newPermissions =
                    result.result.accountUsers.firstOrNull { user -> user.isActiveUser }
                // Replaced before any branch, so the view model holds the new data even when a
                // screen is exited below.
                viewModel.accountUsersAndSeats = result.result

                // The first load opens the account with no permission comparison, so no change
                // warning can appear then.
                if (isFirstLoadForAccount.element) {
                    viewModel._accountUiStateFlow.value = AccountUiState.AccountOpened(account, accountList, viewModel.appMode, viewModel.isMenuOpenedOnce, viewModel.isEventOpenedOnce, viewModel.accountUsersAndSeats.accountUsers)
                } else {
                    // The current state is read so the visible screen is kept and only its users
                    // are swapped.
                    val uiState = viewModel.accountUiStateFlow.value
                    // Levels are compared as sets, which ignores order and duplicates: [A, B]
                    // against [B, A] is no change, but [A] against [A, B] is a change. If either
                    // side has no active user, it counts as no change.
                    val didPermissionsChange = if (oldPermissions != null && newPermissions != null) {
                        oldPermissions.permissionLevel.toSet() != newPermissions.permissionLevel.toSet()
                    } else {
                        false
                    }
                    if (didPermissionsChange) {
                        viewModel.logger.i("User Permissions Were Changed")
                        // The warning goes through the same flow used for error snackbars.
                        viewModel._errorMessageStateFlow.value =
                            SnackbarMessage(Res.string.warning_permission_levels_changed)
                    }
                    // Each screen state gets the new accountUsers through copy. The states that
                    // carry no user list to refresh are returned unchanged.
                    val updatedUiState = when (uiState) {
                        is AccountUiState.AccountListLoaded -> uiState.copy(
                            accountUsers = result.result.accountUsers,
                        )

                        is AccountUiState.AccountOpened -> uiState.copy(
                            accountUsers = result.result.accountUsers,
                        )

                        is AccountUiState.AddNewAccount -> uiState.copy(
                            accountUsers = result.result.accountUsers,
                        )

                        is AccountUiState.AddNewEvent -> {
                            // A null newPermissions, meaning the result has no active user, keeps
                            // the screen open. Only an active user without canEditAccount is sent
                            // out.
                            if (newPermissions != null && !newPermissions.canEditAccount) {
                                // Revoke access
                                viewModel.exitAddNewEvent(uiState)
                                // Returning skips the final write to the UI state flow, so it
                                // cannot overwrite whatever state the exit call set.
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.DraftLineupPublishing -> {
                            // Publishing needs canPublish. Losing it returns the user to the
                            // overview.
                            if (newPermissions != null && !newPermissions.canPublish) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditAbout -> {
                            // Year-data editors such as this one require canEditYearData and fall
                            // back to the overview when it is lost.
                            if (newPermissions != null && !newPermissions.canEditYearData) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditSponsor -> {
                            if (newPermissions != null && !newPermissions.canEditYearData) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditAccount -> {
                            // Unlike EditAccountFromEvent below, this state leaves through
                            // exitEditAccount rather than returnToOverview.
                            if (newPermissions != null && !newPermissions.canEditAccount) {
                                // Revoke access
                                viewModel.exitEditAccount(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditAccountFromEvent -> {
                            if (newPermissions != null && !newPermissions.canEditAccount) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditAdditionalContent -> {
                            if (newPermissions != null && !newPermissions.canEditYearData) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditDirections -> {
                            if (newPermissions != null && !newPermissions.canEditYearData) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditEvent -> {
                            if (newPermissions != null && !newPermissions.canEditYearData) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditFaq -> {
                            if (newPermissions != null && !newPermissions.canEditYearData) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EditMap -> {
                            if (newPermissions != null && !newPermissions.canEditYearData) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.EventLoaded -> uiState.copy(
                            accountUsers = result.result.accountUsers,
                        )
                        is AccountUiState.EventManagementMenu -> uiState.copy(
                            accountUsers = result.result.accountUsers,
                        )

                        is AccountUiState.ManageAccountUsers -> {
                            // Managing users needs either admin or owner status. Holding one of
                            // them is enough to stay.
                            if (newPermissions != null && !newPermissions.isAdmin && !newPermissions.isOwner) {
                                // Revoke access
                                viewModel.exitManageUsers(uiState)
                                return
                            }
                            // Compared against the seats captured before the view model was
                            // updated. When they differ, the add-user dialog is reset to None. The
                            // new seats are written in both cases.
                            val updateSeats = oldSeats != result.result.seats
                            if (updateSeats) {
                                uiState.copy(
                                    accountUsers = result.result.accountUsers,
                                    seats = result.result.seats,
                                    addUserDialogType = AddUserDialogType.None
                                )
                            } else {
                                uiState.copy(
                                    accountUsers = result.result.accountUsers,
                                    seats = result.result.seats,
                                )
                            }
                        }

                        is AccountUiState.MessageGuests -> {
                            // The messaging screens, this one and the scheduled message list, both
                            // need canMessage.
                            if (newPermissions != null && !newPermissions.canMessage) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.ScheduledMessageList -> {
                            if (newPermissions != null && !newPermissions.canMessage) {
                                // Revoke access
                                viewModel.returnToOverview(uiState)
                                return
                            }
                            uiState.copy(
                                accountUsers = result.result.accountUsers,
                            )
                        }

                        is AccountUiState.NoAccountFound -> uiState
                        is AccountUiState.OpenLiveApp -> uiState.copy(
                            accountUsers = result.result.accountUsers,
                        )

                        is AccountUiState.PreviewDraftApp -> uiState.copy(
                            accountUsers = result.result.accountUsers,
                        )

                        is AccountUiState.ErrorScreen -> uiState
                        is AccountUiState.SignedIn -> uiState
                        is AccountUiState.SignedOut -> uiState
                        is AccountUiState.OpenReviewAndPublish -> uiState
                        is AccountUiState.OpenDraftSchedule -> uiState
                    }
                    // Reached only when no screen was exited, and it publishes the state rebuilt
                    // above.
                    viewModel._accountUiStateFlow.value = updatedUiState
                }
                // Already false on the refresh path, so this only changes anything after a first
                // load.
                isFirstLoadForAccount.element = false
            }
        }
    }
}
