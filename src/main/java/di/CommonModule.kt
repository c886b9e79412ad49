package di

import alarms.createFestivalAlarms
import alarms.FestivalAlarmHelper

import coil3.PlatformContext

import com.russhwolf.settings.Settings
import common.ImageUploader
import common.R2ImageUploaderDemo
import common.analytics.AnalyticsLogger
import data.account.AccountRepositoryApi
import data.artist.ArtistRepositoryApi
import data.messaging.MessagingRepositoryApi
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi
import data.user.UserRemoteApi
import data.user.UserRemoteSource
import data.user.UserRepository
import data.user.UserRepositoryApi
import data.user.UserRepositoryDemo

import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.analytics.analytics
import dev.gitlive.firebase.analytics.FirebaseAnalytics
import dev.gitlive.firebase.auth.FirebaseAuth
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.firestore.FirebaseFirestore
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

import ui.screens.accountoverview.AccountViewModel
import ui.screens.grid.GridViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.signin.AuthenticationViewModel

val commonModule =
    module {
        /**
         * Factory, always creates a new instance. Factory is lazy - it will execute only if called.
         * Single is also lazy, but it only ever creates one instance, returns the same object for every call to it
         **/

        single<OSPlatform> { createOsPlatform() }

        single<KeyboardListener> { createDesktopKeyboardListener() }

        single<FestivalAlarmHelper> { createFestivalAlarms(settings = get()) }
        single<NotificationPermissionRequester> { createNotificationPermissionRequester() }

        // The caller must pass a Float parameter, which becomes dayAndTime. timeRange is fixed at
        // 30. Settings are built with createSettings() rather than taken from the container, so
        // this view model does not share the Settings single.
        factory { parametersHolder ->
            GridViewModel(
                logger = get<AnalyticsLogger>(),
                dayAndTime = parametersHolder.get<Float>(),
                timeRange = 30,
                settings = createSettings()
            )
        }
        // Both parameters must be passed in this order. In Normal mode the account and artist
        // repositories get ContentSource.Draft, and in Demo mode they get ContentSource.Demo. The
        // image uploader in Demo mode is always a fresh R2ImageUploaderDemo and never comes from
        // the container.
        factory { (appMode: AppMode, context: PlatformContext) ->
            AccountViewModel(
                appMode = appMode,
                settings = get<Settings>(),
                userRepository = if (appMode is AppMode.Normal) get<UserRepositoryApi>() else get<UserRepositoryDemo>(),
                accountRepository = if (appMode is AppMode.Normal) get<AccountRepositoryApi> { parametersOf(ContentSource.Draft) } else get<AccountRepositoryApi> { parametersOf(ContentSource.Demo) },
                multiLogger = get<MultiLogger>(),
                artistRepository = if (appMode is AppMode.Normal) get<ArtistRepositoryApi> { parametersOf(ContentSource.Draft) } else get<ArtistRepositoryApi> { parametersOf(ContentSource.Demo) },
                imageUploader = if (appMode is AppMode.Demo) R2ImageUploaderDemo() else get<ImageUploader>(),
                publishedEventRepository = get<PublishedEventRepositoryApi>(),
                scheduledNotificationsSubViewModel = get<ScheduledNotificationsSubViewModel>(),
                storeLauncher = createStoreLauncher()
                    )
        }
        // This is a factory, so each AccountViewModel receives its own sub view model.
        factory { ScheduledNotificationsSubViewModel(messagingRepository = get<MessagingRepositoryApi>(), logger = get<MultiLogger>(), settings = get<Settings>()) }
        factory {
            AuthenticationViewModel(
                settings = get<Settings>(),
                userRepository = get<UserRepositoryApi>(),
                osPlatform = get<OSPlatform>(),
                logger = get<MultiLogger>(),
                myEventRepository = get<MyEventRepositoryApi>()
            )
        }

        // Both UserRepositoryApi and UserRepositoryDemo are singles, so AccountViewModel instances
        // in the same mode share one repository.
        single<UserRepositoryApi> {
            UserRepository(
                get<UserRemoteApi>(),
                get<MultiLogger>()
            )
        }
        single<UserRepositoryDemo> { UserRepositoryDemo(loggerMulti = get<MultiLogger>()) }
        single<UserRemoteApi> {
            // Each endpoint picks between two URLs. The first is used when firebaseProjectId
            // equals "your-prod-project-id" or is empty, so an unset project id gets the same URLs
            // as that id. Password reset and email verification share the sendOobCode endpoint.
            UserRemoteSource(
                firebaseAuth = get<FirebaseAuth>(),
                firebaseLogger = get<MultiLogger>(),
                httpClient = get<HttpClient>(),
                apiKeyForgotPassword = if (firebaseProjectId == "your-prod-project-id" || firebaseProjectId.isEmpty()) {
                    "https://identitytoolkit.googleapis.com/v1/accounts:sendOobCode?key=YOUR_PROD_API_KEY"
                } else {
                    "https://identitytoolkit.googleapis.com/v1/accounts:sendOobCode?key=YOUR_DEV_API_KEY"
                },
                apiKeyCreateEmail = if (firebaseProjectId == "your-prod-project-id" || firebaseProjectId.isEmpty()) {
                    "https://identitytoolkit.googleapis.com/v1/accounts:signUp?key=YOUR_PROD_API_KEY"
                } else {
                    "https://identitytoolkit.googleapis.com/v1/accounts:signUp?key=YOUR_DEV_API_KEY"
                },
                apiKeyEmailVerification = if (firebaseProjectId == "your-prod-project-id" || firebaseProjectId.isEmpty()) {
                    "https://identitytoolkit.googleapis.com/v1/accounts:sendOobCode?key=YOUR_PROD_API_KEY"
                } else {
                    "https://identitytoolkit.googleapis.com/v1/accounts:sendOobCode?key=YOUR_DEV_API_KEY"
                },
                apiKeyUserLookup = if (firebaseProjectId == "your-prod-project-id" || firebaseProjectId.isEmpty()) {
                    "https://identitytoolkit.googleapis.com/v1/accounts:lookup?key=YOUR_PROD_API_KEY"
                } else {
                    "https://identitytoolkit.googleapis.com/v1/accounts:lookup?key=YOUR_DEV_API_KEY"
                }
            )
        }

        // This is nullable because Desktop always gets null here. Anything that injects
        // FirebaseAnalytics must handle a missing instance.
        factory<FirebaseAnalytics?> {
            val platform = get<OSPlatform>()
            if (platform is OSPlatform.Desktop) {
                null
            } else {
                Firebase.analytics
            }
        }

        // This is resolved on each request instead of being held as a single; the shared object
        // comes from Firebase.auth.
        factory<FirebaseAuth> { Firebase.auth }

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

        single<FirebaseFirestore> { firebaseFirestore }

        single<HttpClient> {
            HttpClient {
                install(ContentNegotiation) {
                    json(
                        json = Json {
                            // Response fields with no matching property are skipped instead of
                            // failing decoding. encodeDefaults writes properties that still hold
                            // their default value into request bodies.
                            ignoreUnknownKeys = true
                            encodeDefaults = true
                        }
                    )
                }
            }
        }

    }
