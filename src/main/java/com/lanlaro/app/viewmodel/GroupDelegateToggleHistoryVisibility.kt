/*
 * Toggles whether new members can see earlier messages. The repository call runs on the IO
 * dispatcher inside a coroutine launched on scope, and only a Success result writes the new flag
 * into the cached group info.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.updateHistoryVisibility

/** 群聊 ViewModel 委托方法：切换新成员是否可见历史消息。 */
fun GroupDelegate.toggleHistoryVisibility(chatId: String, visible: Boolean) {
    scope.launch {
        when (val result = withContext(Dispatchers.IO) { repository.updateHistoryVisibility(chatId, visible) }) {
            is ApiResult.Success -> {
                val current = _groupInfoState.value.chat
                // A null chat means no group info is cached, so the state is left exactly as it
                // was.
                if (current != null) {
                    _groupInfoState.value = _groupInfoState.value.copy(
                        chat = current.copy(historyVisibleToNewMembers = visible)
                    )
                }
            }
            is ApiResult.Error -> { /* error silently */ }
            else -> {}
        }
    }
}
