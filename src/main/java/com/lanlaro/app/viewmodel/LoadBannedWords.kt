/*
 * Fetches a chat's banned word list on the IO dispatcher into _groupInfoState.bannedWords,
 * toggling bannedWordsLoading around the request.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getBannedWords

internal suspend fun GroupDelegate.loadBannedWordsBody(chatId: String) {
    // Set before the IO switch, so observers see loading for the whole call.
    _groupInfoState.value = _groupInfoState.value.copy(bannedWordsLoading = true)
    val result = withContext(Dispatchers.IO) { repository.getBannedWords(chatId) }
    // Errors clear only the flag and keep the previous words.
    when (result) {
        is ApiResult.Success ->
            _groupInfoState.value = _groupInfoState.value.copy(
                bannedWordsLoading = false,
                bannedWords          = result.data.words
            )
        is ApiResult.Error ->
            _groupInfoState.value = _groupInfoState.value.copy(bannedWordsLoading = false)
    }
}
