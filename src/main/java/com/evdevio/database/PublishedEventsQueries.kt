/*
 * Reads and writes the publishedEventLocal table through a SqlDriver, using positional parameters
 * whose order must match the column lists. Each write method runs its statement first and then
 * calls notifyQueries with the table name. Any Query built by selectAll registers for that same
 * table, so it is told its results are stale. selectAll only builds a Query, and nothing is read
 * until the caller executes it. Each row is then turned into a value by a caller-supplied mapper
 * or, in the no-argument form, into a PublishedEventLocal.
 */
package com.evdevio.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

class PublishedEventsQueries(
    driver: SqlDriver
) : TransacterImpl(driver) {
    /**
     * Writes every field of the given row, and INSERT OR REPLACE means a row that clashes with an
     * existing one on a unique constraint is replaced instead of making the call fail.
     */
    fun insert(publishedEventLocal: PublishedEventLocal): QueryResult<Long> {
        // The first number identifies this statement and is reused by notifyQueries below, while
        // 18 is the count of placeholders the binder fills.
        val result = driver.execute(
            251978372, """
                |INSERT OR REPLACE INTO publishedEventLocal (accountId, accountName, accountNameSearchField, searchList, eventId, ownerId,
                |imageUrl, startDate, endDate, bannerUrl, versionCode, about, shortLocation, websiteUrl, socialList, sponsorImageUrl, sponsorClickUrl, isCommunityEvent)
                |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 18
        ) {
            // Binder indices are zero-based and follow the column order in the INSERT, so index 10
            // is versionCode and 17 is isCommunityEvent, and reordering columns means changing
            // these indices too.
            bindString(0, publishedEventLocal.accountId)
            bindString(1, publishedEventLocal.accountName)
            bindString(2, publishedEventLocal.accountNameSearchField)
            bindString(3, publishedEventLocal.searchList)
            bindString(4, publishedEventLocal.eventId)
            bindString(5, publishedEventLocal.ownerId)
            bindString(6, publishedEventLocal.imageUrl)
            bindString(7, publishedEventLocal.startDate)
            bindString(8, publishedEventLocal.endDate)
            bindString(9, publishedEventLocal.bannerUrl)
            bindLong(10, publishedEventLocal.versionCode)
            bindString(11, publishedEventLocal.about)
            bindString(12, publishedEventLocal.shortLocation)
            bindString(13, publishedEventLocal.websiteUrl)
            bindString(14, publishedEventLocal.socialList)
            // Both sponsor fields are nullable, so a null here stores SQL NULL, which selectAll
            // reads back as null.
            bindString(15, publishedEventLocal.sponsorImageUrl)
            bindString(16, publishedEventLocal.sponsorClickUrl)
            bindLong(17, publishedEventLocal.isCommunityEvent)
        }
        // Comes after the statement has executed, so listeners re-query against the new data.
        notifyQueries(251978372, { emit -> emit("publishedEventLocal") })
        return result
    }

    /**
     * Cursor indices match positions in the SELECT list, and the !! on every column except 15 and
     * 16 throws NullPointerException if that stored value is NULL.
     */
    fun <T : Any> selectAll(mapper: (
        accountId: String,
        accountName: String,
        accountNameSearchField: String,
        searchList: String,
        eventId: String,
        ownerId: String,
        imageUrl: String,
        startDate: String,
        endDate: String,
        bannerUrl: String,
        versionCode: Long,
        about: String,
        shortLocation: String,
        websiteUrl: String,
        socialList: String,
        sponsorImageUrl: String?,
        sponsorClickUrl: String?,
        isCommunityEvent: Long
    ) -> T): Query<T> = Query(2048369498, arrayOf("publishedEventLocal"), driver, "publishedEvents.sq", "selectAll", """
    |SELECT publishedEventLocal.accountId, publishedEventLocal.accountName, publishedEventLocal.accountNameSearchField, publishedEventLocal.searchList, publishedEventLocal.eventId, publishedEventLocal.ownerId, publishedEventLocal.imageUrl, publishedEventLocal.startDate, publishedEventLocal.endDate, publishedEventLocal.bannerUrl, publishedEventLocal.versionCode, publishedEventLocal.about, publishedEventLocal.shortLocation, publishedEventLocal.websiteUrl, publishedEventLocal.socialList, publishedEventLocal.sponsorImageUrl, publishedEventLocal.sponsorClickUrl, publishedEventLocal.isCommunityEvent
    |FROM publishedEventLocal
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
            cursor.getLong(10)!!,
            cursor.getString(11)!!,
            cursor.getString(12)!!,
            cursor.getString(13)!!,
            cursor.getString(14)!!,
            cursor.getString(15),
            cursor.getString(16),
            cursor.getLong(17)!!
        )
    }

    /**
     * Passes a mapper that rebuilds each row as a PublishedEventLocal in its declared field order.
     */
    fun selectAll(): Query<PublishedEventLocal> = selectAll { accountId, accountName, accountNameSearchField, searchList, eventId, ownerId, imageUrl, startDate, endDate, bannerUrl, versionCode, about, shortLocation, websiteUrl, socialList, sponsorImageUrl, sponsorClickUrl, isCommunityEvent ->
        PublishedEventLocal(
            accountId,
            accountName,
            accountNameSearchField,
            searchList,
            eventId,
            ownerId,
            imageUrl,
            startDate,
            endDate,
            bannerUrl,
            versionCode,
            about,
            shortLocation,
            websiteUrl,
            socialList,
            sponsorImageUrl,
            sponsorClickUrl,
            isCommunityEvent
        )
    }

    /**
     * Removes every row whose accountId equals the argument, possibly none, and still notifies
     * listeners afterwards.
     */
    fun delete(accountId: String): QueryResult<Long> {
        val result = driver.execute(100312438, """DELETE FROM publishedEventLocal WHERE accountId=?""", 1) {
            bindString(0, accountId)
        }
        notifyQueries(100312438, { emit -> emit("publishedEventLocal") })
        return result
    }

    fun deleteAll(): QueryResult<Long> {
        // The statement has no parameters, so the placeholder count is 0 and no binder is passed.
        val result = driver.execute(-889331637, """DELETE FROM publishedEventLocal""", 0)
        notifyQueries(-889331637, { emit -> emit("publishedEventLocal") })
        return result
    }
}
