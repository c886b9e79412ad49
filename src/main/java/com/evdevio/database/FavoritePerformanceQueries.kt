/*
 * Reads, upserts and deletes rows of the favoritePerformanceLocal table through a SqlDriver.
 * selectAll returns a Query that listens on that table, and each write runs its statement and then
 * notifies the same table name so live queries re-run. The two insert methods run the same
 * statement and differ only in taking separate values or a FavoritePerformanceLocal.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class FavoritePerformanceQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position in SELECT order, and each !! throws if a column is NULL.
   */
  public fun <T : Any> selectAll(mapper: (
    performanceId: kotlin.String,
    artistId: kotlin.String,
    rank: kotlin.Long,
  ) -> T): Query<T> = Query(1_795_203_885, arrayOf("favoritePerformanceLocal"), driver,
      "favoritePerformance.sq", "selectAll", """
  |SELECT favoritePerformanceLocal.performanceId, favoritePerformanceLocal.artistId, favoritePerformanceLocal.rank
  |FROM favoritePerformanceLocal
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun selectAll(): Query<FavoritePerformanceLocal> = selectAll { performanceId, artistId, rank ->
    FavoritePerformanceLocal(
      performanceId,
      artistId,
      rank
    )
  }

  /**
   * A row that conflicts on a unique or primary key is replaced rather than making the statement
   * fail; the parameters bind at indexes 0 to 2 in column order.
   */
  public fun insert(
    performanceId: kotlin.String,
    artistId: kotlin.String,
    rank: kotlin.Long,
  ): QueryResult<Long> {
    val result = driver.execute(2_077_305_745, """
        |INSERT OR REPLACE INTO favoritePerformanceLocal (performanceId, artistId, rank)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, performanceId)
          bindString(1, artistId)
          bindLong(2, rank)
        }
    notifyQueries(2_077_305_745) { emit ->
      emit("favoritePerformanceLocal")
    }
    return result
  }

  /**
   * Performs the same upsert as insert but reads the three values from the data object, and passes
   * its own integer key to execute and notifyQueries.
   */
  public fun insertFavoritePerformance(favoritePerformanceLocal: FavoritePerformanceLocal): QueryResult<Long> {
    val result = driver.execute(-1_913_438_813, """
        |INSERT OR REPLACE INTO favoritePerformanceLocal(performanceId, artistId, rank)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, favoritePerformanceLocal.performanceId)
          bindString(1, favoritePerformanceLocal.artistId)
          bindLong(2, favoritePerformanceLocal.rank)
        }
    notifyQueries(-1_913_438_813) { emit ->
      emit("favoritePerformanceLocal")
    }
    return result
  }

  /**
   * Deletes by performanceId alone, so artistId and rank play no part, and listeners are notified
   * even when nothing matched.
   */
  public fun delete(performanceId: kotlin.String): QueryResult<Long> {
    val result = driver.execute(1_925_639_811, """DELETE FROM favoritePerformanceLocal WHERE performanceId=?""", 1) {
          bindString(0, performanceId)
        }
    notifyQueries(1_925_639_811) { emit ->
      emit("favoritePerformanceLocal")
    }
    return result
  }
}
