// The stand-in for the app's server: messages (page, send: text, reply, sticker, location, contact,
// media and albums, scheduled; edit and edit history, delete, forward, bulk delete and forward,
// reactions, readers, pins, saved messages, scheduled messages, search in a chat and in all chats).
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route

private const val MAX_ALBUM = 10
private const val MAX_BULK = 100

/** Data of SendMessageResponseData and, for albums, SendAlbumResponseData. */
private fun Ctx.sentJson(all: List<Message>): Map<String, Any?> {
    val first = all.first()
    return mapOf("message_id" to first.id, "created_at" to State.iso(first.createdAt),
        "sent_at" to (if (first.seq > 0) State.iso(first.createdAt) else ""), "seq" to first.seq.takeIf { it > 0 },
        "scheduled_at" to first.scheduledAt?.let(State::iso), "grouped_id" to first.groupedId,
        "messages" to all.map { state.messageJson(it, user.id) })
}

private fun Ctx.canSee(m: Message): Boolean {
    val member = state.chats[m.chatId]?.members?.get(user.id) ?: return false
    return !m.deleted && m.scheduledAt == null && m.seq > member.clearedSeq
}

private fun Ctx.forward(src: Message, target: Chat): Message {
    if (state.groups[src.chatId]?.contentProtected == true) throw forbidden("Forwarding from this group is not allowed")
    val copy = Message(state.newId(), target.id, user.id, src.content, src.type)
    copy.fileId = src.fileId
    copy.contentType = src.contentType
    copy.videoNote = src.videoNote
    copy.forwardedFrom = src.forwardedFrom
        ?: mapOf("message_id" to src.id, "sender_id" to src.senderId, "sender_name" to state.nameOf(src.senderId))
    src.forwardCount++
    state.post(target, copy)
    return copy
}

private fun Ctx.targetChats(): List<Chat> {
    val ids = strings("chat_ids")?.takeIf { it.isNotEmpty() } ?: throw invalid("chat_ids is required")
    return ids.distinct().map { id -> memberChat(id).first.also(::checkNotBlocked) }
}

private fun Ctx.emitReactions(chat: Chat, m: Message, type: String, emoji: String) =
    state.emit(chat.members.keys, type) { uid ->
        mapOf("chat_id" to chat.id, "message_id" to m.id, "emoji" to emoji, "user_id" to user.id, "reactions" to reactionsJson(m, uid))
    }

private fun Ctx.ownScheduled(): Pair<Chat, Message> {
    val m = state.messages[path("messageId")]?.takeIf { it.scheduledAt != null && it.senderId == user.id }
        ?: throw notFound("Scheduled message not found")
    return memberChat(m.chatId).first to m
}

private fun Ctx.futureTime(key: String): Long? = str(key)?.let { text ->
    val t = parseTime(text) ?: throw invalid("$key is not a date")
    if (t <= state.now()) throw invalid("$key must be in the future")
    t
}

private fun Ctx.messagesPage(items: List<Message>, defaultLimit: Int): Map<String, Any?> {
    val (slice, hasMore, next) = page(items, query("before"), limit(defaultLimit)) { it.id }
    return mapOf("messages" to slice.map { state.messageJson(it, user.id) }, "has_more" to hasMore, "next_cursor" to next)
}

private fun Message.matches(q: String) = type == "text" && content.contains(q, ignoreCase = true)

fun Route.messageRoutes() {
    // Newest first; before = the oldest message id the app has.
    api(HttpMethod.Get, "chats/{chatId}/messages") {
        val (chat, _) = memberChat()
        val topic = query("topic_id")
        messagesPage(chat.visibleTo(user.id).asReversed().filter { topic == null || it.topicId == topic }, 50)
    }

    // One message, or an album (file_ids: one media message per file, plus the caption as text);
    // scheduled_at in the future keeps it until then. The same client_msg_id sends nothing new.
    api(HttpMethod.Post, "chats/{chatId}/messages") {
        val (chat, _) = memberChat()
        checkNotBlocked(chat)
        checkCanPost(chat)
        str("client_msg_id")?.let { id ->
            (chat.messages + chat.scheduled).find { it.senderId == user.id && it.clientMsgId == id }
        }?.let { return@api sentJson(listOf(it)) }
        val fileIds = strings("file_ids")?.takeIf { it.isNotEmpty() } ?: listOfNotNull(str("file_id"))
        if (fileIds.size > MAX_ALBUM) throw invalid("An album holds at most $MAX_ALBUM files")
        fileIds.forEach { if (it !in state.files) throw notFound("File not found") }
        val content = str("content") ?: str("encrypted_body") ?: ""
        if (content.isBlank() && fileIds.isEmpty()) throw invalid("content is required")
        checkGroupSend(chat, content, str("topic_id"))
        val replyTo = str("reply_to_id")
        if (replyTo != null && state.messages[replyTo]?.chatId != chat.id) throw invalid("reply_to_id is not a message of this chat")
        val scheduledAt = futureTime("scheduled_at")
        // Posting as the group: only an admin whose rights hold is_anonymous.
        val asGroup = flag("post_as_group")
        if (asGroup && state.group(chat)?.let { g -> g.isAdmin(user.id) && g.memberRights[user.id]?.get("is_anonymous") == true } != true)
            throw forbidden("Only an anonymous admin can post as the group")
        val contentType = str("content_type")
        val type = str("type")?.takeIf { it != "text" } ?: contentType?.takeIf { it.toIntOrNull() == null }
            ?: if (fileIds.isNotEmpty()) "media" else "text"

        val all = if (fileIds.size > 1) {
            val groupedId = state.newId()
            val album = fileIds.map { id -> Message(state.newId(), chat.id, user.id, gson.toJson(state.attachmentJson(id)), "media").also { it.fileId = id } }
            (album + listOfNotNull(content.takeIf { it.isNotBlank() }?.let { Message(state.newId(), chat.id, user.id, it, "text") }))
                .onEach { it.groupedId = groupedId }
        } else {
            val fileId = fileIds.firstOrNull()
            listOf(Message(state.newId(), chat.id, user.id, content.ifBlank { gson.toJson(state.attachmentJson(fileId!!)) }, type)
                .also { it.fileId = fileId })
        }
        all.first().replyToId = replyTo
        all.first().clientMsgId = str("client_msg_id")
        for (m in all) {
            m.topicId = str("topic_id")
            m.viewOnce = flag("view_once")
            m.videoNote = flag("is_video_note")
            m.contentType = contentType?.toIntOrNull() ?: 0
            m.silent = flag("silent")
            m.postedAsGroup = asGroup
            m.createdAt = state.now()
            if (scheduledAt != null) {
                m.scheduledAt = scheduledAt
                chat.scheduled += m
                state.messages[m.id] = m
            } else {
                state.post(chat, m)
            }
        }
        sentJson(all)
    }

    api(HttpMethod.Get, "chats/{chatId}/messages/search") {
        val (chat, _) = memberChat()
        val q = query("q").orEmpty().trim()
        val topic = query("topic_id")
        messagesPage(if (q.isEmpty()) emptyList() else
            chat.visibleTo(user.id).asReversed().filter { it.matches(q) && (topic == null || it.topicId == topic) }, 20)
    }

    // All the caller's chats, newest first.
    api(HttpMethod.Get, "messages/search") {
        val q = query("q").orEmpty().trim()
        val chats = state.chats.values.filter { user.id in it.members }
        val found = if (q.isEmpty()) emptyList() else chats.flatMap { c -> c.visibleTo(user.id).filter { it.matches(q) } }
            .sortedByDescending { it.createdAt }.take(limit(5))
        mapOf("messages" to found.map { m -> state.messageJson(m, user.id) + ("chat_name" to state.chatName(state.chats.getValue(m.chatId), user.id)) })
    }

    // Only the sender edits; every earlier text stays in the edit history.
    api(HttpMethod.Patch, "messages/{messageId}") {
        val (chat, m) = visibleMessage()
        if (m.senderId != user.id) throw forbidden("Only the sender can edit a message")
        val content = need("content")
        if (content != m.content) {
            val now = state.now()
            m.history += m.content to now
            m.content = content
            m.editedAt = now
            state.emit(chat.members.keys, "message_edited") { uid ->
                mapOf("chat_id" to chat.id, "message_id" to m.id, "content" to content, "is_edited" to true,
                    "updated_at" to State.iso(now), "edited_at" to State.iso(now), "message" to state.messageJson(m, uid))
            }
        }
        mapOf("message_id" to m.id, "content" to m.content, "is_edited" to (m.editedAt != null), "updated_at" to m.editedAt?.let(State::iso))
    }

    api(HttpMethod.Get, "messages/{messageId}/edit-history") {
        val (_, m) = visibleMessage()
        mapOf("history" to m.history.mapIndexed { i, (content, at) ->
            mapOf("id" to "${m.id}:$i", "content" to content, "edited_at" to State.iso(at))
        })
    }

    // For everyone; only the sender deletes.
    api(HttpMethod.Delete, "messages/{messageId}") {
        val (chat, m) = visibleMessage()
        if (m.senderId != user.id) throw forbidden("Only the sender can delete a message")
        state.removeMessage(chat, m)
        emptyMap<String, Any>()
    }

    // Deletes those of the ids that are the caller's own visible messages.
    api(HttpMethod.Post, "messages/bulk-delete") {
        val ids = strings("message_ids")?.takeIf { it.isNotEmpty() } ?: throw invalid("message_ids is required")
        if (ids.size > MAX_BULK) throw invalid("At most $MAX_BULK messages at once")
        val deleted = ids.distinct().mapNotNull { id ->
            state.messages[id]?.takeIf { canSee(it) && it.senderId == user.id }?.also { state.removeMessage(state.chats.getValue(it.chatId), it) }?.id
        }
        mapOf("deleted" to deleted, "deleted_count" to deleted.size)
    }

    api(HttpMethod.Post, "messages/{messageId}/forward") {
        val (_, src) = visibleMessage()
        val forwarded = targetChats().map { target -> mapOf("chat_id" to target.id, "message_id" to forward(src, target).id) }
        mapOf("forwarded" to forwarded, "count" to forwarded.size)
    }

    // Every message to every chat, in the messages' order.
    api(HttpMethod.Post, "messages/bulk-forward") {
        val ids = strings("message_ids")?.takeIf { it.isNotEmpty() } ?: throw invalid("message_ids is required")
        if (ids.size > MAX_BULK) throw invalid("At most $MAX_BULK messages at once")
        val sources = ids.distinct().map { visibleMessage(it).second }.sortedBy { it.createdAt }
        val forwarded = targetChats().flatMap { target ->
            sources.map { mapOf("chat_id" to target.id, "message_id" to forward(it, target).id) }
        }
        mapOf("forwarded" to forwarded, "count" to forwarded.size)
    }

    // A user may add several emojis to a message, each once.
    api(HttpMethod.Post, "messages/{messageId}/reactions") {
        val (chat, m) = visibleMessage()
        val emoji = need("emoji")
        if (m.reactions.getOrPut(emoji) { linkedSetOf() }.add(user.id)) emitReactions(chat, m, "reaction_added", emoji)
        mapOf("reactions" to reactionsJson(m, user.id))
    }

    api(HttpMethod.Delete, "messages/{messageId}/reactions/{emoji}") {
        val (chat, m) = visibleMessage()
        val emoji = path("emoji")
        val users = m.reactions[emoji]
        if (users == null || !users.remove(user.id)) throw notFound("Reaction not found")
        if (users.isEmpty()) m.reactions.remove(emoji)
        emitReactions(chat, m, "reaction_removed", emoji)
        mapOf("reactions" to reactionsJson(m, user.id))
    }

    api(HttpMethod.Get, "messages/{messageId}/reactions") { mapOf("reactions" to reactionsJson(visibleMessage().second, user.id)) }

    api(HttpMethod.Get, "messages/{messageId}/readers") {
        val (_, m) = visibleMessage()
        mapOf("readers" to m.readBy.map { (uid, at) -> state.userBrief(uid) + ("read_at" to State.iso(at)) }, "read_count" to m.readBy.size)
    }

    // ── pins ──

    api(HttpMethod.Get, "chats/{chatId}/pins") {
        val (chat, _) = memberChat()
        val pins = chat.pins.values.sortedByDescending { it.at }.mapNotNull { p ->
            state.messages[p.messageId]?.takeIf { canSee(it) }?.let { m ->
                mapOf("message_id" to m.id, "sender_id" to m.senderId, "sender_name" to state.nameOf(m.senderId), "content" to m.content,
                    "type" to m.type, "message_created_at" to State.iso(m.createdAt), "pinned_by" to p.userId,
                    "pinner_name" to state.nameOf(p.userId), "pinned_at" to State.iso(p.at))
            }
        }
        mapOf("pins" to pins, "count" to pins.size)
    }

    api(HttpMethod.Post, "chats/{chatId}/pins") {
        val (chat, _) = memberChat()
        val m = state.messages[need("message_id")]?.takeIf { it.chatId == chat.id && canSee(it) } ?: throw notFound("Message not found")
        if (m.id !in chat.pins) {
            chat.pins[m.id] = Pin(m.id, user.id, state.now())
            state.emit(chat.members.keys, "message_pinned") { mapOf("chat_id" to chat.id, "message_id" to m.id, "pinned_by" to user.id) }
        }
        emptyMap<String, Any>()
    }

    api(HttpMethod.Delete, "chats/{chatId}/pins/{messageId}") {
        val (chat, _) = memberChat()
        chat.pins.remove(path("messageId")) ?: throw notFound("Message is not pinned")
        state.emit(chat.members.keys, "message_unpinned") { mapOf("chat_id" to chat.id, "message_id" to path("messageId"), "unpinned_by" to user.id) }
        emptyMap<String, Any>()
    }

    // ── saved messages (the caller's bookmarks) ──

    api(HttpMethod.Post, "messages/{messageId}/save") {
        val (_, m) = visibleMessage()
        user.saved.putIfAbsent(m.id, state.now())
        mapOf("saved" to true, "message_id" to m.id)
    }

    api(HttpMethod.Delete, "messages/{messageId}/save") {
        user.saved.remove(path("messageId")) ?: throw notFound("Message is not saved")
        mapOf("unsaved" to true, "message_id" to path("messageId"))
    }

    // Last saved first; messages deleted since, or no longer visible, drop out.
    api(HttpMethod.Get, "saved-messages") {
        val items = user.saved.entries.reversed().mapNotNull { (id, at) -> state.messages[id]?.takeIf { canSee(it) }?.let { it to at } }
        val (slice, hasMore, next) = page(items, query("before"), limit(50)) { it.first.id }
        mapOf("saved_messages" to slice.map { (m, at) ->
            mapOf("message_id" to m.id, "chat_id" to m.chatId, "chat_name" to state.chatName(state.chats.getValue(m.chatId), user.id),
                "sender_id" to m.senderId, "sender_name" to state.nameOf(m.senderId), "content" to m.content, "type" to m.type,
                "created_at" to State.iso(m.createdAt), "saved_at" to State.iso(at), "file_attachment" to m.fileId?.let(state::attachmentJson))
        }, "has_more" to hasMore, "next_cursor" to next, "count" to items.size)
    }

    // ── scheduled messages (the caller's, soonest first) ──

    api(HttpMethod.Get, "messages/scheduled") {
        val items = state.chats.values.filter { user.id in it.members }.flatMap { c -> c.scheduled.filter { it.senderId == user.id } }
            .sortedBy { it.scheduledAt }
        val (slice, hasMore, next) = page(items, query("before"), limit(50)) { it.id }
        mapOf("messages" to slice.map { m ->
            mapOf("message_id" to m.id, "chat_id" to m.chatId, "chat_name" to state.chatName(state.chats.getValue(m.chatId), user.id),
                "content" to m.content, "type" to m.type, "scheduled_at" to State.iso(m.scheduledAt!!), "created_at" to State.iso(m.createdAt))
        }, "has_more" to hasMore, "next_cursor" to next)
    }

    api(HttpMethod.Patch, "messages/{messageId}/schedule") {
        val (_, m) = ownScheduled()
        val content = str("content")?.also { if (it.isBlank()) throw invalid("content is required") }
        val at = futureTime("scheduled_at")
        content?.let { m.content = it }
        at?.let { m.scheduledAt = it }
        mapOf("message_id" to m.id, "content" to m.content, "scheduled_at" to State.iso(m.scheduledAt!!))
    }

    api(HttpMethod.Delete, "messages/{messageId}/schedule") {
        val (chat, m) = ownScheduled()
        chat.scheduled -= m
        state.messages.remove(m.id)
        emptyMap<String, Any>()
    }

    api(HttpMethod.Post, "messages/{messageId}/send-now") {
        val (_, m) = ownScheduled()
        m.scheduledAt = state.now()
        state.releaseDueMessages()
        sentJson(listOf(m))
    }
}
