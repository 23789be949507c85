/*
 * Holds one row of the Room table "chats", one object per chat_id, with the chat's own settings,
 * per-user flags and a copy of its latest message. Every field is public and final, so an instance
 * is an immutable snapshot: to change a chat, build a new object with all 24 values and write it
 * back. equals, hashCode and toString all walk the same fields in constructor order, so equal
 * objects hash alike. Only the fields without @NonNull may hold null, and hashCode depends on that
 * split.
 */
package com.lanlaro.app.data.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "chats")
public final class ChatEntity {
    /**
     * chat_id is the primary key, so the table has at most one row per id. It is also the first
     * term of hashCode and must not be null.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "chat_id")
    public final String chatId;
    @NonNull
    public final String name;
    @NonNull
    public final String type;
    @NonNull
    @ColumnInfo(name = "avatar_url")
    public final String avatarUrl;
    @NonNull
    @ColumnInfo(name = "creator_id")
    public final String creatorId;
    /**
     * Stored as an INTEGER and never range-checked here, so zero or negative values are kept as
     * given.
     */
    @ColumnInfo(name = "member_count")
    public final int memberCount;
    @NonNull
    @ColumnInfo(name = "created_at")
    public final String createdAt;
    /**
     * Room stores each boolean column as an INTEGER 0 or 1 and maps it back to true or false on
     * read.
     */
    @ColumnInfo(name = "is_muted")
    public final boolean isMuted;
    @ColumnInfo(name = "is_pinned")
    public final boolean isPinned;
    @ColumnInfo(name = "is_archived")
    public final boolean isArchived;
    @ColumnInfo(name = "unread_count")
    public final int unreadCount;
    @ColumnInfo(name = "other_user_id")
    public final String otherUserId;
    @ColumnInfo(name = "is_online")
    public final boolean isOnline;
    @ColumnInfo(name = "last_seen_at")
    public final String lastSeenAt;
    @ColumnInfo(name = "last_msg_id")
    public final String lastMsgId;
    @NonNull
    @ColumnInfo(name = "last_msg_preview")
    public final String lastMsgPreview;
    @ColumnInfo(name = "last_msg_sender")
    public final String lastMsgSender;
    @NonNull
    @ColumnInfo(name = "last_msg_sender_id")
    public final String lastMsgSenderId;
    @ColumnInfo(name = "last_msg_content_type")
    public final int lastMsgContentType;
    @ColumnInfo(name = "last_msg_status")
    public final String lastMsgStatus;
    @NonNull
    @ColumnInfo(name = "last_msg_at")
    public final String lastMsgAt;
    @ColumnInfo(name = "forum_topics_enabled")
    public final boolean forumTopicsEnabled;
    @ColumnInfo(name = "is_self")
    public final boolean isSelf;
    @ColumnInfo(name = "updated_at_local")
    public final long updatedAtLocal;

    public ChatEntity(final String chatId, final String name, final String type, final String avatarUrl, final String creatorId, final int memberCount, final String createdAt, final boolean isMuted, final boolean isPinned, final boolean isArchived, final int unreadCount, final String otherUserId, final boolean isOnline, final String lastSeenAt, final String lastMsgId, final String lastMsgPreview, final String lastMsgSender, final String lastMsgSenderId, final int lastMsgContentType, final String lastMsgStatus, final String lastMsgAt, final boolean forumTopicsEnabled, final boolean isSelf, final long updatedAtLocal) {
        super();
        this.chatId = chatId;
        this.name = name;
        this.type = type;
        this.avatarUrl = avatarUrl;
        this.creatorId = creatorId;
        this.memberCount = memberCount;
        this.createdAt = createdAt;
        this.isMuted = isMuted;
        this.isPinned = isPinned;
        this.isArchived = isArchived;
        this.unreadCount = unreadCount;
        this.otherUserId = otherUserId;
        this.isOnline = isOnline;
        this.lastSeenAt = lastSeenAt;
        this.lastMsgId = lastMsgId;
        this.lastMsgPreview = lastMsgPreview;
        this.lastMsgSender = lastMsgSender;
        this.lastMsgSenderId = lastMsgSenderId;
        this.lastMsgContentType = lastMsgContentType;
        this.lastMsgStatus = lastMsgStatus;
        this.lastMsgAt = lastMsgAt;
        this.forumTopicsEnabled = forumTopicsEnabled;
        this.isSelf = isSelf;
        this.updatedAtLocal = updatedAtLocal;
    }

    /**
     * Compares all 24 fields in constructor order, including updatedAtLocal, so two rows that
     * differ only in local refresh time are not equal. Strings go through Intrinsics.areEqual and
     * primitives through !=.
     */
    @Override
    public final boolean equals(final Object o) {
        // The same reference returns true before any field is compared.
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without reaching the cast.
        if (!(o instanceof ChatEntity)) {
            return false;
        }
        final ChatEntity chatEntity = (ChatEntity)o;
        if (!Intrinsics.areEqual(this.chatId, chatEntity.chatId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, chatEntity.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, chatEntity.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarUrl, chatEntity.avatarUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.creatorId, chatEntity.creatorId)) {
            return false;
        }
        if (this.memberCount != chatEntity.memberCount) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, chatEntity.createdAt)) {
            return false;
        }
        if (this.isMuted != chatEntity.isMuted) {
            return false;
        }
        if (this.isPinned != chatEntity.isPinned) {
            return false;
        }
        if (this.isArchived != chatEntity.isArchived) {
            return false;
        }
        if (this.unreadCount != chatEntity.unreadCount) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so nullable
        // columns such as this one match when both are null.
        if (!Intrinsics.areEqual(this.otherUserId, chatEntity.otherUserId)) {
            return false;
        }
        if (this.isOnline != chatEntity.isOnline) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastSeenAt, chatEntity.lastSeenAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMsgId, chatEntity.lastMsgId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMsgPreview, chatEntity.lastMsgPreview)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMsgSender, chatEntity.lastMsgSender)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMsgSenderId, chatEntity.lastMsgSenderId)) {
            return false;
        }
        if (this.lastMsgContentType != chatEntity.lastMsgContentType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMsgStatus, chatEntity.lastMsgStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMsgAt, chatEntity.lastMsgAt)) {
            return false;
        }
        if (this.forumTopicsEnabled != chatEntity.forumTopicsEnabled) {
            return false;
        }
        if (this.isSelf != chatEntity.isSelf) {
            return false;
        }
        if (this.updatedAtLocal != chatEntity.updatedAtLocal) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the first eleven fields with the multiply-by-31 scheme, and int overflow simply
        // wraps. memberCount and unreadCount add their raw int values. For example, if chatId were
        // "a" (hash 97) and name "b" (98), the first step gives 97 * 31 + 98 = 3105, which is
        // multiplied by 31 again before type is added. The trailing * 31 prepares n for
        // otherUserId.
        int n = ((((((((((this.chatId.hashCode() * 31 + this.name.hashCode()) * 31 + this.type.hashCode()) * 31 + this.avatarUrl.hashCode()) * 31 + this.creatorId.hashCode()) * 31 + this.memberCount) * 31 + this.createdAt.hashCode()) * 31 + Boolean.hashCode(this.isMuted)) * 31 + Boolean.hashCode(this.isPinned)) * 31 + Boolean.hashCode(this.isArchived)) * 31 + this.unreadCount) * 31;
        final String otherUserId = this.otherUserId;
        // hashCode stays 0 until it is set from lastMsgStatus further down, so a null status adds
        // 0 to the result.
        int hashCode = 0;
        int hashCode2;
        // A null otherUserId adds 0. The same null-to-0 rule applies to lastSeenAt, lastMsgId,
        // lastMsgSender and lastMsgStatus below.
        if (otherUserId == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = otherUserId.hashCode();
        }
        final int hashCode3 = Boolean.hashCode(this.isOnline);
        final String lastSeenAt = this.lastSeenAt;
        int hashCode4;
        if (lastSeenAt == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = lastSeenAt.hashCode();
        }
        // Adds otherUserId, isOnline and lastSeenAt in field order, then multiplies by 31 to make
        // room for lastMsgId.
        int hashCode5 = (((n + hashCode2) * 31 + hashCode3) * 31 + hashCode4) * 31;
        final String lastMsgId = this.lastMsgId;
        int hashCode6;
        if (lastMsgId == null) {
            hashCode6 = 0;
        }
        else {
            hashCode6 = lastMsgId.hashCode();
        }
        final String lastMsgSender = this.lastMsgSender;
        int hashCode8;
        if (lastMsgSender == null) {
            hashCode8 = 0;
        }
        else {
            hashCode8 = lastMsgSender.hashCode();
        }
        // lastMsgPreview and lastMsgSenderId are dereferenced directly because their columns are
        // @NonNull. lastMsgSender goes in through the null-to-0 value computed above.
        final int hashCode7 = (((((hashCode5 + hashCode6) * 31 + this.lastMsgPreview.hashCode()) * 31 + hashCode8) * 31 + this.lastMsgSenderId.hashCode()) * 31 + this.lastMsgContentType) * 31;
        final String lastMsgStatus = this.lastMsgStatus;
        if (lastMsgStatus != null) {
            hashCode = lastMsgStatus.hashCode();
        }
        // Ends with lastMsgAt (dereferenced, so it must be non-null), the last two booleans and
        // updatedAtLocal. The hash therefore covers the same 24 fields as equals.
        return ((((hashCode7 + hashCode) * 31 + this.lastMsgAt.hashCode()) * 31 + Boolean.hashCode(this.forumTopicsEnabled)) * 31 + Boolean.hashCode(this.isSelf)) * 31 + Long.hashCode(this.updatedAtLocal);
    }

    @Override
    public final String toString() {
        // Prints every field in constructor order. A null nullable field appears as the text
        // "null" because string concatenation converts it that way.
        return "ChatEntity(chatId=" + this.chatId + ", name=" + this.name + ", type=" + this.type + ", avatarUrl=" + this.avatarUrl + ", creatorId=" + this.creatorId + ", memberCount=" + this.memberCount + ", createdAt=" + this.createdAt + ", isMuted=" + this.isMuted + ", isPinned=" + this.isPinned + ", isArchived=" + this.isArchived + ", unreadCount=" + this.unreadCount + ", otherUserId=" + this.otherUserId + ", isOnline=" + this.isOnline + ", lastSeenAt=" + this.lastSeenAt + ", lastMsgId=" + this.lastMsgId + ", lastMsgPreview=" + this.lastMsgPreview + ", lastMsgSender=" + this.lastMsgSender + ", lastMsgSenderId=" + this.lastMsgSenderId + ", lastMsgContentType=" + this.lastMsgContentType + ", lastMsgStatus=" + this.lastMsgStatus + ", lastMsgAt=" + this.lastMsgAt + ", forumTopicsEnabled=" + this.forumTopicsEnabled + ", isSelf=" + this.isSelf + ", updatedAtLocal=" + this.updatedAtLocal + ')';
    }
}
