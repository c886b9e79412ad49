package data

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

import com.russhwolf.settings.Settings
import com.evdevio.database.LiveDatabase

import di.MultiLogger

object DatabaseMigrations {

    fun databaseMigration(
        key: String,
        driver: SqlDriver,
        settings: Settings,
        logger: MultiLogger
    ) {
        // This is read only once, so the putInt calls below change nothing about which branch runs
        // later in this call; they affect only the next launch.
        val deprecatedVersion = settings.getInt(key, 0)
        var pragmaVersion = getPragmaVersion(driver)
        val appVersion = 9L

        // Handle migration differently on first run vs upgrade
        if (deprecatedVersion == 0) {
            // Initial run or destructive reset
            logger.i("Legacy Database Version is 0, doing destructive migration")
            DestructiveMigrationSchema0To1.migrate(driver, 0, 1)
            setPragmaVersion(appVersion, driver, logger)
            pragmaVersion = getPragmaVersion(driver)
            settings.putInt(key, 2)
        }

        if (deprecatedVersion == 1 && pragmaVersion == 0) {
            logger.i("Initial Legacy Upgraded Users Migrating To New Pragma Versioning")
            setPragmaVersion(1, driver, logger)
            pragmaVersion = getPragmaVersion(driver)
            settings.putInt(key, 2)
        }

        if (deprecatedVersion == 2 && pragmaVersion == 0) {
            logger.e("Database was deleted or app downgraded and upgraded, marking as up to date and performing migration")
            DestructiveMigrationSchema0To1.migrate(driver, 0, 1)
            setPragmaVersion(appVersion, driver, logger)
            pragmaVersion = getPragmaVersion(driver)
        }

        if(pragmaVersion > appVersion.toInt()) {
            logger.e("Downgrade Detected - Destructive Reset")
            DestructiveMigrationSchema0To1.migrate(driver, 0, 1)
            setPragmaVersion(appVersion, driver, logger)
            settings.putInt(key, 2)
        }

        logger.i("Pragma Version $pragmaVersion to $appVersion")
        try {
            LiveDatabase.Schema.migrate(driver, pragmaVersion.toLong(), appVersion)
        } catch (exception : Exception) {
            logger.e("DATABASE MIGRATION FAILED, DESTRUCTIVE MIGRATION TO AVOID CRASH ON LAUNCH", exception)
            DestructiveMigrationSchema0To1.migrate(driver, 0, 1)
        }
        if(pragmaVersion < appVersion.toInt()) { setPragmaVersion(appVersion, driver, logger) }
    }

    private fun setPragmaVersion(version: Long, driver: SqlDriver, logger: MultiLogger) {
        logger.i("Updating PRAGMA Version To $version")
        driver.execute(
            identifier = null,
            sql = "PRAGMA user_version = $version",
            parameters = 0
        )
    }

    private fun getPragmaVersion(driver: SqlDriver): Int {
        return driver.executeQuery(
            identifier = null,
            sql = "PRAGMA user_version",
            mapper = {  cursor ->
                QueryResult.Value(
                    if (cursor.next().value) {
                        // A null column and an empty result both read as version 0.
                        cursor.getLong(0)?.toInt() ?: 0
                    } else { 0 }
                )
            },
            parameters = 0
        ).value
    }
}
