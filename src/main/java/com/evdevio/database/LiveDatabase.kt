/*
 * Declares the database entry point: one query object per table group, plus transaction support
 * from Transacter. Callers get an instance by calling LiveDatabase(driver) and get the schema
 * through Schema, and both of these delegate to the newInstance and schema extensions from
 * com.evdevio.database.shared.
 */
package com.evdevio.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.evdevio.database.shared.newInstance
import com.evdevio.database.shared.schema

public interface LiveDatabase : Transacter {
  public val accountQueries: AccountQueries

  public val alarmQueries: AlarmQueries

  public val artistQueries: ArtistQueries

  public val currentVersionStateQueries: CurrentVersionStateQueries

  public val favoritePerformanceQueries: FavoritePerformanceQueries

  public val myEventsQueries: MyEventsQueries

  public val notificationMessageQueries: NotificationMessageQueries

  public val publishedEventsQueries: PublishedEventsQueries

  public val seenPerformanceQueries: SeenPerformanceQueries

  public val subscriptionTopicQueries: SubscriptionTopicQueries

  public val yearDataQueries: YearDataQueries

  public companion object {
    /**
     * The QueryResult.Value type parameter marks a schema whose create and migrate calls return
     * their results directly instead of asynchronously.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = LiveDatabase::class.schema

    /**
     * The operator invoke lets callers write LiveDatabase(driver) as if they were calling a
     * constructor.
     */
    public operator fun invoke(driver: SqlDriver): LiveDatabase =
        LiveDatabase::class.newInstance(driver)
  }
}
