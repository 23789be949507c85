/*
 * Loads one page of replies to a message, passing limit and the optional before cursor straight to
 * the API.
 */
package com.lanlaro.app.data.repository

/** Cursor-paginated replies to a message. */
suspend fun ChatRepository.getMessageReplies(messageId: String, limit: Int, before: String? = null): ApiResult<com.lanlaro.app.data.model.ThreadRepliesData> = try {
    val response = api.getMessageReplies(messageId, limit, before)
    val body = response.body()
    // On failure, the fallback text is a fixed English literal rather than a string resource.
    if (response.isSuccessful && body?.ok == true) ApiResult.Success(body.data!!)
    else ApiResult.Error(parseErrorMessage(response, "Failed to load replies"), response.code())
} catch (e: Exception) { ChatRepository.actionableError(e) }
