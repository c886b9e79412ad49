/*
 * Opens a JDBC SQLite driver on DraftDatabase.db in the working directory.
 */
package data

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver

class DraftDriverFactory {
    fun createDriver(): SqlDriver {
        return JdbcSqliteDriver("jdbc:sqlite:DraftDatabase.db")
    }
}
