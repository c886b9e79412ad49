package ui.screens.draftSchedule

import androidx.compose.runtime.internal.StabilityInferred
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.artist.ArtistRepositoryApi
import di.ContentSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

/**
 * Screen model serving as both the payments and the artist-editing sub-view-model source; only
 * settings and logger come from the caller, and everything else is built inline.
 */
class DraftViewModel(
    val settings: Settings,
    val logger: MultiLogger
) : ScreenModel, PaymentsSubViewModelSource, EditArtistSubViewModelSource {

    /**
     * Declared before _editorViewUiState because that initializer can read account.accountId, and
     * Kotlin runs property initializers in declaration order.
     */
    val account: Account = data.account.model.DummyAccount.getDummyAccount()
    val yearData: YearData = data.artist.model.getFillerYearData()

    /**
     * Both repositories are created per instance, not injected, so each DraftViewModel holds its
     * own.
     */
    val artistRepositoryApi: ArtistRepositoryApi = fake.FakeArtistRepository()
    val accountRepo: AccountRepositoryApi = fake.FakeAccountRepository()

    /**
     * The initial value is the result of next() on NothingLoaded, not NothingLoaded itself; its
     * nextState launches getActionCount in screenModelScope, which Voyager cancels when the screen
     * model is disposed.
     */
    internal val _editorViewUiState: MutableStateFlow<EditorViewUiState> = MutableStateFlow(
        EditorViewUiState.NothingLoaded(
            nextState = { screenModelScope.launch { getActionCount(account.accountId) } }).next()
    )

    // Lines from another code base (DummyAccount, getFillerYearData, fake.*, getActionCount, NothingLoaded):
    // no such types here, so this file stays out of the build. reviewChangesBeforePublish is in DraftViewModel.kt.
}
