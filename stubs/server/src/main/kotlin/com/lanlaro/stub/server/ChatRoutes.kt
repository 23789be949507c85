// The stand-in for the app's server: chats (list, direct chats, get, delete), the caller's chat
// controls (mute, pin, archive, clear history, draft) and the read, delivered and typing signals.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route

fun Route.chatRoutes() {
    // Pinned chats first (last pinned first), then by last activity.
    api(HttpMethod.Get, "chats") {
        val mine = state.chats.values.filter { user.id in it.members }
        val sorted = mine.sortedWith(compareByDescending<Chat> { it.members.getValue(user.id).pinnedAt ?: -1 }
            .thenByDescending { c -> c.visibleTo(user.id).lastOrNull()?.createdAt ?: c.createdAt })
        mapOf("chats" to sorted.map { state.chatJson(it, user.id) })
    }

    // A direct chat with one other user; the pair's existing chat is returned if there is one.
    api(HttpMethod.Post, "chats") {
        if (str("type") == "group") return@api createGroup()
        if ((str("type") ?: "direct") != "direct") throw invalid("Only direct chats can be created here")
        val otherId = strings("member_ids")?.singleOrNull() ?: throw invalid("member_ids must hold one user id")
        if (otherId == user.id) throw invalid("Cannot start a chat with yourself")
        val other = state.accounts[otherId]?.takeIf { !it.deactivated } ?: throw notFound("User not found")
        val chat = state.chats.values.find { it.type == "direct" && it.members.keys == setOf(user.id, other.id) }
            ?: Chat(state.newId(), "direct", user.id, state.now()).also { c ->
                c.members[user.id] = Member(user.id)
                c.members[other.id] = Member(other.id)
                state.chats[c.id] = c
            }
        state.chatJson(chat, user.id)
    }

    api(HttpMethod.Get, "chats/{chatId}") { state.chatJson(memberChat().first, user.id) }

    // Deletes a direct chat for both members.
    api(HttpMethod.Delete, "chats/{chatId}") {
        val (chat, _) = memberChat()
        checkChannelOwner(chat)
        state.chats.remove(chat.id)
        (chat.messages + chat.scheduled).forEach { state.messages.remove(it.id); it.deleted = true }
        state.emit(chat.members.keys, "chat_deleted") { uid -> mapOf("chat_id" to chat.id, "peer_id" to state.peerOf(chat, uid)) }
        emptyMap<String, Any>()
    }

    // duration in seconds; 0 = for ever.
    api(HttpMethod.Post, "chats/{chatId}/mute") {
        val (_, me) = memberChat()
        val duration = str("duration")?.toLongOrNull()?.takeIf { it >= 0 } ?: throw invalid("duration must be seconds (0 = for ever)")
        me.muteUntil = if (duration == 0L) 0L else state.now() + duration * 1000
        mapOf("is_muted" to true, "mute_until" to me.muteUntil?.takeIf { it > 0 }?.let(State::iso))
    }

    api(HttpMethod.Delete, "chats/{chatId}/mute") {
        memberChat().second.muteUntil = null
        mapOf("is_muted" to false)
    }

    api(HttpMethod.Post, "chats/{chatId}/pin") {
        val (_, me) = memberChat()
        if (me.pinnedAt == null) me.pinnedAt = state.now()
        mapOf("is_pinned" to true, "pinned_at" to State.iso(me.pinnedAt!!))
    }

    api(HttpMethod.Delete, "chats/{chatId}/pin") {
        memberChat().second.pinnedAt = null
        mapOf("is_pinned" to false)
    }

    api(HttpMethod.Post, "chats/{chatId}/archive") {
        memberChat().second.archived = true
        mapOf("is_archived" to true)
    }

    api(HttpMethod.Delete, "chats/{chatId}/archive") {
        memberChat().second.archived = false
        mapOf("is_archived" to false)
    }

    // Hides the history up to now from the caller only.
    api(HttpMethod.Delete, "chats/{chatId}/history") {
        val (chat, me) = memberChat()
        me.clearedSeq = chat.seq
        me.lastReadSeq = maxOf(me.lastReadSeq, chat.seq)
        emptyMap<String, Any>()
    }

    // Reads everything up to now: `message_read` to the senders, `read_state_sync` to the caller.
    api(HttpMethod.Post, "chats/{chatId}/read") {
        val (chat, me) = memberChat()
        val newlyRead = chat.visibleTo(user.id).filter { it.seq > me.lastReadSeq && it.senderId != user.id }
        me.lastReadSeq = chat.seq
        if (newlyRead.isNotEmpty()) {
            val now = state.now()
            newlyRead.forEach { it.readBy[user.id] = now; it.deliveredTo.putIfAbsent(user.id, now) }
            state.emit(newlyRead.map { it.senderId }, "message_read") {
                mapOf("chat_id" to chat.id, "user_id" to user.id, "read_at" to State.iso(now), "last_read_seq" to chat.seq)
            }
            state.emit(listOf(user.id), "read_state_sync") { mapOf("chat_id" to chat.id) }
        }
        mapOf("chat_id" to chat.id, "unread_count" to 0)
    }

    // `message_delivered` to the sender of each message newly delivered to the caller.
    api(HttpMethod.Post, "chats/{chatId}/deliver") {
        val (chat, _) = memberChat()
        val now = state.now()
        for (m in chat.visibleTo(user.id).filter { it.senderId != user.id && user.id !in it.deliveredTo }) {
            m.deliveredTo[user.id] = now
            state.emit(listOf(m.senderId), "message_delivered") {
                mapOf("chat_id" to chat.id, "message_id" to m.id, "user_id" to user.id, "delivered_at" to State.iso(now))
            }
        }
        mapOf("chat_id" to chat.id)
    }

    api(HttpMethod.Post, "chats/{chatId}/typing") {
        val (chat, _) = memberChat()
        state.emit(chat.members.keys - user.id, "typing") {
            mapOf("chat_id" to chat.id, "user_id" to user.id, "username" to user.username, "display_name" to state.nameOf(user.id))
        }
        emptyMap<String, Any>()
    }

    // Blank content removes the draft.
    api(HttpMethod.Put, "chats/{chatId}/draft") {
        val (chat, me) = memberChat()
        val content = str("content").orEmpty()
        val replyTo = str("reply_to_id")
        if (replyTo != null && state.messages[replyTo]?.chatId != chat.id) throw invalid("reply_to_id is not a message of this chat")
        val draft = Draft(content, replyTo, state.now())
        me.draft = draft.takeIf { content.isNotBlank() }
        draftJson(draft)
    }

    api(HttpMethod.Delete, "chats/{chatId}/draft") {
        memberChat().second.draft = null
        emptyMap<String, Any>()
    }
}
