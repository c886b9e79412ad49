/*
 * Opens a JDBC SQLite driver on LiveDatabase.db in the working directory.
 */
package data

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver

class DriverFactory {
    fun createDriver(): SqlDriver {
        return JdbcSqliteDriver("jdbc:sqlite:LiveDatabase.db")
    }
}
