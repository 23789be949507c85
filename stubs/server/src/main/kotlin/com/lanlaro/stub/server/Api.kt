// The stand-in for the app's server: the response envelope ({"ok","data"} / {"ok":false,"error"}),
// errors, Bearer-token authentication and the route helpers the route files use.
package com.lanlaro.stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.plugins.origin
import io.ktor.server.request.contentType
import io.ktor.server.request.httpMethod
import io.ktor.server.request.receiveChannel
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.route
import io.ktor.util.AttributeKey
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray

val StateKey = AttributeKey<State>("stub-state")
val gson = Gson()

class ApiError(val status: HttpStatusCode, val code: String, message: String) : Exception(message)

fun invalid(message: String) = ApiError(HttpStatusCode.BadRequest, "VALIDATION_ERROR", message)
fun notFound(message: String) = ApiError(HttpStatusCode.NotFound, "NOT_FOUND", message)

class Upload(val fileName: String, val contentType: String, val bytes: ByteArray)

/** One request: its JSON body (or multipart fields), its uploads and, once authenticated, its user. */
class Ctx(val call: ApplicationCall, val state: State, val raw: String, val body: JsonObject, val uploads: Map<String, Upload>,
          val bytes: ByteArray = ByteArray(0)) {
    private var account: Account? = null
    var session: Session? = null
    val user: Account get() = account!!

    fun str(key: String): String? = body.get(key)?.takeUnless { it.isJsonNull }
        ?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun need(key: String): String = str(key)?.takeIf { it.isNotEmpty() } ?: throw invalid("$key is required")
    /** A JSON array of strings; a multipart value may carry it as text. */
    fun strings(key: String): List<String>? = body.get(key)?.takeUnless { it.isJsonNull }?.let { e ->
        val array = if (e.isJsonArray) e.asJsonArray else runCatching { JsonParser.parseString(e.asString).asJsonArray }.getOrNull()
        array?.map { it.asString } ?: throw invalid("$key must be a list")
    }
    /** true, 1 or "1" (multipart values arrive as JSON text, maybe quoted). */
    fun flag(key: String): Boolean = str(key)?.trim('"') in setOf("true", "1")
    fun path(name: String): String = call.parameters[name]!!
    fun query(name: String): String? = call.request.queryParameters[name]
    fun deviceName(): String = call.request.headers["User-Agent"] ?: "Unknown device"
    fun ip(): String = call.request.origin.remoteAddress

    fun authenticate() {
        val token = call.request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()
            ?: throw ApiError(HttpStatusCode.Unauthorized, "AUTH_REQUIRED", "Authentication required")
        val at = state.accessTokens[token]
        val s = at?.let { state.sessions[it.sessionId] }
            ?: throw ApiError(HttpStatusCode.Unauthorized, "AUTH_TOKEN_INVALID", "Invalid token")
        if (at.expiresAt <= state.now()) {
            state.accessTokens.remove(token)
            throw ApiError(HttpStatusCode.Unauthorized, "AUTH_TOKEN_EXPIRED", "Access token expired")
        }
        s.lastActiveAt = state.now()
        session = s
        account = state.accounts[s.userId]
    }

    /** The password check of the account's own sensitive actions (400: the session stays valid). */
    fun checkPassword(password: String?) {
        if (password == null || !state.checkPassword(user, password))
            throw ApiError(HttpStatusCode.BadRequest, "AUTH_INVALID_CREDENTIALS", "Incorrect password")
    }

    /** When 2FA is on, the action also needs a TOTP or backup code. */
    fun checkSecondFactor(code: String?) {
        if (user.totpSecret != null && (code.isNullOrBlank() || !state.checkSecondFactor(user, code)))
            throw ApiError(HttpStatusCode.BadRequest, "2FA_INVALID_CODE", "Invalid verification code")
    }
}

/**
 * A route answering in the envelope: [block] runs under the state's lock and returns `data`, or
 * throws [ApiError]. With [auth] the request needs a valid `Authorization: Bearer <access token>`.
 */
fun Route.api(method: HttpMethod, path: String, auth: Boolean = true, block: Ctx.() -> Any) {
    route(path, method) {
        handle {
            val state = call.application.attributes[StateKey]
            val (status, envelope) = try {
                val uploads = linkedMapOf<String, Upload>()
                val body = JsonObject()
                var raw = ""
                var bytes = ByteArray(0)
                // Ktor CIO reads a body without Content-Length or chunking until the connection
                // closes ("Connection: close" clients), so such a request has none.
                val hasBody = call.request.headers[HttpHeaders.ContentLength] != null || call.request.headers[HttpHeaders.TransferEncoding] != null
                if (hasBody && call.request.contentType().match(ContentType.Application.OctetStream)) {
                    bytes = call.receiveChannel().readRemaining().readByteArray()
                } else if (hasBody && call.request.contentType().match(ContentType.MultiPart.FormData)) {
                    call.receiveMultipart().forEachPart { part ->
                        when (part) {
                            is PartData.FileItem -> uploads[part.name ?: ""] = Upload(part.originalFileName ?: "file",
                                part.contentType?.toString() ?: "application/octet-stream", part.provider().readRemaining().readByteArray())
                            is PartData.FormItem -> body.addProperty(part.name ?: "", part.value)
                            else -> {}
                        }
                        part.dispose()
                    }
                } else if (hasBody) {
                    raw = call.receiveText()
                    val json = if (raw.isBlank()) null else runCatching { JsonParser.parseString(raw) }.getOrNull()
                    if (json != null && json.isJsonObject) json.asJsonObject.entrySet().forEach { body.add(it.key, it.value) }
                }
                val ctx = Ctx(call, state, raw, body, uploads, bytes)
                val data = synchronized(state) {
                    state.releaseDueMessages()
                    if (auth) ctx.authenticate()
                    ctx.block()
                }
                HttpStatusCode.OK to mapOf("ok" to true, "data" to data)
            } catch (e: ApiError) {
                e.status to e.envelope()
            } catch (e: Exception) {
                e.printStackTrace()
                HttpStatusCode.InternalServerError to mapOf("ok" to false, "error" to mapOf("code" to "INTERNAL", "message" to e.toString()))
            }
            call.respondText(gson.toJson(envelope), ContentType.Application.Json, status)
        }
    }
}

fun ApiError.envelope() = mapOf("ok" to false, "error" to mapOf("code" to code, "message" to message))

suspend fun ApplicationCall.respondError(e: ApiError) = respondText(gson.toJson(e.envelope()), ContentType.Application.Json, e.status)

/**
 * For routes that answer outside the envelope (HEAD, streams): [block] runs authenticated under
 * the state's lock; an [ApiError] is answered here (in the envelope, or bare for HEAD) and gives null.
 */
suspend fun <T : Any> ApplicationCall.authenticated(block: Ctx.() -> T): T? {
    val state = application.attributes[StateKey]
    val ctx = Ctx(this, state, "", JsonObject(), emptyMap())
    return try {
        synchronized(state) {
            ctx.authenticate()
            ctx.block()
        }
    } catch (e: ApiError) {
        if (request.httpMethod == HttpMethod.Head) respond(e.status) else respondError(e)
        null
    }
}
