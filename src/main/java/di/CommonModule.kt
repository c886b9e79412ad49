/*
 * Builds the Koin dependency graph shared by every platform. View models are factories that take
 * runtime parameters, while repositories, remote sources, Firebase handles, the HTTP client and
 * three SQL databases are resolved from the container by type. A ContentSource parameter (Live,
 * Draft or Demo) passes from a view model definition through the repository, local-source and
 * query factories down to the database single registered under that source's name, so one
 * parameter picks the storage for a whole chain. Several query factories take no source and read
 * only the live database. Each database single runs its migration before wrapping its driver, and
 * the Firebase project id picks which remote endpoints and export names are used.
 */
package di

import alarms.FestivalAlarmHelper
import alarms.createFestivalAlarms
import coil3.PlatformContext
import com.evdevio.database.AccountQueries
import com.evdevio.database.AlarmQueries
import com.evdevio.database.ArtistQueries
import com.evdevio.database.FavoritePerformanceQueries
import com.evdevio.database.LiveDatabase
import com.evdevio.database.MyEventsQueries
import com.evdevio.database.PublishedEventsQueries
import com.evdevio.database.SeenPerformanceQueries
import com.evdevio.database.SubscriptionTopicQueries
import com.evdevio.database.YearDataQueries
import com.russhwolf.settings.Settings
import common.ImageCacher
import common.ImageUploader
import common.R2ImageUploader
import common.R2ImageUploaderDemo
import common.TimeProvider
import common.analytics.AnalyticsLogger
import common.states.DarkModeState
import data.DatabaseMigrations
import data.account.AccountLocalApi
import data.account.AccountLocalSource
import data.account.AccountRemoteApi
import data.account.AccountRemoteSource
import data.account.AccountRepository
import data.account.AccountRepositoryApi
import data.account.AccountRepositoryDemo
import data.account.model.Account
import data.account.model.YearData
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
import data.messaging.MessagingLocalApi
import data.messaging.MessagingLocalSource
import data.messaging.MessagingRemoteApi
import data.messaging.MessagingRemoteSource
import data.messaging.MessagingRepository
import data.messaging.MessagingRepositoryApi
import data.myevents.MyEventLocalApi
import data.myevents.MyEventLocalSource
import data.myevents.MyEventRepository
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventLocalApi
import data.publishedevents.PublishedEventLocalSource
import data.publishedevents.PublishedEventRepository
import data.publishedevents.PublishedEventRepositoryApi
import data.seen.SeenLocalApi
import data.seen.SeenLocalSource
import data.seen.SeenRepository
import data.seen.SeenRepositoryApi
import data.subscriptiontopics.SubscriptionTopicsLocalApi
import data.subscriptiontopics.SubscriptionTopicsLocalSource
import data.subscriptiontopics.SubscriptionTopicsRepository
import data.subscriptiontopics.SubscriptionTopicsRepositoryApi
import data.user.UserRemoteApi
import data.user.UserRemoteSource
import data.user.UserRepository
import data.user.UserRepositoryApi
import data.user.UserRepositoryDemo
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.analytics.FirebaseAnalytics
import dev.gitlive.firebase.analytics.analytics
import dev.gitlive.firebase.auth.FirebaseAuth
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.firestore.FirebaseFirestore
import dev.gitlive.firebase.firestore.firestore
import dev.gitlive.firebase.functions.functions
import home.ScheduleChangeFilter
import io.github.vinceglb.filekit.FileKit
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.get
import org.koin.dsl.module
import ui.screens.accountoverview.AccountViewModel
import ui.screens.draftSchedule.DirectToPublishingType
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.importexport.ScheduleImportExporter
import ui.screens.draftSchedule.publishing.payment.PaymentSubViewModel
import ui.screens.eventinfo.EventInfoOpenType
import ui.screens.eventinfo.EventInfoViewModel
import ui.screens.eventnotificationscreen.EventNotificationViewModel
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingsViewModel
import ui.screens.grid.GridViewModel
import ui.screens.home.HomeViewModel
import ui.screens.messageguests.EventLookupData
import ui.screens.messageguests.MessageGuestsViewModel
import ui.screens.myevents.MyEventViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.searchevents.SearchEventViewModel
import ui.screens.settings.SettingsViewModel
import ui.screens.signin.AuthenticationViewModel

/**
 * Nothing here runs at load time. Each lambda runs when something first asks for its type, so the
 * order of definitions inside the block does not matter to resolution.
 */
val commonModule =
    module {
        /**
         * Factory, always creates a new instance. Factory is lazy - it will execute only if called.
         * Single is also lazy, but it only ever creates one instance, returns the same object for every call to it
         **/

        single<OSPlatform> { createOsPlatform() }

        // Registered for every platform that loads this module; the instance comes from the
        // platform-specific creator.
        single<KeyboardListener> { createDesktopKeyboardListener() }

        // Built from the shared Settings single. AlarmRepository receives this same helper
        // instance as its festivalAlarms.
        single<FestivalAlarmHelper> { createFestivalAlarms(settings = get()) }
        // One requester for the process, created on first request.
        single<NotificationPermissionRequester> { createNotificationPermissionRequester() }

        // The caller must pass a Float parameter, which becomes density. minutesPerRow is fixed at
        // 30. Settings are built with createSettings() rather than taken from the container, so
        // this view model does not share the Settings single.
        factory { parametersHolder ->
            GridViewModel(
                analyticsLogger = get<AnalyticsLogger>(),
                density = parametersHolder.get<Float>(),
                minutesPerRow = 30,
                settings = createSettings()
            )
        }
        // Callers must pass exactly an AppMode and a PlatformContext, in that order. For example,
        // with AppMode.Demo the view model gets UserRepositoryDemo, an account repository built by
        // accountRepositoryApi(Demo) that reads the demo database, an artist repository built from
        // the Demo source, and a new R2ImageUploaderDemo. With AppMode.Normal the account and
        // artist repositories use the Draft source, not Live.
        factory { (appMode: AppMode, context: PlatformContext) ->
            AccountViewModel(
                appMode = appMode,
                settings = get<Settings>(),
                userRepo = if (appMode is AppMode.Normal) get<UserRepositoryApi>() else get<UserRepositoryDemo>(),
                accountRepo = if (appMode is AppMode.Normal) get<AccountRepositoryApi> { parametersOf(ContentSource.Draft) } else get<AccountRepositoryApi> { parametersOf(ContentSource.Demo) },
                logger = get<MultiLogger>(),
                draftArtistRepositoryApi = if (appMode is AppMode.Normal) get<ArtistRepositoryApi> { parametersOf(ContentSource.Draft) } else get<ArtistRepositoryApi> { parametersOf(ContentSource.Demo) },
                imageUploader = if (appMode is AppMode.Demo) R2ImageUploaderDemo() else get<ImageUploader>(),
                publishedEventRepository = get<PublishedEventRepositoryApi>(),
                scheduledNotificationsViewModel = get<ScheduledNotificationsSubViewModel>(),
                storeLauncher = createStoreLauncher()
                    )
        }
        // A factory, so each AccountViewModel that resolves it gets its own sub view model.
        factory { ScheduledNotificationsSubViewModel(messagingRepository = get<MessagingRepositoryApi>(), logger = get<MultiLogger>(), settings = get<Settings>()) }
        factory {
            // Every dependency here is a container single except the view model itself, so all
            // authentication screens share one user repository and one my-events repository.
            AuthenticationViewModel(
                settings = get<Settings>(),
                userRepo = get<UserRepositoryApi>(),
                platform = get<OSPlatform>(),
                logger = get<MultiLogger>(),
                myEvents = get<MyEventRepositoryApi>()
            )
        }

        // Arguments are passed by position: the remote user API first, then the shared logger.
        single<UserRepositoryApi> {
            UserRepository(
                get<UserRemoteApi>(),
                get<MultiLogger>()
            )
        }
        // Built with only a logger, so demo mode never touches FirebaseAuth or the HTTP client.
        single<UserRepositoryDemo> { UserRepositoryDemo(logger = get<MultiLogger>()) }
        // All four endpoint URLs follow one rule. The host comes from a JVM system property when
        // it is set, and a fixed default host is used otherwise. The key suffix comes from the
        // project id: the production id or an empty id picks the PROD key, and any other id picks
        // the DEV key. Setting the property moves all four endpoints to one host together.
        single<UserRemoteApi> {
            // Read once here, so all four URL choices use the same project id.
            val firebaseProjectId = getFirebaseProjectId()
            UserRemoteSource(
                auth = get<FirebaseAuth>(),
                logger = get<MultiLogger>(),
                httpClient = get<HttpClient>(),
                passwordResetUrl = if (firebaseProjectId == "your-prod-project-id" || firebaseProjectId.isEmpty()) {
                    "${System.getProperty("standin.baseUrl") ?: "https://identitytoolkit.googleapis.com"}/v1/accounts:sendOobCode?key=YOUR_PROD_API_KEY"
                } else {
                    "${System.getProperty("standin.baseUrl") ?: "https://identitytoolkit.googleapis.com"}/v1/accounts:sendOobCode?key=YOUR_DEV_API_KEY"
                },
                createAccountUrl = if (firebaseProjectId == "your-prod-project-id" || firebaseProjectId.isEmpty()) {
                    "${System.getProperty("standin.baseUrl") ?: "https://identitytoolkit.googleapis.com"}/v1/accounts:signUp?key=YOUR_PROD_API_KEY"
                } else {
                    "${System.getProperty("standin.baseUrl") ?: "https://identitytoolkit.googleapis.com"}/v1/accounts:signUp?key=YOUR_DEV_API_KEY"
                },
                sendEmailVerification = if (firebaseProjectId == "your-prod-project-id" || firebaseProjectId.isEmpty()) {
                    "${System.getProperty("standin.baseUrl") ?: "https://identitytoolkit.googleapis.com"}/v1/accounts:sendOobCode?key=YOUR_PROD_API_KEY"
                } else {
                    "${System.getProperty("standin.baseUrl") ?: "https://identitytoolkit.googleapis.com"}/v1/accounts:sendOobCode?key=YOUR_DEV_API_KEY"
                },
                userLookup = if (firebaseProjectId == "your-prod-project-id" || firebaseProjectId.isEmpty()) {
                    "${System.getProperty("standin.baseUrl") ?: "https://identitytoolkit.googleapis.com"}/v1/accounts:lookup?key=YOUR_PROD_API_KEY"
                } else {
                    "${System.getProperty("standin.baseUrl") ?: "https://identitytoolkit.googleapis.com"}/v1/accounts:lookup?key=YOUR_DEV_API_KEY"
                }
            )
        }

        // Nullable binding: desktop resolves to null rather than throwing, and other platforms
        // resolve to the library's analytics handle.
        factory<FirebaseAnalytics?> {
            val platform = get<OSPlatform>()
            if (platform is OSPlatform.Desktop) {
                null
            } else {
                Firebase.analytics
            }
        }

        // A factory, so each request reads Firebase.auth again rather than caching a handle in the
        // container.
        factory<FirebaseAuth> { Firebase.auth }

        // One logger for the app, shared by every consumer.
        single<MultiLogger> { multiLogger() }

        // A new logger is built on every injection. The platform is created here directly instead
        // of being taken from the OSPlatform single.
        factory {
            // Desktop has no Firebase Analytics, so it gets no analytics handle.
            val platform = createOsPlatform()
            AnalyticsLogger(
                osPlatform = platform,
                logger = get(),
                analytics = if (platform !is OSPlatform.Desktop) get<FirebaseAnalytics>() else null,
            )
        }

        // A single, so the settings call in firebaseFirestore runs once before any caller uses the
        // instance.
        single<FirebaseFirestore> { firebaseFirestore() }

        // One HTTP client shared by every remote source that resolves HttpClient.
        single<HttpClient> {
            HttpClient {
                install(ContentNegotiation) {
                    json(
                        json = Json {
                            // Response fields with no matching property are skipped instead of
                            // failing decoding.
                            ignoreUnknownKeys = true
                            // Properties still at their default value are written into request
                            // bodies rather than left out.
                            encodeDefaults = true
                        }
                    )
                }
            }
        }

        // EventInfo Screen
        factory { (infoType: EventInfoOpenType, isNotificationsEnabled: Boolean) ->
            EventInfoViewModel(
                eventInfoType = infoType,
                isNotificationsEnabledAtCreate = isNotificationsEnabled,
                osPlatform = get(),
                myEventRepo = get(),
                subscriptionTopicsRepo = get(),
                logger = get(),
                storeLauncher = createStoreLauncher(),
                analytics = get(),
                platform = get(),
                publishedEventRepo = get(),
                settings = get()
            )
        }
        // The topic helper is created directly for this single and is not registered in the
        // container.
        single<SubscriptionTopicsRepositoryApi> {
            SubscriptionTopicsRepository(
                local = get(),
                subscriptionTopicHelper = createSubscriptionTopicHelper(),
                logger = get(),
                settings = get(),
            )
        }
        // The topic DAO is resolved through the SubscriptionTopicQueries factory below, so topics
        // are stored only in the live database.
        single<SubscriptionTopicsLocalApi> {
            SubscriptionTopicsLocalSource(
                logger = get(),
                subscriptionTopicDao = get(),
            )
        }
        // Each resolution reads the queries property from the live database single, so the
        // database is opened and migrated only once.
        factory<SubscriptionTopicQueries> {
            get<LiveDatabase>(named(ContentSource.Live.named)).subscriptionTopicQueries
        }

        //MyEvent Screen
        single<MyEventRepositoryApi> {
            MyEventRepository(
                local = get(),
                logger = get(),
                settings = get()
            )
        }
        single<MyEventLocalApi> {
            MyEventLocalSource(
                dao = get(),
                logger = get(),
                settings = get()
            )
        }
        // Each call returns the queries of the one shared live database.
        factory<MyEventsQueries> {
            get<LiveDatabase>(named(ContentSource.Live.named)).myEventsQueries
        }
        // The repositories are singles, so every MyEventViewModel instance sees the same my-events
        // and topic state.
        factory {
            MyEventViewModel(
                myEventsRepo = get(),
                logger = get(),
                subscriptionTopicsRepo = get(),
                analytics = get()
            )
        }

        //Search Screen
        factory {
            // The publishedRepo argument resolves to the PublishedEventRepositoryApi single.
            SearchEventViewModel(
                settings = get(),
                logger = get(),
                publishedRepo = get(),
                myEventRepo = get(),
                osPlatform = get()
            )
        }

        //Messaging
        single<MessagingRepositoryApi> {
            // Shared by the messaging screens, HomeViewModel and ScheduleChangeFilter, so all of
            // them read one message store.
            MessagingRepository(
                local = get(),
                remote = get(),
                logger = get(),
                settings = get()
            )
        }
        // The Firestore passed in is the configured single from firebaseFirestore.
        single<MessagingRemoteApi> {
            MessagingRemoteSource(
                fireStore = get(),
                logger = get()
            )
        }
        // The message queries come from the NotificationMessageQueries binding below (live database).
        single<MessagingLocalApi> {
            MessagingLocalSource(
                logger = get(),
                notificationMessageDao = get(),
                settings = get()
            )
        }

        // The artist repository is always Live here. Because the artist factory builds a new
        // repository on every call, this view model does not share its repository instance with
        // other screens.
        factory {
            val logger: MultiLogger = get()
            val messagingApi: MessagingRepositoryApi = get()
            val artistApi: ArtistRepositoryApi = get { parametersOf(ContentSource.Live) }
            MessageGuestsViewModel(messagingApi, artistApi, logger)
        }

        // Four arguments are resolved by position from the constructor's parameter types.
        single<PublishedEventRepositoryApi> { PublishedEventRepository(get(), get(), get(), get()) }

        single {
            // Any project other than production (and a known, non-empty project id) reads the dev event data
            val jsonDataSource =
                if (getFirebaseProjectId() != "FIREBASE_PROD_PROJECT_ID" && getFirebaseProjectId().isNotEmpty()) {
                    "eventdata-dev"
                } else {
                    "eventdata"
                }
            // The single's bound type is whatever createPublishedEventRemoteSource returns. The
            // last argument is the data-source name chosen above.
            createPublishedEventRemoteSource(get(), get(), get(), get(), jsonDataSource)
        }

        // Two constructor arguments, both resolved by type.
        single<PublishedEventLocalApi> { PublishedEventLocalSource(get(), get()) }

        // Callers must pass the lookup data and the two flags in this order; the two Boolean flags
        // are told apart only by their position.
        factory { (eventLookupData: EventLookupData, isFromNotification: Boolean, isForCurrentEvent: Boolean) ->
            val messagingApi: MessagingRepositoryApi = get()
            val logger: MultiLogger = get()
            // Notifications are always matched against Live artists, whatever source the rest of
            // the app is using.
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

        // The caller supplies only the lookup data; the remaining two arguments are resolved by
        // type.
        factory { (eventLookupData: EventLookupData) ->
            EventNotificationSettingsViewModel(eventLookupData, get(), get())
        }

        // For example, a call with (darkState, yearData) builds a SettingsViewModel over a Live
        // account repository and the one shared Settings. The ring-tone provider may be null.
        factory { (darkModeState: DarkModeState, yearData: YearData) ->
            val logger: AnalyticsLogger = get()
            val settings: Settings = get()
            val alarmApi: AlarmRepositoryApi = get()
            val accountApi: AccountRepositoryApi = get { parametersOf(ContentSource.Live) }
            // getOrNull returns null instead of throwing when the provider cannot be resolved,
            // which matches the nullable factory below.
            val ringToneProvider: RingToneProvider? = getOrNull()
            val platform: OSPlatform = get()
            SettingsViewModel(yearData, settings, alarmApi, accountApi, ringToneProvider, platform, logger, darkModeState)
        }

        // Declared nullable, so platforms whose creator returns null still resolve cleanly.
        factory<RingToneProvider?> { CreateRingtoneProvider() }

        // Resolved by AccountRemoteSource as its functions argument.
        factory { Firebase.functions }

        // A new uploader on every request. ArtistRemoteSource and the non-demo view models receive
        // it, while demo paths build R2ImageUploaderDemo themselves.
        factory<ImageUploader> { R2ImageUploader(get(), get(), get(), get()) }

        // These three factories destructure one ContentSource, so every caller must pass a source
        // with parametersOf. Each call builds new objects.
        factory { (contentSource: ContentSource) -> artistRepositoryApi(contentSource) }
        factory { (contentSource: ContentSource) -> artistLocalApi(contentSource) }
        factory { (contentSource: ContentSource) -> artistRemoteApi(contentSource) }

        // The seen and alarm chains take no ContentSource, and their DAOs always come from the
        // live database.
        factory { seenRepositoryApi() }
        factory { seenLocalApi() }

        factory { alarmRepositoryApi() }
        factory { alarmLocalApi() }

        // One export source, shared by ArtistRemoteSource and AccountRemoteSource.
        single { festivalExportRemoteSource() }

        // The account remote factory takes no parameter. When accountRepositoryApi passes a source
        // to it, that source is ignored, so Live and Draft share the same kind of remote.
        factory { (contentSource: ContentSource) -> accountRepositoryApi(contentSource) }
        factory { (contentSource: ContentSource) -> accountLocalApi(contentSource) }
        factory { accountRemoteApi() }

        // The holder is forwarded whole, so the positional parameter order is checked in the
        // definition functions below.
        factory { parametersHolder -> draftViewModelDefinition(parametersHolder) }
        factory { parametersHolder -> homeViewModelDefinition(parametersHolder) }
        // A factory, but its messaging repository and time provider are singles, so every filter
        // sees the same data.
        factory { scheduleChangeFilterDefinition() }
        factory { darkModeChangerDefinition() }
        single { timeProviderDefinition() }
        // The one Settings that nearly every get<Settings>() in this module receives.
        single { settingsDefinition() }

        // The three databases are told apart by their ContentSource name.
        single(named(ContentSource.Live.named)) { liveDatabase() }
        // All three databases share the LiveDatabase type, so every lookup must give the
        // qualifier. The Draft and Demo qualifiers are reached only through a ContentSource
        // parameter.
        single(named(ContentSource.Draft.named)) { draftDatabase() }
        single(named(ContentSource.Demo.named)) { demoDatabase() }

        // These two parameterised factories pick the database by the source's name, so Draft and
        // Demo artists and favourites live in separate databases.
        factory { (contentSource: ContentSource) -> favoritePerformanceQueries(contentSource) }
        factory { (contentSource: ContentSource) -> artistQueries(contentSource) }
        // The factories from here down take no source and read only the live database.
        factory { alarmQueries() }
        factory { (contentSource: ContentSource) -> yearDataQueries(contentSource) }
        factory { seenPerformanceQueries() }
        factory { accountQueries() }
        factory { publishedEventsQueries() }
        factory { notificationMessageQueries() }
        factory { currentVersionStateQueries() }

        // Single notifier, so HomeViewModel and EventNotificationViewModel work with the same
        // instance.
        single { scheduleChangeNotifier() }
        single { openOSSettings() }
        // The context must be passed at each resolution, and a new checker is built each time.
        factory { (context: PlatformContext) -> batteryOptimizedChecker(context) }
        factory { scheduleImportExporter() }
    }

/**
 * Expects five positional parameters: Account, YearData, DirectToPublishingType, a demo flag and a
 * PlatformContext. The demo flag switches every repository between the Demo and Draft sources, so
 * the draft editor never touches Live data.
 */
private fun Scope.draftViewModelDefinition(holder: ParametersHolder): DraftViewModel {
    val accountId: Account = holder.component1()
    val eventId: YearData = holder.component2()
    val type: DirectToPublishingType = holder.component3()
    val isDemo: Boolean = holder.component4()
    val context: PlatformContext = holder.component5()
    // Each get below that passes a source builds a new repository, because the artist and account
    // definitions are factories. The view model and its two sub view models therefore hold
    // separate repository instances over the same database.
    return DraftViewModel(
        directToPublishingType = type,
        settings = get(),
        account = accountId,
        yearData = eventId,
        artistRepositoryApi = if (isDemo) {
            get { parametersOf(ContentSource.Demo) }
        } else {
            get { parametersOf(ContentSource.Draft) }
        },
        logger = get(),
        accountRepo = if (isDemo) {
            get { parametersOf(ContentSource.Demo) }
        } else {
            get { parametersOf(ContentSource.Draft) }
        },
        publishedEventRepo = get(),
        paymentSubViewModel = PaymentSubViewModel(
            accountRepo = if (isDemo) {
                get { parametersOf(ContentSource.Demo) }
            } else {
                get { parametersOf(ContentSource.Draft) }
            },
            logger = get(),
            settings = get(),
            eventId = eventId.eventId,
            accountId = accountId.accountId,
        ),
        editArtistSubViewModel = EditArtistSubViewModel(
            directToPublishingType = type,
            imageUploader = if (isDemo) {
                R2ImageUploaderDemo()
            } else {
                get()
            },
            artistRepositoryApi = if (isDemo) {
                get { parametersOf(ContentSource.Demo) }
            } else {
                get { parametersOf(ContentSource.Draft) }
            },
            logger = get(),
            settings = get(),
            yearData = eventId,
            account = accountId
        ),
    )
}

/**
 * Expects three positional parameters: DarkModeState, ContentSource and a demo flag. The flag
 * overrides the source for the artist and account repositories only. For example, (dark, Live,
 * true) gives Demo repositories, while ImageCacher still receives Live.
 */
private fun Scope.homeViewModelDefinition(holder: ParametersHolder): HomeViewModel {
    val darkMode: DarkModeState = holder.component1()
    val contentSource: ContentSource = holder.component2()
    val isDemo: Boolean = holder.component3()
    return HomeViewModel(
        darkMode = darkMode,
        contentSource = contentSource,
        osPlatform = createOsPlatform(),
        artistRepository = if (isDemo) {
            get { parametersOf(ContentSource.Demo) }
        } else {
            get { parametersOf(contentSource) }
        },
        alarmRepository = get(),
        accountRepository = if (isDemo) {
            get { parametersOf(ContentSource.Demo) }
        } else {
            get { parametersOf(contentSource) }
        },
        requestRepository = get(),
        messagingRepository = get(),
        myEventRepository = get(),
        timeProvider = get(),
        settings = get(),
        logger = get(),
        scheduleChangeNotifier = get(),
        analyticsLogger = get(),
        scheduleChangeFilter = get(),
        imageCacher = ImageCacher(
            contentSource = contentSource,
            logger = get(),
        )
    )
}

/**
 * Both arguments resolve to singles.
 */
private fun Scope.scheduleChangeFilterDefinition(): ScheduleChangeFilter {
    return ScheduleChangeFilter(
        messagingRepo = get(),
        timeProvider = get(),
    )
}

private fun Scope.darkModeChangerDefinition(): DarkModeChanger = createDarkModeChanger()

/**
 * TimeProvider is an object, so the single just hands out that one object.
 */
private fun Scope.timeProviderDefinition(): TimeProvider = TimeProvider

/**
 * Called once through the single at the module's Settings definition. GridViewModel calls
 * createSettings itself instead.
 */
private fun Scope.settingsDefinition(): Settings = createSettings()

/**
 * Both DAOs are resolved with the same source, so artists and favourites always come from the same
 * database. The version-state queries always come from the live database.
 */
private fun Scope.artistLocalApi(contentSource: ContentSource): ArtistLocalApi =
    ArtistLocalSource(
        artistDao = get { parametersOf(contentSource) },
        favoriteDao = get { parametersOf(contentSource) },
        currentVersionStateQueries = get(),
        settings = get(),
        contentSource = contentSource,
    )

/**
 * Demo repositories get no remote source, so demo artists are served only from the demo database.
 */
private fun Scope.artistRepositoryApi(contentSource: ContentSource): ArtistRepositoryApi =
    if (contentSource is ContentSource.Demo) {
        ArtistRepositoryDemo(
            local = get { parametersOf(contentSource) },
            logger = get(),
            settings = get(),
        )
    } else {
        // Local and remote are both built for the same source, so a Draft repository pairs draft
        // storage with a remote source that carries Draft as its repoContentSource.
        ArtistRepository(
            local = get { parametersOf(contentSource) },
            remote = get { parametersOf(contentSource) },
            logger = get(),
            settings = get(),
        )
    }

/**
 * The uploader and export source come from the container whatever the source is.
 */
private fun Scope.artistRemoteApi(contentSource: ContentSource): ArtistRemoteApi =
    ArtistRemoteSource(
        fireStore = get(),
        logger = get(),
        repoContentSource = contentSource,
        imageUploader = get<ImageUploader>(),
        festivalExportSource = get(),
    )

private fun Scope.seenLocalApi(): SeenLocalApi =
    SeenLocalSource(
        seenDao = get(),
    )

private fun Scope.seenRepositoryApi(): SeenRepositoryApi =
    SeenRepository(
        local = get(),
    )

/**
 * Alarm queries come only from the live database, through alarmQueries.
 */
private fun Scope.alarmLocalApi(): AlarmLocalApi =
    AlarmLocalSource(
        alarmDao = get(),
    )

/**
 * Every argument except the new local source is a container single.
 */
private fun Scope.alarmRepositoryApi(): AlarmRepositoryApi =
    AlarmRepository(
        local = get(),
        festivalAlarms = get(),
        settings = get(),
        timeProvider = get(),
        logger = get(),
    )

private fun Scope.festivalExportRemoteSource(): FestivalExportRemoteSource {
    // The production project, or no project id at all, reads the production export;
    // every other project reads the dev export.
    val firebaseProjectId = getFirebaseProjectId()
    // Example: an empty project id selects "eventdata", and any id other than the production one
    // selects "eventdata-dev".
    val jsonDataSource =
        if (firebaseProjectId == "YOUR_FIREBASE_PROD_PROJECT_ID" || firebaseProjectId.isEmpty()) {
            "eventdata"
        } else {
            "eventdata-dev"
        }
    return FestivalExportRemoteSource(
        client = get(),
        logger = get(),
        source = jsonDataSource,
    )
}

/**
 * The when is used as an expression, so it must cover every ContentSource; a new source will not
 * compile until it is placed in a branch.
 */
private fun Scope.accountRepositoryApi(contentSource: ContentSource): AccountRepositoryApi =
    when (contentSource) {
        ContentSource.Demo -> {
            // The demo repository has only a local source, which reads the demo database.
            AccountRepositoryDemo(
                local = get { parametersOf(contentSource) },
            )
        }

        ContentSource.Live,
        ContentSource.Draft,
        -> {
            AccountRepository(
                local = get { parametersOf(contentSource) },
                remote = get { parametersOf(contentSource) },
                logger = get(),
                settings = get(),
                timeProvider = get(),
            )
        }
    }

// Private factory helpers that build the account, favourite, artist, alarm, database
// and related dependencies for the dependency-injection graph.
private fun Scope.accountLocalApi(contentSource: ContentSource): AccountLocalApi {
    // Only Demo reads account rows from its own database. For Live and Draft, the plain get
    // resolves the accountQueries factory, which reads the live database.
    val accountDatabase = if (contentSource is ContentSource.Demo) {
        get<LiveDatabase>(named(contentSource.named)).accountQueries
    } else {
        get()
    }
    return AccountLocalSource(
        accountQueries = accountDatabase,
        yearDataQueries = get {
            parametersOf(
                contentSource
            )
        },
        settings = get(),
        currentVersionStateQueries = get {
            parametersOf(
                contentSource,
            )
        },
    )
}

/**
 * No ContentSource is involved, so every remote account source built here is the same whatever the
 * repository's source.
 */
private fun Scope.accountRemoteApi(): AccountRemoteApi = AccountRemoteSource(
    auth = get(),
    fireStore = get(),
    logger = get(),
    festivalExportSource = get(),
    functions = get(),
)

/**
 * The qualifier is the source's name, so an unregistered name would fail resolution.
 */
private fun Scope.favoritePerformanceQueries(contentSource: ContentSource): FavoritePerformanceQueries =
    get<LiveDatabase>(named(contentSource.named)).favoritePerformanceQueries

private fun Scope.artistQueries(contentSource: ContentSource): ArtistQueries =
    get<LiveDatabase>(named(contentSource.named)).artistQueries

private fun Scope.alarmQueries(): AlarmQueries =
    get<LiveDatabase>(named("live")).alarmQueries

private fun Scope.yearDataQueries(contentSource: ContentSource): YearDataQueries =
    get<LiveDatabase>(named(contentSource.named)).yearDataQueries

private fun Scope.seenPerformanceQueries(): SeenPerformanceQueries =
    get<LiveDatabase>(named("live")).seenPerformanceQueries

private fun Scope.accountQueries(): AccountQueries =
    get<LiveDatabase>(named("live")).accountQueries

private fun Scope.publishedEventsQueries(): PublishedEventsQueries =
    get<LiveDatabase>(named("live")).publishedEventsQueries

/**
 * A single, so the migration runs once per process, on first use. It must finish before
 * LiveDatabase wraps the driver, or the queries would run against an older schema. Each database
 * uses its own settings key, so the three schemas are versioned separately.
 */
private fun Scope.liveDatabase(): LiveDatabase {
    val key = "databaseVersionLive"
    val liveDriver = createSqlDriver()

    DatabaseMigrations.databaseMigration(key, liveDriver, get(), get())
    return LiveDatabase(liveDriver)
}

private fun Scope.draftDatabase(): LiveDatabase {
    val key = "databaseVersionDraft"
    val draftDriver = createDraftSqlDriver()
    DatabaseMigrations.databaseMigration(key, draftDriver, get(), get())
    return LiveDatabase(draftDriver)
}
private fun Scope.demoDatabase(): LiveDatabase {
    val key = "databaseVersionDemo"
    val demoDriver = createDemoSqlDriver()
    DatabaseMigrations.databaseMigration(key, demoDriver, get(), get())
    return LiveDatabase(demoDriver)
}

/**
 * The settings are applied before the instance is returned, so no caller can use Firestore with
 * the default settings.
 */
private fun Scope.firebaseFirestore(): FirebaseFirestore {
    val fireStore = Firebase.firestore
    fireStore.setSettings(false)
    return fireStore
}

/**
 * Backs the MultiLogger single, so this creator runs once.
 */
private fun Scope.multiLogger(): MultiLogger = createLogger()

private fun Scope.scheduleChangeNotifier(): ScheduleChangeNotifier =
    CreateScheduleChangeNotifier()

private fun Scope.openOSSettings(): OpenOSSettings = createOpenSettings()

/**
 * The context comes from the factory's parameter and is passed straight through.
 */
private fun Scope.batteryOptimizedChecker(context: PlatformContext): BatteryOptimizedChecker =
    createBatteryOptimizerChecker(context)

private fun Scope.notificationMessageQueries() =
    get<LiveDatabase>(named(ContentSource.Live.named)).notificationMessageQueries

private fun Scope.currentVersionStateQueries() =
    get<LiveDatabase>(named(ContentSource.Live.named)).currentVersionStateQueries

/**
 * The import/export helper is built over the FileKit object, with a new instance on each request.
 */
private fun Scope.scheduleImportExporter() = ScheduleImportExporter(FileKit)
