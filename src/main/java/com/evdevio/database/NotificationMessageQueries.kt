/*
 * Reads, replaces and deletes rows of the notificationMessageLocal table through a SqlDriver,
 * using SQLDelight's Query and TransacterImpl. The reads return Query objects that run their SQL
 * only when executed, then map each row by column position into either the caller's mapper or a
 * NotificationMessageLocal. The writes run a statement and then call notifyQueries with the table
 * name, so any listening query on that table learns its results may have changed. The integer
 * passed with each statement identifies it to the driver, and each write reuses its own identifier
 * when notifying. The column order in the SELECT text must match the cursor indexes and the
 * insert's bind indexes.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class NotificationMessageQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns 0 to 9 are read with !!, so a NULL in any of them throws when the row is mapped. Only
   * futureSendDate, at index 10, may be null. The Query is tied to the table name, so insert and
   * delete both notify it.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    accountId: String,
    eventId: String,
    selectedMessageType: String,
    subject: String,
    body: String,
    additionalContent: String,
    timeSent: String,
    zoneId: String,
    futureSendDate: String?,
  ) -> T): Query<T> = Query(-847_599_483, arrayOf("notificationMessageLocal"), driver,
      "notificationMessage.sq", "selectAll", """
  |SELECT notificationMessageLocal.id, notificationMessageLocal.name, notificationMessageLocal.accountId, notificationMessageLocal.eventId, notificationMessageLocal.selectedMessageType, notificationMessageLocal.subject, notificationMessageLocal.body, notificationMessageLocal.additionalContent, notificationMessageLocal.timeSent, notificationMessageLocal.zoneId, notificationMessageLocal.futureSendDate
  |FROM notificationMessageLocal
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)
    )
  }

  /**
   * The row's eleven values are passed straight into the NotificationMessageLocal constructor, in
   * the same order as the SELECT columns.
   */
  public fun selectAll(): Query<NotificationMessageLocal> = selectAll { id, name, accountId,
      eventId, selectedMessageType, subject, body, additionalContent, timeSent, zoneId,
      futureSendDate ->
    NotificationMessageLocal(
      id,
      name,
      accountId,
      eventId,
      selectedMessageType,
      subject,
      body,
      additionalContent,
      timeSent,
      zoneId,
      futureSendDate
    )
  }

  /**
   * This uses the same positional mapping as selectAll. It is backed by SelectAllForEventQuery,
   * which binds eventId into the WHERE clause on every execution.
   */
  public fun <T : Any> selectAllForEvent(eventId: String, mapper: (
    id: String,
    name: String,
    accountId: String,
    eventId: String,
    selectedMessageType: String,
    subject: String,
    body: String,
    additionalContent: String,
    timeSent: String,
    zoneId: String,
    futureSendDate: String?,
  ) -> T): Query<T> = SelectAllForEventQuery(eventId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)
    )
  }

  /**
   * The row's eventId arrives as eventId_ so it does not clash with this function's parameter.
   * Because of the WHERE clause, both always hold the same value.
   */
  public fun selectAllForEvent(eventId: String): Query<NotificationMessageLocal> =
      selectAllForEvent(eventId) { id, name, accountId, eventId_, selectedMessageType, subject,
      body, additionalContent, timeSent, zoneId, futureSendDate ->
    NotificationMessageLocal(
      id,
      name,
      accountId,
      eventId_,
      selectedMessageType,
      subject,
      body,
      additionalContent,
      timeSent,
      zoneId,
      futureSendDate
    )
  }

  public fun insert(notificationMessageLocal: NotificationMessageLocal): QueryResult<Long> {
    // On a uniqueness conflict the existing row is replaced instead of the insert failing. Calling
    // insert again with an existing key therefore acts as an update.
    val result = driver.execute(769_451_321, """
        |INSERT OR REPLACE INTO notificationMessageLocal (id, name, accountId, eventId, selectedMessageType, subject, body, additionalContent, timeSent, zoneId, futureSendDate)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, notificationMessageLocal.id)
          bindString(1, notificationMessageLocal.name)
          bindString(2, notificationMessageLocal.accountId)
          bindString(3, notificationMessageLocal.eventId)
          bindString(4, notificationMessageLocal.selectedMessageType)
          bindString(5, notificationMessageLocal.subject)
          bindString(6, notificationMessageLocal.body)
          bindString(7, notificationMessageLocal.additionalContent)
          bindString(8, notificationMessageLocal.timeSent)
          bindString(9, notificationMessageLocal.zoneId)
          // futureSendDate is nullable, and binding null stores SQL NULL. selectAll later reads
          // that column without !!.
          bindString(10, notificationMessageLocal.futureSendDate)
        }
    // Notification happens only after the statement has run. It names the one table written, which
    // is the table every query here listens on.
    notifyQueries(769_451_321) { emit ->
      emit("notificationMessageLocal")
    }
    return result
  }

  public fun delete(id: String): QueryResult<Long> {
    // Deleting an id that matches no row is not an error, and the notification below still fires.
    val result = driver.execute(617_785_387, """DELETE FROM notificationMessageLocal WHERE id=?""",
        1) {
          bindString(0, id)
        }
    notifyQueries(617_785_387) { emit ->
      emit("notificationMessageLocal")
    }
    return result
  }

  /**
   * The class is inner so it can reach the outer driver. It listens on the whole table, so an
   * insert or delete for any event notifies it, not only changes to its own eventId.
   */
  private inner class SelectAllForEventQuery<out T : Any>(
    public val eventId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("notificationMessageLocal", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("notificationMessageLocal", listener = listener)
    }

    /**
     * Each call runs the query afresh with the stored eventId and hands the cursor to the given
     * mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_043_184_906, """
    |SELECT notificationMessageLocal.id, notificationMessageLocal.name, notificationMessageLocal.accountId, notificationMessageLocal.eventId, notificationMessageLocal.selectedMessageType, notificationMessageLocal.subject, notificationMessageLocal.body, notificationMessageLocal.additionalContent, notificationMessageLocal.timeSent, notificationMessageLocal.zoneId, notificationMessageLocal.futureSendDate
    |FROM notificationMessageLocal WHERE eventId=?
    """.trimMargin(), mapper, 1) {
      bindString(0, eventId)
    }

    /**
     * Built from the same file name and query label that selectAll passes to Query.
     */
    override fun toString(): String = "notificationMessage.sq:selectAllForEvent"
  }
}
