// The stand-in for the app's server: users/* (profile, avatar, password, deactivate, delete,
// heartbeat, other users, search), resolve/{username} and subscription.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

/** Storage and file-size limits per tier, in MB. */
private val TIER_LIMITS = mapOf("free" to (100 to 2048), "plus" to (10_240 to 4096), "teams" to (102_400 to 4096))

private fun Ctx.visibleUser(id: String): Account =
    state.accounts[id]?.takeIf { !it.deactivated } ?: throw notFound("User not found")

private fun Ctx.setAvatar(name: String, mime: String, bytes: ByteArray): Map<String, Any> {
    user.avatarFileId?.let { state.files.remove(it) }
    user.avatarFileId = state.storeFile(user.id, name, mime, bytes).id
    return state.userJson(user, self = true)
}

private fun randomAvatarPng(hue: Float): ByteArray {
    val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    val rgb = Color.HSBtoRGB(hue, 0.55f, 0.85f)
    for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

fun Route.accountRoutes() {
    api(HttpMethod.Get, "users/me") { state.userJson(user, self = true) }

    api(HttpMethod.Patch, "users/me") {
        str("username")?.takeIf { it.isNotEmpty() && it != user.username }?.let {
            checkNewUsername(it, self = user)
            user.username = it
        }
        str("email")?.let { email ->
            if (email.isNotEmpty() && !EMAIL.matches(email)) throw invalid("Invalid email address")
            if (email.isNotEmpty() && state.accounts.values.any { it !== user && it.email.equals(email, ignoreCase = true) })
                throw ApiError(HttpStatusCode.Conflict, "EMAIL_TAKEN", "Email is already in use")
            user.email = email
        }
        str("display_name")?.let { user.displayName = it }
        str("bio")?.let { user.bio = it }
        state.userJson(user, self = true)
    }

    api(HttpMethod.Post, "users/me/avatar") {
        val upload = uploads["avatar"] ?: throw invalid("avatar is required")
        if (!upload.contentType.startsWith("image/")) throw invalid("Avatar must be an image")
        setAvatar(upload.fileName, upload.contentType, upload.bytes)
    }

    api(HttpMethod.Post, "users/me/avatar/random") {
        setAvatar("avatar.png", "image/png", randomAvatarPng(state.random.nextFloat()))
    }

    api(HttpMethod.Delete, "users/me/avatar") {
        user.avatarFileId?.let { state.files.remove(it) }
        user.avatarFileId = null
        state.userJson(user, self = true)
    }

    // Signs out the other sessions and gives this one a new refresh token.
    api(HttpMethod.Patch, "users/me/password") {
        checkPassword(str("current_password"))
        checkSecondFactor(str("code"))
        val newPassword = need("new_password")
        checkNewPassword(newPassword)
        user.passwordHash = state.hashPassword(newPassword)
        state.endSessions(user.id, except = session!!.id)
        mapOf("message" to "Password changed", "refresh_token" to state.issueTokens(session!!)["refresh_token"]!!)
    }

    api(HttpMethod.Post, "users/me/deactivate") {
        checkPassword(str("password"))
        user.deactivated = true
        state.endSessions(user.id)
        emptyMap<String, Any>()
    }

    api(HttpMethod.Delete, "users/me") {
        if (str("confirm") != "DELETE") throw invalid("confirm must be DELETE")
        checkPassword(str("password"))
        checkSecondFactor(str("code"))
        state.deleteAccount(user)
        emptyMap<String, Any>()
    }

    api(HttpMethod.Post, "users/heartbeat") {
        user.lastHeartbeat = state.now()
        user.lastSeenAt = state.now()
        emptyMap<String, Any>()
    }

    // Username or display name containing q (without a leading @); username prefixes first.
    api(HttpMethod.Get, "users/search") {
        val q = query("q").orEmpty().trim().removePrefix("@")
        val limit = (query("limit")?.toIntOrNull() ?: 20).coerceIn(1, 50)
        val found = if (q.isEmpty()) emptyList() else state.accounts.values
            .filter { it !== user && !it.deactivated && (it.username.contains(q, true) || it.displayName.contains(q, true)) }
            .sortedBy { if (it.username.startsWith(q, true)) 0 else 1 }
        mapOf("users" to found.take(limit).map {
            mapOf("user_id" to it.id, "username" to it.username, "display_name" to it.displayName,
                "avatar_url" to state.fileUrl(it.avatarFileId), "is_online" to state.isOnline(it), "bio" to it.bio)
        }, "has_more" to (found.size > limit))
    }

    api(HttpMethod.Get, "users/{userId}") {
        val other = visibleUser(path("userId"))
        state.userJson(other, self = other === user)
    }

    api(HttpMethod.Get, "resolve/{username}") {
        val other = state.byUsername(path("username").removePrefix("@"))?.takeIf { !it.deactivated }
            ?: throw notFound("Username not found")
        mapOf("type" to "user", "user_id" to other.id, "username" to other.username, "display_name" to other.displayName,
            "avatar_url" to state.fileUrl(other.avatarFileId), "bio" to other.bio)
    }

    // Always tier "free" unless test code set another (StubServer.setSubscriptionTier).
    api(HttpMethod.Get, "subscription") {
        val (storageMb, _) = TIER_LIMITS.getValue(user.tier)
        val used = state.files.values.filter { it.ownerId == user.id }.sumOf { it.bytes.size.toLong() }
        val quota = storageMb * 1024L * 1024L
        mapOf(
            "tier" to user.tier, "is_trial" to false, "trial_used" to false,
            "storage" to mapOf("used_bytes" to used, "quota_mb" to storageMb, "quota_bytes" to quota, "usage_percent" to used * 100.0 / quota),
            "limits" to TIER_LIMITS.mapValues { (_, l) -> mapOf("storage_mb" to l.first, "max_file_size_mb" to l.second) },
        )
    }
}
