// The stand-in for the app's server: files (multipart upload; chunked upload: uploads/init, HEAD
// and PATCH uploads/{id}, complete), the download of stored files (with Range) and the media
// shared in a chat or with a user.
package com.lanlaro.stub.server

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.head
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

private const val CHUNK_SIZE = 5L * 1024 * 1024
private val CONTENT_RANGE = Regex("bytes (\\d+)-(\\d+)/(\\d+)")
private val RANGE = Regex("bytes=(\\d*)-(\\d*)")
private val URL = Regex("(?:https?://|www\\.)[^\\s<>\"')\\]]+", RegexOption.IGNORE_CASE)

private fun State.store(ownerId: String, name: String, mime: String, bytes: ByteArray): StoredFile {
    val f = storeFile(ownerId, name, mime, bytes)
    if (mime.startsWith("image/")) runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull()?.let {
        f.width = it.width
        f.height = it.height
    }
    return f
}

/** UploadedFileData. */
private fun State.uploadedJson(f: StoredFile, viewOnce: Boolean) = attachmentJson(f.id)!! + ("view_once" to viewOnce)

private fun Ctx.ownUpload(): UploadSession {
    val s = state.uploads[path("sessionId")]?.takeIf { it.userId == user.id } ?: throw notFound("Upload not found")
    if (s.expiresAt <= state.now()) {
        state.uploads.remove(s.id)
        throw ApiError(HttpStatusCode.Gone, "UPLOAD_EXPIRED", "Upload session expired")
    }
    return s
}

/** The bytes of [file], or the part a `Range: bytes=a-b` (a-, -n) asks for (206). */
private suspend fun io.ktor.server.application.ApplicationCall.respondStored(file: StoredFile) {
    val total = file.bytes.size.toLong()
    val type = ContentType.parse(file.mime)
    response.header(HttpHeaders.AcceptRanges, "bytes")
    val (a, b) = request.headers[HttpHeaders.Range]?.trim()?.let { RANGE.matchEntire(it) }?.destructured
        ?.takeIf { (a, b) -> a.isNotEmpty() || b.isNotEmpty() } ?: return respondBytes(file.bytes, type)
    val start = if (a.isEmpty()) maxOf(0, total - b.toLong()) else a.toLong()
    val end = if (a.isEmpty() || b.isEmpty()) total - 1 else minOf(b.toLong(), total - 1)
    if (start >= total || start > end) {
        response.header(HttpHeaders.ContentRange, "bytes */$total")
        return respond(HttpStatusCode.RequestedRangeNotSatisfiable)
    }
    response.header(HttpHeaders.ContentRange, "bytes $start-$end/$total")
    respondBytes(file.bytes.copyOfRange(start.toInt(), end.toInt() + 1), type, HttpStatusCode.PartialContent)
}

/** MediaItems of the messages in [chats] the caller sees, newest first. type: null (images and videos), images, videos, audio, files, links. */
private fun Ctx.mediaPage(chats: List<Chat>, cursor: String?): Map<String, Any?> {
    val type = query("type")
    if (type != null && type !in setOf("images", "videos", "audio", "files", "links")) throw invalid("Unknown media type")
    val messages = chats.flatMap { it.visibleTo(user.id) }.sortedByDescending { it.createdAt }
    val items = messages.flatMap { m ->
        val base = mapOf("message_id" to m.id, "sender_name" to state.nameOf(m.senderId), "created_at" to State.iso(m.createdAt))
        if (type == "links") {
            if (m.type != "text") emptyList() else URL.findAll(m.content).map { it.value }.distinct().mapIndexed { i, url ->
                base + mapOf("file_id" to "link-$i", "name" to url, "mime" to "text/uri-list", "url" to url, "is_image" to false)
            }.toList()
        } else {
            val f = m.fileId?.let { state.files[it] } ?: return@flatMap emptyList()
            val kind = f.mime.substringBefore('/')
            val wanted = when (type) {
                null -> kind == "image" || kind == "video"
                "images" -> kind == "image"
                "videos" -> kind == "video"
                "audio" -> kind == "audio"
                else -> kind !in setOf("image", "video", "audio")
            }
            if (!wanted) emptyList() else listOf(base + mapOf("file_id" to f.id, "name" to f.name, "mime" to f.mime,
                "size" to f.bytes.size.toLong(), "url" to state.fileUrl(f.id), "width" to f.width, "height" to f.height,
                "duration" to f.duration, "is_image" to (kind == "image")))
        }
    }
    val (slice, hasMore, next) = page(items, cursor, limit(6)) { "${it["message_id"]}_${it["file_id"]}" }
    return mapOf("media" to slice, "total" to items.size, "has_more" to hasMore, "next_cursor" to next)
}

fun Route.fileRoutes() {
    // Part `file`; optional parts view_once, encrypted, duration (seconds), waveform (a JSON array, maybe quoted).
    api(HttpMethod.Post, "files") {
        val upload = uploads["file"] ?: throw invalid("file is required")
        val f = state.store(user.id, upload.fileName, upload.contentType, upload.bytes)
        f.duration = str("duration")?.trim('"')?.toFloatOrNull()
        f.waveform = str("waveform")?.trim('"')?.let { w -> runCatching { gson.fromJson(w, FloatArray::class.java).toList() }.getOrNull() }
        state.uploadedJson(f, flag("view_once"))
    }

    api(HttpMethod.Post, "uploads/init") {
        val total = str("total_size")?.toLongOrNull()?.takeIf { it > 0 } ?: throw invalid("total_size must be above 0")
        val s = UploadSession(state.randomString(32), user.id, str("filename")?.ifBlank { null } ?: "file",
            str("mime_type")?.ifBlank { null } ?: "application/octet-stream", total, state.now() + UPLOAD_TTL_MS)
        state.uploads[s.id] = s
        mapOf("session_id" to s.id, "chunk_size" to CHUNK_SIZE)
    }

    // The bytes received so far, in Upload-Offset.
    head("uploads/{sessionId}") {
        val offset = call.authenticated { ownUpload().data.size() } ?: return@head
        call.response.header("Upload-Offset", offset.toString())
        call.respond(HttpStatusCode.OK)
    }

    // A chunk must start where the received bytes end (409 otherwise, with Upload-Offset).
    api(HttpMethod.Patch, "uploads/{sessionId}") {
        val s = ownUpload()
        val range = call.request.headers[HttpHeaders.ContentRange]?.let { CONTENT_RANGE.matchEntire(it.trim()) }
            ?: throw invalid("Content-Range: bytes <start>-<end>/<total> is required")
        val (start, end, total) = range.destructured.toList().map { it.toLong() }
        if (total != s.total || end - start + 1 != bytes.size.toLong() || end >= total) throw invalid("Content-Range does not match the chunk")
        if (start != s.data.size().toLong()) {
            call.response.header("Upload-Offset", s.data.size().toString())
            throw ApiError(HttpStatusCode.Conflict, "UPLOAD_OFFSET_MISMATCH", "Expected a chunk at offset ${s.data.size()}")
        }
        s.data.write(bytes)
        s.expiresAt = state.now() + UPLOAD_TTL_MS
        call.response.header("Upload-Offset", s.data.size().toString())
        mapOf("session_id" to s.id, "offset" to s.data.size())
    }

    api(HttpMethod.Post, "uploads/{sessionId}/complete") {
        val s = ownUpload()
        if (s.data.size().toLong() != s.total) throw invalid("Upload incomplete: ${s.data.size()} of ${s.total} bytes")
        state.uploads.remove(s.id)
        state.uploadedJson(state.store(user.id, s.name, s.mime, s.data.toByteArray()), flag("view_once"))
    }

    // Files are fetched without a token (the app's image loader sends none); ids are unguessable.
    for (path in listOf("files/{fileId}", "files/{fileId}/download")) {
        get(path) {
            val state = call.application.attributes[StateKey]
            val file = synchronized(state) { state.files[call.parameters["fileId"]] }
            if (file == null) call.respondError(notFound("File not found")) else call.respondStored(file)
        }
    }

    api(HttpMethod.Get, "chats/{chatId}/media") { mediaPage(listOf(memberChat().first), query("before")) }

    // The media of the chats the caller shares with the user (all the caller's chats for the caller).
    api(HttpMethod.Get, "users/{userId}/media") {
        val other = state.accounts[path("userId")] ?: throw notFound("User not found")
        mediaPage(state.chats.values.filter { user.id in it.members && other.id in it.members }, query("cursor"))
    }
}
