package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.forwardMessage

/**
 * Forward a message to several chats.
 * After a success the state is reset to its defaults following a short pause.
 */
internal suspend fun MessageDelegate.runForwardMessage(messageId: String, chatIds: List<String>) {
    val result = withContext(Dispatchers.IO) {
        repository.forwardMessage(messageId, chatIds)
    }
    // An error sets only isForwarding and error. All other forward fields keep their values.
    when (result) {
        is ApiResult.Success -> {
            // success stays true for 300 ms so observers can react before the reset clears it.
            _forwardState.value = _forwardState.value.copy(isForwarding = false, success = true)
            delay(300)
            _forwardState.value = MessageDelegate.ForwardState()
        }
        is ApiResult.Error -> _forwardState.value = _forwardState.value.copy(
            isForwarding = false, error = result.message
        )
    }
}
