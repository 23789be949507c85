// The stand-in for the app's server: channels (create, details, edit, subscribers and their
// roles, subscribe, discover, comments on posts) and the global search of the caller's chats,
// users, public channels and messages.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import java.util.WeakHashMap

/** What a channel adds to its chat: name, description, public username and each subscriber's role. */
class ChannelMeta(var name: String, var description: String, var username: String?, var isPublic: Boolean, var avatarUrl: String) {
    val roles = linkedMapOf<String, String>()         // user id -> owner, admin or subscriber
    val comments = linkedMapOf<String, MutableList<PostComment>>()  // post id -> its comments
}

class PostComment(val id: String, val postId: String, val userId: String, val content: String, val createdAt: Long)

private val channelMetas = WeakHashMap<State, MutableMap<String, ChannelMeta>>()

/** The channels' own state, by chat id (kept beside the state, not in it). */
val State.channels: MutableMap<String, ChannelMeta> get() = channelMetas.getOrPut(this) { linkedMapOf() }

private val USERNAME = Regex("[a-z0-9_]{5,32}")

fun State.channelName(chat: Chat): String? = channels[chat.id]?.name

/** The comments on a channel post (0 for other messages). */
fun State.commentCountOf(m: Message): Int = channels[m.chatId]?.comments?.get(m.id)?.size ?: 0

/** Only a channel's owner and admins post in it. */
fun Ctx.checkCanPost(chat: Chat) {
    val meta = state.channels[chat.id] ?: return
    if (meta.roles[user.id] !in setOf("owner", "admin")) throw ApiError(HttpStatusCode.Forbidden, "CHANNEL_POST_FORBIDDEN", "Only admins can post in this channel")
}

/** Only a channel's owner deletes it. */
fun Ctx.checkChannelOwner(chat: Chat) {
    val meta = state.channels[chat.id] ?: return
    if (meta.roles[user.id] != "owner") throw forbidden("Only the owner can delete this channel")
}

private fun Ctx.channel(id: String = path("channelId")): Pair<Chat, ChannelMeta> {
    val chat = state.chats[id]?.takeIf { it.type == "channel" } ?: throw notFound("Channel not found")
    return chat to state.channels.getValue(chat.id)
}

/** A channel the caller subscribes to, or a public one. */
private fun Ctx.visibleChannel(): Pair<Chat, ChannelMeta> =
    channel().also { (chat, meta) -> if (user.id !in chat.members && !meta.isPublic) throw notMember() }

private fun Ctx.managedChannel(): Pair<Chat, ChannelMeta> =
    channel().also { (_, meta) -> if (meta.roles[user.id] !in setOf("owner", "admin")) throw forbidden("Only admins can manage this channel") }

private fun State.channelJson(chat: Chat, meta: ChannelMeta, viewer: String): Map<String, Any?> = linkedMapOf(
    "channel_id" to chat.id, "type" to "channel", "name" to meta.name, "description" to meta.description,
    "avatar_url" to meta.avatarUrl, "invite_link" to (meta.username ?: ""), "username" to meta.username,
    "is_public" to meta.isPublic, "creator_id" to chat.creatorId, "subscriber_count" to chat.members.size,
    "created_at" to State.iso(chat.createdAt), "my_role" to (meta.roles[viewer] ?: ""),
)

/** DiscoverChannel. */
private fun State.discoverJson(chat: Chat, meta: ChannelMeta, viewer: String): Map<String, Any?> = linkedMapOf(
    "channel_id" to chat.id, "type" to "channel", "name" to meta.name, "description" to meta.description,
    "avatar_url" to meta.avatarUrl, "subscriber_count" to chat.members.size, "is_subscribed" to (viewer in chat.members),
    "created_at" to State.iso(chat.createdAt),
)

/** Whether a search [q] (empty: any) is in the name or the username. */
private fun ChannelMeta.matches(q: String) = q.isEmpty() || name.contains(q, true) || username?.contains(q, true) == true

private fun State.publicChannels(q: String): List<Pair<Chat, ChannelMeta>> = channels.entries
    .mapNotNull { (id, meta) -> chats[id]?.let { it to meta } }
    .filter { (_, meta) -> meta.isPublic && meta.matches(q) }
    .sortedByDescending { (chat, _) -> chat.members.size }

private fun State.subscriberJson(chat: Chat, meta: ChannelMeta, userId: String): Map<String, Any?> {
    val a = accounts[userId]
    return mapOf("user_id" to userId, "username" to (a?.username ?: ""), "display_name" to nameOf(userId),
        "avatar_url" to fileUrl(a?.avatarFileId), "is_online" to (a?.let(::isOnline) ?: false),
        "role" to (meta.roles[userId] ?: "subscriber"), "joined_at" to State.iso(chat.createdAt))
}

private fun State.commentJson(c: PostComment): Map<String, Any?> = mapOf(
    "id" to c.id, "post_id" to c.postId, "user_id" to c.userId, "username" to (accounts[c.userId]?.username ?: ""),
    "display_name" to nameOf(c.userId), "avatar_url" to fileUrl(accounts[c.userId]?.avatarFileId),
    "content" to c.content, "created_at" to State.iso(c.createdAt),
)

private fun Ctx.checkUsername(username: String?, except: String?) {
    if (username == null) return
    if (!USERNAME.matches(username)) throw invalid("The username takes 5 to 32 of a–z, 0–9 and _")
    if (state.channels.any { (id, m) -> id != except && m.username == username } || state.byUsername(username) != null)
        throw ApiError(HttpStatusCode.Conflict, "USERNAME_TAKEN", "This username is taken")
}

fun Route.channelRoutes() {
    // A public channel takes its username from invite_link (a private one has none).
    api(HttpMethod.Post, "channels") {
        val name = need("name").trim()
        val isPublic = flag("is_public")
        val username = str("invite_link")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() && isPublic }
        checkUsername(username, null)
        val chat = Chat(state.newId(), "channel", user.id, state.now())
        chat.members[user.id] = Member(user.id)
        state.chats[chat.id] = chat
        val meta = ChannelMeta(name, str("description").orEmpty().trim(), username, isPublic, str("avatar_url").orEmpty())
        meta.roles[user.id] = "owner"
        state.channels[chat.id] = meta
        state.channelJson(chat, meta, user.id)
    }

    api(HttpMethod.Get, "channels/discover") {
        val q = query("q").orEmpty().trim().trimStart('@')
        val all = state.publicChannels(q)
        val offset = query("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        mapOf("channels" to all.drop(offset).take(limit(20)).map { (c, m) -> state.discoverJson(c, m, user.id) }, "total" to all.size)
    }

    // The discover page's list (DiscoverChatItem): the public channels and the public discoverable
    // groups, the most members first (sort=new: the newest first).
    api(HttpMethod.Get, "chats/discover") {
        val q = query("q").orEmpty().trim().trimStart('@')
        val groups = state.groups.values.filter { g -> g.isPublic && g.discoverable }
            .mapNotNull { g -> state.chats[g.chatId]?.takeIf { it.type == "group" }?.let { it to ChannelMeta(g.name, g.description.orEmpty(), g.username, true, g.avatarUrl.orEmpty()) } }
            .filter { (_, meta) -> meta.matches(q) }
        val all = (state.publicChannels(q) + groups).let { list ->
            if (query("sort") == "new") list.sortedByDescending { (c, _) -> c.createdAt } else list.sortedByDescending { (c, _) -> c.members.size }
        }
        val offset = query("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        mapOf("items" to all.drop(offset).take(limit(20)).map { (c, m) ->
            mapOf("chat_id" to c.id, "type" to c.type, "name" to m.name, "description" to m.description,
                "avatar_url" to m.avatarUrl, "topic_tags" to emptyList<String>(), "member_count" to c.members.size,
                "member_growth_7d" to 0, "is_featured" to false, "is_member" to (user.id in c.members),
                "created_at" to State.iso(c.createdAt))
        }, "total_count" to all.size)
    }

    api(HttpMethod.Get, "channels/{channelId}") { visibleChannel().let { (c, m) -> state.channelJson(c, m, user.id) } }

    // Blank values leave a field as it is; an empty username makes the channel private.
    api(HttpMethod.Patch, "channels/{channelId}") {
        val (chat, meta) = managedChannel()
        str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { meta.name = it }
        str("description")?.let { meta.description = it.trim() }
        str("username")?.trim()?.lowercase()?.let { u ->
            checkUsername(u.ifEmpty { null }, chat.id)
            meta.username = u.ifEmpty { null }
            meta.isPublic = u.isNotEmpty()
        }
        state.emit(chat.members.keys, "chat_updated") { mapOf("chat_id" to chat.id, "name" to meta.name) }
        state.channelJson(chat, meta, user.id)
    }

    // Owners and admins see the subscribers.
    api(HttpMethod.Get, "channels/{channelId}/subscribers") {
        val (chat, meta) = managedChannel()
        val offset = query("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val ids = chat.members.keys.toList()
        mapOf("subscribers" to ids.drop(offset).take(limit(50)).map { state.subscriberJson(chat, meta, it) }, "total" to ids.size)
    }

    // The owner promotes a subscriber to admin or demotes an admin; the owner's own role stays.
    api(HttpMethod.Patch, "channels/{channelId}/subscribers/{userId}") {
        val (chat, meta) = channel()
        if (meta.roles[user.id] != "owner") throw forbidden("Only the owner changes roles")
        val target = path("userId")
        if (target !in chat.members) throw notFound("Subscriber not found")
        if (meta.roles[target] == "owner") throw forbidden("The owner's role cannot change")
        val role = need("role")
        if (role !in setOf("admin", "subscriber")) throw invalid("role must be admin or subscriber")
        meta.roles[target] = role
        mapOf("user_id" to target, "role" to role)
    }

    api(HttpMethod.Post, "channels/{channelId}/subscribe") {
        val (chat, meta) = channel()
        if (!meta.isPublic && user.id !in chat.members) throw forbidden("This channel is private")
        chat.members.getOrPut(user.id) { Member(user.id).also { it.lastReadSeq = chat.seq } }
        meta.roles.putIfAbsent(user.id, "subscriber")
        mapOf("subscribed" to true, "channel_id" to chat.id, "channel_name" to meta.name, "joined_at" to State.iso(state.now()))
    }

    api(HttpMethod.Delete, "channels/{channelId}/subscribe") {
        val (chat, meta) = channel()
        if (meta.roles[user.id] == "owner") throw forbidden("The owner cannot unsubscribe")
        chat.members.remove(user.id) ?: throw notMember()
        meta.roles.remove(user.id)
        emptyMap<String, Any>()
    }

    // Comments: every subscriber comments; the author and the channel's admins delete.
    api(HttpMethod.Get, "channels/{channelId}/posts/{postId}/comments") {
        val (chat, meta) = visibleChannel()
        val post = state.messages[path("postId")]?.takeIf { it.chatId == chat.id } ?: throw notFound("Post not found")
        val all = meta.comments[post.id].orEmpty()
        val (items, hasMore, next) = page(all, query("after"), limit(50)) { it.id }
        mapOf("comments" to items.map { state.commentJson(it) }, "total_count" to all.size, "has_more" to hasMore, "next_cursor" to next)
    }

    api(HttpMethod.Post, "channels/{channelId}/posts/{postId}/comments") {
        val (chat, meta) = channel()
        if (user.id !in chat.members) throw notMember()
        val post = state.messages[path("postId")]?.takeIf { it.chatId == chat.id } ?: throw notFound("Post not found")
        val c = PostComment(state.newId(), post.id, user.id, need("content").trim(), state.now())
        meta.comments.getOrPut(post.id) { mutableListOf() } += c
        state.commentJson(c)
    }

    api(HttpMethod.Delete, "channels/{channelId}/posts/{postId}/comments/{commentId}") {
        val (_, meta) = channel()
        val list = meta.comments[path("postId")] ?: throw notFound("Comment not found")
        val c = list.find { it.id == path("commentId") } ?: throw notFound("Comment not found")
        if (c.userId != user.id && meta.roles[user.id] !in setOf("owner", "admin")) throw forbidden("Only the author or an admin deletes a comment")
        list -= c
        emptyMap<String, Any>()
    }

    // The caller's chats by name, users by name, public channels, and the caller's messages.
    api(HttpMethod.Get, "search") {
        val q = query("q").orEmpty().trim()
        if (q.length < 2) throw invalid("q needs at least 2 characters")
        val n = limit(10)
        val offset = query("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val mine = state.chats.values.filter { user.id in it.members }
        val chats = mine.filter { c -> (state.channelName(c) ?: state.chatName(c, user.id)).contains(q, true) }.drop(offset).take(n)
        val users = state.accounts.values.filter { a -> a.id != user.id && !a.deactivated &&
            (a.username.contains(q, true) || a.displayName.contains(q, true)) }.drop(offset).take(n)
        val channels = state.publicChannels(q).filter { (c, _) -> user.id !in c.members }.drop(offset).take(n)
        val messages = mine.flatMap { c -> c.visibleTo(user.id).filter { it.type == "text" && it.content.contains(q, true) } }
            .sortedByDescending { it.createdAt }.drop(offset).take(n)
        mapOf(
            "chats" to chats.map { state.chatJson(it, user.id) },
            "users" to users.map { a -> state.userBrief(a.id) + ("is_online" to state.isOnline(a)) },
            "channels" to channels.map { (c, m) -> state.discoverJson(c, m, user.id) },
            "bots" to emptyList<Any>(),
            "messages" to messages.map { m -> state.messageJson(m, user.id) + ("chat_name" to state.chatName(state.chats.getValue(m.chatId), user.id)) },
        )
    }
}
