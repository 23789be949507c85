/*
 * Rotates a group's keys by fetching the member list, dropping the current user and giving the
 * remaining ids to the repository.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getGroupMembers
import com.lanlaro.app.data.repository.rotateAndDistributeGroupKeys

/** Fetch current members and rotate and distribute the group keys to the other members. */
suspend fun GroupDelegate.rotateGroupKeysForChat(chatId: String) {
    // Without a signed-in user id, nothing is rotated.
    val myId = ApiClient.userId ?: return
    val membersResult = repository.getGroupMembers(chatId)
    val memberIds = when (membersResult) {
        is ApiResult.Success -> membersResult.data.map { it.userId }
        else -> return
    }
    val otherIds = memberIds.filter { it != myId }
    // A group holding only the current user gets no rotation.
    if (otherIds.isEmpty()) return
    repository.rotateAndDistributeGroupKeys(chatId, otherIds)
}
