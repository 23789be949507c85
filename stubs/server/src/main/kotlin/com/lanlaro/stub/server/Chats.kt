// The stand-in for the app's server: chats, messages, folders, upload sessions and the event log
// in memory, the rules the chat, message, file and event routes share, and the JSON the app reads
// for them (Chat, Message, Reaction, the event payloads).
package com.lanlaro.stub.server

import com.google.gson.JsonElement
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.channels.SendChannel
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

class Member(val userId: String) {
    var lastReadSeq = 0L
    var clearedSeq = 0L          // history cleared up to here, for this member only
    var muteUntil: Long? = null  // null: not muted, 0: muted for ever
    var pinnedAt: Long? = null
    var archived = false
    var draft: Draft? = null
}

class Draft(val content: String, val replyToId: String?, val updatedAt: Long)

class Pin(val messageId: String, val userId: String, val at: Long)

class Chat(val id: String, val type: String, val creatorId: String, val createdAt: Long) {
    val members = linkedMapOf<String, Member>()
    val messages = ArrayList<Message>()   // sent, in seq order
    val scheduled = ArrayList<Message>()  // not sent yet
    val pins = linkedMapOf<String, Pin>()
    var seq = 0L
}

class Message(val id: String, val chatId: String, val senderId: String, var content: String, val type: String) {
    var seq = 0L
    var createdAt = 0L
    var scheduledAt: Long? = null
    var replyToId: String? = null
    var forwardedFrom: Map<String, String>? = null
    var fileId: String? = null
    var groupedId: String? = null
    var topicId: String? = null
    var viewOnce = false
    var videoNote = false
    var contentType = 0
    var clientMsgId: String? = null
    var silent = false
    var postedAsGroup = false  // an anonymous admin's post, shown as the group's
    var editedAt: Long? = null
    val history = ArrayList<Pair<String, Long>>()  // replaced contents and when they were replaced
    val reactions = linkedMapOf<String, LinkedHashSet<String>>()
    val readBy = linkedMapOf<String, Long>()
    val deliveredTo = linkedMapOf<String, Long>()
    var forwardCount = 0
    var deleted = false
}

class Folder(val id: String, var name: String, val createdAt: Long) {
    var color: String? = null
    var emoji: String? = null
    var sortOrder = 0
    var chatIds = mutableListOf<String>()
    var rules: JsonElement? = null
}

class UploadSession(val id: String, val userId: String, val name: String, val mime: String, val total: Long, var expiresAt: Long) {
    val data = java.io.ByteArrayOutputStream()
}

class StoredEvent(val id: Long, val userId: String, val type: String, val data: Map<String, Any?>, val createdAt: Long)

const val UPLOAD_TTL_MS = 24 * 3600_000L
private const val MAX_EVENTS = 10_000

/** ISO-8601 with or without an offset (none = UTC), or "yyyy-MM-dd HH:mm:ss" in UTC. */
fun parseTime(text: String): Long? =
    runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(text).toInstant().toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(text.trim().replace(' ', 'T')).toInstant(ZoneOffset.UTC).toEpochMilli() }.getOrNull()

fun State.nameOf(userId: String): String =
    accounts[userId]?.let { it.displayName.ifBlank { it.username } } ?: "Deleted Account"

fun State.userBrief(userId: String): Map<String, Any?> {
    val a = accounts[userId]
    return mapOf("user_id" to userId, "username" to (a?.username ?: ""), "display_name" to nameOf(userId),
        "avatar_url" to fileUrl(a?.avatarFileId))
}

fun State.peerOf(chat: Chat, userId: String): String? =
    if (chat.type == "direct") chat.members.keys.firstOrNull { it != userId } else null

fun State.chatName(chat: Chat, viewer: String): String = peerOf(chat, viewer)?.let(::nameOf) ?: channelName(chat) ?: ""

fun Chat.visibleTo(userId: String): List<Message> {
    val cleared = members[userId]?.clearedSeq ?: return emptyList()
    return messages.filter { it.seq > cleared }
}

fun Member.isMuted(now: Long) = muteUntil.let { it != null && (it == 0L || it > now) }

// ── events ──

/** Adds one event per user to the log (its [data] may differ per user) and pushes it to the user's sockets and streams. */
fun State.emit(userIds: Collection<String>, type: String, data: (String) -> Map<String, Any?>) {
    for (userId in userIds.distinct()) {
        val e = StoredEvent(++lastEventId, userId, type, data(userId), now())
        events += e
        listeners[userId]?.forEach { it.trySend(e) }
    }
    if (events.size > MAX_EVENTS) events.subList(0, events.size - MAX_EVENTS).clear()
}

fun State.eventsAfter(userId: String, after: Long): List<StoredEvent> = events.filter { it.id > after && it.userId == userId }

fun State.listen(userId: String, channel: SendChannel<StoredEvent>) { listeners.getOrPut(userId) { linkedSetOf() } += channel }

fun State.unlisten(userId: String, channel: SendChannel<StoredEvent>) {
    listeners[userId]?.let { it -= channel; if (it.isEmpty()) listeners.remove(userId) }
}

fun eventJson(e: StoredEvent) = mapOf("id" to e.id, "type" to e.type, "data" to e.data, "created_at" to State.iso(e.createdAt))

// ── messages ──

/** Sends [m] now: next seq in its chat, and the `message` event to every member. */
fun State.post(chat: Chat, m: Message) {
    m.seq = ++chat.seq
    m.createdAt = now()
    chat.messages += m
    messages[m.id] = m
    emit(chat.members.keys, "message") { uid ->
        val data = linkedMapOf<String, Any?>("chat_id" to chat.id, "chat_type" to chat.type, "sender_id" to m.senderId,
            "message_id" to m.id, "message" to messageJson(m, uid))
        if (m.silent) data["silent"] = true
        data
    }
}

/** Sends the scheduled messages whose time has come. */
fun State.releaseDueMessages() {
    for (chat in chats.values) {
        val due = chat.scheduled.filter { it.scheduledAt!! <= now() }.sortedBy { it.scheduledAt }
        for (m in due) {
            chat.scheduled -= m
            m.scheduledAt = null
            post(chat, m)
        }
    }
}

fun State.removeMessage(chat: Chat, m: Message) {
    chat.messages -= m
    chat.pins.remove(m.id)
    messages.remove(m.id)
    m.deleted = true
    emit(chat.members.keys, "message_deleted") { mapOf("chat_id" to chat.id, "message_id" to m.id) }
}

fun State.attachmentJson(fileId: String): Map<String, Any?>? = files[fileId]?.let { f ->
    mapOf("file_id" to f.id, "original_name" to f.name, "mime" to f.mime, "size" to f.bytes.size.toLong(), "url" to fileUrl(f.id),
        "width" to f.width, "height" to f.height, "duration" to f.duration, "waveform" to f.waveform)
}

fun statusOf(m: Message) = when {
    m.readBy.isNotEmpty() -> "read"
    m.deliveredTo.isNotEmpty() -> "delivered"
    else -> "sent"
}

fun reactionsJson(m: Message, viewer: String) = m.reactions.map { (emoji, users) ->
    mapOf("emoji" to emoji, "count" to users.size, "users" to users.toList(), "reacted_by_me" to (viewer in users))
}

/** Message as [viewer] sees it. */
fun State.messageJson(m: Message, viewer: String): Map<String, Any?> = linkedMapOf(
    "message_id" to m.id, "id" to m.id, "chat_id" to m.chatId, "sender_id" to m.senderId, "sender_name" to nameOf(m.senderId),
    "sender_avatar" to fileUrl(accounts[m.senderId]?.avatarFileId), "content" to m.content, "type" to m.type,
    "reply_to" to m.replyToId?.let { messages[it] }?.let {
        mapOf("message_id" to it.id, "id" to it.id, "sender_id" to it.senderId, "sender_name" to nameOf(it.senderId),
            "content" to it.content, "type" to it.type)
    },
    "is_edited" to (m.editedAt != null), "updated_at" to m.editedAt?.let(State::iso), "created_at" to State.iso(m.createdAt),
    "seq" to m.seq.takeIf { it > 0 }, "status" to statusOf(m), "forwarded_from" to m.forwardedFrom,
    "reactions" to reactionsJson(m, viewer), "forward_count" to m.forwardCount, "grouped_id" to m.groupedId,
    "topic_id" to m.topicId, "view_once" to m.viewOnce, "is_video_note" to m.videoNote, "content_type" to m.contentType,
    "silent" to m.silent, "posted_as_group" to m.postedAsGroup, "file_attachment" to m.fileId?.let(::attachmentJson), "scheduled_at" to m.scheduledAt?.let(State::iso),
    "view_count" to m.readBy.size, "comment_count" to commentCountOf(m),
)

// ── chats ──

/** Chat as [viewer] (a member) sees it; a direct chat takes the other member's name, avatar and presence. */
fun State.chatJson(chat: Chat, viewer: String): Map<String, Any?> {
    val me = chat.members.getValue(viewer)
    val peer = peerOf(chat, viewer)?.let { accounts[it] }
    val visible = chat.visibleTo(viewer)
    val last = visible.lastOrNull()
    return linkedMapOf(
        "chat_id" to chat.id, "id" to chat.id, "type" to chat.type, "name" to chatName(chat, viewer),
        "avatar_url" to fileUrl(peer?.avatarFileId), "creator_id" to chat.creatorId, "member_count" to chat.members.size,
        "online_members_count" to chat.members.keys.count { id -> accounts[id]?.let(::isOnline) == true },
        "created_at" to State.iso(chat.createdAt),
        "last_message" to last?.let {
            mapOf("message_id" to it.id, "sender_id" to it.senderId, "sender_name" to nameOf(it.senderId),
                "text_preview" to (if (it.type == "text") it.content.take(100) else "[${it.type}]"),
                "content_type" to it.contentType, "sent_at" to State.iso(it.createdAt), "status" to statusOf(it))
        },
        "members" to chat.members.keys.map { id -> userBrief(id) - "avatar_url" },
        "is_muted" to me.isMuted(now()), "mute_until" to me.muteUntil?.takeIf { it > 0 }?.let(State::iso),
        "is_online" to (peer?.let(::isOnline) ?: false), "last_seen_at" to peer?.let { State.iso(it.lastSeenAt) },
        "other_user_id" to peerOf(chat, viewer),
        "is_pinned" to (me.pinnedAt != null), "pinned_at" to me.pinnedAt?.let(State::iso), "is_archived" to me.archived,
        "draft" to me.draft?.let(::draftJson),
        "unread_count" to visible.count { it.seq > me.lastReadSeq && it.senderId != viewer },
        "is_member" to true,
        "auto_delete_seconds" to (autoDeleteSeconds[chat.id] ?: 0),
    ) + groupFields(chat, viewer)
}

fun draftJson(d: Draft) = mapOf("content" to d.content, "reply_to_id" to d.replyToId, "updated_at" to State.iso(d.updatedAt))

/** The caller's chat [chatId]: 404 if there is none, 403 if the caller is not a member. */
fun Ctx.memberChat(chatId: String = path("chatId")): Pair<Chat, Member> {
    val chat = state.chats[chatId] ?: throw notFound("Chat not found")
    val member = chat.members[user.id] ?: throw notMember()
    return chat to member
}

fun notMember() = ApiError(HttpStatusCode.Forbidden, "CHAT_NOT_MEMBER", "You are not a member of this chat")

/** A sent message the caller can see: 404 if there is none (or its history was cleared), 403 if not a member. */
fun Ctx.visibleMessage(messageId: String = path("messageId")): Pair<Chat, Message> {
    val m = state.messages[messageId]?.takeIf { it.scheduledAt == null } ?: throw notFound("Message not found")
    val (chat, member) = memberChat(m.chatId)
    if (m.seq <= member.clearedSeq) throw notFound("Message not found")
    return chat to m
}

/** In a direct chat, a block either way stops messages. */
fun Ctx.checkNotBlocked(chat: Chat) {
    val peer = state.peerOf(chat, user.id)?.let { state.accounts[it] } ?: return
    if (peer.id in user.blocked || user.id in peer.blocked)
        throw ApiError(HttpStatusCode.Forbidden, "USER_BLOCKED", "You cannot send messages to this user")
}

/** A page of [items] (already in order) after the item whose key is [after], and the next cursor. */
fun <T> page(items: List<T>, after: String?, limit: Int, key: (T) -> String): Triple<List<T>, Boolean, String?> {
    val start = if (after == null) 0 else items.indexOfFirst { key(it) == after }.let { if (it < 0) items.size else it + 1 }
    val slice = items.drop(start).take(limit)
    val hasMore = start + slice.size < items.size
    return Triple(slice, hasMore, if (hasMore) slice.lastOrNull()?.let(key) else null)
}

fun Ctx.limit(default: Int, max: Int = 100) = (query("limit")?.toIntOrNull() ?: default).coerceIn(1, max)

fun forbidden(message: String) = ApiError(HttpStatusCode.Forbidden, "FORBIDDEN", message)
