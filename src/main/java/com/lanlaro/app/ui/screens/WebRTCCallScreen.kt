package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * The call opened from [ChatViewModel.incomingCall] (route `call/{callId}`): the ringing call is
 * answered or declined in [VoiceCallScreen] or [VideoCallScreen], with the caller and offer that
 * the view model holds for [callId]. Leaving clears the ringing call from the view model.
 */
@Composable
fun WebRTCCallScreen(
    callId: String,
    isVideo: Boolean,
    isIncoming: Boolean,
    peerName: String,
    authViewModel: AuthViewModel,
    chatViewModel: ChatViewModel,
    onFinish: () -> Unit,
    onNavigateToMessages: () -> Unit
) {
    val info = remember(callId) { chatViewModel.incomingCall.value?.takeIf { it.callId == callId } }
    DisposableEffect(callId) {
        onDispose { if (chatViewModel.incomingCall.value?.callId == callId) chatViewModel._incomingCall.value = null }
    }
    if (isVideo) {
        VideoCallScreen(
            calleeId = info?.callerId ?: "",
            calleeName = peerName,
            calleeUsername = "",
            avatarUrl = null,
            incomingCallId = if (isIncoming) callId else null,
            offerSdp = info?.offerSdp,
            autoAnswer = false,
            onBack = onFinish
        )
    } else {
        VoiceCallScreen(
            calleeId = info?.callerId ?: "",
            calleeName = peerName,
            calleeUsername = "",
            incomingCallId = if (isIncoming) callId else null,
            incomingOfferSdp = info?.offerSdp,
            onBack = onFinish
        )
    }
}
