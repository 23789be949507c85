/*
 * Room DAO for the messages table. The observe methods return Flows that Room emits again whenever
 * the table changes, so screens follow inserts, edits and deletes. One-shot reads are suspend
 * functions. Many methods are aliases that forward to a single annotated query, so the behaviour
 * lives in the annotated methods.
 */
package com.lanlaro.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * The cached messages. Lists come newest first, the order of the chat screen's message list.
 * Writes replace a row with the same message_id.
 */
@Dao
interface MessageDao {
    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM messages WHERE message_id = :messageId")
    suspend fun getMessageById(messageId: String): MessageEntity?

    @Query("SELECT * FROM messages WHERE chat_id = :chatId ORDER BY created_at DESC")
    fun observeMessages(chatId: String): Flow<List<MessageEntity>>

    /**
     * Rows whose topic_id is NULL never match, because SQL equality with NULL is not true.
     */
    @Query("SELECT * FROM messages WHERE chat_id = :chatId AND topic_id = :topicId ORDER BY created_at DESC")
    fun observeTopicMessages(chatId: String, topicId: String): Flow<List<MessageEntity>>

    /**
     * Returns the newest rows, still newest first. For example, limit 50 gives the 50 latest
     * messages of the chat.
     */
    @Query("SELECT * FROM messages WHERE chat_id = :chatId ORDER BY created_at DESC LIMIT :limit")
    suspend fun getRecentMessages(chatId: String, limit: Int): List<MessageEntity>

    /**
     * A row with the same message_id is overwritten entirely, including its reactions and
     * attachment JSON.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMessage(message: MessageEntity)

    /**
     * Alias of upsertMessage.
     */
    suspend fun insert(message: MessageEntity) = upsertMessage(message)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messages: List<MessageEntity>)

    /**
     * Alias of insertAll.
     */
    suspend fun upsertMessages(messages: List<MessageEntity>) = insertAll(messages)

    @Query("DELETE FROM messages WHERE message_id = :messageId")
    suspend fun deleteMessage(messageId: String)

    /**
     * Removes every cached message of the chat, in all of its topics.
     */
    @Query("DELETE FROM messages WHERE chat_id = :chatId")
    suspend fun deleteMessagesForChat(chatId: String)

    /**
     * This method, deleteChatMessages and clearMessages all forward to the same delete.
     */
    suspend fun deleteByChat(chatId: String) = deleteMessagesForChat(chatId)

    suspend fun deleteChatMessages(chatId: String) = deleteMessagesForChat(chatId)

    suspend fun clearMessages(chatId: String) = deleteMessagesForChat(chatId)

    /**
     * Sets is_edited to 1 unconditionally. now is the device clock, while updatedAt is the
     * server's string.
     */
    @Query("UPDATE messages SET content = :content, is_edited = 1, updated_at = :updatedAt, updated_at_local = :now WHERE message_id = :messageId")
    suspend fun updateMessageContent(content: String, updatedAt: String, now: Long, messageId: String)

    /** A remote edit: new text, edited flag, the server's edit time and the local write time. */
    suspend fun editMessage(messageId: String, content: String, updatedAt: String) =
        updateMessageContent(content, updatedAt, System.currentTimeMillis(), messageId)

    /** Drops rows still 'sending' last written before [threshold] (device millis). */
    @Query("DELETE FROM messages WHERE status = 'sending' AND updated_at_local < :threshold")
    suspend fun cleanupStaleOptimistic(threshold: Long)

    /**
     * Removes only rows still in 'sending' status whose updated_at_local is below the threshold.
     * For example, now minus 60000 drops those older than a minute.
     */
    suspend fun deleteOlderThan(threshold: Long) = cleanupStaleOptimistic(threshold)
}
