/*
 * Reads, upserts and deletes rows of the artistLocal table through a SqlDriver, turning each
 * result row into either a caller-supplied type or ArtistLocal. The select methods return lazy
 * Query objects whose cursor lambdas read the thirteen columns by position, and the overloads
 * without a mapper just pass ArtistLocal's constructor as the mapper. Each write runs one
 * statement, then calls notifyQueries with "artistLocal" so listeners registered on that table,
 * such as SelectYearQuery's, are told to re-run. Column order in the SQL, the bind indexes and the
 * cursor reads must stay in step.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class ArtistQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 12 follow the SELECT column order. The !! marks columns the mapper takes
   * as non-null, so a NULL there throws NullPointerException, while description, imageUrl and
   * isLatestChangeNotifiable may pass null through. The Query is keyed to "artistLocal", so the
   * writes below make it re-emit.
   */
  public fun <T : Any> selectAll(mapper: (
    artistId: String,
    eventId: String,
    year: Long,
    version: Long,
    name: String,
    description: String?,
    imageUrl: String?,
    genreList: String,
    socialList: String,
    performanceList: String,
    isLatestChangeNotifiable: Long?,
    width: Long,
    height: Long,
  ) -> T): Query<T> = Query(1_651_578_982, arrayOf("artistLocal"), driver, "artist.sq", "selectAll", """
  |SELECT artistLocal.artistId, artistLocal.eventId, artistLocal.year, artistLocal.version, artistLocal.name, artistLocal.description, artistLocal.imageUrl, artistLocal.genreList, artistLocal.socialList, artistLocal.performanceList, artistLocal.isLatestChangeNotifiable, artistLocal.width, artistLocal.height
  |FROM artistLocal
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!
    )
  }

  public fun selectAll(): Query<ArtistLocal> = selectAll { artistId, eventId, year, version,
      name, description, imageUrl, genreList, socialList, performanceList,
      isLatestChangeNotifiable, width, height ->
    ArtistLocal(
      artistId,
      eventId,
      year,
      version,
      name,
      description,
      imageUrl,
      genreList,
      socialList,
      performanceList,
      isLatestChangeNotifiable,
      width,
      height
    )
  }

  /**
   * The eventId filter runs in SQL inside SelectYearQuery, and rows are decoded with the same
   * positional layout and null rules as selectAll.
   */
  public fun <T : Any> selectYear(eventId: String, mapper: (
    artistId: String,
    eventId: String,
    year: Long,
    version: Long,
    name: String,
    description: String?,
    imageUrl: String?,
    genreList: String,
    socialList: String,
    performanceList: String,
    isLatestChangeNotifiable: Long?,
    width: Long,
    height: Long,
  ) -> T): Query<T> = SelectYearQuery(eventId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)!!,
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10),
      cursor.getLong(11)!!,
      cursor.getLong(12)!!
    )
  }

  /**
   * The lambda names its second column eventId_ so it does not shadow the eventId argument, which
   * is the value the query filters by.
   */
  public fun selectYear(eventId: String): Query<ArtistLocal> = selectYear(eventId) { artistId,
      eventId_, year, version, name, description, imageUrl, genreList, socialList, performanceList,
      isLatestChangeNotifiable, width, height ->
    ArtistLocal(
      artistId,
      eventId_,
      year,
      version,
      name,
      description,
      imageUrl,
      genreList,
      socialList,
      performanceList,
      isLatestChangeNotifiable,
      width,
      height
    )
  }

  /**
   * INSERT OR REPLACE makes a row that hits a uniqueness constraint replace the existing row
   * instead of failing, so calling this again with the same key acts as an update.
   */
  public fun insert(
    artistId: String,
    eventId: String,
    year: Long,
    version: Long,
    name: String,
    description: String?,
    imageUrl: String?,
    genreList: String,
    socialList: String,
    performanceList: String,
    isLatestChangeNotifiable: Long?,
    width: Long,
    height: Long,
  ): QueryResult<Long> {
    // The count 13 must equal the number of placeholders, and bind index n fills the n-th ? in
    // column-list order. The nullable values bind as SQL NULL when null.
    val result = driver.execute(-1_515_558_664, """
        |INSERT OR REPLACE INTO artistLocal (artistId, eventId, year, version, name, description, imageUrl, genreList, socialList, performanceList, isLatestChangeNotifiable, width, height)
        |VALUES (?, ?,?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          bindString(0, artistId)
          bindString(1, eventId)
          bindLong(2, year)
          bindLong(3, version)
          bindString(4, name)
          bindString(5, description)
          bindString(6, imageUrl)
          bindString(7, genreList)
          bindString(8, socialList)
          bindString(9, performanceList)
          bindLong(10, isLatestChangeNotifiable)
          bindLong(11, width)
          bindLong(12, height)
        }
    // Notification comes after execute, so listeners re-query only once the new row is written,
    // and it uses the same identifier as the statement.
    notifyQueries(-1_515_558_664) { emit ->
      emit("artistLocal")
    }
    return result
  }

  /**
   * Runs the same upsert as insert but takes every field from one ArtistLocal, so a row read by
   * selectAll can be written back unchanged.
   */
  public fun insertFullArtist(artistLocal: ArtistLocal): QueryResult<Long> {
    val result = driver.execute(1_748_563_406,
        """
    |INSERT OR REPLACE INTO artistLocal (artistId, eventId ,year, version, name, description, imageUrl, genreList, socialList, performanceList, isLatestChangeNotifiable, width, height)
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 13) {
          bindString(0, artistLocal.artistId)
          bindString(1, artistLocal.eventId)
          bindLong(2, artistLocal.year)
          bindLong(3, artistLocal.version)
          bindString(4, artistLocal.name)
          bindString(5, artistLocal.description)
          bindString(6, artistLocal.imageUrl)
          bindString(7, artistLocal.genreList)
          bindString(8, artistLocal.socialList)
          bindString(9, artistLocal.performanceList)
          bindLong(10, artistLocal.isLatestChangeNotifiable)
          bindLong(11, artistLocal.width)
          bindLong(12, artistLocal.height)
        }
    notifyQueries(1_748_563_406) { emit ->
      emit("artistLocal")
    }
    return result
  }

  /**
   * Removes every row with this eventId. When nothing matches, no row changes, yet listeners are
   * still notified.
   */
  public fun delete(eventId: String): QueryResult<Long> {
    val result = driver.execute(-1_667_224_598, """DELETE FROM artistLocal WHERE eventId=?""", 1) {
        bindString(0, eventId)
    }
    notifyQueries(-1_667_224_598) { emit ->
      emit("artistLocal")
    }
    return result
  }

  /**
   * Holds eventId so each execute binds it again. Listeners hang on the driver under
   * "artistLocal", which is the key that every write here notifies.
   */
  private inner class SelectYearQuery<out T : Any>(
    public val eventId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("artistLocal", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("artistLocal", listener = listener)
    }

    /**
     * The cursor mapper is handed straight to executeQuery, and eventId is bound to the single
     * placeholder each time the query runs.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-339_951_080, """
    |SELECT artistLocal.artistId, artistLocal.eventId, artistLocal.year, artistLocal.version, artistLocal.name, artistLocal.description, artistLocal.imageUrl, artistLocal.genreList, artistLocal.socialList, artistLocal.performanceList, artistLocal.isLatestChangeNotifiable, artistLocal.width, artistLocal.height FROM artistLocal WHERE eventId=?
    """.trimMargin(), mapper, 1) {
      bindString(0, eventId)
    }

    /**
     * Fixed label naming the source file and query, which the class reports in place of a default
     * object string.
     */
    override fun toString(): String = "artist.sq:selectYear"
  }
}
