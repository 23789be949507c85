package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.MessageSyncHelper
import kotlinx.coroutines.launch

internal suspend fun ChatViewModel.observeAppForeground() {
    // App returned to foreground — refresh the chat list silently.
    MessageSyncHelper.appForegroundedPulses.collect {
        try {
            // Each pulse starts its own refresh without waiting for it, so pulses close together
            // can run refreshes at the same time.
            viewModelScope.launch { refreshChatsSilently() }
        } catch (e: Exception) {
            // Ignored; the next foreground pulse tries again.
        }
    }
}
