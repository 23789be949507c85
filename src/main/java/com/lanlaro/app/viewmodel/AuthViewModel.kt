package com.lanlaro.app.viewmodel

class AuthViewModel {

    /**
     * No field has a default, so every setting must be supplied when this state is built.
     */
    data class NotificationSettingsState(
        val isLoading: Boolean,
        val isLoaded: Boolean,
        // 私聊
        val privateChatNotifications: Boolean,
        val privateChatSound: Boolean,
        val privateChatSoundId: String,
        val privateChatPreview: Boolean,
        val privateChatPreviewMode: String,
        val privateChatVibration: Boolean,
        // 群聊
        val groupNotifications: Boolean,
        val groupSound: Boolean,
        val groupSoundId: String,
        val groupPreview: Boolean,
        val groupPreviewMode: String,
        val groupVibration: Boolean,
        // 频道
        val channelNotifications: Boolean,
        val channelSound: Boolean,
        val channelSoundId: String,
        val channelPreview: Boolean,
        val channelPreviewMode: String,
        // 通用
        val contactJoined: Boolean,
        val pinnedMessages: Boolean,
        val vibration: Boolean,
        val inAppSound: Boolean,
        val showBadge: Boolean
    )

    /**
     * Defaults describe the free tier at 100 MB. quotaBytes is stored rather than computed from
     * quotaMb, so both must change together: 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    data class SubscriptionState(
        val tier: String = "free",
        val usedBytes: Long = 0L,
        val quotaMb: Int = 100,
        val quotaBytes: Long = 100 * 1024 * 1024L,
        val usagePercent: Double = 0.0,
        val isTrial: Boolean = false,
        val trialUsed: Boolean = false,
        val trialDaysRemaining: Int? = null,
        val isLoading: Boolean = false,
        val isLoaded: Boolean = false
    )

    /**
     * The defaults form the idle state: not loading, no success, no error.
     */
    data class DeactivateAccountState(
        val isLoading: Boolean = false,
        val success: Boolean = false,
        val error: String? = null
    )

    data class DeleteAccountState(
        val isLoading: Boolean = false,
        val success: Boolean = false,
        val error: String? = null
    )
}
