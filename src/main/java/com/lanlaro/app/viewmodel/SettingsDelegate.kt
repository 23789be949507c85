/*
 * Keeps user settings and statuses in sync with the server and exposes them to the UI as flows.
 * Settings are fetched through the repository, kept in memory, and copied into the "mars_privacy"
 * shared preferences; a failed save is undone from the in-memory map. Contact and own statuses are
 * fetched straight from the chat API. Every network call runs as a coroutine in the injected
 * scope, so each method returns at once and its results arrive later through the flows.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.util.Log
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.PostStatusRequest
import com.lanlaro.app.data.model.StatusUser
import com.lanlaro.app.data.model.UserStatus
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.getUserSettings
import com.lanlaro.app.data.repository.updateUserSettings
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Settings & status management used by ChatViewModel.
 * Handles user settings sync, contact statuses, and my statuses.
 */
class SettingsDelegate(
    private val repository: ChatRepository,
    internal val scope: CoroutineScope,
    private val getAppContext: () -> Context?,
) {
    @Volatile
    var isSyncingSettings = false
    /**
     * The last settings map the server returned; saveUserSetting uses it as the base when it rolls
     * back a failed save.
     */
    private val _userSettings = MutableStateFlow<Map<String, Any>>(emptyMap())

    /**
     * The extra buffer lets tryEmit succeed without suspending while collectors are still busy
     * with one earlier event; when that buffer is already full, tryEmit fails and the event is
     * lost.
     */
    private val _settingsSyncEvent = MutableSharedFlow<Set<String>>(extraBufferCapacity = 1)
    val settingsSyncEvent: SharedFlow<Set<String>> = _settingsSyncEvent.asSharedFlow()

    private val _contactStatuses = MutableStateFlow<List<StatusUser>>(emptyList())
    val contactStatuses: StateFlow<List<StatusUser>> = _contactStatuses.asStateFlow()

    private val _myStatuses = MutableStateFlow<List<UserStatus>>(emptyList())
    val myStatuses: StateFlow<List<UserStatus>> = _myStatuses.asStateFlow()

    private val _statusLoading = MutableStateFlow(false)
    val statusLoading: StateFlow<Boolean> = _statusLoading.asStateFlow()

    /** Mirrors server settings into the local "mars_privacy" preferences, keeping their value types. */
    fun applyServerSettingsToPrefs(settings: Map<String, Any>) {
        val context = getAppContext() ?: return
        val editor = context.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE).edit()
        for ((key, value) in settings) {
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is String -> {
                    // Strings are narrowed by content: "true" becomes a Boolean and "42" an Int,
                    // while "4.5" or "2147483648" fail toIntOrNull and are stored as String.
                    if (value == "true" || value == "false") {
                        editor.putBoolean(key, value.toBoolean())
                    } else if (value.toIntOrNull() != null) {
                        editor.putInt(key, value.toInt())
                    } else {
                        editor.putString(key, value)
                    }
                }
                is Number -> {
                    // Examples: 3.0 and a Long of 5 are stored as Int; 2.5 and 3e10 (outside Int
                    // range) are stored as Float; NaN also goes to Float. Values of any other
                    // type, such as lists, are not written at all.
                    val d = value.toDouble()
                    // Whole numbers within Int range are stored as Int, everything else as Float
                    if (!d.isNaN() && !d.isInfinite() && d == floor(d) &&
                        d >= Int.MIN_VALUE && d <= Int.MAX_VALUE
                    ) {
                        editor.putInt(key, value.toInt())
                    } else {
                        editor.putFloat(key, value.toFloat())
                    }
                }
            }
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()
    }

    /**
     * Refetches the whole settings map and, only on success, emits the keys the caller reported as
     * changed, so listeners read settings that are already stored.
     */
    fun handleSettingsSyncEvent(changedKeys: Set<String>) {
        if (isSyncingSettings) return
        isSyncingSettings = true
        scope.launch {
            try {
                val result = repository.getUserSettings()
                if (result is ApiResult.Success) {
                    _userSettings.value = result.data
                    applyServerSettingsToPrefs(result.data)
                    _settingsSyncEvent.tryEmit(changedKeys)
                } else if (result is ApiResult.Error) {
                    // Errors leave the current settings untouched
                }
            } finally {
                isSyncingSettings = false
            }
        }
    }

    /**
     * Runs the same fetch without the isSyncingSettings guard and emits no event, so it can
     * overlap with a sync.
     */
    fun loadUserSettings() {
        scope.launch {
            val result = repository.getUserSettings()
            if (result is ApiResult.Success) {
                _userSettings.value = result.data
                applyServerSettingsToPrefs(result.data)
            } else if (result is ApiResult.Error) {
                // Errors leave the current settings untouched
            }
        }
    }

    /**
     * Sends only the one key. On failure it restores prevValue in memory and in preferences, or
     * removes the key from memory when prevValue is null, leaving preferences as they are in that
     * case. It then emits the key so the UI reloads the value.
     */
    fun saveUserSetting(key: String, value: Any, prevValue: Any?) {
        scope.launch {
            val result = repository.updateUserSettings(mapOf(key to value))
            if (result is ApiResult.Error) {
                val rollback = _userSettings.value.toMutableMap()
                if (prevValue != null) {
                    rollback[key] = prevValue
                    applyServerSettingsToPrefs(mapOf(key to prevValue))
                } else {
                    rollback.remove(key)
                }
                _userSettings.value = rollback
                _settingsSyncEvent.tryEmit(setOf(key))
            }
        }
    }

    /**
     * The two requests run in parallel on the IO dispatcher; an unsuccessful HTTP response gives
     * an empty list, which replaces what was shown.
     */
    fun loadStatuses() {
        scope.launch {
            _statusLoading.value = true
            try {
                val contactsDeferred = async(Dispatchers.IO) {
                    val r = ApiClient.chatApi.getStatuses()
                    if (r.isSuccessful) r.body()?.data?.users ?: emptyList() else emptyList()
                }
                val mineDeferred = async(Dispatchers.IO) {
                    val r = ApiClient.chatApi.getMyStatuses()
                    if (r.isSuccessful) r.body()?.data?.statuses ?: emptyList() else emptyList()
                }
                // Contacts are assigned before awaiting the second request, so if that one throws,
                // contacts are updated but my statuses keep their old value.
                _contactStatuses.value = contactsDeferred.await()
                _myStatuses.value = mineDeferred.await()
            } catch (e: Exception) {
                Log.e("SettingsDelegate", "Failed to load statuses", e)
            } finally {
                _statusLoading.value = false
            }
        }
    }

    fun postStatus(
        contentType: String,
        encryptedContent: String,
        iv: String,
        backgroundColor: String,
        viewReceiptsEnabled: Boolean,
    ) {
        scope.launch {
            try {
                // Arguments are passed by position, so they must stay in the constructor's
                // parameter order.
                val req = PostStatusRequest(
                    contentType,
                    encryptedContent,
                    iv,
                    backgroundColor,
                    viewReceiptsEnabled,
                )
                val res = ApiClient.chatApi.postStatus(req)
                if (res.isSuccessful) {
                    // Refresh statuses in the background
                    loadStatuses()
                }
            } catch (e: Exception) {
                Log.e("SettingsDelegate", "Failed to post status", e)
            }
        }
    }

    fun deleteStatus(statusId: String) {
        scope.launch {
            try {
                val res = ApiClient.chatApi.deleteStatus(statusId)
                if (res.isSuccessful) {
                    // Removes the status locally on success instead of reloading the list from the
                    // server.
                    _myStatuses.value = _myStatuses.value.filter { it.id != statusId }
                }
            } catch (e: Exception) {
                Log.e("SettingsDelegate", "Failed to delete status", e)
            }
        }
    }

    fun recordStatusView(statusId: String) {
        scope.launch {
            // Both exceptions and the response are discarded, so a failed view is never reported.
            try { ApiClient.chatApi.viewStatus(statusId) } catch (_: Exception) { }
        }
    }
}
