/*
 * Loads a group's chat details, members, the current user's role and a media preview into the
 * shared delegate._groupInfoState. It fetches the chat and members first, then up to six media
 * items, then clears the promotion fields. Each write copies the latest state value, so later
 * steps keep what earlier steps stored.
 */
package com.lanlaro.app.viewmodel

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getChat
import com.lanlaro.app.data.repository.getChatMedia
import com.lanlaro.app.data.repository.getGroupMembers

internal suspend fun fetchGroupInfo(delegate: GroupDelegate, chatId: String) {
        val state = delegate._groupInfoState
        val currentChat = state.value.chat
        val isSameChat = currentChat?.id == chatId
        // Switching to a different chat replaces the whole state with a fresh loading one.
        // Re-fetching the chat already shown keeps its data visible while it reloads.
        if (!isSameChat) {
            state.value = GroupInfoState(isLoading = true)
        }

        val currentUserId = ApiClient.getUserId()
        val chatResult = withContext(Dispatchers.IO) { delegate.repository.getChat(chatId) }
        // Members are fetched after the chat, one request at a time. A failed members request
        // becomes an empty list below.
        val membersResult = delegate.repository.getGroupMembers(chatId)
        
        val chat = (chatResult as? ApiResult.Success)?.data
        val members = (membersResult as? ApiResult.Success)?.data ?: emptyList()
        val memberMatch = members.find { it.userId == currentUserId }
        // The role falls back to "member" when the current user is not in the list, including when
        // the members request failed.
        val myRole = memberMatch?.role ?: "member"

        if (chat != null) {
            state.value = state.value.copy(
                chat = chat,
                members = members,
                myRole = myRole,
                isLoading = false,
                error = null,
                inviteLink = chat.inviteLink // Pre-fill if available
            )
        } else {
            // If the chat already shown fails to refresh, its old data stays and only loading is
            // cleared. Otherwise an error state with the server message, or the default string,
            // replaces everything.
            if (state.value.chat?.id == chatId) {
                state.value = state.value.copy(isLoading = false)
            } else {
                val errorMsg = (chatResult as? ApiResult.Error)?.message ?: MarsApplication.appContext.getString(R.string.error_load_group)
                state.value = GroupInfoState(error = errorMsg, isLoading = false)
            }
            return
        }

        val mediaResult = withContext(Dispatchers.IO) { delegate.repository.mediaRepo.getChatMedia(chatId, limit = 6) }
        // A media error leaves any earlier media and mediaTotal unchanged.
        when (mediaResult) {
            is ApiResult.Success -> {
                state.value = state.value.copy(
                    media = mediaResult.data.media,
                    mediaTotal = mediaResult.data.total
                )
            }
            is ApiResult.Error -> {}
        }

        state.value = state.value.copy(
            generatingPromotionIds = emptyMap(),
            promotionError = null
        )
    }
