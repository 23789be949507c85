/*
 * Fetches the notification settings map from the repository, turns its string values into a
 * NotificationSettingsState held in _notifState, and on success copies part of that state into
 * MessageSyncHelper before persisting it when an application context exists. Loading is flagged
 * first, so observers see isLoading true while the request runs. Both success and error end with
 * isLoaded true, so the UI treats a failed load as finished rather than pending.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.getSettings
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.MessageSyncHelper
import com.lanlaro.app.data.repository.ApiResult

/**
 * Loads current notification settings from the backend.
 */
suspend fun AuthViewModel.loadNotificationSettings() {
    _notifState.value = _notifState.value.copy(isLoading = true)
    val result = repository.getSettings()
    when (result) {
        is ApiResult.Success -> {
            val map = result.data
            // A missing flag key means enabled: map[key] != "0" is true when the key is absent,
            // and getOrDefault with "1" gives the same result, so only an explicit "0" turns a
            // flag off. Sound ids fall back to "default" and preview modes to "always".
            // channelPreview is the exception, since it is on only for an explicit "1".
            _notifState.value = AuthViewModel.NotificationSettingsState(
                isLoading = false, isLoaded = true,
                privateChatNotifications = map["notif_private_enabled"] != "0",
                privateChatSound = map["notif_private_sound"] != "0",
                privateChatSoundId = map.getOrDefault("notif_private_sound_id", "default"),
                privateChatPreview = map["notif_private_preview"] != "0",
                privateChatPreviewMode = map.getOrDefault("notif_private_preview_mode", "always"),
                privateChatVibration = map.getOrDefault("notif_private_vibration", "1") != "0",
                groupNotifications = map["notif_group_enabled"] != "0",
                groupSound = map["notif_group_sound"] != "0",
                groupSoundId = map.getOrDefault("notif_group_sound_id", "default"),
                groupPreview = map["notif_group_preview"] != "0",
                groupPreviewMode = map.getOrDefault("notif_group_preview_mode", "always"),
                groupVibration = map.getOrDefault("notif_group_vibration", "1") != "0",
                channelNotifications = map["notif_channel_enabled"] != "0",
                channelSound = map["notif_channel_sound"] != "0",
                channelSoundId = map.getOrDefault("notif_channel_sound_id", "default"),
                channelPreview = map.getOrDefault("notif_channel_preview", "0") == "1",
                channelPreviewMode = map.getOrDefault("notif_channel_preview_mode", "always"),
                contactJoined = map["notif_contact_joined"] != "0",
                pinnedMessages = map["notif_pinned_messages"] != "0",
                vibration = map["notif_vibration"] != "0",
                inAppSound = map.getOrDefault("notif_in_app_sound", "1") != "0",
                showBadge = map.getOrDefault("notif_show_badge", "1") != "0"
            )
            // Update static MessageSyncHelper fields from loaded settings
            val s = _notifState.value
            // Only the sound ids, the per-type enabled and sound flags, and the private and group
            // vibration flags are copied. Preview settings, channel vibration and the global
            // toggles stay only in _notifState.
            MessageSyncHelper.apply {
                privateChatSoundId = s.privateChatSoundId
                groupSoundId = s.groupSoundId
                channelSoundId = s.channelSoundId
                privateChatNotificationsEnabled = s.privateChatNotifications
                groupNotificationsEnabled = s.groupNotifications
                channelNotificationsEnabled = s.channelNotifications
                privateChatSoundEnabled = s.privateChatSound
                groupSoundEnabled = s.groupSound
                channelSoundEnabled = s.channelSound
                privateChatVibrationEnabled = s.privateChatVibration
                groupVibrationEnabled = s.groupVibration
                // Persist to SharedPreferences
                MarsApplication.appContext?.let { persistNotifPrefs(it) }
            }
        }
        is ApiResult.Error -> {
            // The previous setting values are kept and only the loading flags change.
            _notifState.value = _notifState.value.copy(isLoading = false, isLoaded = true)
        }
        else -> {}
    }
}
