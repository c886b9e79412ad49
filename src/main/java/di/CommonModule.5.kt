package di

import common.ImageUploader
import common.analytics.AnalyticsLogger
import data.account.AccountRepository
import data.account.AccountRepositoryApi
import data.account.AccountRepositoryDemo
import data.alarms.AlarmLocalApi
import data.alarms.AlarmLocalSource
import data.alarms.AlarmRepository
import data.alarms.AlarmRepositoryApi
import data.artist.ArtistLocalApi
import data.artist.ArtistLocalSource
import data.artist.ArtistRemoteApi
import data.artist.ArtistRemoteSource
import data.artist.ArtistRepository
import data.artist.ArtistRepositoryApi
import data.artist.ArtistRepositoryDemo
import data.festivalexport.FestivalExportRemoteSource
import data.seen.SeenLocalApi
import data.seen.SeenLocalSource
import data.seen.SeenRepository
import data.seen.SeenRepositoryApi
import dev.gitlive.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.core.scope.get
import org.koin.dsl.module

val commonModule = module {
    // Properties are read once for the platform and shared by every consumer, including
    // FortuneUseCaseImpl.
    single { Properties.forPlatform(androidContext()) }
    // Factory: every request gets a new dispatcher instance.
    factory<Dispatcher> { CoroutineDispatcher() }
    factory {
        // Desktop has no Firebase Analytics, so it gets no analytics handle.
        val platform = createOsPlatform()
        AnalyticsLogger(
            osPlatform = platform,
            multiLogger = get(),
            firebaseAnalytics = if (platform !is OSPlatform.Desktop) get<FirebaseAnalytics>() else null,
        )
    }

    single<FortuneUseCase> { FortuneUseCaseImpl(properties = get()) }

    // The route callback is a Koin parameter, so each caller supplies its own deeplink handler
    // when asking for the notification use case.
    factory { (routeAction: (DeeplinkRoute) -> Unit) -> getNotificationUseCase(routeAction) }

    // Each artist binding takes the content source as a Koin parameter and passes it down with
    // parametersOf, so the repository, local and remote parts are all built for the same source.
    factory { (contentSource: ContentSource) -> artistRepositoryApi(contentSource) }
    factory { (contentSource: ContentSource) -> artistLocalApi(contentSource) }
    factory { (contentSource: ContentSource) -> artistRemoteApi(contentSource) }

    factory { seenRepositoryApi() }
    factory { seenLocalApi() }

    factory { alarmRepositoryApi() }
    factory { alarmLocalApi() }

    // One export source is shared for the app's lifetime, so the project id is checked once, on
    // first use.
    single { festivalExportRemoteSource() }

    factory { (contentSource: ContentSource) -> accountRepositoryApi(contentSource) }

    // A blank client key falls back to "demo" so the Flagsmith client can still be built.
    single<Flagsmith> {
        Flagsmith(
            clientApplication = RemoteConfig.clientApplicationKey.ifBlank { "demo" },
        )
    }
    single<FlagStorage> { FlagStorageImpl(get()) }
    single<GetFlagHandler> {
        GetFlagHandler(
            storage = get(),
            defaultFlags = emptyMap(),
        )
    }

    single<FlagsmithFeatureFlagService> {
        FlagsmithFeatureFlagService(
            scope = get(),
            flagsmith = get(),
            getFlagHandler = get(),
            flagStorage = get(),
            multiLogger = get(),
        )
    }
}

private fun Scope.artistLocalApi(contentSource: ContentSource): ArtistLocalApi =
    ArtistLocalSource(
        artists = get { parametersOf(contentSource) },
        favorites = get { parametersOf(contentSource) },
        currentVersionStateQueries = get(),
        settings = get(),
        contentSource = contentSource,
    )

/**
 * Demo content gets a repository built without a remote API, so no artist remote source is
 * requested for it; Live and Draft also get one.
 */
private fun Scope.artistRepositoryApi(contentSource: ContentSource): ArtistRepositoryApi =
    if (contentSource is ContentSource.Demo) {
        ArtistRepositoryDemo(
            artistLocalApi = get { parametersOf(contentSource) },
            multiLogger = get(),
            settings = get(),
        )
    } else {
        ArtistRepository(
            artistLocalApi = get { parametersOf(contentSource) },
            artistRemoteApi = get { parametersOf(contentSource) },
            multiLogger = get(),
            settings = get(),
        )
    }

private fun Scope.artistRemoteApi(contentSource: ContentSource): ArtistRemoteApi =
    ArtistRemoteSource(
        db = get(),
        log = get(),
        contentSource = contentSource,
        imageUploader = get<ImageUploader>(),
        festivalExportSource = get(),
    )

private fun Scope.seenLocalApi(): SeenLocalApi =
    SeenLocalSource(
        seen = get(),
    )

private fun Scope.seenRepositoryApi(): SeenRepositoryApi =
    SeenRepository(
        seenLocalApi = get(),
    )

private fun Scope.alarmLocalApi(): AlarmLocalApi =
    AlarmLocalSource(
        alarms = get(),
    )

private fun Scope.alarmRepositoryApi(): AlarmRepositoryApi =
    AlarmRepository(
        alarmLocalApi = get(),
        alarmHelper = get(),
        settings = get(),
        timeProvider = get(),
        multiLogger = get(),
    )

private fun Scope.festivalExportRemoteSource(): FestivalExportRemoteSource {
    // The production project, or no project id at all, reads the production export;
    // every other project reads the dev export.
    val jsonDataSource =
        if (firebaseProjectId == "YOUR_FIREBASE_PROD_PROJECT_ID" || firebaseProjectId.isEmpty()) {
            "eventdata"
        } else {
            "eventdata-dev"
        }
    return FestivalExportRemoteSource(
        ktorClient = get(),
        multiLogger = get(),
        jsonDataSource = jsonDataSource,
    )
}

private fun Scope.accountRepositoryApi(contentSource: ContentSource): AccountRepositoryApi =
    when (contentSource) {
        // Demo gets a repository with only a local API; Live and Draft also take a remote and
        // timing and settings dependencies.
        ContentSource.Demo -> {
            AccountRepositoryDemo(
                localApi = get { parametersOf(contentSource) },
            )
        }

        // The when lists every ContentSource case with no else branch, so adding a new source
        // fails to compile here until it is handled.
        ContentSource.Live,
        ContentSource.Draft,
        -> {
            AccountRepository(
                localApi = get { parametersOf(contentSource) },
                remote = get { parametersOf(contentSource) },
                multiLogger = get(),
                settings = get(),
                timeProvider = get(),
            )
        }
    }
