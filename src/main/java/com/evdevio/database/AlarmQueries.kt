/*
 * Reads, upserts and deletes rows of the alarmPerformanceLocal table through one SqlDriver, with
 * rows keyed by performanceId in the WHERE clauses. Reads return Query objects that run their SQL
 * when executed. selectAll passes a fixed SQL string, while select uses the inner SelectQuery to
 * bind the id on every run. Each write first calls driver.execute and then notifyQueries with the
 * table name. That way any Query listening on alarmPerformanceLocal can re-run. The typed
 * overloads build AlarmPerformanceLocal on top of the generic mapper versions.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class AlarmQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 7 in the SELECT order, so reordering the column list means
   * changing these indexes. The !! means a NULL in any column throws instead of reaching the
   * mapper.
   */
  public fun <T : Any> selectAll(mapper: (
    performanceId: String,
    artistName: String,
    stageName: String,
    stageColor: String,
    alarmTimeInEpochMillis: Long,
    performanceTimeInEpochMillis: Long,
    zoneId: String,
    isNotified: Long,
  ) -> T): Query<T> = Query(936523376, arrayOf("alarmPerformanceLocal"), driver, "alarm.sq",
      "selectAll", """
  |SELECT alarmPerformanceLocal.performanceId, alarmPerformanceLocal.artistName, alarmPerformanceLocal.stageName, alarmPerformanceLocal.stageColor, alarmPerformanceLocal.alarmTimeInEpochMillis, alarmPerformanceLocal.performanceTimeInEpochMillis, alarmPerformanceLocal.zoneId, alarmPerformanceLocal.isNotified
  |FROM alarmPerformanceLocal
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }

  /**
   * Passes the eight mapped values straight into the AlarmPerformanceLocal constructor, in the
   * same order as the columns.
   */
  public fun selectAll(): Query<AlarmPerformanceLocal> = selectAll { performanceId, artistName, stageName, stageColor, alarmTimeInEpochMillis, performanceTimeInEpochMillis, zoneId, isNotified ->
    AlarmPerformanceLocal(
      performanceId,
      artistName,
      stageName,
      stageColor,
      alarmTimeInEpochMillis,
      performanceTimeInEpochMillis,
      zoneId,
      isNotified
    )
  }

  /**
   * Same column mapping as selectAll, but the SQL and the id binding live in SelectQuery, so the
   * id is bound again each time the query executes.
   */
  public fun <T : Any> select(performanceId: String, mapper: (
    performanceId: String,
    artistName: String,
    stageName: String,
    stageColor: String,
    alarmTimeInEpochMillis: Long,
    performanceTimeInEpochMillis: Long,
    zoneId: String,
    isNotified: Long,
  ) -> T): Query<T> = SelectQuery(performanceId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!
    )
  }

  /**
   * The lambda names its first value performanceId_ so that it does not shadow the performanceId
   * parameter of this method.
   */
  public fun select(performanceId: String): Query<AlarmPerformanceLocal> = select(performanceId) { performanceId_, artistName, stageName, stageColor, alarmTimeInEpochMillis, performanceTimeInEpochMillis, zoneId, isNotified ->
    AlarmPerformanceLocal(
      performanceId_,
      artistName,
      stageName,
      stageColor,
      alarmTimeInEpochMillis,
      performanceTimeInEpochMillis,
      zoneId,
      isNotified
    )
  }

  /**
   * INSERT OR REPLACE means a row that clashes on a uniqueness constraint is replaced rather than
   * rejected, so calling this again with the same key overwrites the row.
   */
  public fun insert(
    performanceId: String,
    artistName: String,
    stageName: String,
    stageColor: String,
    alarmTimeInEpochMillis: Long,
    performanceTimeInEpochMillis: Long,
    zoneId: String,
    isNotified: Long,
  ): QueryResult<Long> {
    // Bind indexes 0 to 7 follow the placeholder order in VALUES, and the argument 8 must equal
    // the placeholder count.
    val result = driver.execute(1299912494, """
        |INSERT OR REPLACE INTO alarmPerformanceLocal (performanceId, artistName, stageName, stageColor, alarmTimeInEpochMillis, performanceTimeInEpochMillis, zoneId, isNotified)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, performanceId)
          bindString(1, artistName)
          bindString(2, stageName)
          bindString(3, stageColor)
          bindLong(4, alarmTimeInEpochMillis)
          bindLong(5, performanceTimeInEpochMillis)
          bindString(6, zoneId)
          bindLong(7, isNotified)
        }
    // Runs after the write so that listeners re-query and see the new row.
    notifyQueries(1299912494) { emit ->
      emit("alarmPerformanceLocal")
    }
    return result
  }

  /**
   * Same SQL as insert, but with its own statement identifier and with values taken from the
   * object's properties.
   */
  public fun insertAlarmPerformanceObject(alarmPerformanceLocal: AlarmPerformanceLocal):
      QueryResult<Long> {
    val result = driver.execute(-851420660, """
        |INSERT OR REPLACE INTO alarmPerformanceLocal (performanceId, artistName, stageName, stageColor, alarmTimeInEpochMillis, performanceTimeInEpochMillis, zoneId, isNotified)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, alarmPerformanceLocal.performanceId)
          bindString(1, alarmPerformanceLocal.artistName)
          bindString(2, alarmPerformanceLocal.stageName)
          bindString(3, alarmPerformanceLocal.stageColor)
          bindLong(4, alarmPerformanceLocal.alarmTimeInEpochMillis)
          bindLong(5, alarmPerformanceLocal.performanceTimeInEpochMillis)
          bindString(6, alarmPerformanceLocal.zoneId)
          bindLong(7, alarmPerformanceLocal.isNotified)
        }
    notifyQueries(-851420660) { emit ->
      emit("alarmPerformanceLocal")
    }
    return result
  }

  /**
   * The result carries the driver's affected-row count, so deleting an id that is not stored gives
   * 0.
   */
  public fun delete(performanceId: String): QueryResult<Long> {
    val result = driver.execute(1148246560, """DELETE FROM alarmPerformanceLocal WHERE performanceId=?""",
        1) {
          bindString(0, performanceId)
        }
    notifyQueries(1148246560) { emit ->
      emit("alarmPerformanceLocal")
    }
    return result
  }

  /**
   * Holds the bound performanceId so that every execute call binds the same value.
   */
  private inner class SelectQuery<out T : Any>(
    public val performanceId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the table name, which is the same name that insert,
     * insertAlarmPerformanceObject and delete pass to notifyQueries.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("alarmPerformanceLocal", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("alarmPerformanceLocal", listener = listener)
    }

    /**
     * The single placeholder is bound at index 0 from the stored performanceId.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1577683313, """SELECT alarmPerformanceLocal.performanceId, alarmPerformanceLocal.artistName, alarmPerformanceLocal.stageName, alarmPerformanceLocal.stageColor, alarmPerformanceLocal.alarmTimeInEpochMillis, alarmPerformanceLocal.performanceTimeInEpochMillis, alarmPerformanceLocal.zoneId, alarmPerformanceLocal.isNotified FROM alarmPerformanceLocal WHERE performanceId=?""", mapper, 1) {
      bindString(0, performanceId)
    }

    /**
     * Gives the query a readable label made of the file and query name.
     */
    override fun toString(): String = "alarm.sq:select"
  }
}
