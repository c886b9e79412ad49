/*
 * Reads, upserts and deletes rows of the subscriptionTopicLocal table through a SqlDriver. Reads
 * return Query objects that run only when executed. selectAllForEvent uses the private
 * SelectAllForEventQuery to bind its eventId on each run, while selectAll takes no arguments.
 * Every write notifies the table name after its statement runs, and both query kinds listen on
 * that same name, so observers re-query after any insert or delete.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class SubscriptionTopicQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Maps columns by position in SELECT order (id, eventId, accountId, topic); the !! throws if any
   * value is null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    eventId: String,
    accountId: String,
    topic: String,
  ) -> T): Query<T> = Query(-377182897, arrayOf("subscriptionTopicLocal"), driver,
      "subscriptionTopic.sq", "selectAll",
      "SELECT subscriptionTopicLocal.id, subscriptionTopicLocal.eventId, subscriptionTopicLocal.accountId, subscriptionTopicLocal.topic\nFROM subscriptionTopicLocal"
      ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun selectAll(): Query<SubscriptionTopicLocal> = selectAll { id, eventId, accountId,
      topic ->
    SubscriptionTopicLocal(
      id,
      eventId,
      accountId,
      topic
    )
  }

  /**
   * Hands eventId to SelectAllForEventQuery, which binds it on every execution; the mapper
   * receives columns in the same order as selectAll.
   */
  public fun <T : Any> selectAllForEvent(eventId: String, mapper: (
    id: String,
    eventId: String,
    accountId: String,
    topic: String,
  ) -> T): Query<T> = SelectAllForEventQuery(eventId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  /**
   * The lambda calls its second argument eventId_ so it does not shadow the eventId parameter; the
   * stored value comes from the row and equals the argument because of the WHERE clause.
   */
  public fun selectAllForEvent(eventId: String): Query<SubscriptionTopicLocal> =
      selectAllForEvent(eventId) { id, eventId_, accountId, topic ->
    SubscriptionTopicLocal(
      id,
      eventId_,
      accountId,
      topic
    )
  }

  public fun insert(
    id: String,
    eventId: String,
    accountId: String,
    topic: String,
  ): QueryResult<Long> {
    // INSERT OR REPLACE overwrites a row that clashes on a unique key, so repeated inserts with
    // the same key leave one row.
    val result = driver.execute(-1928385361, """
    |INSERT OR REPLACE INTO subscriptionTopicLocal (id, eventId, accountId, topic)
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(0, id)
      bindString(1, eventId)
      bindString(2, accountId)
      bindString(3, topic)
    }
    notifyQueries(-1928385361) { emit ->
      emit("subscriptionTopicLocal")
    }
    return result
  }

  /**
   * Runs the same statement as insert, taking the four values from a SubscriptionTopicLocal.
   */
  public fun insertSeenPerformance(subscriptionTopicLocal: SubscriptionTopicLocal): QueryResult<Long> {
    val result = driver.execute(-910076410, """
    |INSERT OR REPLACE INTO subscriptionTopicLocal(id, eventId, accountId, topic)
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindString(0, subscriptionTopicLocal.id)
      bindString(1, subscriptionTopicLocal.eventId)
      bindString(2, subscriptionTopicLocal.accountId)
      bindString(3, subscriptionTopicLocal.topic)
    }
    notifyQueries(-910076410) { emit ->
      emit("subscriptionTopicLocal")
    }
    return result
  }

  public fun delete(id: String): QueryResult<Long> {
    // Removes the row whose id matches; an unknown id deletes nothing.
    val result = driver.execute(-2080051295, """DELETE FROM subscriptionTopicLocal WHERE id=?""", 1) {
          bindString(0, id)
        }
    notifyQueries(-2080051295) { emit ->
      emit("subscriptionTopicLocal")
    }
    return result
  }

  /**
   * Keeps eventId so each execute rebinds it. Listeners are attached to the whole table rather
   * than to one event, so a change to any event's rows notifies this query.
   */
  private inner class SelectAllForEventQuery<out T : Any>(
    public val eventId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("subscriptionTopicLocal", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("subscriptionTopicLocal", listener = listener)
    }

    /**
     * Runs the filtered SELECT with its single parameter bound at index 0, and the caller's mapper
     * turns the cursor into the result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(538957248, """
    |SELECT subscriptionTopicLocal.id, subscriptionTopicLocal.eventId, subscriptionTopicLocal.accountId, subscriptionTopicLocal.topic
    |FROM subscriptionTopicLocal WHERE eventId=?
    """.trimMargin(), mapper, 1) {
      bindString(0, eventId)
    }

    override fun toString(): String = "subscriptionTopic.sq:selectAllForEvent"
  }
}
