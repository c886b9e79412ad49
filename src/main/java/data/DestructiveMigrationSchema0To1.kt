/*
 * Wipes and recreates the schema as a SqlSchema that accepts only a 0-to-1 migration. It lists
 * every table in sqlite_master and drops all of them except SQLite's sequence table, the Android
 * metadata table and three local performance tables. It then runs the generated LiveDatabase
 * create. Its version mirrors that schema's version.
 */
package data

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.evdevio.database.LiveDatabase

object DestructiveMigrationSchema0To1: SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
        get() = LiveDatabase.Schema.version
    override fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> {
        // Callers must pass exactly 0 and 1; any other value makes require throw
        // IllegalArgumentException.
        require(oldVersion == 0L)
        require(newVersion == 1L)
        // Drop existing tables, keeping SQLite internal and local user tables
        val tables = driver.executeQuery(
            identifier = null,
            sql = "SELECT name FROM sqlite_master WHERE type='table';",
            mapper = { cursor ->
                QueryResult.Value(buildList {
                    // All names are collected before any DROP runs, so the cursor is never read
                    // while tables are changing.
                    while (cursor.next().value) {
                        val tableName = cursor.getString(0)!!
                        if (tableName != "sqlite_sequence" && tableName != "android_metadata"&& tableName != "favoritePerformanceLocal"&& tableName != "seenPerformanceLocal"&& tableName != "alarmPerformanceLocal") {
                            add(tableName)
                        }
                    }
                })
            },
            parameters = 0
        ).value
        tables.forEach { table ->
            println("Destructive Migration Deleting Table: $table")
            driver.execute(identifier = null, sql = "DROP TABLE $table", parameters = 0)
        }
        return create(driver)
    }

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
        return LiveDatabase.Schema.create(driver)
    }
}
