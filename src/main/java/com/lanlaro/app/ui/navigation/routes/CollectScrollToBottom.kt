package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * 맨 아래로 스크롤 이벤트를 수집해 스크롤 트리거를 설정
 */
suspend fun collectScrollToBottom(
    chatViewModel: ChatViewModel,
    scrollToBottomTrigger: MutableState<Boolean>
) {
    // Suspends until the calling coroutine is cancelled. Every event sets the trigger to true.
    chatViewModel.scrollToBottomEvent.collect {
        scrollToBottomTrigger.value = true
    }
}
