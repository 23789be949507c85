/*
 * Creates a poll through the repository, caching it in the shared poll state and raising
 * isCreating until Success or Error. On success it also inserts the poll's system message into the
 * matching open chat and then calls openChatCallback.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Poll
import com.lanlaro.app.data.repository.ApiResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.createPoll

internal suspend fun MessageDelegate.createPollBody(chatId: String, question: String, options: List<String>, isAnonymous: Boolean, allowsMultiple: Boolean) {
    // Clearing createError here stops an earlier failure message showing during the new attempt.
    _pollState.value = _pollState.value.copy(isCreating = true, createError = null)
    val result = withContext(Dispatchers.IO) {
        repository.createPoll(chatId, question, options, isAnonymous, allowsMultiple)
    }
    when (result) {
        is ApiResult.Success -> {
            val poll: Poll = result.data
            _pollState.value = _pollState.value.copy(
                isCreating = false,
                polls = _pollState.value.polls + (poll.pollId to poll),
                createError = null
            )

            // Inject the poll's system message into the open chat right away
            val systemMsgId = poll.systemMessageId
            val currentChatState = getChatDetailState()
            // Inserts only with a system message id, this chat open, and no message of that id
            // already listed, so no duplicate appears.
            if (systemMsgId != null && currentChatState?.chat?.id == chatId &&
                currentChatState.messages.none { it.id == systemMsgId }
            ) {
                // Absent sender, content or timestamp become empty strings.
                val optimisticSys = Message(
                    id = systemMsgId, chatId = chatId,
                    senderId = ApiClient.userId ?: "",
                    content = poll.systemMessageContent ?: "",
                    type = "system",
                    createdAt = poll.systemMessageSentAt ?: "",
                    seq = poll.systemMessageSeq,
                    isMine = true
                )
                // The new message is placed first; distinctBy keeps the first item per id.
                updateChatDetailState(
                    currentChatState.copy(
                        messages = ((listOf(optimisticSys) + currentChatState.messages)).distinctBy { it.id }
                    )
                )
            }
            // Runs on every success, inserted or not.
            openChatCallback(chatId)
        }
        is ApiResult.Error -> {
            _pollState.value = _pollState.value.copy(
                isCreating = false, createError = result.message
            )
        }
        else -> {}
    }
}
