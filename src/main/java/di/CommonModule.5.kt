package di

// Left out of the build: these bindings come from another code base. Properties, Dispatcher,
// FortuneUseCase, DeeplinkRoute, Flagsmith, FlagStorage, GetFlagHandler, FlagsmithFeatureFlagService,
// RemoteConfig, CrashlyticsLogger, FirebaseAnalyticsImpl and com.zorich.evdevio.BuildConfig exist
// nowhere in this app. The app's own bindings stand in di/CommonModule.kt.

import common.analytics.AnalyticsLogger
import org.koin.dsl.module

val commonModule = module {
    // Properties are read once for the platform and shared by every consumer, including
    // FortuneUseCaseImpl.
    single { Properties.forPlatform(androidContext()) }
    // Factory: every request gets a new dispatcher instance.
    factory<Dispatcher> { CoroutineDispatcher() }

    single<FortuneUseCase> { FortuneUseCaseImpl(properties = get()) }

    // The route callback is a Koin parameter, so each caller supplies its own deeplink handler
    // when asking for the notification use case.
    factory { (routeAction: (DeeplinkRoute) -> Unit) -> getNotificationUseCase(routeAction) }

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

    // init() runs once, when the single is first resolved, so every consumer receives an
    // already-initialised logger.
    single<MultiLogger> {
        MultiLogger(
            loggers = listOf(
                CrashlyticsLogger()
            )
        )
            .also { it.init() }
    }

    factory<AnalyticsLogger> {
        // The choice is made each time this factory runs, from the build flag. With IS_DEBUG
        // set, every caller gets NonAnalyticsLoggerImpl instead of FirebaseAnalyticsImpl.
        if (com.zorich.evdevio.BuildConfig.IS_DEBUG) {
            com.zorich.evdevio.common.analytics.NonAnalyticsLoggerImpl()
        } else {
            FirebaseAnalyticsImpl()
        }
    }
}
