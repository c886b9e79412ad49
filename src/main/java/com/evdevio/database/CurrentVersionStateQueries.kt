/*
 * Reads, writes and deletes rows of the currentVersionStateLocal table through a SqlDriver,
 * turning each row's seven columns into caller-chosen values or into CurrentVersionStateLocal.
 * Both select methods return Query objects that run their SQL only when executed and attach
 * listeners to the table name. insert and delete write through the driver and then notify that
 * same table name, so any live Query over the table re-runs and sees the change.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class CurrentVersionStateQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Builds a Query that listens on currentVersionStateLocal. The cursor lambda reads columns by
   * position 0 to 6, which must match the SELECT column order, and each !! throws if a column
   * comes back NULL.
   */
  public fun <T : Any> selectAll(mapper: (
    id: kotlin.String,
    source: kotlin.String,
    eventId: kotlin.String,
    version: kotlin.String,
    artistVersion: kotlin.Long,
    lastMessageSent: kotlin.String,
    yearDataVersion: kotlin.Long,
  ) -> T): Query<T> = Query(-2_109_679_057, arrayOf("currentVersionStateLocal"), driver,
      "currentVersionState.sq", "selectAll", """
  |SELECT currentVersionStateLocal.id, currentVersionStateLocal.source, currentVersionStateLocal.eventId, currentVersionStateLocal.version, currentVersionStateLocal.artistVersion, currentVersionStateLocal.lastMessageSent, currentVersionStateLocal.yearDataVersion
  |FROM currentVersionStateLocal
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!
    )
  }

  /**
   * Default mapping, which passes the seven columns straight into the CurrentVersionStateLocal
   * constructor in the same order.
   */
  public fun selectAll(): Query<CurrentVersionStateLocal> = selectAll { id, source, eventId,
      version, artistVersion, lastMessageSent, yearDataVersion ->
    CurrentVersionStateLocal(
      id,
      source,
      eventId,
      version,
      artistVersion,
      lastMessageSent,
      yearDataVersion
    )
  }

  /**
   * Uses the same positional mapping as selectAll, but the rows come from SelectForEventQuery,
   * which filters on the id column with the given value.
   */
  public fun <T : Any> selectForEvent(id: kotlin.String, mapper: (
    id: kotlin.String,
    source: kotlin.String,
    eventId: kotlin.String,
    version: kotlin.String,
    artistVersion: kotlin.Long,
    lastMessageSent: kotlin.String,
    yearDataVersion: kotlin.Long,
  ) -> T): Query<T> = SelectForEventQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getLong(6)!!
    )
  }

  /**
   * The lambda parameter is named id_ so it does not shadow the outer id argument.
   */
  public fun selectForEvent(id: kotlin.String): Query<CurrentVersionStateLocal> =
      selectForEvent(id) { id_, source, eventId, version, artistVersion, lastMessageSent,
      yearDataVersion ->
    CurrentVersionStateLocal(
      id_,
      source,
      eventId,
      version,
      artistVersion,
      lastMessageSent,
      yearDataVersion
    )
  }

  public fun insert(currentVersionStateLocal: CurrentVersionStateLocal): QueryResult<Long> {
    // INSERT OR REPLACE means a row that conflicts on a unique or primary key is replaced instead
    // of making the statement fail; 7 is the number of bound parameters.
    val result = driver.execute(-1_368_775_729, """
        |INSERT OR REPLACE INTO currentVersionStateLocal (id, source, eventId, version, artistVersion, lastMessageSent, yearDataVersion)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          // Binding indexes start at 0 and follow the INSERT column list, so the fields of
          // CurrentVersionStateLocal map one to one onto the placeholders.
          bindString(0, currentVersionStateLocal.id)
          bindString(1, currentVersionStateLocal.source)
          bindString(2, currentVersionStateLocal.eventId)
          bindString(3, currentVersionStateLocal.version)
          bindLong(4, currentVersionStateLocal.artistVersion)
          bindString(5, currentVersionStateLocal.lastMessageSent)
          bindLong(6, currentVersionStateLocal.yearDataVersion)
        }
    // Runs after the write, so listeners attached to currentVersionStateLocal, such as live
    // selectAll or selectForEvent queries, are told to re-run.
    notifyQueries(-1_368_775_729) { emit ->
      emit("currentVersionStateLocal")
    }
    // Returns the QueryResult the driver gave for the statement.
    return result
  }

  public fun delete(id: kotlin.String): QueryResult<Long> {
    // Removes rows whose id equals the argument; if no row matches, nothing is deleted and no
    // error is raised.
    val result = driver.execute(-1_520_441_663, """DELETE FROM currentVersionStateLocal WHERE id=?""", 1) {
          bindString(0, id)
        }
    // Notification happens even when no row was deleted, so listeners may re-query and get
    // unchanged data.
    notifyQueries(-1_520_441_663) { emit ->
      emit("currentVersionStateLocal")
    }
    return result
  }

  /**
   * Declared as an inner class so it can reach the outer driver; it keeps the id and binds it
   * again on every execution.
   */
  private inner class SelectForEventQuery<out T : Any>(
    public val id: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the same table name that insert and delete notify, which is what links writes
     * to re-runs of this query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("currentVersionStateLocal", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("currentVersionStateLocal", listener = listener)
    }

    /**
     * Each execution runs the filtered SELECT with one parameter and hands the cursor to the
     * mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-356_232_317,
        """SELECT currentVersionStateLocal.id, currentVersionStateLocal.source, currentVersionStateLocal.eventId, currentVersionStateLocal.version, currentVersionStateLocal.artistVersion, currentVersionStateLocal.lastMessageSent, currentVersionStateLocal.yearDataVersion FROM currentVersionStateLocal WHERE id=?""",
        mapper, 1) {
      bindString(0, id)
    }

    /**
     * Label shown when the query is printed.
     */
    override fun toString(): String = "currentVersionState.sq:selectForEvent"
  }
}
