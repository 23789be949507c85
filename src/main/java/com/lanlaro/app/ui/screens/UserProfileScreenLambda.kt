/*
 * Captures the full state and callback set of a user profile view in a composable function object;
 * invoking it renders UserProfileScreen with every field passed through unchanged.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

/**
 * Flags such as isMuted, isBlocked, isVerified and isContact are values fixed at construction, so
 * a changed state needs a new instance. Nullable callbacks are forwarded as null, while onBack and
 * onMessage are required.
 */
private class UserProfileScreenLambda(
    val user: com.lanlaro.app.data.model.UserData,
    val isLoading: Boolean,
    val error: String?,
    val errorType: String?,
    val media: List<com.lanlaro.app.data.model.MediaItem>,
    val mediaTotal: Int,
    val isMuted: Boolean,
    val onBack: () -> Unit,
    val onMessage: () -> Unit,
    val onBlock: (() -> Unit)?,
    val onUnblock: (() -> Unit)?,
    val isBlocked: Boolean,
    val onMuteToggle: ((Boolean) -> Unit)?,
    val onMediaClick: ((Int) -> Unit)?,
    val onShowAllMedia: (() -> Unit)?,
    val onSecurityVerification: (() -> Unit)?,
    val onResetEncryption: (() -> Unit)?,
    val isVerified: Boolean,
    val onAddContact: (() -> Unit)?,
    val isContact: Boolean,
    val onVoiceCall: (() -> Unit)?,
    val onVideoCall: (() -> Unit)?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Named arguments keep each value bound to its parameter whatever order UserProfileScreen
        // declares them in.
        UserProfileScreen(
            user = user,
            isLoading = isLoading,
            error = error,
            errorType = errorType,
            media = media,
            mediaTotal = mediaTotal,
            isMuted = isMuted,
            isBlocked = isBlocked,
            isVerified = isVerified,
            isContact = isContact,
            onBack = onBack,
            onMessage = onMessage,
            onBlock = onBlock,
            onUnblock = onUnblock,
            onMuteToggle = onMuteToggle,
            onMediaClick = onMediaClick,
            onShowAllMedia = onShowAllMedia,
            onSecurityVerification = onSecurityVerification,
            onResetEncryption = onResetEncryption,
            onAddContact = onAddContact,
            onVoiceCall = onVoiceCall,
            onVideoCall = onVideoCall
        )
    }
}
