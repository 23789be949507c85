// The stand-in for the app's server: groups (create, settings, members and roles, permissions,
// bans, banned words, join requests, invite links, the admin log, stats, leave), forum topics and
// group sender keys, with the permission rules the app reads (403 FORBIDDEN for a caller without
// the right).
package com.lanlaro.stub.server

import com.google.gson.JsonElement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route

val PERMISSION_KEYS = listOf("can_send_messages", "can_send_media", "can_send_polls", "can_send_stickers",
    "can_add_link_previews", "can_change_info", "can_invite_users", "can_pin_messages")
private val DEFAULT_PERMISSIONS = PERMISSION_KEYS.associateWith { if (it == "can_change_info" || it == "can_pin_messages") 0 else 1 }
private val USERNAME = Regex("^[A-Za-z][A-Za-z0-9_]{4,31}$")

class Ban(val userId: String, val bannedBy: String, val reason: String?, val at: Long)
class BannedWord(val id: String, val word: String, val addedBy: String, val at: Long)
class JoinRequest(val userId: String, var message: String, val at: Long)
class LogEntry(val id: Int, val actorId: String, val action: String, val targetId: String?, val details: Map<String, Any?>?, val at: Long)
class Topic(val id: String, val chatId: String, var name: String, var iconColor: String, val creatorId: String, val at: Long) {
    var closed = false
    var pinned = false
    val readSeq = hashMapOf<String, Long>()  // user id -> last read seq in this topic
}

class Group(val chatId: String, var name: String, val roles: LinkedHashMap<String, String> = linkedMapOf()) {
    var description: String? = null
    var avatarUrl: String? = null
    var username: String? = null
    var isPublic = false
    var discoverable = false
    var slowModeSeconds = 0
    var autoDeleteSeconds = 0
    var joinRequestsEnabled = false
    var historyVisible = true
    var contentProtected = false
    var topicTags = listOf<String>()
    var inviteCode: String? = null
    val titles = linkedMapOf<String, String>()
    val memberRights = linkedMapOf<String, MutableMap<String, Any?>>()
    val joinedAt = linkedMapOf<String, Long>()
    val permissions = LinkedHashMap(DEFAULT_PERMISSIONS)
    val bans = linkedMapOf<String, Ban>()
    val bannedWords = ArrayList<BannedWord>()
    val joinRequests = linkedMapOf<String, JoinRequest>()
    val log = ArrayList<LogEntry>()
    val topics = linkedMapOf<String, Topic>()
    val lastSentAt = hashMapOf<String, Long>()
    val senderKeys = ArrayList<JsonElement>()
    fun role(userId: String) = roles[userId] ?: "member"
    fun isAdmin(userId: String) = role(userId) == "owner" || role(userId) == "admin"
}

fun State.group(chat: Chat): Group? = groups[chat.id]

/** A channel's group part (subscribers, invite link, settings) over the channel's own roles. */
private fun State.channelGroup(chat: Chat): Group? =
    channels[chat.id]?.let { meta -> groups.getOrPut(chat.id) { Group(chat.id, meta.name, meta.roles) } }

/** The group fields of [chat] as [viewer] sees them (none for other chats); they win over chatJson's. */
fun State.groupFields(chat: Chat, viewer: String): Map<String, Any?> {
    val g = groups[chat.id] ?: return emptyMap()
    // A channel's name, description and roles are its own; of the group part only the timer shows.
    if (chat.type != "group") return mapOf("auto_delete_seconds" to g.autoDeleteSeconds)
    return mapOf("name" to g.name, "description" to g.description, "avatar_url" to (g.avatarUrl ?: ""), "username" to g.username,
        "is_public" to g.isPublic, "is_discoverable" to g.discoverable, "slow_mode_seconds" to g.slowModeSeconds,
        "auto_delete_seconds" to g.autoDeleteSeconds, "join_requests_enabled" to g.joinRequestsEnabled,
        "history_visible_to_new_members" to g.historyVisible, "content_protected" to g.contentProtected,
        "topic_tags" to g.topicTags, "forum_topics_enabled" to g.topics.isNotEmpty(), "my_role" to g.role(viewer),
        "my_permissions" to g.permissions, "invite_link" to g.inviteCode?.takeIf { g.isAdmin(viewer) }?.let(::inviteLink))
}

fun inviteLink(code: String) = "https://chat.example/join/$code"

/** The rules a group puts on sending: permission, slow mode, banned words, closed topics (admins are exempt). */
fun Ctx.checkGroupSend(chat: Chat, content: String, topicId: String?) {
    val g = state.group(chat) ?: return
    if (g.isAdmin(user.id)) return
    if (g.permissions["can_send_messages"] == 0) throw forbidden("Sending messages is not allowed in this group")
    if (topicId != null && g.topics[topicId]?.closed == true) throw ApiError(HttpStatusCode.Forbidden, "TOPIC_CLOSED", "This topic is closed")
    g.bannedWords.firstOrNull { content.contains(it.word, ignoreCase = true) }?.let {
        throw ApiError(HttpStatusCode.Forbidden, "MESSAGE_NOT_ALLOWED", "The message contains a banned word")
    }
    val last = g.lastSentAt[user.id]
    if (g.slowModeSeconds > 0 && last != null && state.now() - last < g.slowModeSeconds * 1000L) {
        val wait = (g.slowModeSeconds * 1000L - (state.now() - last) + 999) / 1000
        throw ApiError(HttpStatusCode.TooManyRequests, "SLOW_MODE", "Slow mode: retry in $wait s")
    }
    g.lastSentAt[user.id] = state.now()
}

/** POST chats with type "group": the caller owns it; member_ids join at once. */
fun Ctx.createGroup(): Map<String, Any?> {
    val name = need("name").trim()
    val ids = (strings("member_ids") ?: emptyList()).distinct() - user.id
    ids.forEach { if (state.accounts[it]?.deactivated != false) throw notFound("User not found") }
    val chat = Chat(state.newId(), "group", user.id, state.now())
    val g = Group(chat.id, name)
    g.description = str("description")?.takeIf { it.isNotBlank() }
    g.avatarUrl = str("avatar_url")?.takeIf { it.isNotBlank() }
    g.roles[user.id] = "owner"
    for (id in listOf(user.id) + ids) { chat.members[id] = Member(id); g.joinedAt[id] = state.now() }
    state.chats[chat.id] = chat
    state.groups[chat.id] = g
    log(g, "group_created", null)
    state.emit(ids, "member_joined") { mapOf("chat_id" to chat.id, "user_id" to it) }
    return state.chatJson(chat, user.id)
}

/** A body key with a non-null value. */
private fun Ctx.present(key: String) = body.get(key)?.isJsonNull == false

private fun Ctx.group(): Triple<Chat, Member, Group> {
    val (chat, me) = memberChat()
    val g = state.group(chat) ?: state.channelGroup(chat) ?: throw invalid("Not a group")
    return Triple(chat, me, g)
}

private fun Ctx.admin(): Pair<Chat, Group> {
    val (chat, _, g) = group()
    if (!g.isAdmin(user.id)) throw forbidden("Admin rights required")
    return chat to g
}

private fun Ctx.owner(): Pair<Chat, Group> {
    val (chat, _, g) = group()
    if (g.role(user.id) != "owner") throw forbidden("Only the owner can do this")
    return chat to g
}

private fun Ctx.log(g: Group, action: String, target: String?, details: Map<String, Any?>? = null) {
    g.log += LogEntry(g.log.size + 1, user.id, action, target, details, state.now())
}

private fun Ctx.settingsChanged(chat: Chat) =
    state.emit(chat.members.keys, "chat_settings") { mapOf("chat_id" to chat.id) }

private fun State.join(chat: Chat, g: Group, userId: String) {
    chat.members[userId] = Member(userId).also { if (!g.historyVisible) it.clearedSeq = chat.seq }
    g.joinedAt[userId] = now()
    g.joinRequests.remove(userId)
    emit(chat.members.keys, "member_joined") { mapOf("chat_id" to chat.id, "user_id" to userId) }
}

private fun State.removeMember(chat: Chat, g: Group, userId: String) {
    emit(chat.members.keys, "member_left") { mapOf("chat_id" to chat.id, "user_id" to userId) }
    chat.members.remove(userId)
    g.roles.remove(userId)
    g.titles.remove(userId)
    g.memberRights.remove(userId)
}

private fun State.memberJson(g: Group, userId: String) = userBrief(userId) + mapOf(
    "role" to g.role(userId), "joined_at" to g.joinedAt[userId]?.let(State::iso), "admin_title" to g.titles[userId],
    "admin_rights" to g.memberRights[userId], "is_online" to (accounts[userId]?.let(::isOnline) ?: false),
    "last_seen_at" to accounts[userId]?.let { State.iso(it.lastSeenAt) })

private fun State.topicJson(t: Topic, chat: Chat, viewer: String): Map<String, Any?> {
    val msgs = chat.visibleTo(viewer).filter { it.topicId == t.id }
    val read = t.readSeq[viewer] ?: 0L
    return mapOf("id" to t.id, "chat_id" to t.chatId, "name" to t.name, "icon_color" to t.iconColor, "is_closed" to t.closed,
        "is_pinned" to t.pinned, "is_hidden" to false, "creator_id" to t.creatorId, "creator_username" to accounts[t.creatorId]?.username,
        "creator_display_name" to nameOf(t.creatorId), "message_count" to msgs.size,
        "unread_count" to msgs.count { it.seq > read && it.senderId != viewer },
        "last_message_at" to msgs.lastOrNull()?.let { State.iso(it.createdAt) }, "created_at" to State.iso(t.at))
}

fun Route.groupRoutes() {
    api(HttpMethod.Get, "chats/{chatId}/members") {
        val (chat, _, g) = group()
        mapOf("members" to chat.members.keys.map { state.memberJson(g, it) })
    }

    // Admins, or anyone while can_invite_users is on; a banned user cannot be added.
    api(HttpMethod.Post, "chats/{chatId}/members") {
        val (chat, _, g) = group()
        if (!g.isAdmin(user.id) && g.permissions["can_invite_users"] != 1) throw forbidden("You cannot add members to this group")
        val id = need("user_id")
        if (state.accounts[id]?.deactivated != false) throw notFound("User not found")
        if (id in g.bans) throw forbidden("This user is banned from the group")
        if (id !in chat.members) { state.join(chat, g, id); log(g, "member_added", id) }
        state.memberJson(g, id)
    }

    // Admins remove members; only the owner removes an admin; nobody removes the owner.
    api(HttpMethod.Delete, "chats/{chatId}/members/{userId}") {
        val (chat, g) = admin()
        val id = path("userId")
        if (id !in chat.members) throw notFound("Member not found")
        if (g.role(id) == "owner" || (g.role(id) == "admin" && g.role(user.id) != "owner")) throw forbidden("You cannot remove this member")
        state.removeMember(chat, g, id)
        log(g, "member_removed", id)
        emptyMap<String, Any>()
    }

    // role "admin" or "member" (owner only); role "owner" transfers the ownership.
    api(HttpMethod.Patch, "chats/{chatId}/members/{userId}") {
        val (chat, g) = owner()
        val id = path("userId")
        if (id !in chat.members) throw notFound("Member not found")
        if (id == user.id) throw invalid("You cannot change your own role")
        when (val role = need("role")) {
            "admin" -> g.roles[id] = "admin"
            "member" -> { g.roles.remove(id); g.titles.remove(id) }
            "owner" -> { g.roles[id] = "owner"; g.roles[user.id] = "admin" }
            else -> throw invalid("Unknown role $role")
        }
        log(g, "role_changed", id, mapOf("role" to g.role(id)))
        state.emit(chat.members.keys, "member_role_changed") { mapOf("chat_id" to chat.id, "user_id" to id, "role" to g.role(id)) }
        state.memberJson(g, id)
    }

    // An admin's custom title and rights (owner only).
    api(HttpMethod.Patch, "chats/{chatId}/members/{userId}/permissions") {
        val (chat, g) = owner()
        val id = path("userId")
        if (id !in chat.members) throw notFound("Member not found")
        str("custom_title")?.let { if (it.isBlank()) g.titles.remove(id) else g.titles[id] = it.take(16) }
        val rights = g.memberRights.getOrPut(id) { linkedMapOf() }
        body.entrySet().filter { it.key != "custom_title" }.forEach { rights[it.key] = gson.fromJson(it.value, Any::class.java) }
        log(g, "member_permissions_changed", id)
        mapOf("user_id" to id, "permissions" to g.permissions, "custom_title" to g.titles[id])
    }

    api(HttpMethod.Get, "chats/{chatId}/permissions") { mapOf("permissions" to group().third.permissions) }

    api(HttpMethod.Patch, "chats/{chatId}/permissions") {
        val (chat, g) = admin()
        for ((key, value) in body.entrySet()) {
            if (key !in PERMISSION_KEYS) throw invalid("Unknown permission $key")
            g.permissions[key] = if (value.asString.trim('"') in setOf("true", "1")) 1 else 0
        }
        log(g, "permissions_changed", null)
        settingsChanged(chat)
        mapOf("permissions" to g.permissions)
    }

    // Name, description and avatar need can_change_info (admins always); the rest is admin-only.
    api(HttpMethod.Patch, "chats/{chatId}/settings") {
        val (chat, _, g) = group()
        val infoKeys = setOf("name", "description", "avatar_url")
        val admin = g.isAdmin(user.id)
        if (!admin && (body.keySet().any { present(it) && it !in infoKeys } || g.permissions["can_change_info"] != 1)) throw forbidden("Admin rights required")
        str("name")?.let { if (it.isBlank()) throw invalid("name is required"); g.name = it.trim() }
        if (present("description")) g.description = str("description")?.takeIf { it.isNotBlank() }
        if (present("avatar_url")) g.avatarUrl = str("avatar_url")
        str("username")?.let { u ->
            if (!USERNAME.matches(u)) throw invalid("Invalid username")
            val taken = state.groups.values.any { it !== g && it.username.equals(u, true) } || state.accounts.values.any { it.username.equals(u, true) }
            if (taken) throw ApiError(HttpStatusCode.Conflict, "USERNAME_TAKEN", "This username is taken")
            g.username = u
        }
        str("auto_delete_seconds")?.let { g.autoDeleteSeconds = it.toIntOrNull()?.takeIf { s -> s >= 0 } ?: throw invalid("auto_delete_seconds must be seconds") }
        str("slow_mode_seconds")?.let { g.slowModeSeconds = it.toIntOrNull()?.takeIf { s -> s >= 0 } ?: throw invalid("slow_mode_seconds must be seconds") }
        if (present("join_requests_enabled")) g.joinRequestsEnabled = flag("join_requests_enabled")
        if (present("history_visible_to_new_members")) g.historyVisible = flag("history_visible_to_new_members")
        if (present("content_protected")) g.contentProtected = flag("content_protected")
        if (present("is_discoverable")) g.discoverable = flag("is_discoverable")
        if (present("is_public")) {
            if (flag("is_public") && g.username == null) throw invalid("A public group needs a username")
            g.isPublic = flag("is_public")
        }
        strings("topic_tags")?.let { g.topicTags = it }
        log(g, "settings_changed", null, body.keySet().associateWith { str(it) })
        settingsChanged(chat)
        state.chatJson(chat, user.id)
    }

    api(HttpMethod.Get, "chats/{chatId}/stats") {
        val (chat, _, _) = group()
        val day = 24 * 3600_000L
        val today = state.now() / day
        val days = (6 downTo 0).map { back ->
            val d = today - back
            mapOf("date" to State.iso(d * day).take(10), "count" to chat.messages.count { it.createdAt / day == d })
        }
        val peak = chat.messages.groupingBy { (it.createdAt / 3600_000L % 24).toInt() }.eachCount().maxByOrNull { it.value }?.key ?: 0
        mapOf("member_count" to chat.members.size, "messages_7d" to days, "peak_hour" to peak, "growth_rate_7d" to 0.0)
    }

    // Bans: the user leaves and cannot join again until unbanned.
    api(HttpMethod.Get, "chats/{chatId}/bans") {
        val (_, g) = admin()
        val bans = g.bans.values.map { b ->
            state.userBrief(b.userId) + mapOf("banned_by" to b.bannedBy, "reason" to b.reason, "banned_until" to null, "created_at" to State.iso(b.at))
        }
        mapOf("bans" to bans, "total_count" to bans.size)
    }

    api(HttpMethod.Post, "chats/{chatId}/bans") {
        val (chat, g) = admin()
        val id = need("user_id")
        if (state.accounts[id] == null) throw notFound("User not found")
        if (id == user.id || g.role(id) == "owner" || (g.role(id) == "admin" && g.role(user.id) != "owner")) throw forbidden("You cannot ban this member")
        g.bans[id] = Ban(id, user.id, str("reason")?.takeIf { it.isNotBlank() }, state.now())
        g.joinRequests.remove(id)
        if (id in chat.members) state.removeMember(chat, g, id)
        log(g, "member_banned", id, mapOf("reason" to str("reason")))
        emptyMap<String, Any>()
    }

    api(HttpMethod.Delete, "chats/{chatId}/bans/{userId}") {
        val (_, g) = admin()
        g.bans.remove(path("userId")) ?: throw notFound("User is not banned")
        log(g, "member_unbanned", path("userId"))
        emptyMap<String, Any>()
    }

    fun wordJson(w: BannedWord) = mapOf("id" to w.id, "word" to w.word, "added_by" to w.addedBy,
        "added_by_username" to null, "created_at" to State.iso(w.at))

    api(HttpMethod.Get, "chats/{chatId}/banned-words") {
        val (_, g) = admin()
        mapOf("words" to g.bannedWords.map(::wordJson), "count" to g.bannedWords.size)
    }

    // One word or several separated by commas or new lines.
    api(HttpMethod.Post, "chats/{chatId}/banned-words") {
        val (_, g) = admin()
        val added = need("word").split(',', '\n').map { it.trim() }.filter { it.isNotEmpty() }
            .filter { w -> g.bannedWords.none { it.word.equals(w, true) } }
            .map { BannedWord(state.newId(), it, user.id, state.now()) }
        g.bannedWords += added
        added.forEach { log(g, "banned_word_added", null, mapOf("word" to it.word)) }
        mapOf("added" to added.map(::wordJson), "count" to added.size)
    }

    api(HttpMethod.Delete, "chats/{chatId}/banned-words/{wordId}") {
        val (_, g) = admin()
        if (!g.bannedWords.removeIf { it.id == path("wordId") }) throw notFound("Word not found")
        emptyMap<String, Any>()
    }

    api(HttpMethod.Get, "chats/{chatId}/admin-log") {
        val (_, g) = admin()
        val offset = query("offset")?.toIntOrNull() ?: 0
        val entries = g.log.asReversed().drop(offset).take(limit(50)).map { e ->
            mapOf("id" to e.id, "action_type" to e.action,
                "actor" to mapOf("user_id" to e.actorId, "username" to (state.accounts[e.actorId]?.username ?: ""), "display_name" to state.nameOf(e.actorId)),
                "target" to e.targetId?.let { mapOf("user_id" to it, "username" to (state.accounts[it]?.username ?: ""), "display_name" to state.nameOf(it)) },
                "details" to e.details, "created_at" to State.iso(e.at))
        }
        mapOf("entries" to entries, "total_count" to g.log.size)
    }

    api(HttpMethod.Get, "chats/{chatId}/join-requests") {
        val (_, g) = admin()
        val list = g.joinRequests.values.map { r ->
            state.userBrief(r.userId) + mapOf("status" to "pending", "message" to r.message, "requested_at" to State.iso(r.at))
        }
        mapOf("join_requests" to list, "total_count" to list.size)
    }

    // A request to join (or its message, for a request already made by the link).
    api(HttpMethod.Post, "chats/{chatId}/join-requests") {
        val chat = state.chats[path("chatId")] ?: throw notFound("Chat not found")
        val g = state.group(chat) ?: throw notFound("Chat not found")
        if (user.id in g.bans) throw forbidden("You are banned from this group")
        if (user.id in chat.members) throw ApiError(HttpStatusCode.Conflict, "CONFLICT", "You are already a member")
        g.joinRequests.getOrPut(user.id) { JoinRequest(user.id, "", state.now()) }.message = str("message").orEmpty()
        state.emit(g.roles.keys, "chat_settings") { mapOf("chat_id" to chat.id) }
        emptyMap<String, Any>()
    }

    api(HttpMethod.Post, "chats/{chatId}/join-requests/{userId}/approve") {
        val (chat, g) = admin()
        val id = path("userId")
        g.joinRequests[id] ?: throw notFound("Join request not found")
        state.join(chat, g, id)
        log(g, "join_request_approved", id)
        emptyMap<String, Any>()
    }

    api(HttpMethod.Post, "chats/{chatId}/join-requests/{userId}/decline") {
        val (_, g) = admin()
        g.joinRequests.remove(path("userId")) ?: throw notFound("Join request not found")
        log(g, "join_request_declined", path("userId"))
        emptyMap<String, Any>()
    }

    // A new link replaces the old one.
    api(HttpMethod.Post, "chats/{chatId}/invite-link") {
        val (_, g) = admin()
        g.inviteCode = state.newId().replace("-", "").take(12)
        log(g, "invite_link_created", null)
        mapOf("invite_link" to inviteLink(g.inviteCode!!))
    }

    api(HttpMethod.Delete, "chats/{chatId}/invite-link") {
        val (_, g) = admin()
        g.inviteCode = null
        log(g, "invite_link_revoked", null)
        mapOf("invite_link" to null, "message" to "Invite link revoked")
    }

    // Joins by the link (a GET with a side effect, as the app calls it); with join requests on, it
    // files a request instead.
    api(HttpMethod.Get, "chats/join/{code}") {
        val g = state.groups.values.find { it.inviteCode != null && it.inviteCode == path("code") } ?: throw notFound("Invite link not found")
        val chat = state.chats[g.chatId] ?: throw notFound("Invite link not found")
        joinAnswer(chat, g)
    }

    api(HttpMethod.Post, "chats/{chatId}/join") {
        val chat = state.chats[path("chatId")] ?: throw notFound("Chat not found")
        val g = state.group(chat)?.takeIf { it.isPublic } ?: throw forbidden("This group is private")
        joinAnswer(chat, g)
    }

    // An owner leaving hands the group to the first admin (else the oldest member); the last one
    // leaving deletes it.
    api(HttpMethod.Post, "chats/{chatId}/leave") {
        val (chat, _, g) = group()
        val wasOwner = g.role(user.id) == "owner"
        state.removeMember(chat, g, user.id)
        if (chat.members.isEmpty()) {
            state.chats.remove(chat.id)
            state.groups.remove(chat.id)
        } else if (wasOwner) {
            val heir = chat.members.keys.firstOrNull { g.isAdmin(it) } ?: chat.members.keys.first()
            g.roles[heir] = "owner"
            state.emit(chat.members.keys, "member_role_changed") { mapOf("chat_id" to chat.id, "user_id" to heir, "role" to "owner") }
        }
        emptyMap<String, Any>()
    }

    // ── forum topics ──
    api(HttpMethod.Get, "chats/{chatId}/topics") {
        val (chat, _, g) = group()
        val includeClosed = query("include_closed") in setOf("1", "true")
        val all = g.topics.values.filter { includeClosed || !it.closed }
        val offset = query("offset")?.toIntOrNull() ?: 0
        val page = all.drop(offset).take(limit(50))
        mapOf("topics" to page.map { state.topicJson(it, chat, user.id) }, "has_more" to (offset + page.size < all.size))
    }

    api(HttpMethod.Post, "chats/{chatId}/topics") {
        val (chat, g) = admin()
        val t = Topic(state.newId(), chat.id, need("name").trim(), str("icon_color") ?: "#f97316", user.id, state.now())
        g.topics[t.id] = t
        log(g, "topic_created", null, mapOf("name" to t.name))
        state.topicJson(t, chat, user.id)
    }

    fun Ctx.topic(): Triple<Chat, Group, Topic> {
        val (chat, g) = admin()
        return Triple(chat, g, g.topics[path("topicId")] ?: throw notFound("Topic not found"))
    }

    api(HttpMethod.Patch, "chats/{chatId}/topics/{topicId}") {
        val (chat, _, t) = topic()
        str("name")?.takeIf { it.isNotBlank() }?.let { t.name = it.trim() }
        str("icon_color")?.let { t.iconColor = it }
        state.topicJson(t, chat, user.id)
    }

    api(HttpMethod.Post, "chats/{chatId}/topics/{topicId}/close") {
        val (chat, g, t) = topic()
        t.closed = if (present("closed")) flag("closed") else true
        log(g, if (t.closed) "topic_closed" else "topic_reopened", null, mapOf("name" to t.name))
        state.topicJson(t, chat, user.id)
    }

    api(HttpMethod.Post, "chats/{chatId}/topics/{topicId}/pin") {
        val (chat, _, t) = topic()
        t.pinned = if (present("pinned")) flag("pinned") else true
        state.topicJson(t, chat, user.id)
    }

    api(HttpMethod.Delete, "chats/{chatId}/topics/{topicId}") {
        val (chat, g, t) = topic()
        g.topics.remove(t.id)
        chat.messages.filter { it.topicId == t.id }.forEach { state.removeMessage(chat, it) }
        log(g, "topic_deleted", null, mapOf("name" to t.name))
        emptyMap<String, Any>()
    }

    api(HttpMethod.Post, "chats/{chatId}/topics/{topicId}/read") {
        val (chat, _, g) = group()
        val t = g.topics[path("topicId")] ?: throw notFound("Topic not found")
        t.readSeq[user.id] = chat.seq
        emptyMap<String, Any>()
    }

    // ── group sender keys (opaque to the server) ──
    api(HttpMethod.Post, "chats/{chatId}/sender-keys") {
        val (_, _, g) = group()
        val keys = body.get("keys")?.takeIf { it.isJsonArray }?.asJsonArray ?: throw invalid("keys must be a list")
        for (k in keys) {
            val recipient = k.asJsonObject.get("recipient_id")?.asString
            g.senderKeys.removeIf { o -> o.asJsonObject.get("sender_id")?.asString == user.id && o.asJsonObject.get("recipient_id")?.asString == recipient }
            g.senderKeys += k.deepCopy().also { it.asJsonObject.addProperty("sender_id", user.id) }
        }
        mapOf("stored" to keys.size())
    }

    api(HttpMethod.Get, "chats/{chatId}/sender-keys") {
        val (_, _, g) = group()
        mapOf("keys" to g.senderKeys.filter { it.asJsonObject.get("recipient_id")?.asString.let { r -> r == null || r == user.id } })
    }

    api(HttpMethod.Delete, "chats/{chatId}/sender-keys") {
        val (_, _, g) = group()
        g.senderKeys.removeIf { it.asJsonObject.get("sender_id")?.asString == user.id }
        emptyMap<String, Any>()
    }
}

private fun Ctx.joinAnswer(chat: Chat, g: Group): Map<String, Any?> {
    if (user.id in g.bans) throw forbidden("You are banned from this group")
    val base = mapOf("chat_id" to chat.id, "chat_name" to g.name)
    if (user.id in chat.members) return base + mapOf("joined" to true, "joined_at" to g.joinedAt[user.id]?.let(State::iso))
    if (g.joinRequestsEnabled) {
        g.joinRequests.getOrPut(user.id) { JoinRequest(user.id, "", state.now()) }
        state.emit(g.roles.keys, "chat_settings") { mapOf("chat_id" to chat.id) }
        return base + mapOf("pending" to true)
    }
    state.join(chat, g, user.id)
    return base + mapOf("joined" to true, "joined_at" to State.iso(state.now()))
}
