/*
 * Loads all chats, keeps one entry per id, then caches and returns them; on failure, cached chats
 * are used where present.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.util.ResourceStrings

suspend fun ChatRepository.getChats(): ApiResult<List<Chat>> = try {
    val response = api.getChats()
    if (response.isSuccessful && response.body()?.ok == true) {
        // sentAt is compared as a string and a missing last message counts as empty, so an entry
        // with a last message beats one without.
        val raw = response.body()!!.data!!.chats

        // Collapse duplicate chat ids, keeping the entry with the latest last message
        val grouped = raw.groupBy { it.id }.map { (_, group) ->
            if (group.size == 1) group.first()
            else group.maxByOrNull { it.lastMessage?.sentAt ?: "" } ?: group.first()
        }
        cacheChats(grouped)
        ApiResult.Success(grouped)
    } else {
        val errorMsg = response.body()?.error?.message?.let { sanitizeErrorMessage(it) }
            ?: parseErrorMessage(response, ResourceStrings.getString(R.string.error_load_chats))

        getCachedChatsOrError(errorMsg, response.code())
    }
} catch (e: Exception) {
    // A non-empty cache hides the exception by returning Success.
    val cached = loadCachedChats()
    if (cached.isNotEmpty()) ApiResult.Success(cached) else ChatRepository.actionableError(e)
}
