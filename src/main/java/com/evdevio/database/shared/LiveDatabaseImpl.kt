/*
 * Defines the on-device SQLite schema and builds the database object that reads and writes it.
 * `Schema.create` lays down all eleven tables in their version 9 form. `Schema.migrate` brings an
 * older file up to a target version one numbered step at a time, pausing to run caller callbacks
 * at their version boundaries. `LiveDatabaseImpl` hands one `SqlDriver` both to its transaction
 * support and to each of its eleven query objects. Because the class is private, outside code
 * reaches the schema and instances only through the two `KClass<LiveDatabase>` extensions.
 */
package com.evdevio.database.shared

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.evdevio.database.AccountQueries
import com.evdevio.database.AlarmQueries
import com.evdevio.database.ArtistQueries
import com.evdevio.database.CurrentVersionStateQueries
import com.evdevio.database.FavoritePerformanceQueries
import com.evdevio.database.LiveDatabase
import com.evdevio.database.MyEventsQueries
import com.evdevio.database.NotificationMessageQueries
import com.evdevio.database.PublishedEventsQueries
import com.evdevio.database.SeenPerformanceQueries
import com.evdevio.database.SubscriptionTopicQueries
import com.evdevio.database.YearDataQueries
import kotlin.reflect.KClass

/**
 * Lets callers write `LiveDatabase::class.schema` to reach the private `Schema` object, for
 * example to pass it to whatever opens the driver so it can run create or migrate.
 */
public val KClass<LiveDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = LiveDatabaseImpl.Schema

/**
 * The only way outside this file to get a `LiveDatabase`. Building one runs no schema SQL, so the
 * tables must already exist or be created through `schema` before any query is used.
 */
public fun KClass<LiveDatabase>.newInstance(driver: SqlDriver): LiveDatabase =
    LiveDatabaseImpl(driver)

/**
 * `TransacterImpl` supplies transaction handling over the same driver that every query object
 * below is given.
 */
private class LiveDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), LiveDatabase {
  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    /**
     * Must agree with the `migrateInternal` steps: the highest step runs when `oldVersion <= 8`
     * and `newVersion > 8`, which ends at 9. Raising this needs a matching new step and a matching
     * change in `create`.
     */
    override val version: Long
      get() = 9

    /**
     * Each statement passes a null identifier and zero bind parameters. `IF NOT EXISTS` means a
     * table that is already present is left as it is, so this never adds columns to an old table;
     * that is the job of `migrate`.
     */
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // `trimMargin` strips each line up to and including its leading `|`, so the SQL text carries
      // no indentation.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS accountLocal (
          |  accountId TEXT PRIMARY KEY NOT NULL,
          |  ownerId TEXT NOT NULL,
          |  accountName TEXT NOT NULL,
          |  eventList TEXT NOT NULL,
          |  yearDataList TEXT NOT NULL,
          |  storeUrl TEXT NOT NULL,
          |  websiteUrl TEXT NOT NULL,
          |  bannerImageUrl TEXT,
          |  iconImageUrl TEXT,
          |  supportEmail TEXT NOT NULL,
          |  socialList TEXT NOT NULL,
          |  isCommunityEvent INTEGER DEFAULT 0
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS alarmPerformanceLocal (
          |  performanceId TEXT PRIMARY KEY NOT NULL,
          |  artistName TEXT NOT NULL,
          |  stageName TEXT NOT NULL,
          |  stageColor TEXT NOT NULL,
          |  alarmTimeInEpochMillis INTEGER NOT NULL,
          |  performanceTimeInEpochMillis INTEGER NOT NULL,
          |  zoneId TEXT NOT NULL,
          |  isNotified INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // `width` and `height` default to 0 here, the same value that step 3 gives to rows that
      // existed before those columns.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS artistLocal (
          |  artistId TEXT PRIMARY KEY NOT NULL,
          |  eventId TEXT NOT NULL,
          |  year INTEGER NOT NULL,
          |  version INTEGER NOT NULL,
          |  name TEXT NOT NULL,
          |  description TEXT,
          |  imageUrl TEXT,
          |  genreList TEXT NOT NULL,
          |  socialList TEXT NOT NULL,
          |  performanceList TEXT NOT NULL,
          |  isLatestChangeNotifiable INTEGER DEFAULT 0,
          |  width INTEGER NOT NULL DEFAULT 0,
          |  height INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS currentVersionStateLocal (
          |  id TEXT PRIMARY KEY NOT NULL,
          |  source TEXT NOT NULL,
          |  eventId TEXT NOT NULL,
          |  version TEXT NOT NULL,
          |  artistVersion INTEGER NOT NULL,
          |  lastMessageSent TEXT NOT NULL,
          |  yearDataVersion INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // The default rank of 3 matches the value that step 2 fills into older rows.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS favoritePerformanceLocal (
          |  performanceId TEXT PRIMARY KEY NOT NULL,
          |  artistId TEXT NOT NULL,
          |  rank INTEGER NOT NULL DEFAULT 3
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS myEventsLocal (
          |  eventId TEXT PRIMARY KEY NOT NULL,
          |  accountId TEXT NOT NULL,
          |  accountName TEXT NOT NULL,
          |  startDate TEXT NOT NULL,
          |  endDate TEXT NOT NULL,
          |  imageUrl TEXT,
          |  bannerUrl TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS notificationMessageLocal (
          |  id TEXT PRIMARY KEY NOT NULL,
          |  name TEXT NOT NULL,
          |  accountId TEXT NOT NULL,
          |  eventId TEXT NOT NULL,
          |  selectedMessageType TEXT NOT NULL,
          |  subject TEXT NOT NULL,
          |  body TEXT NOT NULL,
          |  additionalContent TEXT NOT NULL,
          |  timeSent TEXT NOT NULL,
          |  zoneId TEXT NOT NULL,
          |  futureSendDate TEXT
          |)
          """.trimMargin(), 0)
      // `accountId` is the primary key, so this table holds at most one row per account, even
      // though it also stores an `eventId`.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS publishedEventLocal (
          |  accountId TEXT PRIMARY KEY NOT NULL,
          |  accountName TEXT NOT NULL,
          |  accountNameSearchField TEXT NOT NULL,
          |  searchList TEXT NOT NULL,
          |  eventId TEXT NOT NULL,
          |  ownerId TEXT NOT NULL,
          |  imageUrl TEXT NOT NULL,
          |  startDate TEXT NOT NULL,
          |  endDate TEXT NOT NULL,
          |  bannerUrl TEXT NOT NULL,
          |  versionCode INTEGER NOT NULL,
          |  about TEXT NOT NULL,
          |  shortLocation TEXT NOT NULL,
          |  websiteUrl TEXT NOT NULL,
          |  socialList TEXT NOT NULL,
          |  sponsorImageUrl TEXT,
          |  sponsorClickUrl TEXT,
          |  isCommunityEvent INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS seenPerformanceLocal (
          |  performanceId TEXT PRIMARY KEY NOT NULL,
          |  artistId TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS subscriptionTopicLocal (
          |  id TEXT PRIMARY KEY NOT NULL,
          |  eventId TEXT NOT NULL,
          |  accountId TEXT NOT NULL,
          |  topic TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // This layout is the sum of steps 1, 4, 6 and 8. `appVersion` has no default here, so
      // inserts into a freshly created table must supply it.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS yearDataLocal (
          |  id TEXT PRIMARY KEY NOT NULL,
          |  eventId TEXT NOT NULL,
          |  year INTEGER NOT NULL,
          |  stageList TEXT NOT NULL,
          |  tagColorList TEXT NOT NULL,
          |  dateList TEXT NOT NULL,
          |  mapUrl TEXT,
          |  directions TEXT,
          |  faqList TEXT NOT NULL,
          |  timeZoneId TEXT NOT NULL,
          |  version INTEGER NOT NULL,
          |  about TEXT NOT NULL,
          |  additionalContentList TEXT NOT NULL,
          |  isForcedSingleStageView INTEGER NOT NULL,
          |  sponsorImageUrl TEXT,
          |  sponsorClickUrl TEXT,
          |  appVersion INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    /**
     * Example: `oldVersion` 3, `newVersion` 9, one callback at `afterVersion` 5.
     * `migrateInternal(3, 6)` runs steps 3, 4 and 5, then the callback runs, and `lastVersion`
     * becomes 6. The final check then runs `migrateInternal(6, 9)`, which covers steps 6, 7 and 8.
     */
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      var lastVersion = oldVersion
      // Only callbacks with `oldVersion <= afterVersion < newVersion` are kept. If two callbacks
      // share the same `afterVersion`, the second call to `migrateInternal` gets equal bounds,
      // runs no step, and both blocks still run in turn.
      callbacks.filter { it.afterVersion in oldVersion until newVersion }
          .sortedBy { it.afterVersion }
          .forEach {
            // The schema is first brought to `afterVersion + 1`, so each callback sees exactly the
            // tables of the version just after its boundary.
            migrateInternal(driver, lastVersion, it.afterVersion + 1)
            it.block(driver)
            lastVersion = it.afterVersion + 1
          }
      // This finishes the steps past the last callback, or all of them when no callback applies.
      // It is skipped when the last callback sat at `newVersion - 1`.
      if(lastVersion < newVersion) {
          migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }

    /**
     * The block guarded by k turns version k into k+1 and runs when k is in `[oldVersion,
     * newVersion)`. Blocks are kept in ascending order because later statements depend on tables
     * made by earlier ones. When `oldVersion >= newVersion`, nothing runs.
     */
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      // Step 1 creates `yearDataLocal` in its early form and then widens it.
      if(oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS yearDataLocal (
            |  id TEXT PRIMARY KEY NOT NULL,
            |  eventId TEXT NOT NULL,
            |  year INTEGER NOT NULL,
            |  stageList TEXT NOT NULL,
            |  dateList TEXT NOT NULL,
            |  mapUrl TEXT,
            |  directions TEXT,
            |  faqList TEXT NOT NULL,
            |  timeZoneId TEXT NOT NULL,
            |  version INTEGER NOT NULL,
            |  about TEXT NOT NULL,
            |  additionalContentList TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        // SQLite only allows adding a `NOT NULL` column when it has a non-null default. The quoted
        // `'0'` is stored as 0 under INTEGER affinity in existing rows.
        driver.execute(null, "ALTER TABLE yearDataLocal ADD COLUMN isForcedSingleStageView INTEGER NOT NULL DEFAULT '0'", 0)
      }
      if(oldVersion <= 2 && newVersion > 2) {
        // Favorites that existed before this step get rank 3.
        driver.execute(null, "ALTER TABLE favoritePerformanceLocal ADD COLUMN rank INTEGER NOT NULL DEFAULT '3'", 0)
      }
      if(oldVersion <= 3 && newVersion > 3) {
        // Both image dimensions start at 0 for artists that were stored earlier.
        driver.execute(null, "ALTER TABLE artistLocal ADD COLUMN width INTEGER NOT NULL DEFAULT '0'", 0)
        driver.execute(null, "ALTER TABLE artistLocal ADD COLUMN height INTEGER NOT NULL DEFAULT '0'", 0)
      }
      // `myEventsLocal` is created without `bannerUrl`, and the column is added just below, so a
      // migrated file ends with the same columns that `create` makes.
      if(oldVersion <= 4 && newVersion > 4) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS myEventsLocal (
            |  eventId TEXT PRIMARY KEY NOT NULL,
            |  accountId TEXT NOT NULL,
            |  accountName TEXT NOT NULL,
            |  startDate TEXT NOT NULL,
            |  endDate TEXT NOT NULL,
            |  imageUrl TEXT
            |)
            """.trimMargin(), 0)
        // Existing `yearDataLocal` rows receive the text `'[]'` for the new list column.
        driver.execute(null, "ALTER TABLE yearDataLocal ADD COLUMN tagColorList TEXT NOT NULL DEFAULT '[]'", 0)
        driver.execute(null, "ALTER TABLE myEventsLocal ADD COLUMN bannerUrl TEXT", 0)
      }
      // Created without the sponsor columns, which step 6 adds next.
      if(oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS publishedEventLocal (
            |  accountId TEXT PRIMARY KEY NOT NULL,
            |  accountName TEXT NOT NULL,
            |  accountNameSearchField TEXT NOT NULL,
            |  searchList TEXT NOT NULL,
            |  eventId TEXT NOT NULL,
            |  ownerId TEXT NOT NULL,
            |  imageUrl TEXT NOT NULL,
            |  startDate TEXT NOT NULL,
            |  endDate TEXT NOT NULL,
            |  bannerUrl TEXT NOT NULL,
            |  versionCode INTEGER NOT NULL,
            |  about TEXT NOT NULL,
            |  shortLocation TEXT NOT NULL,
            |  websiteUrl TEXT NOT NULL,
            |  socialList TEXT NOT NULL,
            |  isCommunityEvent INTEGER NOT NULL
            |)
            """.trimMargin(), 0)
      }
      // These columns are nullable, so no default is needed and older rows read null. The
      // `publishedEventLocal` statements rely on step 5 having created that table, or on it
      // existing already at version 6.
      if(oldVersion <= 6 && newVersion > 6) {
        driver.execute(null, "ALTER TABLE yearDataLocal ADD COLUMN sponsorImageUrl TEXT", 0)
        driver.execute(null, "ALTER TABLE yearDataLocal ADD COLUMN sponsorClickUrl TEXT", 0)

        driver.execute(null, "ALTER TABLE publishedEventLocal ADD COLUMN sponsorImageUrl TEXT", 0)
        driver.execute(null, "ALTER TABLE publishedEventLocal ADD COLUMN sponsorClickUrl TEXT", 0)
      }
      // Created without `futureSendDate`, which is added as a nullable column straight after.
      if(oldVersion <= 7 && newVersion > 7) {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS notificationMessageLocal (
            |  id TEXT PRIMARY KEY NOT NULL,
            |  name TEXT NOT NULL,
            |  accountId TEXT NOT NULL,
            |  eventId TEXT NOT NULL,
            |  selectedMessageType TEXT NOT NULL,
            |  subject TEXT NOT NULL,
            |  body TEXT NOT NULL,
            |  additionalContent TEXT NOT NULL,
            |  timeSent TEXT NOT NULL,
            |  zoneId TEXT NOT NULL
            |)
            """.trimMargin(), 0)
        driver.execute(null, "ALTER TABLE notificationMessageLocal ADD COLUMN futureSendDate TEXT", 0)
      }
      if(oldVersion <= 8 && newVersion > 8) {
        // Rows that predate this step get 1. Unlike most steps, this value differs from `create`,
        // which gives the column no default.
        driver.execute(null, "ALTER TABLE yearDataLocal ADD COLUMN appVersion INTEGER NOT NULL DEFAULT '1'", 0)
      }
      return QueryResult.Unit
    }
  }

  // Every query object is built once, at construction, over the same driver that `TransacterImpl`
  // holds, so queries run inside this instance's transactions.
  override val accountQueries: AccountQueries = AccountQueries(driver)

  override val alarmQueries: AlarmQueries = AlarmQueries(driver)

  override val artistQueries: ArtistQueries = ArtistQueries(driver)

  override val currentVersionStateQueries: CurrentVersionStateQueries =
      CurrentVersionStateQueries(driver)

  override val favoritePerformanceQueries: FavoritePerformanceQueries =
      FavoritePerformanceQueries(driver)

  override val myEventsQueries: MyEventsQueries = MyEventsQueries(driver)

  override val notificationMessageQueries: NotificationMessageQueries =
      NotificationMessageQueries(driver)

  override val publishedEventsQueries: PublishedEventsQueries = PublishedEventsQueries(driver)

  override val seenPerformanceQueries: SeenPerformanceQueries = SeenPerformanceQueries(driver)

  override val subscriptionTopicQueries: SubscriptionTopicQueries = SubscriptionTopicQueries(driver)

  // `yearDataQueries` works on the table that migration touches most often, so its columns differ
  // from their step 1 form.
  override val yearDataQueries: YearDataQueries = YearDataQueries(driver)
}
