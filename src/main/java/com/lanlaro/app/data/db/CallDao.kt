/*
 * Room DAO over the calls table. Reads are ordered by created_at descending, and a refresh goes
 * through replaceAll, which runs its delete and insert inside one Room transaction.
 */
package com.lanlaro.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/** The cached call history, newest first. */
@Dao
interface CallDao {
    @Query("SELECT * FROM calls ORDER BY created_at DESC")
    suspend fun getAllCalls(): List<CallEntity>

    @Query("SELECT * FROM calls WHERE status = :status ORDER BY created_at DESC")
    suspend fun getCallsByStatus(status: String): List<CallEntity>

    /**
     * Matches only the exact status string "missed".
     */
    suspend fun getMissedCalls() = getCallsByStatus("missed")

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(calls: List<CallEntity>)

    @Query("DELETE FROM calls")
    suspend fun deleteAll()

    /** The history fetched last replaces the whole table in one transaction. */
    @Transaction
    suspend fun replaceAll(calls: List<CallEntity>) {
        // Delete must come first, because running it after the insert would wipe the new rows.
        deleteAll()
        insertAll(calls)
    }
}
