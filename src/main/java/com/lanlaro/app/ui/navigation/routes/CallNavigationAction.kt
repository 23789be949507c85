/*
 * Builds a voice or video call route from the chat detail state as it stands when invoked, then
 * navigates there; being a no-argument function, each instance can serve directly as a click
 * handler.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.ui.navigation.Routes
import com.lanlaro.app.viewmodel.ChatDetailState

internal enum class CallType {
    VOICE,
    VIDEO,
}

/**
 * Navigate to voice or video call from chat detail screen
 */
internal class CallNavigationAction(
    private val navController: NavController,
    private val chatDetailState: State<ChatDetailState>,
    private val callType: CallType,
) : () -> Unit {
    override fun invoke() {
        navigateToCall(callType)
    }

    private fun navigateToCall(type: CallType) {
        val chat = chatDetailState.value.chat
        val currentUserId = ApiClient.userId
        // An explicit otherUserId wins, else the first member whose id differs from
        // ApiClient.userId; with neither, or no chat loaded, it returns without navigating.
        val peerUserId = chat?.otherUserId
            ?: chat?.members?.firstOrNull { it.userId != currentUserId }?.userId
        if (peerUserId == null) return
        val peerMember = chat?.members?.firstOrNull { it.userId == peerUserId }
        // Blank values count as absent: the name falls back from the member's display name to the
        // chat name, then to an empty string, while the avatar stays nullable.
        val peerName = peerMember?.displayName?.takeIf { it.isNotBlank() }
            ?: chat?.name?.takeIf { it.isNotBlank() }
            ?: ""
        val peerUsername = peerMember?.username?.takeIf { it.isNotBlank() } ?: ""
        val peerAvatarUrl = chat?.avatarUrl?.takeIf { it.isNotBlank() }
        val route = when (type) {
            CallType.VOICE -> Routes.voiceCall(peerUserId, peerName, peerUsername, peerAvatarUrl)
            CallType.VIDEO -> Routes.videoCall(peerUserId, peerName, peerUsername, peerAvatarUrl)
        }
        navController.navigate(route)
    }
}
