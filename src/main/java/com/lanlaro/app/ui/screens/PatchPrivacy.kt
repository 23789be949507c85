/*
 * Sends one privacy setting to the chat API as a single-entry map; HTTP errors and exceptions are
 * only logged, so callers get no success signal.
 */
package com.lanlaro.app.ui.screens

internal suspend fun patchPrivacy(key: String, value: String) {
    try {
        val resp = com.lanlaro.app.data.api.ApiClient.chatApi
            .updatePrivacySettings(mapOf(key to value))
        if (!resp.isSuccessful) {
            android.util.Log.w("PrivacySettings", "PATCH $key=$value failed: HTTP ${resp.code()}")
        }
    } catch (e: Exception) {
        android.util.Log.w("PrivacySettings", "PATCH $key=$value error: ${e.message}")
    }
}
