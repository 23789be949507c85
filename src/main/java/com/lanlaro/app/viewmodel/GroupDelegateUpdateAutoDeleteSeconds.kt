/*
 * Sets how many seconds messages in a chat live before automatic deletion. The value is sent to
 * the repository on the IO dispatcher and, on Success, copied into the cached chat.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.updateAutoDeleteSeconds

/** 群聊 ViewModel 委托方法：设置消息自动删除时间。 */
fun GroupDelegate.updateAutoDeleteSeconds(chatId: String, seconds: Int) {
    scope.launch {
        when (val result = withContext(Dispatchers.IO) { repository.updateAutoDeleteSeconds(chatId, seconds) }) {
            is ApiResult.Success -> {
                // The safe call keeps chat null when none is loaded, yet the state is still
                // rewritten with an equal copy.
                _groupInfoState.value = _groupInfoState.value.copy(
                    chat = _groupInfoState.value.chat?.copy(autoDeleteSeconds = seconds)
                )
            }
            is ApiResult.Error -> { /* error silently */ }
            else -> {}
        }
    }
}
