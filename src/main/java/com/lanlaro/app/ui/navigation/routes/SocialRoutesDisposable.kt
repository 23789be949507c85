/*
 * Serves as a Compose DisposableEffect result that clears one part of ChatViewModel state on
 * dispose, chosen by classId; ids above 3 and negative ids reset verification to a fresh
 * VerificationState.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.DisposableEffectResult
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.ChatViewModel.VerificationState

class SocialRoutesDisposable(
    private val chatViewModel: ChatViewModel,
    private val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        val target = chatViewModel
        when (classId) {
            0 -> target.searchDelegate.clearAdvancedSearch()
            // Stops chat-list polling by clearing the flag, cancelling the job and setting it to
            // null.
            1 -> { target.isChatListPollingActive = false; target.chatListPollingJob?.cancel(); target.chatListPollingJob = null }
            2 -> target.discoverDelegate.clearDiscoverState()
            3 -> target.groupDelegate.clearGroupInfoState()
            else -> target._verificationState.value = VerificationState()
        }
    }
}
