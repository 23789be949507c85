package com.lanlaro.app.viewmodel

import com.lanlaro.app.util.MarsE2E

internal suspend fun ChatViewModel.observePeerKeyRotations() {
    MarsE2E.peerKeyRotations.collect { rotation ->
        val currentChat = _chatDetailState.value.chat
        if (currentChat != null && currentChat.type == "direct") {
            // The open chat's peer has a new key: its safety number is loaded again.
            if (currentChat.otherUserId == rotation.peerUserId) loadVerification(currentChat.id)
        }
    }
}
