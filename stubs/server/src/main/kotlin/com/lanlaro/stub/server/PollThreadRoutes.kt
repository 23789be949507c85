// The stand-in for the app's server: polls in a chat (create, list, vote, close, delete) and the
// replies to a message (its thread).
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route
import java.util.WeakHashMap

class Poll(val id: String, val chatId: String, val creatorId: String, val question: String, val options: List<String>,
           val anonymous: Boolean, val multiple: Boolean, val message: Message, val createdAt: Long) {
    var closed = false
    val votes = linkedMapOf<String, List<Int>>()  // user id -> option indexes
}

private const val MAX_OPTIONS = 10

private val pollStore = WeakHashMap<State, LinkedHashMap<String, Poll>>()
val State.polls: LinkedHashMap<String, Poll> get() = synchronized(pollStore) { pollStore.getOrPut(this) { linkedMapOf() } }

private fun State.pollJson(p: Poll, viewer: String): Map<String, Any?> = linkedMapOf(
    "poll_id" to p.id, "chat_id" to p.chatId, "creator_id" to p.creatorId, "question" to p.question,
    "options" to p.options.mapIndexed { i, text ->
        val voters = p.votes.filterValues { i in it }.keys
        mapOf<String, Any?>("index" to i, "text" to text, "vote_count" to voters.size,
            "voters" to if (p.anonymous) emptyList() else voters.map { mapOf("user_id" to it, "username" to accounts[it]?.username, "display_name" to nameOf(it)) })
    },
    "is_anonymous" to p.anonymous, "allows_multiple" to p.multiple, "is_closed" to p.closed,
    "total_voters" to p.votes.size, "my_votes" to p.votes[viewer].orEmpty(), "created_at" to State.iso(p.createdAt),
    "system_message_id" to p.message.id, "system_message_seq" to p.message.seq,
    "system_message_content" to p.message.content, "system_message_sent_at" to State.iso(p.message.createdAt),
)

/** The poll [pollId] in a chat of the caller's: 404 if none (or deleted), 403 if not a member. */
private fun Ctx.memberPoll(): Poll {
    val p = state.polls[path("pollId")] ?: throw notFound("Poll not found")
    memberChat(p.chatId)
    return p
}

private fun Ctx.ownPoll(): Poll = memberPoll().also { if (it.creatorId != user.id) throw forbidden("Only the poll's creator can do this") }

private fun State.emitPoll(p: Poll) {
    val chat = chats[p.chatId] ?: return
    emit(chat.members.keys, "poll_updated") { uid -> mapOf("chat_id" to p.chatId, "poll_id" to p.id, "poll" to pollJson(p, uid)) }
}

fun Route.pollThreadRoutes() {
    // A poll goes out as a system message holding its question.
    api(HttpMethod.Post, "chats/{chatId}/polls") {
        val (chat, _) = memberChat()
        checkNotBlocked(chat)
        val question = need("question").trim().ifEmpty { throw invalid("question is required") }
        val options = strings("options")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: throw invalid("options is required")
        if (options.size < 2 || options.size > MAX_OPTIONS) throw invalid("A poll has 2 to $MAX_OPTIONS options")
        val m = Message(state.newId(), chat.id, user.id, question, "system")
        state.post(chat, m)
        val p = Poll(state.newId(), chat.id, user.id, question, options, flag("is_anonymous"), flag("allows_multiple"), m, state.now())
        state.polls[p.id] = p
        state.pollJson(p, user.id)
    }

    api(HttpMethod.Get, "chats/{chatId}/polls") {
        val (chat, _) = memberChat()
        mapOf("polls" to state.polls.values.filter { it.chatId == chat.id }.map { state.pollJson(it, user.id) })
    }

    api(HttpMethod.Get, "polls/{pollId}") { state.pollJson(memberPoll(), user.id) }

    // A vote replaces the caller's earlier one; a closed poll takes none.
    api(HttpMethod.Post, "polls/{pollId}/vote") {
        val p = memberPoll()
        if (p.closed) throw ApiError(io.ktor.http.HttpStatusCode.BadRequest, "POLL_CLOSED", "The poll is closed")
        val picked = body.getAsJsonArray("option_indexes")?.map { it.asInt }?.distinct() ?: throw invalid("option_indexes is required")
        if (picked.isEmpty() || picked.any { it !in p.options.indices }) throw invalid("option_indexes holds no option of this poll")
        if (picked.size > 1 && !p.multiple) throw invalid("This poll takes one answer")
        p.votes[user.id] = picked
        state.emitPoll(p)
        state.pollJson(p, user.id)
    }

    api(HttpMethod.Post, "polls/{pollId}/close") {
        val p = ownPoll()
        p.closed = true
        state.emitPoll(p)
        state.pollJson(p, user.id)
    }

    api(HttpMethod.Delete, "polls/{pollId}") {
        val p = ownPoll()
        state.polls.remove(p.id)
        state.chats[p.chatId]?.let { chat -> chat.messages.find { it.id == p.message.id }?.let { state.removeMessage(chat, it) } }
        mapOf("deleted" to true)
    }

    // The replies to a message, oldest first; before = the oldest reply id the app has.
    api(HttpMethod.Get, "messages/{messageId}/replies") {
        val (chat, root) = visibleMessage()
        val replies = chat.visibleTo(user.id).filter { it.replyToId == root.id }
        val before = query("before")
        val upTo = before?.let { id -> replies.indexOfFirst { it.id == id }.takeIf { it >= 0 } } ?: replies.size
        val limit = limit(50)
        val slice = replies.subList(maxOf(0, upTo - limit), upTo)
        mapOf("messages" to slice.map { state.messageJson(it, user.id) }, "totalCount" to replies.size,
            "hasMore" to (upTo - slice.size > 0), "nextCursor" to slice.firstOrNull()?.id)
    }
}
