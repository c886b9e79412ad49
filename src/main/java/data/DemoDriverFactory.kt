/*
 * Opens a JDBC SQLite driver on DemoDatabase.db in the working directory.
 */
package data

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver

class DemoDriverFactory() {
    fun createDriver(): SqlDriver {
        return JdbcSqliteDriver("jdbc:sqlite:DemoDatabase.db")
    }
}
