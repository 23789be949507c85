package com.lanlaro.app.data.repository

/**
 * Revokes this group's existing sender keys on the server, then distributes
 * fresh group sender keys to [memberIds].
 */
suspend fun ChatRepository.rotateAndDistributeGroupKeys(
    chatId: String,
    memberIds: List<String>,
): ApiResult<Unit> =
    try {
        // Old sender keys are revoked before new ones go out; only an exception here stops
        // distribution.
        api.revokeSenderKeys(chatId)
        // The overall result is whatever distribution returns.
        distributeGroupSenderKeys(chatId, memberIds)
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
