/*
 * Reads and writes rows of the yearDataLocal table through a SqlDriver, turning each 17-column row
 * into either a caller-supplied mapper result or a YearDataLocal. The select methods return lazy
 * Query objects: SQL runs only when the query is executed, and listeners registered under the
 * "yearDataLocal" table key are told to re-run after insert calls notifyQueries. The typed
 * selectAll and select overloads pass a constructor lambda to the generic ones. That means the
 * SELECT column order, the cursor indexes and the mapper parameters must stay in step, and insert
 * binds its fields in the same order as its column list.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

@Suppress("EXPERIMENTAL_API_USAGE","UNCHECKED_CAST","RemoveRedundantQualifierName")
public class YearDataQueries(
  driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * Cursor index i reads column i of the SELECT. The !! on non-null columns throws
   * NullPointerException if the database holds NULL there, while indexes 6, 7, 14 and 15 pass
   * nulls through. The "yearDataLocal" key ties this query to the notifications that insert emits.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    eventId: String,
    year: Long,
    stageList: String,
    tagColorList: String,
    dateList: String,
    mapUrl: String?,
    directions: String?,
    faqList: String,
    timeZoneId: String,
    version: Long,
    about: String,
    additionalContentList: String,
    isForcedSingleStageView: Long,
    sponsorImageUrl: String?,
    sponsorClickUrl: String?,
    appVersion: Long
  ) -> T): Query<T> = Query(-1460706138, arrayOf("yearDataLocal"), driver, "yearData.sq",
      "selectAll",
      """
      |SELECT yearDataLocal.id, yearDataLocal.eventId, yearDataLocal.year, yearDataLocal.stageList, yearDataLocal.tagColorList, yearDataLocal.dateList, yearDataLocal.mapUrl, yearDataLocal.directions, yearDataLocal.faqList, yearDataLocal.timeZoneId, yearDataLocal.version, yearDataLocal.about, yearDataLocal.additionalContentList, yearDataLocal.isForcedSingleStageView, yearDataLocal.sponsorImageUrl, yearDataLocal.sponsorClickUrl, yearDataLocal.appVersion
      |FROM yearDataLocal
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)!!
    )
  }

  /**
   * Arguments are passed by position, so they must follow the YearDataLocal constructor order.
   * Swapping two fields of the same type, such as mapUrl and directions, still compiles but stores
   * the data in the wrong fields.
   */
  public fun selectAll(): Query<YearDataLocal> = selectAll { id, eventId, year, stageList,
      tagColorList, dateList, mapUrl, directions, faqList, timeZoneId, version, about,
      additionalContentList, isForcedSingleStageView, sponsorImageUrl, sponsorClickUrl, appVersion
      ->
    YearDataLocal(
      id,
      eventId,
      year,
      stageList,
      tagColorList,
      dateList,
      mapUrl,
      directions,
      faqList,
      timeZoneId,
      version,
      about,
      additionalContentList,
      isForcedSingleStageView,
      sponsorImageUrl,
      sponsorClickUrl,
      appVersion
    )
  }

  /**
   * Uses SelectQuery rather than a plain Query so that id is bound as a parameter each time the
   * query executes. If no row has that id, the result is empty rather than an error.
   */
  public fun <T : Any> select(id: String, mapper: (
    id: String,
    eventId: String,
    year: Long,
    stageList: String,
    tagColorList: String,
    dateList: String,
    mapUrl: String?,
    directions: String?,
    faqList: String,
    timeZoneId: String,
    version: Long,
    about: String,
    additionalContentList: String,
    isForcedSingleStageView: Long,
    sponsorImageUrl: String?,
    sponsorClickUrl: String?,
    appVersion: Long
  ) -> T): Query<T> = SelectQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12)!!,
      cursor.getLong(13)!!,
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)!!
    )
  }

  public fun select(id: String): Query<YearDataLocal> = select(id) { id, eventId, year, stageList,
      tagColorList, dateList, mapUrl, directions, faqList, timeZoneId, version, about,
      additionalContentList, isForcedSingleStageView, sponsorImageUrl, sponsorClickUrl, appVersion
      ->
    YearDataLocal(
      id,
      eventId,
      year,
      stageList,
      tagColorList,
      dateList,
      mapUrl,
      directions,
      faqList,
      timeZoneId,
      version,
      about,
      additionalContentList,
      isForcedSingleStageView,
      sponsorImageUrl,
      sponsorClickUrl,
      appVersion
    )
  }

  /**
   * With INSERT OR REPLACE, a row that clashes on a unique constraint is replaced instead of
   * raising an error. The 17 is the parameter count and must equal both the number of placeholders
   * and the binds at indexes 0 through 16.
   */
  public fun insert(yearDataLocal: YearDataLocal) =
      driver.execute(-1620474696, """
        |INSERT OR REPLACE INTO yearDataLocal (id, eventId, year, stageList, tagColorList, dateList, mapUrl, directions,  faqList, timeZoneId, version, about, additionalContentList, isForcedSingleStageView, sponsorImageUrl, sponsorClickUrl, appVersion)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 17) {
    bindString(0, yearDataLocal.id)
    bindString(1, yearDataLocal.eventId)
    bindLong(2, yearDataLocal.year)
    bindString(3, yearDataLocal.stageList)
    bindString(4, yearDataLocal.tagColorList)
    bindString(5, yearDataLocal.dateList)
    // The nullable fields mapUrl, directions, sponsorImageUrl and sponsorClickUrl are bound as SQL
    // NULL when null, matching the nullable reads at the same indexes in the selects.
    bindString(6, yearDataLocal.mapUrl)
    bindString(7, yearDataLocal.directions)
    bindString(8, yearDataLocal.faqList)
    bindString(9, yearDataLocal.timeZoneId)
    bindLong(10, yearDataLocal.version)
    bindString(11, yearDataLocal.about)
    bindString(12, yearDataLocal.additionalContentList)
    bindLong(13, yearDataLocal.isForcedSingleStageView)
    bindString(14, yearDataLocal.sponsorImageUrl)
    bindString(15, yearDataLocal.sponsorClickUrl)
    bindLong(16, yearDataLocal.appVersion)
  }.also {
    // Runs only after the statement has executed. Emitting the table key tells every query
    // listening on yearDataLocal, including SelectQuery instances, to re-query and see the new
    // row.
    notifyQueries(-1620474696) { emit ->
      emit("yearDataLocal")
    }
  }

  /**
   * Keeps the id so each execution binds it again. Its listener methods subscribe to the same
   * table key that insert emits, which is how observers of a single year row refresh.
   */
  private inner class SelectQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("yearDataLocal", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("yearDataLocal", listener = listener)
    }

    /**
     * Prepares the statement with one parameter and hands the resulting cursor to mapper, which
     * reads columns by the same indexes as select's lambda.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1342703877, """
    |SELECT yearDataLocal.id, yearDataLocal.eventId, yearDataLocal.year, yearDataLocal.stageList, yearDataLocal.tagColorList, yearDataLocal.dateList, yearDataLocal.mapUrl, yearDataLocal.directions, yearDataLocal.faqList, yearDataLocal.timeZoneId, yearDataLocal.version, yearDataLocal.about, yearDataLocal.additionalContentList, yearDataLocal.isForcedSingleStageView, yearDataLocal.sponsorImageUrl, yearDataLocal.sponsorClickUrl, yearDataLocal.appVersion FROM yearDataLocal WHERE id=?
    """.trimMargin(), mapper, 1) {
      // Index 0 fills the single ? in WHERE id=?.
      bindString(0, id)
    }

    /**
     * Gives a readable name for this query when it is logged or debugged.
     */
    override fun toString(): String = "yearData.sq:select"
  }
}
