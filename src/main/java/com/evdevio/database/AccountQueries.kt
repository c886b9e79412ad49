/*
 * Reads and writes rows of the accountLocal table through a SqlDriver, mapping each cursor row
 * either to a caller-supplied type or to AccountLocal. Reads return Query objects that run their
 * SQL only when executed and that listen on the accountLocal table name. Each write runs INSERT OR
 * REPLACE and then notifies that same name, so live selectAll and select queries are told to
 * re-run. Columns are read by fixed positions 0 to 11, matching the SELECT lists and the bind
 * indexes in the inserts.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class AccountQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Builds a lazily run query over every row and calls the mapper once per cursor row. Columns 7,
   * 8 and 11 may be null; the others are forced non-null with !!, so a NULL stored in any of them
   * throws when that row is mapped.
   */
  public fun <T : Any> selectAll(mapper: (
    accountId: String,
    ownerId: String,
    accountName: String,
    eventList: String,
    yearDataList: String,
    storeUrl: String,
    websiteUrl: String,
    bannerImageUrl: String?,
    iconImageUrl: String?,
    supportEmail: String,
    socialList: String,
    isCommunityEvent: Long?,
  ) -> T): Query<T> = Query(938652052, arrayOf("accountLocal"), driver, "account.sq", "selectAll", """
  |SELECT accountLocal.accountId, accountLocal.ownerId, accountLocal.accountName, accountLocal.eventList, accountLocal.yearDataList, accountLocal.storeUrl, accountLocal.websiteUrl, accountLocal.bannerImageUrl, accountLocal.iconImageUrl, accountLocal.supportEmail, accountLocal.socialList, accountLocal.isCommunityEvent
  |FROM accountLocal
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getLong(11)
    )
  }

  /**
   * Passes the AccountLocal constructor as the mapper, so the twelve columns fill its parameters
   * in the same positional order.
   */
  public fun selectAll(): Query<AccountLocal> = selectAll { accountId, ownerId, accountName,
      eventList, yearDataList, storeUrl, websiteUrl, bannerImageUrl, iconImageUrl,
      supportEmail, socialList, isCommunityEvent ->
    AccountLocal(
      accountId,
      ownerId,
      accountName,
      eventList,
      yearDataList,
      storeUrl,
      websiteUrl,
      bannerImageUrl,
      iconImageUrl,
      supportEmail,
      socialList,
      isCommunityEvent
    )
  }

  /**
   * Uses the same column mapping as selectAll but keeps only rows whose accountId equals the
   * argument. An id with no match gives an empty result, not an error.
   */
  public fun <T : Any> select(
    accountId: String,
    mapper: (
      accountId: String,
      ownerId: String,
      accountName: String,
      eventList: String,
      yearDataList: String,
      storeUrl: String,
      websiteUrl: String,
      bannerImageUrl: String?,
      iconImageUrl: String?,
      supportEmail: String,
      socialList: String,
      isCommunityEvent: Long?,
    ) -> T
  ): Query<T> = SelectQuery(accountId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      cursor.getLong(11)
    )
  }

  /**
   * The trailing underscore in accountId_ keeps the lambda parameter distinct from the outer
   * accountId argument.
   */
  public fun select(accountId: String): Query<AccountLocal> = select(accountId
  ) { accountId_, ownerId, accountName, eventList, yearDataList, storeUrl, websiteUrl,
      bannerImageUrl, iconImageUrl, supportEmail, socialList, isCommunityEvent ->
    AccountLocal(
      accountId_,
      ownerId,
      accountName,
      eventList,
      yearDataList,
      storeUrl,
      websiteUrl,
      bannerImageUrl,
      iconImageUrl,
      supportEmail,
      socialList,
      isCommunityEvent
    )
  }

  public fun insert(
    accountId: String,
    ownerId: String,
    accountName: String,
    eventList: String,
    yearDataList: String,
    storeUrl: String,
    websiteUrl: String,
    bannerImageUrl: String?,
    iconImageUrl: String?,
    supportEmail: String,
    socialList: String,
    isCommunityEvent: Long?,
  ): QueryResult<Long> {
    // With INSERT OR REPLACE, a row that collides with an existing one on a uniqueness constraint
    // replaces it instead of failing. Calling this twice with the same key leaves one row holding
    // the second set of values. The 12 is the placeholder count and must match the twelve binds
    // below.
    val result = driver.execute(1949109898, """
        |INSERT OR REPLACE INTO accountLocal (accountId, ownerId, accountName, eventList, yearDataList, storeUrl, websiteUrl, bannerImageUrl, iconImageUrl, supportEmail, socialList, isCommunityEvent)
        |VALUES (?,?,?, ?, ?,?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
          bindString(0, accountId)
          bindString(1, ownerId)
          bindString(2, accountName)
          bindString(3, eventList)
          bindString(4, yearDataList)
          bindString(5, storeUrl)
          bindString(6, websiteUrl)
          // Null values here are bound as SQL NULL, which the select mappers read back as null.
          bindString(7, bannerImageUrl)
          bindString(8, iconImageUrl)
          bindString(9, supportEmail)
          bindString(10, socialList)
          bindLong(11, isCommunityEvent)
        }
    // Runs after the statement so listeners on accountLocal re-query and see the new row,
    // including every SelectQuery whatever its accountId. Without it, observers would keep stale
    // data.
    notifyQueries(1949109898) { emit ->
      emit("accountLocal")
    }
    return result
  }

  /**
   * Writes the same twelve columns as insert, but reads them from an existing AccountLocal and
   * uses its own statement identifier.
   */
  public fun insertFullAccount(accountLocal: AccountLocal): QueryResult<Long> {
    val result = driver.execute(-746270796, """
        |INSERT OR REPLACE INTO accountLocal (accountId, ownerId, accountName, eventList, yearDataList, storeUrl,websiteUrl, bannerImageUrl, iconImageUrl, supportEmail, socialList, isCommunityEvent)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
          bindString(0, accountLocal.accountId)
          bindString(1, accountLocal.ownerId)
          bindString(2, accountLocal.accountName)
          bindString(3, accountLocal.eventList)
          bindString(4, accountLocal.yearDataList)
          bindString(5, accountLocal.storeUrl)
          bindString(6, accountLocal.websiteUrl)
          bindString(7, accountLocal.bannerImageUrl)
          bindString(8, accountLocal.iconImageUrl)
          bindString(9, accountLocal.supportEmail)
          bindString(10, accountLocal.socialList)
          bindLong(11, accountLocal.isCommunityEvent)
        }
    notifyQueries(-746270796) { emit ->
      emit("accountLocal")
    }
    return result
  }

  /**
   * Keeps the accountId so it is bound again on each execute. Listeners are keyed only by table
   * name, so a write to any account wakes queries for all accounts.
   */
  private inner class SelectQuery<out T : Any>(
    public val accountId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("accountLocal", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("accountLocal", listener = listener)
    }

    /**
     * The final 1 is the parameter count. The bind at index 0 fills the single placeholder in
     * WHERE accountId=?.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2068086579, """
    |SELECT accountLocal.accountId, accountLocal.ownerId, accountLocal.accountName, accountLocal.eventList, accountLocal.yearDataList, accountLocal.storeUrl, accountLocal.websiteUrl, accountLocal.bannerImageUrl, accountLocal.iconImageUrl, accountLocal.supportEmail, accountLocal.socialList, accountLocal.isCommunityEvent FROM accountLocal WHERE accountId=?
    """.trimMargin(), mapper, 1) {
      bindString(0, accountId)
    }

    override fun toString(): String = "account.sq:select"
  }
}
