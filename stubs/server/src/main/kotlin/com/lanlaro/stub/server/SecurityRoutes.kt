// The stand-in for the app's server: storage usage, safety numbers and contact verification,
// the encrypted key backup, and the public settings and version that the update check reads.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import java.security.MessageDigest
import java.util.Base64
import java.util.WeakHashMap
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/** The version the stand-in offers to the update check (the app's own version line says 1.0.2). */
const val LATEST_ANDROID_VERSION = "1.0.2"

/** Per state: user id -> the contacts that user marked verified (user id -> when). */
private val verifiedByState = WeakHashMap<State, HashMap<String, LinkedHashMap<String, Long>>>()
/** Per state: user id -> that account's identity key material (what a key backup holds). */
private val identityByState = WeakHashMap<State, HashMap<String, ByteArray>>()

private fun Ctx.verified(userId: String) = verifiedByState.getOrPut(state) { hashMapOf() }.getOrPut(userId) { linkedMapOf() }

private fun Ctx.identity(userId: String) = identityByState.getOrPut(state) { hashMapOf() }
    .getOrPut(userId) { ByteArray(32).also { state.random.nextBytes(it) } }

/** The safety number of two users: the same on both sides, 12 groups of 5 digits in 3 rows. */
private fun Ctx.safetyRows(a: String, b: String): List<String> {
    val (first, second) = listOf(a, b).sorted()
    val digest = MessageDigest.getInstance("SHA-512").digest(identity(first) + identity(second))
    val groups = (0 until 12).map { i ->
        val n = ((digest[i * 4].toLong() and 0xff) shl 24) or ((digest[i * 4 + 1].toLong() and 0xff) shl 16) or
            ((digest[i * 4 + 2].toLong() and 0xff) shl 8) or (digest[i * 4 + 3].toLong() and 0xff)
        "%05d".format(n % 100000)
    }
    return groups.chunked(4).map { it.joinToString(" ") }
}

fun Route.securityRoutes() {
    api(HttpMethod.Get, "storage") {
        val chats = state.chats.values.filter { user.id in it.members }
        val files = state.files.values.filter { it.ownerId == user.id }
        val categories = files.groupBy { f ->
            when {
                f.mime.startsWith("image/") -> "images"
                f.mime.startsWith("video/") -> "videos"
                f.mime.startsWith("audio/") -> "audio"
                else -> "files"
            }
        }
        mapOf(
            "messages_count" to chats.sumOf { it.messages.size }, "chats_count" to chats.size,
            "files_count" to files.size, "files_size" to files.sumOf { it.bytes.size.toLong() },
            "breakdown" to categories.map { (category, list) -> mapOf("category" to category, "count" to list.size, "size" to list.sumOf { it.bytes.size.toLong() }) },
        )
    }

    api(HttpMethod.Get, "keys/fingerprint/{userId}") {
        val other = state.accounts[path("userId")] ?: throw notFound("User not found")
        val rows = safetyRows(user.id, other.id)
        mapOf("user_id" to other.id, "rows" to rows, "fingerprint" to rows.joinToString(" "), "is_verified" to (other.id in verified(user.id)))
    }

    api(HttpMethod.Post, "keys/verify") {
        val other = state.accounts[need("user_id")] ?: throw notFound("User not found")
        verified(user.id)[other.id] = state.now()
        mapOf("verified" to true, "user_id" to other.id)
    }

    api(HttpMethod.Get, "keys/verified") {
        val contacts = verified(user.id).mapNotNull { (id, at) ->
            state.accounts[id]?.let { a ->
                mapOf("user_id" to a.id, "username" to a.username, "display_name" to a.displayName,
                    "avatar_url" to state.fileUrl(a.avatarFileId), "verified_at" to State.iso(at))
            }
        }
        mapOf("contacts" to contacts, "total_count" to contacts.size)
    }

    api(HttpMethod.Get, "keys/verify/{userId}") {
        val at = verified(user.id)[path("userId")]
        mapOf("is_verified" to (at != null), "verified_at" to at?.let(State::iso))
    }

    api(HttpMethod.Delete, "keys/verify/{userId}") {
        verified(user.id).remove(path("userId"))
        mapOf("verified" to false, "user_id" to path("userId"))
    }

    // The identity key material sealed with the backup password (PBKDF2-SHA256, AES-GCM).
    api(HttpMethod.Post, "keys/export") {
        val password = need("password")
        if (password.length < 6) throw invalid("The password must have at least 6 characters")
        val salt = ByteArray(16).also { state.random.nextBytes(it) }
        val iv = ByteArray(12).also { state.random.nextBytes(it) }
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv)) }
        val b64 = Base64.getEncoder()
        mapOf("encrypted_bundle" to b64.encodeToString(iv + cipher.doFinal(identity(user.id))), "salt" to b64.encodeToString(salt))
    }

    api(HttpMethod.Get, "settings/public", auth = false) {
        mapOf("android_latest_version" to LATEST_ANDROID_VERSION, "android_apk_url" to "")
    }

    api(HttpMethod.Get, "app/version", auth = false) {
        mapOf("version" to LATEST_ANDROID_VERSION, "apk_url" to "")
    }
}
