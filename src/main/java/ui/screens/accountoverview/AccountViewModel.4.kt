/*
 * Declares a Voyager screen model that takes its profile, user, account, artist and admin-settings
 * repositories, branch, app mode and logger through the constructor as private read-only
 * properties, and implements ScheduledNotificationsViewModelSource.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.artist.ArtistRepositoryApi
import di.AppMode
import di.ContentSource
import di.MultiLogger
import extensions.plus
import extensions.replaceAt
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.DateTimeUnit
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_unrecoverable_message
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel(
    private val profileRepositoryApi: ProfileRepositoryApi,
    private val branch: Branch,
    private val appMode: AppMode,
    private val userManagementRepository: UserManagementRepository,
    private val accountRepo: AccountRepositoryApi,
    private val draftArtistRepositoryApi: ArtistRepositoryApi,
    private val adminAppSettingsRepository: AdminAppSettingsRepository,
    private val logger: MultiLogger
) : ScreenModel, ScheduledNotificationsViewModelSource {

}
