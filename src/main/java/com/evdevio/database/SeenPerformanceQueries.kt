/*
 * Reads, upserts and deletes rows of the seenPerformanceLocal table through a SqlDriver. Each
 * write runs its statement first, then calls notifyQueries with the table name, so Query objects
 * from selectAll that listen on that table re-run. selectAll builds a lazy Query. Its no-argument
 * overload wraps the mapper overload to produce SeenPerformanceLocal values.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class SeenPerformanceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, 0 then 1, matching the SELECT order; the !! throws if either
   * value comes back null.
   */
  public fun <T : Any> selectAll(mapper: (performanceId: String, artistId: String) -> T):
      Query<T> = Query(96931852, arrayOf("seenPerformanceLocal"), driver, "seenPerformance.sq",
      "selectAll",
      "SELECT seenPerformanceLocal.performanceId, seenPerformanceLocal.artistId\nFROM seenPerformanceLocal"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun selectAll(): Query<SeenPerformanceLocal> = selectAll { performanceId, artistId ->
    SeenPerformanceLocal(
      performanceId,
      artistId
    )
  }

  public fun insert(performanceId: String, artistId: String): QueryResult<Long> {
    // INSERT OR REPLACE overwrites a row that clashes on a primary or unique key instead of
    // failing, so repeating a call with the same key leaves one row.
    val result = driver.execute(1963066130, """
    |INSERT OR REPLACE INTO seenPerformanceLocal (performanceId, artistId)
    |VALUES (?, ?)
    """.trimMargin(), 2) {
      bindString(0, performanceId)
      bindString(1, artistId)
    }
    notifyQueries(1963066130) { emit ->
      emit("seenPerformanceLocal")
    }
    return result
  }

  public fun insertSeenPerformance(seenPerformanceLocal: SeenPerformanceLocal): QueryResult<Long> {
    val result = driver.execute(-361722557, """
    |INSERT OR REPLACE INTO seenPerformanceLocal(performanceId, artistId)
    |VALUES (?, ?)
    """.trimMargin(), 2) {
      bindString(0, seenPerformanceLocal.performanceId)
      bindString(1, seenPerformanceLocal.artistId)
    }
    notifyQueries(-361722557) { emit ->
      emit("seenPerformanceLocal")
    }
    return result
  }

  public fun delete(performanceId: String): QueryResult<Long> {
    // Removes every row with this performanceId; when nothing matches, no row changes and no error
    // is raised.
    val result = driver.execute(1811400196, """DELETE FROM seenPerformanceLocal WHERE performanceId=?""", 1) {
          bindString(0, performanceId)
        }
    notifyQueries(1811400196) { emit ->
      emit("seenPerformanceLocal")
    }
    return result
  }
}
