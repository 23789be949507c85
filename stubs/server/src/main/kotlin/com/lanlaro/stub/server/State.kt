// The stand-in for the app's server: its in-memory state (accounts, sessions and tokens, devices,
// 2FA, settings, stored files, chats, messages, uploads, events) and the rules shared by the route
// files (the chat and event rules are in Chats.kt).
package com.lanlaro.stub.server

import com.google.gson.JsonElement
import kotlinx.coroutines.channels.SendChannel
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class Account(val id: String, var username: String, var passwordHash: String, val createdAt: Long) {
    var displayName = ""
    var bio = ""
    var email = ""
    var avatarFileId: String? = null
    var lastSeenAt = createdAt
    var lastHeartbeat = 0L
    var deactivated = false
    var totpSecret: String? = null          // set while 2FA is on
    var pendingTotpSecret: String? = null   // from setup until enable
    var twoFactorEnabledAt = 0L
    var backupCodes = listOf<BackupCode>()
    var tier = "free"
    val settings = linkedMapOf<String, JsonElement>()
    val privacy = linkedMapOf<String, String>()
    val contacts = linkedMapOf<String, Long>()   // user id -> added at
    val blocked = linkedMapOf<String, Long>()    // user id -> blocked at
    val saved = linkedMapOf<String, Long>()      // message id -> saved at
    val folders = linkedMapOf<String, Folder>()
}

class BackupCode(val code: String) {
    var usedAt: Long? = null
}

class Session(val id: String, val userId: String, val deviceName: String, val ip: String, val createdAt: Long) {
    var lastActiveAt = createdAt
    var refreshToken = ""
    var refreshExpiresAt = 0L
}

class AccessToken(val sessionId: String, val expiresAt: Long)

class PendingLogin(val userId: String, val expiresAt: Long)

class Device(val id: String, val userId: String, var name: String, var type: String, var pushToken: String?, val createdAt: Long) {
    var lastActiveAt = createdAt
}

class StoredFile(val id: String, val ownerId: String, val name: String, val mime: String, val bytes: ByteArray, val createdAt: Long) {
    var width: Int? = null
    var height: Int? = null
    var duration: Float? = null
    var waveform: List<Float>? = null
}

/** All state; callers hold its monitor (see [api]). */
class State(val clock: () -> Long, private val accessTtlMs: Long, private val refreshTtlMs: Long) {
    val accounts = linkedMapOf<String, Account>()
    val sessions = linkedMapOf<String, Session>()
    val accessTokens = hashMapOf<String, AccessToken>()
    val pendingLogins = hashMapOf<String, PendingLogin>()
    val devices = linkedMapOf<String, Device>()
    val files = hashMapOf<String, StoredFile>()
    val chats = linkedMapOf<String, Chat>()
    val groups = linkedMapOf<String, Group>()     // chat id -> the group part of a group chat
    val messages = hashMapOf<String, Message>()   // sent and scheduled, by id
    val uploads = hashMapOf<String, UploadSession>()
    val events = ArrayList<StoredEvent>()         // every user's events, ids increasing
    var lastEventId = 0L
    val listeners = hashMapOf<String, MutableSet<SendChannel<StoredEvent>>>()  // user id -> open sockets/streams
    val random = SecureRandom()

    fun now() = clock()
    fun newId(): String = UUID.randomUUID().toString()
    fun token(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also { random.nextBytes(it) })
    fun randomString(length: Int, alphabet: String = "abcdefghijklmnopqrstuvwxyz0123456789") =
        String(CharArray(length) { alphabet[random.nextInt(alphabet.length)] })

    fun hashPassword(password: String, salt: ByteArray = ByteArray(16).also { random.nextBytes(it) }): String {
        val spec = PBEKeySpec(password.toCharArray(), salt, 10_000, 256)
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        val b64 = Base64.getEncoder()
        return b64.encodeToString(salt) + "$" + b64.encodeToString(hash)
    }

    fun checkPassword(a: Account, password: String): Boolean =
        hashPassword(password, Base64.getDecoder().decode(a.passwordHash.substringBefore('$'))) == a.passwordHash

    fun byUsername(name: String): Account? = accounts.values.find { it.username.equals(name, ignoreCase = true) }

    fun createAccount(username: String, password: String, displayName: String): Account {
        val a = Account(newId(), username, hashPassword(password), now())
        a.displayName = displayName
        accounts[a.id] = a
        return a
    }

    /** A new login session: AuthResponseData. */
    fun openSession(a: Account, deviceName: String, ip: String): Map<String, Any> {
        val s = Session(newId(), a.id, deviceName, ip, now())
        sessions[s.id] = s
        a.lastSeenAt = now()
        return issueTokens(s)
    }

    /** A new access token and a new refresh token (the old refresh token stops working). */
    fun issueTokens(s: Session): Map<String, Any> {
        val access = token()
        accessTokens[access] = AccessToken(s.id, now() + accessTtlMs)
        s.refreshToken = token()
        s.refreshExpiresAt = now() + refreshTtlMs
        return mapOf(
            "user_id" to s.userId, "access_token" to access, "refresh_token" to s.refreshToken,
            "expires_in" to accessTtlMs / 1000, "2fa_required" to false, "transport_key" to "",
            "rpc_enabled" to false, "needs_key_bundle" to false,
        )
    }

    fun endSession(id: String) {
        sessions.remove(id)
        accessTokens.values.removeIf { it.sessionId == id }
    }

    fun endSessions(userId: String, except: String? = null): Int {
        val ids = sessions.values.filter { it.userId == userId && it.id != except }.map { it.id }
        ids.forEach(::endSession)
        return ids.size
    }

    /** Checks a 2FA code: a TOTP code of the current secret, or an unused backup code (used up). */
    fun checkSecondFactor(a: Account, code: String): Boolean {
        val secret = a.totpSecret ?: return false
        val c = code.replace("-", "").replace(" ", "").lowercase()
        if (c.length == Totp.DIGITS && Totp.verify(secret, c, now())) return true
        val backup = a.backupCodes.find { it.code == c && it.usedAt == null } ?: return false
        backup.usedAt = now()
        return true
    }

    fun newBackupCodes(a: Account): List<String> {
        a.backupCodes = List(10) { BackupCode(randomString(8)) }
        return a.backupCodes.map { it.code }
    }

    fun storeFile(ownerId: String, name: String, mime: String, bytes: ByteArray): StoredFile {
        val f = StoredFile(randomString(32), ownerId, name, mime, bytes, now())
        files[f.id] = f
        return f
    }

    fun deleteAccount(a: Account) {
        endSessions(a.id)
        devices.values.removeIf { it.userId == a.id }
        files.values.removeIf { it.ownerId == a.id }
        accounts.remove(a.id)
    }

    fun isOnline(a: Account) = now() - a.lastHeartbeat < ONLINE_MS

    fun fileUrl(fileId: String?) = if (fileId == null) "" else "/api/v1/files/$fileId/download"

    /** UserData; email and 2FA state only for the user's own profile. */
    fun userJson(a: Account, self: Boolean): Map<String, Any> {
        val m = linkedMapOf<String, Any>(
            "id" to a.id, "user_id" to a.id, "username" to a.username, "display_name" to a.displayName,
            "bio" to a.bio, "avatar_url" to fileUrl(a.avatarFileId), "created_at" to iso(a.createdAt),
            "is_online" to isOnline(a), "last_seen_at" to iso(a.lastSeenAt), "subscription_tier" to a.tier,
        )
        if (self) {
            m["email"] = a.email
            m["two_factor_enabled"] = a.totpSecret != null
        }
        return m
    }

    companion object {
        const val ONLINE_MS = 60_000L
        private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
        fun iso(millis: Long): String = ISO.format(Instant.ofEpochMilli(millis))
    }
}
