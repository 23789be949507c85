/*
 * Turns join requests on or off for a chat. The repository update runs on the IO dispatcher. On
 * Success, the cached chat's flag is replaced and, when enabling, the pending requests are
 * fetched. Errors and other results change nothing.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.updateJoinRequestsEnabled

/** 群聊 ViewModel 委托方法：开启或关闭入群申请。 */
fun GroupDelegate.toggleJoinRequestsEnabled(chatId: String, enabled: Boolean) {
    scope.launch {
        when (val result = withContext(Dispatchers.IO) { repository.updateJoinRequestsEnabled(chatId, enabled) }) {
            is ApiResult.Success -> {
                val current = _groupInfoState.value.chat
                if (current != null) {
                    _groupInfoState.value = _groupInfoState.value.copy(
                        chat = current.copy(joinRequestsEnabled = enabled)
                    )
                }
                // Requests are loaded only when enabling, so disabling leaves any previously
                // loaded list in state.
                if (enabled) {
                    loadJoinRequests(chatId)
                }
            }
            is ApiResult.Error -> { /* error silently */ }
            else -> {}
        }
    }
}
