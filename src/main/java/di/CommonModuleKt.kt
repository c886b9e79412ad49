package di

import alarms.FestivalAlarmHelper
import com.russhwolf.settings.Settings
import com.evdevio.database.LiveDatabase
import common.ImageUploader
import common.TimeProvider
import common.analytics.AnalyticsLogger
import data.account.AccountLocalApi
import data.account.AccountRemoteApi
import data.account.AccountRepositoryApi
import data.alarms.AlarmLocalApi
import data.alarms.AlarmRepositoryApi
import data.artist.ArtistLocalApi
import data.artist.ArtistRemoteApi
import data.artist.ArtistRepositoryApi
import data.festivalexport.FestivalExportRemoteSource
import data.messaging.MessagingLocalApi
import data.messaging.MessagingRemoteApi
import data.messaging.MessagingRepositoryApi
import data.myevents.MyEventLocalApi
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventLocalApi
import data.publishedevents.PublishedEventRemoteApi
import data.publishedevents.PublishedEventRepositoryApi
import data.seen.SeenLocalApi
import data.seen.SeenRepositoryApi
import data.subscriptiontopics.SubscriptionTopicsLocalApi
import data.subscriptiontopics.SubscriptionTopicsRepositoryApi
import data.user.UserRemoteApi
import data.user.UserRepositoryApi
import data.user.UserRepositoryDemo
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.analytics.analytics
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.firestore.FirebaseFirestore
import dev.gitlive.firebase.firestore.firestore
import dev.gitlive.firebase.functions.functions
import home.ScheduleChangeFilter
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ui.screens.accountoverview.AccountViewModel
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.importexport.ScheduleImportExporter
import ui.screens.eventinfo.EventInfoViewModel
import ui.screens.eventnotificationscreen.EventNotificationViewModel
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingsViewModel
import ui.screens.grid.GridViewModel
import ui.screens.home.HomeViewModel
import ui.screens.messageguests.MessageGuestsViewModel
import ui.screens.myevents.MyEventViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.searchevents.SearchEventViewModel
import ui.screens.settings.SettingsViewModel
import ui.screens.signin.AuthenticationViewModel

/**
 * Koin module for shared code. Definitions declared with single are created once per Koin context
 * and then shared. Those declared with factory are rebuilt on every get(), so they hold no shared
 * state between callers.
 */
fun commonModule() = module {

    single<OSPlatform> { getPlatform() }

    single<KeyboardListener> { KeyboardListener() }

    single<FestivalAlarmHelper> { FestivalAlarmHelper() }

    single<NotificationPermissionRequester> { NotificationPermissionRequester() }

    // View models are factories, so each screen that injects one gets a fresh instance. Each
    // positional get() is resolved by the parameter's type, so reordering constructor parameters
    // of different types needs no change here.
    factory { GridViewModel(get()) }

    factory { AccountViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    factory { ScheduledNotificationsSubViewModel(get(), get(), get(), get()) }

    factory { AuthenticationViewModel() }

    // UserRepositoryApi and UserRepositoryDemo are separate singletons, so callers choose by the
    // type they request.
    single<UserRepositoryApi> { UserRepositoryImpl(get(), get()) }

    single<UserRepositoryDemo> { UserRepositoryDemo(get(), get()) }

    single {
        UserRemoteApi()
    }

    // Firebase.analytics and Firebase.auth return the default app's instances, so a factory hands
    // out the same underlying object each time.
    factory {
        Firebase.analytics
    }

    factory {
        Firebase.auth
    }

    factory { EventInfoViewModel(get(), get(), get(), get(), get(), get()) }

    single<SubscriptionTopicsRepositoryApi> {
        SubscriptionTopicsRepositoryImpl(
            topicsLocalApi = get(),
            messagingRemoteApi = get()
        )
    }

    single<SubscriptionTopicsLocalApi> {
        SubscriptionTopicsLocalApi(
            queries = get(),
        )
    }

    // Query objects are read from an unqualified LiveDatabase. The named "live", "draft" and
    // "demo" databases are only reached when their qualifier is passed explicitly.
    factory { get<LiveDatabase>().subscriptionTopicQueries }

    single<MyEventRepositoryApi> { com.evdevio.data.myevents.MyEventRepository(get(), tables = get()) }

    single<MyEventLocalApi> { MyEventLocalApi(get<LiveDatabase>().myEventsQueries) }

    factory { get<LiveDatabase>().myEventsQueries }

    factory { MyEventViewModel(get(), get(), get(), get(), get(), get()) }

    factory { SearchEventViewModel(get(), get(), get(), get(), get()) }

    single<MessagingRepositoryApi> { MessagingRepositoryImpl(get(), get(), get()) }

    single<MessagingRemoteApi> { MessagingRemoteApi(get(), get()) }

    single<MessagingLocalApi> {  MessagingLocalApi(get<LiveDatabase>().notificationMessageQueries) }

    factory { MessageGuestsViewModel(get()) }

    single<PublishedEventRepositoryApi> { PublishedEventRepository(get(), get(), get(), get(), get()) }

    single<PublishedEventRemoteApi> { PublishedEventRemoteApi(get()) }

    // Published events and year data come from the unqualified database. Overrides come from the
    // "draft" database, so draft edits live apart from the published data they override.
    single<PublishedEventLocalApi> { PublishedEventLocalApi(
        get<LiveDatabase>().publishedEventsQueries,
        get<LiveDatabase>(named("draft")).publishedEventOverrideQueries,
        get<LiveDatabase>().yearDataQueries
    ) }

    factory { EventNotificationViewModel(get(), get()) }

    factory { EventNotificationSettingsViewModel(get()) }

    factory { SettingsViewModel(get(), get(), get(), get(), get()) }

    factory { RingToneProvider() }

    factory { Firebase.functions }

    // A single HttpClient is shared so its connection pool is reused. The JSON content negotiation
    // lets request and response bodies go through kotlinx serialization.
    single {
        HttpClient {
            install(ContentNegotiation) {
                json()
            }

            // Any non-2xx response makes the call throw instead of returning, so callers must
            // catch failures rather than check status codes.
            expectSuccess = true
        }
    }

    factory { ImageUploader(get()) }

    factory { DraftViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }

    factory {
        HomeViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
        )
    }

    factory { ScheduleChangeFilter() }

    factory { DarkModeChanger(get(), get()) }

    // TimeProvider and Settings are singletons so every consumer sees the same clock and the same
    // stored preferences.
    single<TimeProvider> { TimeProvider() }

    single<Settings> { Settings() }

    factory { AnalyticsLogger() }


    // The artist, seen, alarm and account repositories are factories, so each injection builds a
    // new repository and new local and remote APIs around it.
    factory<ArtistRepositoryApi> { ArtistRepository(get(), get(), get()) }

    factory { ArtistRemoteApi() }

    factory { ArtistLocalApi(get()) }

    factory<SeenRepositoryApi> { SeenRepositoryImpl(localApi = get()) }

    factory<SeenLocalApi> { SeenLocalApi(get<LiveDatabase>().seenPerformanceQueries) }

    factory<AlarmRepositoryApi> { AlarmRepository(get() ,get()) }

    factory { AlarmLocalApi(get()) }

    single { FestivalExportRemoteSource() }

    factory<AccountRepositoryApi> { AccountRepository(get(), get(), get(),get(), get(), get()) }

    factory { AccountLocalApi(get(),get(), get(), get(), get(), get()) }

    factory { AccountRemoteApi(get()) }

    factory { get<LiveDatabase>().favoritePerformanceQueries }

    factory { get<LiveDatabase>().artistQueries }

    factory { get<LiveDatabase>().alarmQueries }

    factory { get<LiveDatabase>().yearDataQueries }

    factory { get<LiveDatabase>().seenPerformanceQueries }

    factory { get<LiveDatabase>().accountQueries }

    factory { get<LiveDatabase>().publishedEventsQueries }

    // The live and demo databases use the same provider and differ only in
    // allowLimitedReturnValues. Both query first on subscription, so observers receive current
    // data immediately.
    single<LiveDatabase>(qualifier = named("live")) {
        LiveDatabaseProvider.getInstance(
            queryFirstOnSubscription = true,
            allowLimitedReturnValues = false
        )
    }

    // The draft database comes from a separate provider, keeping draft schedule data out of the
    // live tables.
    single<LiveDatabase>(qualifier = named("draft")) {
        DraftDatabaseProvider.getInstance(
            queryFirstOnSubscription = true,
            allowLimitedReturnValues = false
        )
    }

    single<LiveDatabase>(qualifier = named("demo")) {
        LiveDatabaseProvider.getInstance(
            queryFirstOnSubscription = true,
            allowLimitedReturnValues = true
        )
    }

    single<FirebaseFirestore> { Firebase.firestore }

    single<MultiLogger> { MultiLogger(get()) }

    single<ScheduleChangeNotifier> { ScheduleChangeNotifier(get()) }

    single { OpenOSSettings() }

    single { BatteryOptimizedChecker() }

    factory { get<LiveDatabase>().notificationMessageQueries }

    factory { get<LiveDatabase>().currentVersionStateQueries }

    factory { ScheduleImportExporter(get(), get()) }
}
