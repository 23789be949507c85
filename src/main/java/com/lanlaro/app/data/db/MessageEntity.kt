package com.lanlaro.app.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached message row. Reactions and the file attachment are stored as JSON text;
 * updatedAtLocal is the device time of the last write, which the stale-"sending" cleanup compares.
 */
@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey @ColumnInfo(name = "message_id") val messageId: String,
    @ColumnInfo(name = "chat_id") val chatId: String,
    @ColumnInfo(name = "sender_id") val senderId: String,
    @ColumnInfo(name = "sender_name") val senderName: String,
    @ColumnInfo(name = "content") val content: String,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "is_edited") val isEdited: Boolean,
    @ColumnInfo(name = "created_at") val createdAt: String,
    @ColumnInfo(name = "seq") val seq: Long?,
    @ColumnInfo(name = "updated_at") val updatedAt: String?,
    @ColumnInfo(name = "status") val status: String?,
    @ColumnInfo(name = "is_mine") val isMine: Boolean,
    @ColumnInfo(name = "topic_id") val topicId: String?,
    @ColumnInfo(name = "reply_to_id") val replyToId: String?,
    @ColumnInfo(name = "reply_to_sender") val replyToSender: String?,
    @ColumnInfo(name = "reply_to_content") val replyToContent: String?,
    @ColumnInfo(name = "forwarded_from_name") val forwardedFromName: String?,
    @ColumnInfo(name = "grouped_id") val groupedId: String?,
    @ColumnInfo(name = "view_once") val viewOnce: Boolean,
    @ColumnInfo(name = "is_spoiler") val isSpoiler: Boolean,
    @ColumnInfo(name = "file_attachment_json") val fileAttachmentJson: String?,
    @ColumnInfo(name = "reactions_json") val reactionsJson: String?,
    @ColumnInfo(name = "updated_at_local") val updatedAtLocal: Long = System.currentTimeMillis()
)
