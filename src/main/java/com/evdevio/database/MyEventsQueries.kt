/*
 * Runs SQL against the myEventsLocal table through a SqlDriver. selectAll builds a Query that
 * turns each cursor row into a caller-chosen type. Every write method runs its statement first and
 * then calls notifyQueries with the table name, so listeners on queries over myEventsLocal re-run
 * and see the change.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class MyEventsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns 0 to 4 are read with !!, so a NULL in any of them throws when that row is mapped,
   * while columns 5 and 6 pass null to the mapper. The array names the table whose notifications
   * make this query's listeners refresh.
   */
  public fun <T : Any> selectAll(mapper: (
    eventId: String,
    accountId: String,
    accountName: String,
    startDate: String,
    endDate: String,
    imageUrl: String?,
    bannerUrl: String?,
  ) -> T): Query<T> = Query(2_046_003_464, arrayOf("myEventsLocal"), driver, "myEvents.sq",
      "selectAll", """
  |SELECT myEventsLocal.eventId, myEventsLocal.accountId, myEventsLocal.accountName, myEventsLocal.startDate, myEventsLocal.endDate, myEventsLocal.imageUrl, myEventsLocal.bannerUrl
  |FROM myEventsLocal
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  /**
   * Passes the MyEventsLocal constructor as the mapper, so every row maps to one object in column
   * order.
   */
  public fun selectAll(): Query<MyEventsLocal> = selectAll { eventId, accountId, accountName,
      startDate, endDate, imageUrl, bannerUrl ->
    MyEventsLocal(
      eventId,
      accountId,
      accountName,
      startDate,
      endDate,
      imageUrl,
      bannerUrl
    )
  }

  public fun insert(
    eventId: String,
    accountId: String,
    accountName: String,
    startDate: String,
    endDate: String,
    imageUrl: String?,
    bannerUrl: String?,
  ): QueryResult<Long> {
    // With OR REPLACE, a row that breaks a uniqueness constraint replaces the existing row instead
    // of failing; 7 is the placeholder count.
    val result = driver.execute(597_986_198,
        """
        |INSERT OR REPLACE INTO myEventsLocal (eventId, accountId, accountName, startDate, endDate, imageUrl, bannerUrl)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          // Bind indexes start at zero and follow the order of the placeholders in VALUES.
          bindString(0, eventId)
          bindString(1, accountId)
          bindString(2, accountName)
          bindString(3, startDate)
          bindString(4, endDate)
          bindString(5, imageUrl)
          bindString(6, bannerUrl)
        }
    notifyQueries(597_986_198) { emit ->
      emit("myEventsLocal")
    }
    return result
  }

  /**
   * Runs the same upsert as insert, but reads every value from one MyEventsLocal.
   */
  public fun insertSeenPerformance(myEventsLocal: MyEventsLocal): QueryResult<Long> {
    val result = driver.execute(-1_331_467_201,
        """
        |INSERT OR REPLACE INTO myEventsLocal(eventId, accountId, accountName, startDate, endDate, imageUrl, bannerUrl)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, myEventsLocal.eventId)
          bindString(1, myEventsLocal.accountId)
          bindString(2, myEventsLocal.accountName)
          bindString(3, myEventsLocal.startDate)
          bindString(4, myEventsLocal.endDate)
          bindString(5, myEventsLocal.imageUrl)
          bindString(6, myEventsLocal.bannerUrl)
        }
    notifyQueries(-1_331_467_201) { emit ->
      emit("myEventsLocal")
    }
    return result
  }

  public fun delete(eventId: String): QueryResult<Long> {
    // Deletes every row with a matching eventId; when nothing matches, no row changes, but
    // listeners are still notified.
    val result = driver.execute(446_320_264, """DELETE FROM myEventsLocal WHERE eventId=?""", 1) {
          bindString(0, eventId)
        }
    notifyQueries(446_320_264) { emit ->
      emit("myEventsLocal")
    }
    return result
  }
}
