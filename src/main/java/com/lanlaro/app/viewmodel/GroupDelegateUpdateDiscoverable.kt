/*
 * Sets whether the group can be discovered. The flag goes to the repository on the IO dispatcher
 * and is written into the cached chat only after a Success result.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.updateDiscoverable

/** 群聊 ViewModel 委托方法：设置群聊是否可被发现。 */
fun GroupDelegate.updateDiscoverable(chatId: String, discoverable: Boolean) {
    scope.launch {
        when (val result = withContext(Dispatchers.IO) { repository.updateDiscoverable(chatId, discoverable) }) {
            is ApiResult.Success -> {
                // A null chat stays null because of the safe call, and failures leave the state as
                // it was.
                _groupInfoState.value = _groupInfoState.value.copy(
                    chat = _groupInfoState.value.chat?.copy(isDiscoverable = discoverable)
                )
            }
            is ApiResult.Error -> { /* error silently */ }
            else -> {}
        }
    }
}
