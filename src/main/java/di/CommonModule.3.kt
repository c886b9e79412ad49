/*
 * Registers the app's shared dependencies with Koin: view models, published-event repository and
 * data sources, an HTTP client and an image uploader. `single` entries are built once and shared,
 * while `factory` entries are rebuilt on every request. Several view models take runtime values,
 * which callers must pass through `parametersOf`, and artist and account repositories are always
 * requested with `ContentSource.Live`.
 */
package di

import com.russhwolf.settings.Settings
import common.ImageUploader
import common.R2ImageUploader
import common.analytics.AnalyticsLogger
import common.states.DarkModeState
import data.account.AccountRepositoryApi
import data.account.model.YearData
import data.alarms.AlarmRepositoryApi
import data.artist.ArtistRepositoryApi
import data.messaging.MessagingRepositoryApi
import data.publishedevents.PublishedEventLocalApi
import data.publishedevents.PublishedEventLocalSource
import data.publishedevents.PublishedEventRepository
import data.publishedevents.PublishedEventRepositoryApi
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.functions.functions
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import ui.screens.eventnotificationscreen.EventNotificationViewModel
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingsViewModel
import ui.screens.messageguests.EventLookupData
import ui.screens.messageguests.MessageGuestsViewModel
import ui.screens.settings.SettingsViewModel

val commonModule = module {
  factory {
    val logger: MultiLogger = get()
    val messagingApi: MessagingRepositoryApi = get()
    // Passing `ContentSource.Live` makes Koin resolve the live variant of the artist repository.
    val artistApi: ArtistRepositoryApi = get { parametersOf(ContentSource.Live) }
    MessageGuestsViewModel(messagingApi, artistApi, logger)
  }

  // One repository instance is shared app-wide, and its four dependencies are resolved by type.
  single<PublishedEventRepositoryApi> { PublishedEventRepository(get(), get(), get(), get()) }

  single {
    // Any project other than production (and a known, non-empty project id) reads the dev event data
    val jsonDataSource =
      if (getFirebaseProjectId() != "FIREBASE_PROD_PROJECT_ID" && getFirebaseProjectId().isNotEmpty()) {
        "eventdata-dev"
      } else {
        "eventdata"
      }
    // With an empty project id the `isNotEmpty` check fails, so production `"eventdata"` is
    // chosen.
    createPublishedEventRemoteSource(get(), get(), get(), get(), jsonDataSource)
  }

  single<PublishedEventLocalApi> { PublishedEventLocalSource(get(), get()) }

  // Callers must pass these three values in this order and with these types, for example
  // `parametersOf(lookup, true, false)`; otherwise destructuring fails.
  factory { (eventLookupData: EventLookupData, isFromNotification: Boolean, isForCurrentEvent: Boolean) ->
    val messagingApi: MessagingRepositoryApi = get()
    val logger: MultiLogger = get()
    val artistApi: ArtistRepositoryApi = get { parametersOf(ContentSource.Live) }
    val notifier: ScheduleChangeNotifier = get()
    val settings: Settings = get()
    EventNotificationViewModel(
      eventLookupData,
      messagingApi,
      artistApi,
      logger,
      notifier,
      settings,
      isFromNotification,
      isForCurrentEvent,
    )
  }

  factory { (eventLookupData: EventLookupData) ->
    EventNotificationSettingsViewModel(eventLookupData, get(), get())
  }

  factory { (darkModeState: DarkModeState, yearData: YearData) ->
    val logger: AnalyticsLogger = get()
    val settings: Settings = get()
    val alarmApi: AlarmRepositoryApi = get()
    val accountApi: AccountRepositoryApi = get { parametersOf(ContentSource.Live) }
    // `getOrNull` yields null instead of throwing when no provider can be resolved, and the view
    // model accepts that null.
    val ringToneProvider: RingToneProvider? = getOrNull()
    val platform: OSPlatform = get()
    SettingsViewModel(yearData, settings, alarmApi, accountApi, ringToneProvider, platform, logger, darkModeState)
  }

  // A new ringtone provider is created for each request.
  factory<RingToneProvider> { CreateRingtoneProvider() }

  factory { Firebase.functions }

  // One client is shared by every consumer in the module.
  single {
    HttpClient {
      install(ContentNegotiation) {
        json(
          Json {
            // JSON fields absent from the target model are skipped rather than failing decoding.
            ignoreUnknownKeys = true
            // Only the primary serial names are matched, so `@JsonNames` alternatives are not
            // accepted.
            useAlternativeNames = false
          }
        )
      }
    }
  }

  // A fresh uploader is built per request, with its four dependencies resolved by type.
  factory<ImageUploader> { R2ImageUploader(get(), get(), get(), get()) }
}
