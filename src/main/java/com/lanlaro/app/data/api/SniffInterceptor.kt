package com.lanlaro.app.data.api

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList

/**
 * OkHttp interceptor that records outgoing request bodies and
 * incoming response bodies for E2E transport verification.
 *
 * Usage:
 *   val sniff = SniffInterceptor()
 *   OkHttpClient.Builder().addInterceptor(sniff)...
 *   // After triggering sendMessage:
 *   sniff.getRequests().last().body  → raw JSON body that was sent
 *   assert(body contains "encrypted_body")
 *   assert(body does NOT contain plaintext message text)
 */
class SniffInterceptor : Interceptor {

    /**
     * Copy-on-write lists let a test thread read while OkHttp threads append; each add copies the
     * array, which the size cap keeps small.
     */
    private val _requests = CopyOnWriteArrayList<CapturedRequest>()
    private val _responses = CopyOnWriteArrayList<CapturedResponse>()

    /** Max captured pairs; older entries are evicted to prevent OOM. */
    private val MAX_CAPTURED = 50

    /** Max body bytes to capture (prevents OOM on large uploads). */
    private val MAX_BODY_BYTES = 16_384L

    data class CapturedRequest(
        val url: String,
        val method: String,
        val body: String?
    )

    data class CapturedResponse(
        val url: String,
        val code: Int,
        val body: String?
    )

    /** Evicts oldest entries when the list exceeds MAX_CAPTURED to prevent unbounded growth. */
    private fun <T> CopyOnWriteArrayList<T>.addBounded(item: T) {
        /**
         * Add first, then trim: with MAX_CAPTURED at 50, the 51st add evicts the oldest entry,
         * leaving 50.
         */
        add(item)
        while (size > MAX_CAPTURED) {
            // Another thread may trim the same list at the same moment, so removeAt(0) can fail;
            // stop instead of throwing out of intercept.
            try { removeAt(0) } catch (_: Exception) { break }
        }
    }

    fun clear() {
        _requests.clear()
        _responses.clear()
    }

    fun getRequests(): List<CapturedRequest> = _requests.toList()
    fun getResponses(): List<CapturedResponse> = _responses.toList()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Skip multipart/binary uploads (file uploads via Retrofit @Body RequestBody)
        // to prevent OOM from buffering image/audio bodies into memory.
        // Also skip /files/ endpoints which may send binary content.
        val skipBuffering = request.body?.contentType()?.type == "multipart" ||
            request.url.encodedPath.startsWith("/api/v1/files/") ||
            request.url.encodedPath.startsWith("/api/v1/uploads/") ||
            request.url.encodedPath.startsWith("/api/v1/downloads/")
        // Skipped calls are recorded in neither list.
        if (skipBuffering) return chain.proceed(request)

        // Capture request body (truncated)
        val requestBody = request.body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readString(buffer.size, Charset.forName("UTF-8"))
        }
        _requests.addBounded(CapturedRequest(
            url = request.url.toString(),
            method = request.method,
            body = requestBody?.take(MAX_BODY_BYTES.toInt())
        ))

        // The request is recorded before proceeding, so it stays captured even if the call throws.
        val response = chain.proceed(request)

        // Capture response body (peek — does NOT consume the source)
        val responseBody = response.peekBody(MAX_BODY_BYTES).string()
        // A call that throws gets no response entry, so the two lists can differ in length.
        _responses.addBounded(CapturedResponse(
            url = request.url.toString(),
            code = response.code,
            body = responseBody
        ))

        return response
    }

    companion object {
        /**
         * Checks that a raw request body contains E2E-encrypted content.
         * Returns true when ALL of:
         * - Envelope field ("encrypted_body") is present
         * - Payload contains e2e, ciphertext, iv (raw or backslash-escaped)
         * Uses plain substring checks — does NOT throw on malformed bodies.
         */
        fun containsE2EPayload(rawBody: String): Boolean {
            // The envelope key is required, so e2e, ct and iv alone return false. Escaped forms
            // match a nested JSON string such as "encrypted_body":"{\"e2e\":...}".
            if (!rawBody.contains("encrypted_body")) return false
            // e2e field present
            val hasE2e = rawBody.contains("\"e2e\"") || rawBody.contains("\\\"e2e\\\"")
            // ct present
            val hasCt = rawBody.contains("\"ct\"") || rawBody.contains("\\\"ct\\\"")
                    || rawBody.contains("\"ciphertext\"") || rawBody.contains("\\\"ciphertext\\\"")
            // iv present
            val hasIv = rawBody.contains("\"iv\"") || rawBody.contains("\\\"iv\\\"")
            return hasE2e && hasCt && hasIv
        }

        /**
         * Returns the first of the known plaintext strings that occurs in the raw body,
         * or null when none of them leaked.
         */
        fun findPlaintextLeak(rawBody: String, knownTexts: List<String>): String? {
            // Texts are checked in list order, so the first listed match is returned even if
            // another occurs earlier in the body. An empty list returns null.
            for (text in knownTexts) {
                if (rawBody.contains(text)) return text
            }
            return null
        }

        /**
         * Checks whether a body contains a valid E2E envelope structure.
         * Returns true if envelope has all required fields (e2e, v, ct, iv).
         */
        fun isValidE2EPayloadJson(json: String): Boolean {
            // Unlike containsE2EPayload, this needs no "encrypted_body" key but does need "v".
            val hasE2e = json.contains("\"e2e\"") || json.contains("\\\"e2e\\\"")
            val hasV = json.contains("\"v\"") || json.contains("\\\"v\\\"")
            val hasCt = json.contains("\"ct\"") || json.contains("\\\"ct\\\"")
                    || json.contains("\"ciphertext\"") || json.contains("\\\"ciphertext\\\"")
            val hasIv = json.contains("\"iv\"") || json.contains("\\\"iv\\\"")
            return hasE2e && hasV && hasCt && hasIv
        }
    }
}
