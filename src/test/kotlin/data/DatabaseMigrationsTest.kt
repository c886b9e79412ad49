package data

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.evdevio.database.AccountLocal
import com.evdevio.database.LiveDatabase
import com.russhwolf.settings.PropertiesSettings
import di.MultiLogger
import java.util.Properties
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull

/** The start-up migration of a database file, on a real SQLite driver. */
class DatabaseMigrationsTest {

    /**
     * Settings key the migration reads and writes; the older and newer cases seed it with 2, and
     * the first start is expected to leave 2 in it.
     */
    private val key = "databaseVersionLive"
    private val settings = PropertiesSettings(Properties())
    private val logger = object : MultiLogger {
        override fun i(message: String) = Unit
        override fun e(message: String, exception: Exception) = Unit
        override fun e(message: String) = Unit
    }
    /**
     * A private in-memory SQLite connection, closed after every test, so no schema or rows carry
     * over between tests.
     */
    private val driver: SqlDriver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY)

    @AfterTest
    fun close() = driver.close()

    private fun userVersion(): Long = driver.executeQuery(
        null, "PRAGMA user_version", { cursor ->
            QueryResult.Value(if (cursor.next().value) cursor.getLong(0) ?: 0L else 0L)
        }, 0
    ).value

    private fun account(id: String) = AccountLocal(
        accountId = id, ownerId = "owner", accountName = "Name", eventList = "[]", yearDataList = "",
        storeUrl = "", websiteUrl = "", bannerImageUrl = null, iconImageUrl = null, supportEmail = "",
        socialList = "[]", isCommunityEvent = 0L
    )

    @Test
    fun firstStart_createsTheCurrentSchemaAndMarksItUpToDate() {
        // as createSqlDriver does before the migration runs
        LiveDatabase.Schema.create(driver)

        DatabaseMigrations.databaseMigration(key, driver, settings, logger)

        // The tests treat 9 as the app's schema version: 8 counts as older and 12 as newer.
        assertEquals(9L, userVersion())
        assertEquals(2, settings.getInt(key, 0))
        val database = LiveDatabase(driver)
        database.accountQueries.insertFullAccount(account("A1"))
        assertNotNull(database.accountQueries.select("A1").executeAsOneOrNull())
    }

    @Test
    fun newerSchemaThanTheApp_isResetButFavoritesAreKept() {
        LiveDatabase.Schema.create(driver)
        val database = LiveDatabase(driver)
        database.accountQueries.insertFullAccount(account("A1"))
        database.favoritePerformanceQueries.insert("P1", "ART1", 1L)
        // Marks the file with user_version 12, above the 9 the migration ends on, while the
        // settings key already reads 2.
        driver.execute(null, "PRAGMA user_version = 12", 0)
        settings.putInt(key, 2)

        DatabaseMigrations.databaseMigration(key, driver, settings, logger)

        assertEquals(9L, userVersion())
        // The reset drops the account row, yet the favourite performance inserted beside it
        // survives.
        assertNull(database.accountQueries.select("A1").executeAsOneOrNull())
        assertEquals(listOf("P1"), database.favoritePerformanceQueries.selectAll().executeAsList().map { it.performanceId })
    }

    @Test
    fun upgradeFromVersion8_addsAppVersionAndKeepsTheRows() {
        LiveDatabase.Schema.create(driver)
        // Removes appVersion so the table lacks the column that the upgrade from version 8 must
        // add back.
        driver.execute(null, "ALTER TABLE yearDataLocal DROP COLUMN appVersion", 0)
        // The two ? placeholders are bound by zero-based index in the binder below, matching the
        // parameter count of 2.
        driver.execute(
            null,
            "INSERT INTO yearDataLocal (id, eventId, year, stageList, tagColorList, dateList, faqList, timeZoneId, " +
                "version, about, additionalContentList, isForcedSingleStageView) " +
                "VALUES (?, ?, 2025, '[]', '[]', '[]', '[]', 'UTC', 3, '', '[]', 0)",
            2
        ) {
            bindString(0, "liveE1")
            bindString(1, "E1")
        }
        driver.execute(null, "PRAGMA user_version = 8", 0)
        settings.putInt(key, 2)

        DatabaseMigrations.databaseMigration(key, driver, settings, logger)

        assertEquals(9L, userVersion())
        val row = LiveDatabase(driver).yearDataQueries.select("liveE1").executeAsOne()
        // The migration fills appVersion with 1 for the existing row while the row's own version
        // of 3 is untouched.
        assertEquals(1L, row.appVersion)
        assertEquals(3L, row.version)
    }
}
