/*
 * Room DAO that reads one cached user by id and inserts or replaces a profile.
 */
package com.lanlaro.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** Cached profiles of other users. */
@Dao
interface UserDao {
    /**
     * Returns null when the user is not cached.
     */
    @Query("SELECT * FROM users WHERE id = :userId")
    suspend fun getUserById(userId: String): UserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(user: UserEntity)
}
