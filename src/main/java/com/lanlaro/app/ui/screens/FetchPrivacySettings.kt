/*
 * Loads the server's privacy settings once and copies each returned key into its Compose state,
 * turning wire values into option indexes with privacyWireToIndex. A failed response, a missing
 * privacy map or an absent key leaves the matching state unchanged. The read receipts value is
 * also written to SharedPreferences, so later local loads see the server's choice. Any exception
 * is logged and swallowed, so callers keep their current values.
 */
package com.lanlaro.app.ui.screens

import android.util.Log
import com.lanlaro.app.data.api.ApiClient

internal suspend fun fetchPrivacySettings(
    prefs: android.content.SharedPreferences,
    onlineStatusVisibility: androidx.compose.runtime.MutableIntState,
    profilePhotoVisibility: androidx.compose.runtime.MutableIntState,
    bioVisibility: androidx.compose.runtime.MutableIntState,
    messageMe: androidx.compose.runtime.MutableIntState,
    addToGroups: androidx.compose.runtime.MutableIntState,
    callMe: androidx.compose.runtime.MutableIntState,
    readReceipts: androidx.compose.runtime.MutableState<Boolean>
) {
    try {
        val res = ApiClient.chatApi.getPrivacySettings()
        val p = res.body()?.data?.privacy
        if (res.isSuccessful && p != null) {
            p["online_visibility"]?.let { onlineStatusVisibility.intValue = privacyWireToIndex(it) }
            p["photo_visibility"]?.let { profilePhotoVisibility.intValue = privacyWireToIndex(it) }
            p["bio_visibility"]?.let { bioVisibility.intValue = privacyWireToIndex(it) }
            p["message_visibility"]?.let { messageMe.intValue = privacyWireToIndex(it) }
            p["group_add_visibility"]?.let { addToGroups.intValue = privacyWireToIndex(it) }
            p["call_visibility"]?.let { callMe.intValue = privacyWireToIndex(it) }
            p["read_receipts_enabled"]?.let {
                // Only the exact string "1" turns receipts on; any other value turns them off.
                val on = it == "1"
                readReceipts.value = on
                prefs.edit().putBoolean("read_receipts", on).apply()
            }
        }
    } catch (e: Exception) {
        Log.w("PrivacySettings", "GET privacy failed: ${e.message}")
    }
}
