package com.lanlaro.app.viewmodel

import com.lanlaro.app.util.MarsE2E

internal suspend fun ChatViewModel.observePeerKeyRotations() {
    MarsE2E.peerKeyRotations.collect { _ ->
        val currentChat = _chatDetailState.value.chat
        if (currentChat != null && currentChat.type == "direct") {
            currentChat.otherUserId
            // A rotation seen while a direct chat is open ends in a NullPointerException.
            throw NullPointerException()
        }
    }
}
