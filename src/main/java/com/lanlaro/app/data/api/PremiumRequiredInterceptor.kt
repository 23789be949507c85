/*
 * Watches for 403 responses whose JSON error code is PREMIUM_REQUIRED and publishes a
 * PremiumUpgradeEvent for each one. The response itself is always returned unchanged, and parsing
 * failures are swallowed.
 */
package com.lanlaro.app.data.api

import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

class PremiumRequiredInterceptor : Interceptor {
    private companion object {
        const val PEEK_LIMIT_BYTES = 8192L
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain
        val request = realChain.request()
        val response: Response = realChain.proceed(request)

        if (response.code != 403) return response

        try {
            // peekBody copies at most 8192 bytes without consuming the real body, so later readers
            // still get all of it. A longer body is cut off, fails JSON parsing and produces no
            // event.
            val bodyBytes = response.peekBody(PEEK_LIMIT_BYTES)
            val bodyStr = bodyBytes.string()
            if (bodyStr.isEmpty() || !bodyStr.contains("PREMIUM_REQUIRED")) return response

            val json = JSONObject(bodyStr)
            val error = json.optJSONObject("error") ?: return response
            if (error.optString("code") != "PREMIUM_REQUIRED") return response

            val details = error.optJSONObject("details")
            // The hint comes from error.details first, then from the error object itself.
            // optString returns an empty string for an absent key, and takeIf turns that into
            // null.
            val hint = details?.optString("upgrade_hint")?.takeIf { it.isNotBlank() }
                ?: error.optString("upgrade_hint").takeIf { it.isNotBlank() }
            val message = error.optString("message").takeIf { it.isNotBlank() }

            PremiumUpgradeEvents.emit(
                PremiumUpgradeEvent(hint = hint, message = message)
            )
        } catch (_: Exception) {
            // Best-effort: never break the response flow because of parsing errors
        }

        return response
    }
}
