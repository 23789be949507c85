// The stand-in for the app's server: statuses (24 h, seen by the poster's contacts and chat
// partners), the vault (a PIN per user, unlocked per session, with a lockout after five wrong
// PINs), credits (balance and transactions; nothing here grants any), sticker packs (create, add
// stickers, browse, search, install), GIFs (searched in the stand-in's own stored set) and custom
// emoji packs. Animated sticker packs are a paid-tier feature: a free user gets 403
// PREMIUM_REQUIRED.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import java.util.WeakHashMap

class Status(val id: String, val userId: String, val contentType: String, val content: String, val iv: String,
             val backgroundColor: String?, val viewReceipts: Boolean, val createdAt: Long) {
    val viewers = linkedMapOf<String, Long>()   // user id -> viewed at
}

class VaultItem(val id: String, val name: String, val type: String, val fileId: String?, val encryptedData: String?,
                val mimeType: String?, val size: Long, val folder: String, val createdAt: Long)

class Vault {
    var pinHash: String? = null
    var failures = 0
    var lockedUntil = 0L
    val unlockedSessions = mutableSetOf<String>()
    val items = linkedMapOf<String, VaultItem>()
}

class StickerPackData(val id: String, val name: String, val title: String, val creatorId: String, val animated: Boolean, val createdAt: Long) {
    val stickers = mutableListOf<Map<String, Any?>>()
    val installedBy = linkedSetOf<String>()
}

class Gif(val id: String, val title: String, val fileId: String)

class EmojiPack(val id: String, val name: String, val creatorId: String) {
    val emojis = linkedMapOf<String, String>()   // shortcode -> file id
}

class Extras {
    val statuses = linkedMapOf<String, Status>()
    val vaults = hashMapOf<String, Vault>()
    val credits = hashMapOf<String, MutableList<Map<String, Any?>>>()   // user id -> transactions, newest first
    val packs = linkedMapOf<String, StickerPackData>()
    val gifs = mutableListOf<Gif>()
    val emojiPacks = linkedMapOf<String, EmojiPack>()
}

private val extrasOf = WeakHashMap<State, Extras>()
val State.extras: Extras get() = extrasOf.getOrPut(this) { Extras() }

const val STATUS_TTL_MS = 24 * 3600 * 1000L
private const val VAULT_MAX_FAILURES = 5
private const val VAULT_LOCKOUT_MS = 5 * 60 * 1000L

fun premiumRequired(message: String) = ApiError(HttpStatusCode.Forbidden, "PREMIUM_REQUIRED", message)

private fun Account.isPaid() = tier == "plus" || tier == "teams"

/** Users who see [a]'s statuses: those who have [a] as a contact, [a]'s contacts, and [a]'s chat partners. */
private fun State.statusAudience(a: Account): Set<String> {
    val ids = linkedSetOf<String>()
    ids += a.contacts.keys
    accounts.values.filter { a.id in it.contacts }.forEach { ids += it.id }
    chats.values.filter { a.id in it.members }.forEach { ids += it.members.keys }
    ids -= a.id
    accounts.values.filter { a.id in it.blocked || it.id in a.blocked }.forEach { ids -= it.id }
    return ids
}

private fun Ctx.statusJson(s: Status, mine: Boolean): Map<String, Any?> {
    val m = linkedMapOf<String, Any?>(
        "id" to s.id, "content_type" to s.contentType, "encrypted_content" to s.content, "iv" to s.iv,
        "background_color" to s.backgroundColor, "view_receipts_enabled" to s.viewReceipts,
        "created_at" to State.iso(s.createdAt), "expires_at" to State.iso(s.createdAt + STATUS_TTL_MS),
    )
    if (mine) {
        m["view_count"] = s.viewers.size
        m["viewers"] = s.viewers.map { (id, at) ->
            val v = state.accounts[id]
            mapOf("user_id" to id, "display_name" to (v?.displayName ?: ""), "avatar_url" to state.fileUrl(v?.avatarFileId), "viewed_at" to State.iso(at))
        }
    } else {
        m["viewed"] = user.id in s.viewers
    }
    return m
}

private fun Ctx.liveStatuses(): List<Status> {
    state.extras.statuses.values.removeIf { it.createdAt + STATUS_TTL_MS <= state.now() }
    return state.extras.statuses.values.toList()
}

private fun Ctx.visibleStatus(): Status {
    val s = liveStatuses().find { it.id == path("statusId") } ?: throw notFound("Status not found")
    val owner = state.accounts[s.userId] ?: throw notFound("Status not found")
    if (s.userId != user.id && user.id !in state.statusAudience(owner)) throw notFound("Status not found")
    return s
}

private fun Ctx.vault(): Vault = state.extras.vaults.getOrPut(user.id) { Vault() }

private fun Ctx.vaultOpen(v: Vault) = v.pinHash == null || session!!.id in v.unlockedSessions

private fun Ctx.checkPin(v: Vault, pin: String?) {
    val now = state.now()
    if (v.lockedUntil > now) throw ApiError(HttpStatusCode.TooManyRequests, "VAULT_LOCKED", "Too many attempts, try again later")
    if (pin == null || !state.checkPasswordHash(v.pinHash!!, pin)) {
        v.failures++
        if (v.failures >= VAULT_MAX_FAILURES) {
            v.failures = 0
            v.lockedUntil = now + VAULT_LOCKOUT_MS
            throw ApiError(HttpStatusCode.TooManyRequests, "VAULT_LOCKED", "Too many attempts, try again later")
        }
        throw ApiError(HttpStatusCode.BadRequest, "INVALID_PIN", "Wrong PIN")
    }
    v.failures = 0
}

private fun State.checkPasswordHash(hash: String, pin: String) =
    hashPassword(pin, java.util.Base64.getDecoder().decode(hash.substringBefore('$'))) == hash

private fun vaultItemJson(i: VaultItem) = mapOf(
    "id" to i.id, "name" to i.name, "type" to i.type, "file_id" to i.fileId, "encrypted_data" to i.encryptedData,
    "mime_type" to i.mimeType, "size" to i.size, "folder" to i.folder, "created_at" to State.iso(i.createdAt),
    "updated_at" to State.iso(i.createdAt),
)

private fun Ctx.packJson(p: StickerPackData, withStickers: Boolean = true) = mapOf(
    "id" to p.id, "name" to p.name, "title" to p.title, "creator_id" to p.creatorId, "is_official" to false,
    "is_animated" to p.animated, "is_premium" to p.animated, "thumbnail_file_id" to p.stickers.firstOrNull()?.get("file_id"),
    "sticker_count" to p.stickers.size, "install_count" to p.installedBy.size,
    "stickers" to if (withStickers) p.stickers else emptyList(), "created_at" to State.iso(p.createdAt),
)

private fun Ctx.ownPack(): StickerPackData {
    val p = state.extras.packs[path("packId")] ?: throw notFound("Sticker pack not found")
    if (p.creatorId != user.id) throw forbidden("Only the pack's creator can add stickers")
    return p
}

private fun Ctx.matchingPacks(q: String) = state.extras.packs.values.filter {
    it.stickers.isNotEmpty() && (it.title.contains(q, ignoreCase = true) || it.name.contains(q, ignoreCase = true))
}

/** The stand-in's own GIFs: a few small stored images with titles, searched by title. */
private fun Ctx.gifs(): List<Gif> {
    val x = state.extras
    if (x.gifs.isEmpty()) {
        for (title in listOf("hello wave", "thumbs up", "happy cat", "dancing dog", "party time", "thank you", "good night")) {
            val f = state.storeFile("stand-in", "$title.gif", "image/gif", GIF_1X1)
            f.width = 1; f.height = 1
            x.gifs += Gif(state.newId(), title, f.id)
        }
    }
    return x.gifs
}

private fun Ctx.gifJson(g: Gif): Map<String, Any?> {
    val url = "http://${call.request.headers["Host"]}${state.fileUrl(g.fileId)}"
    return mapOf("id" to g.id, "title" to g.title, "url" to url, "preview_url" to url, "width" to 1, "height" to 1)
}

private val GIF_1X1 = byteArrayOf(0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80.toByte(), 0, 0, 0, 0, 0, -1, -1, -1,
    0x21, 0xF9.toByte(), 4, 1, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B)

private fun emojiPackJson(p: EmojiPack) = mapOf(
    "id" to p.id, "name" to p.name, "creator_id" to p.creatorId, "is_public" to true, "emoji_count" to p.emojis.size,
    "emojis" to p.emojis.map { (code, fileId) -> mapOf("pack_id" to p.id, "shortcode" to code, "file_id" to fileId) }
)

fun Route.extrasRoutes() {
    // Statuses
    api(HttpMethod.Post, "statuses") {
        val s = Status(state.newId(), user.id, str("content_type") ?: "text", need("encrypted_content"), str("iv") ?: "",
            str("background_color"), flag("view_receipts_enabled"), state.now())
        state.extras.statuses[s.id] = s
        statusJson(s, mine = true)
    }

    api(HttpMethod.Get, "statuses") {
        val live = liveStatuses()
        val users = live.map { it.userId }.distinct().filter { it != user.id }.mapNotNull { state.accounts[it] }
            .filter { user.id in state.statusAudience(it) }
        mapOf("users" to users.map { a ->
            mapOf("user_id" to a.id, "username" to a.username, "display_name" to a.displayName,
                "avatar_url" to state.fileUrl(a.avatarFileId),
                "statuses" to live.filter { it.userId == a.id }.map { statusJson(it, mine = false) })
        })
    }

    api(HttpMethod.Get, "statuses/mine") {
        mapOf("statuses" to liveStatuses().filter { it.userId == user.id }.map { statusJson(it, mine = true) })
    }

    api(HttpMethod.Post, "statuses/{statusId}/view") {
        val s = visibleStatus()
        if (s.userId != user.id) s.viewers.putIfAbsent(user.id, state.now())
        mapOf("viewed" to true, "status_id" to s.id)
    }

    api(HttpMethod.Delete, "statuses/{statusId}") {
        val s = visibleStatus()
        if (s.userId != user.id) throw forbidden("Only the poster can delete a status")
        state.extras.statuses.remove(s.id)
        mapOf("deleted" to true, "id" to s.id)
    }

    // Vault
    api(HttpMethod.Get, "vault") {
        val v = vault()
        val open = vaultOpen(v)
        val folder = query("folder")?.takeIf { it.isNotBlank() && it != "all" }
        val all = if (open) v.items.values.filter { folder == null || it.folder == folder || it.type == folder }.sortedByDescending { it.createdAt } else emptyList()
        val before = (query("before") ?: query("cursor"))?.let { c -> all.indexOfFirst { it.id == c } }
        val from = if (before != null && before >= 0) before + 1 else 0
        val limit = limit(50)
        val page = all.drop(from).take(limit)
        val hasMore = from + page.size < all.size
        mapOf("items" to page.map(::vaultItemJson), "has_more" to hasMore, "total" to if (open) v.items.size else 0,
            "storage_used" to if (open) v.items.values.sumOf { it.size } else 0L, "has_pin" to (v.pinHash != null),
            "next_cursor" to if (hasMore) page.last().id else null)
    }

    api(HttpMethod.Post, "vault/pin") {
        val v = vault()
        val pin = need("pin")
        if (!pin.matches(Regex("\\d{4,8}"))) throw invalid("The PIN must be 4 to 8 digits")
        if (v.pinHash != null) checkPin(v, str("current_pin"))
        v.pinHash = state.hashPassword(pin)
        v.unlockedSessions.clear()
        v.unlockedSessions += session!!.id
        mapOf("pin_set" to true)
    }

    api(HttpMethod.Post, "vault/unlock") {
        val v = vault()
        if (v.pinHash == null) throw invalid("No vault PIN is set")
        checkPin(v, str("pin"))
        v.unlockedSessions += session!!.id
        mapOf("unlocked" to true, "has_pin" to true)
    }

    api(HttpMethod.Delete, "vault/pin") {
        val v = vault()
        if (v.pinHash == null) throw invalid("No vault PIN is set")
        checkPin(v, str("pin"))
        v.pinHash = null
        v.unlockedSessions.clear()
        mapOf("pin_removed" to true)
    }

    api(HttpMethod.Post, "vault") {
        val v = vault()
        if (!vaultOpen(v)) throw ApiError(HttpStatusCode.Forbidden, "VAULT_LOCKED", "Unlock the vault first")
        val fileId = str("file_id")?.takeIf { it.isNotBlank() }
        if (fileId != null && state.files[fileId]?.ownerId != user.id) throw notFound("File not found")
        val i = VaultItem(state.newId(), need("name"), need("type"), fileId, str("encrypted_data"), str("mime_type"),
            str("size")?.toLongOrNull() ?: 0L, str("folder") ?: "all", state.now())
        v.items[i.id] = i
        mapOf("item" to vaultItemJson(i))
    }

    api(HttpMethod.Get, "vault/{id}") {
        val v = vault()
        if (!vaultOpen(v)) throw ApiError(HttpStatusCode.Forbidden, "VAULT_LOCKED", "Unlock the vault first")
        mapOf("item" to vaultItemJson(v.items[path("id")] ?: throw notFound("Vault item not found")))
    }

    api(HttpMethod.Delete, "vault/{id}") {
        val v = vault()
        if (!vaultOpen(v)) throw ApiError(HttpStatusCode.Forbidden, "VAULT_LOCKED", "Unlock the vault first")
        val i = v.items.remove(path("id")) ?: throw notFound("Vault item not found")
        mapOf("deleted" to true, "id" to i.id)
    }

    // Credits: the stand-in sells none and grants none, so each user's list stays as it is (empty).
    api(HttpMethod.Get, "credits/balance") {
        mapOf("balance" to (state.extras.credits[user.id] ?: emptyList()).sumOf { (it["amount"] as Number).toInt() })
    }

    api(HttpMethod.Get, "credits/transactions") {
        val all = state.extras.credits[user.id] ?: emptyList()
        val before = query("before")?.let { c -> all.indexOfFirst { it["id"] == c } }
        val from = if (before != null && before >= 0) before + 1 else 0
        val page = all.drop(from).take(limit(20))
        val hasMore = from + page.size < all.size
        mapOf("transactions" to page, "has_more" to hasMore, "next_cursor" to if (hasMore) page.last()["id"] else null)
    }

    // Sticker packs
    api(HttpMethod.Post, "stickers/packs") {
        val name = need("name").trim().lowercase()
        if (!name.matches(Regex("[a-z0-9_]{3,64}"))) throw invalid("Use 3 to 64 lowercase letters, digits or underscores")
        if (state.extras.packs.values.any { it.name == name }) throw ApiError(HttpStatusCode.Conflict, "NAME_TAKEN", "This name is taken")
        val animated = flag("is_animated")
        if (animated && !user.isPaid()) throw premiumRequired("Animated sticker packs need a premium plan")
        val p = StickerPackData(state.newId(), name, need("title").trim(), user.id, animated, state.now())
        p.installedBy += user.id
        state.extras.packs[p.id] = p
        packJson(p)
    }

    api(HttpMethod.Post, "stickers/packs/{packId}/stickers") {
        val p = ownPack()
        val fileId = need("file_id")
        if (state.files[fileId] == null) throw notFound("File not found")
        val s = mapOf("id" to state.newId(), "pack_id" to p.id, "file_id" to fileId, "emoji" to (str("emoji") ?: ""),
            "width" to (str("width")?.toIntOrNull() ?: 512), "height" to (str("height")?.toIntOrNull() ?: 512))
        p.stickers += s
        s
    }

    api(HttpMethod.Get, "stickers/packs") {
        val q = query("q")?.trim().orEmpty()
        val offset = query("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        mapOf("packs" to matchingPacks(q).drop(offset).take(limit(50)).map { packJson(it) })
    }

    api(HttpMethod.Get, "stickers/packs/{packId}") {
        packJson(state.extras.packs[path("packId")] ?: throw notFound("Sticker pack not found"))
    }

    api(HttpMethod.Post, "stickers/packs/{packId}/install") {
        val p = state.extras.packs[path("packId")] ?: throw notFound("Sticker pack not found")
        if (p.animated && !user.isPaid()) throw premiumRequired("This sticker pack needs a premium plan")
        p.installedBy += user.id
        mapOf("installed" to true, "pack_id" to p.id)
    }

    api(HttpMethod.Delete, "stickers/packs/{packId}/install") {
        val p = state.extras.packs[path("packId")] ?: throw notFound("Sticker pack not found")
        p.installedBy -= user.id
        mapOf("installed" to false, "pack_id" to p.id)
    }

    api(HttpMethod.Get, "stickers/installed") {
        mapOf("packs" to state.extras.packs.values.filter { user.id in it.installedBy }.map { packJson(it) })
    }

    // Featured: the packs with stickers, most installed first.
    api(HttpMethod.Get, "stickers/featured") {
        mapOf("packs" to matchingPacks("").sortedByDescending { it.installedBy.size }.take(20).map { packJson(it) })
    }

    api(HttpMethod.Get, "stickers/search") {
        mapOf("packs" to matchingPacks(query("q")?.trim() ?: throw invalid("q is required")).map { packJson(it) })
    }

    // GIFs
    api(HttpMethod.Get, "gifs/trending") {
        mapOf("gifs" to gifs().take(limit(20)).map { gifJson(it) }, "query" to "", "next" to "")
    }

    api(HttpMethod.Get, "gifs/search") {
        val q = query("q")?.trim() ?: throw invalid("q is required")
        val words = q.lowercase().split(' ').filter { it.isNotBlank() }
        mapOf("gifs" to gifs().filter { g -> words.all { it in g.title } }.take(limit(20)).map { gifJson(it) }, "query" to q, "next" to "")
    }

    // Custom emoji: the packs in the state (no endpoint here publishes one).
    api(HttpMethod.Get, "custom-emoji/packs") { mapOf("packs" to state.extras.emojiPacks.values.map { emojiPackJson(it) }) }

    api(HttpMethod.Get, "custom-emoji/packs/{packId}") {
        emojiPackJson(state.extras.emojiPacks[path("packId")] ?: throw notFound("Emoji pack not found"))
    }
}
