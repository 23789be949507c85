package com.lanlaro.app.ui.screens

import com.lanlaro.app.viewmodel.ChatViewModel

/** Loads call history on first composition via [androidx.compose.runtime.LaunchedEffect]. */
internal suspend fun runCallHistoryLoad(chatViewModel: ChatViewModel) {
    // Reloads whichever tab is already held in state, so the selected tab is kept.
    chatViewModel.loadCallHistory(chatViewModel.callHistoryState.value.tab)
}
