/*
 * Opens the live, draft and demo SQLite databases as JDBC drivers, each in its own file inside a
 * per-user app folder chosen by getWorkingDir. Each driver runs the LiveDatabase schema creation
 * on opening. Any exception there is only printed, so the driver is returned either way.
 */
package di

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.evdevio.database.LiveDatabase
import java.io.File
import javax.swing.JOptionPane

internal fun createSqlDriver(): SqlDriver {
    val driver =
        JdbcSqliteDriver(
            "jdbc:sqlite:" + getWorkingDir() + "/LiveDatabase.db",
        )
    try {
        // This runs on every open, not just for a new file, so a failure here must not stop the
        // driver being returned.
        LiveDatabase.Schema.create(driver)
    } catch (exception: Exception) {
        println(exception)
    }
    return driver
}
internal fun createDraftSqlDriver(): SqlDriver {
    val driver =
        JdbcSqliteDriver(
            "jdbc:sqlite:" + getWorkingDir() + "/DraftDatabase.db",
        )
    try {
        // The draft file is set up with the same LiveDatabase schema as the live file.
        LiveDatabase.Schema.create(driver)
    } catch (exception: Exception) {
        println(exception)
    }
    return driver
}
internal fun createDemoSqlDriver(): SqlDriver {
    val driver =
        JdbcSqliteDriver(
            "jdbc:sqlite:" + getWorkingDir() + "/DemoDatabase.db",
        )
    try {
        LiveDatabase.Schema.create(driver)
    } catch (exception: Exception) {
        println(exception)
    }
    return driver
}

private fun getWorkingDir(): String {
    var workingDirectory: String
    // The uppercased working directory is only printed below and plays no part in the returned
    // path.
    val workingDir = System.getProperty("user.dir").uppercase()
    val OS = System.getProperty("os.name").uppercase()

    println("***** UserDr: $workingDir")
    println("***** OS Name: $OS")
    println("***** AppData Name: ${System.getenv("AppData")}")

    // An uppercased OS name containing "WIN", such as "WINDOWS 11", takes the AppData branch.
    // Every other OS, Linux included, gets the Library/Application Support path under the home
    // folder.
    if (OS.contains("WIN")) {
        workingDirectory = System.getenv("AppData") + File.separator + "TuneworksApp"
        val file = File(workingDirectory)
        if (!file.exists()) {
            val result = file.mkdirs()
            // mkdirs returns false on failure, and only this Windows branch shows a dialog. The
            // path is returned either way.
            if (!result) {
                showDebugMessage("Unable To Save Database To $workingDirectory")
                println("Error making directory $workingDirectory")
            }
        }
    } else {
        workingDirectory = System.getProperty("user.home")
        workingDirectory += "/Library/Application Support/TuneworksApp"
        val file = File(workingDirectory)
        if (!file.exists()) {
            val result = file.mkdirs()
            if (!result) {
                println("Error making directory $workingDirectory")
            }
        }
    }
    return workingDirectory
}

fun showDebugMessage(message: String) {
    JOptionPane.showMessageDialog(null, message, "Debug", JOptionPane.INFORMATION_MESSAGE)
}
