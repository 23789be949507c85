/*
 * Removes a banned word on the server, then mirrors that removal in the local group info state.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.removeBannedWord

/** Remove a banned word from the group. */
suspend fun GroupDelegate.removeBannedWordBody(chatId: String, wordId: String) {
    val result = repository.removeBannedWord(chatId, wordId)
    // On any non-success result the local list is left untouched.
    if (result is ApiResult.Success) {
        val current = _groupInfoState.value
        _groupInfoState.value = current.copy(
            bannedWords = current.bannedWords.filter { it.id != wordId }
        )
    }
}
