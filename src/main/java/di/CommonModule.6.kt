/*
 * Builds the objects that a Koin scope hands out: SQL query groups, the account sources,
 * Firestore, the logger, platform helpers and the schedule import/exporter. Live, draft and demo
 * drivers are each migrated under their own version key before being wrapped in a LiveDatabase.
 * Query helpers then fetch a LiveDatabase by qualifier, either the fixed "live" name or the name
 * of a ContentSource. The account local source passes its content source as a parameter to the
 * resolvers for its year-data and version-state queries, so those resolvers must accept that
 * parameter.
 */
package di

import coil3.PlatformContext
import com.evdevio.database.AccountQueries
import com.evdevio.database.AlarmQueries
import com.evdevio.database.ArtistQueries
import com.evdevio.database.FavoritePerformanceQueries
import com.evdevio.database.LiveDatabase
import com.evdevio.database.PublishedEventsQueries
import com.evdevio.database.SeenPerformanceQueries
import com.evdevio.database.YearDataQueries
import data.DatabaseMigrations
import data.account.AccountLocalApi
import data.account.AccountLocalSource
import data.account.AccountRemoteApi
import data.account.AccountRemoteSource
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.firestore.FirebaseFirestore
import dev.gitlive.firebase.firestore.firestore
import io.github.vinceglb.filekit.FileKit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ui.screens.draftSchedule.importexport.ScheduleImportExporter

// Private factory helpers that build the account, favourite, artist, alarm, database
// and related dependencies for the dependency-injection graph.
private fun Scope.accountLocalApi(contentSource: ContentSource): AccountLocalApi {
    // Demo content reads account rows from the demo-named database; every other content source
    // gets whatever AccountQueries binding the scope resolves without a qualifier.
    val accountDatabase = if (contentSource is ContentSource.Demo) {
        get<LiveDatabase>(named(contentSource.named)).accountQueries
    } else {
        get()
    }
    return AccountLocalSource(
        accountQueries = accountDatabase,
        yearDataQueries = get {
            // The content source goes to the YearDataQueries resolver as a parameter, so a
            // definition that does not read it will ignore it.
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

private fun Scope.accountRemoteApi(): AccountRemoteApi = AccountRemoteSource(
    auth = get(),
    firestore = get(),
    multiLogger = get(),
    festivalExportRemoteSource = get(),
    firebaseFunctions = get(),
)

/**
 * The database is chosen by the content source's qualifier name, so each content source reads its
 * own favourites.
 */
private fun Scope.favoritePerformanceQueries(contentSource: ContentSource): FavoritePerformanceQueries =
    get<LiveDatabase>(named(contentSource.named)).favoritePerformanceQueries

private fun Scope.artistQueries(contentSource: ContentSource): ArtistQueries =
    get<LiveDatabase>(named(contentSource.named)).artistQueries

/**
 * Alarms always come from the "live" database, whatever content source is active.
 */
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

private fun Scope.liveDatabase(): LiveDatabase {
    // Each database has its own key, so migrating one does not change the version recorded for the
    // others.
    val key = "databaseVersionLive"
    val liveDriver = createSqlDriver()

    // Migration runs on the raw driver before LiveDatabase wraps it, so queries built from the
    // result see the migrated schema.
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

private fun Scope.firebaseFirestore(): FirebaseFirestore {
    val fireStore = Firebase.firestore
    // Settings are applied to the shared Firestore instance before it is returned to the graph.
    fireStore.setSettings(false)
    return fireStore
}

private fun Scope.multiLogger(): MultiLogger = createLogger()

private fun Scope.scheduleChangeNotifier(): ScheduleChangeNotifier =
    CreateScheduleChangeNotifier()

private fun Scope.openOSSettings(): OpenOSSettings = createOpenSettings()

private fun Scope.batteryOptimizedChecker(context: PlatformContext): BatteryOptimizedChecker =
    createBatteryOptimizerChecker(context)

/**
 * Notification messages always come from the Live content source's database.
 */
private fun Scope.notificationMessageQueries() =
    get<LiveDatabase>(named(ContentSource.Live.named)).notificationMessageQueries

/**
 * Version-state queries here ignore the content source and always use the Live database.
 */
private fun Scope.currentVersionStateQueries() =
    get<LiveDatabase>(named(ContentSource.Live.named)).currentVersionStateQueries

/**
 * The FileKit object is passed in as the file-picking backend for import and export.
 */
private fun Scope.scheduleImportExporter() = ScheduleImportExporter(FileKit)
