/*
 * Room DAO for the chats table. It reads a chat by id or lists all chats and upserts in bulk.
 * Targeted UPDATE statements change single columns of one chat row without rewriting the whole
 * row.
 */
package com.lanlaro.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** The cached chat list. */
@Dao
interface ChatDao {
    /**
     * Returns null when no chat has that id.
     */
    @Query("SELECT * FROM chats WHERE chat_id = :chatId")
    suspend fun getChatById(chatId: String): ChatEntity?

    @Query("SELECT * FROM chats")
    suspend fun getAllChats(): List<ChatEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(chats: List<ChatEntity>)

    @Query("DELETE FROM chats WHERE chat_id = :chatId")
    suspend fun deleteChat(chatId: String)

    /**
     * Forwards to deleteChat.
     */
    suspend fun deleteById(chatId: String) = deleteChat(chatId)

    /**
     * An UPDATE on an unknown chat_id changes no row and raises no error.
     */
    @Query("UPDATE chats SET unread_count = :count WHERE chat_id = :chatId")
    suspend fun updateUnreadCount(chatId: String, count: Int)

    /**
     * Both this method and markChatAsRead reset the count to zero.
     */
    suspend fun clearUnreadCount(chatId: String) = updateUnreadCount(chatId, 0)

    suspend fun markChatAsRead(chatId: String) = updateUnreadCount(chatId, 0)

    /**
     * The avatar comes first and the chat id second, unlike the other updates here.
     */
    @Query("UPDATE chats SET avatar_url = :avatarUrl WHERE chat_id = :chatId")
    suspend fun updateAvatarUrl(avatarUrl: String, chatId: String)

    @Query("""
        UPDATE chats SET
            last_msg_id = :messageId,
            last_msg_preview = :preview,
            last_msg_sender = :senderName,
            last_msg_at = :createdAt,
            updated_at_local = :updatedAtLocal
        WHERE chat_id = :chatId
    """)
    /**
     * updatedAtLocal defaults to the device clock at call time. The server's timestamp goes in
     * createdAt.
     */
    suspend fun updateLastMessage(
        chatId: String,
        messageId: String,
        preview: String,
        senderName: String?,
        createdAt: String,
        updatedAtLocal: Long = System.currentTimeMillis()
    )

    /**
     * Only flips the flag. Rows stay in getAllChats results whatever their archived state.
     */
    @Query("UPDATE chats SET is_archived = :archived WHERE chat_id = :chatId")
    suspend fun setArchived(chatId: String, archived: Boolean)
}
