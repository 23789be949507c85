/*
 * Keeps reply-mode and thread-panel state in StateFlows and runs thread requests on the supplied
 * coroutine scope. openThread sets the parent and fetches the first page of replies.
 * loadMoreThreadReplies adds older pages. sendThreadReply posts a reply, puts it at the front of
 * the list and raises the parent's commentCount in the chat detail state through the getter and
 * updater passed in. A loading or sending flag is set around each request. A result that is not
 * ApiResult.Success leaves the lists and counts unchanged.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.sendMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 回复/线程委托类，负责 ChatViewModel 中回复模式和 Thread（话区）相关逻辑。
 *
 * 管理 Reply 模式状态与 Thread 面板状态，
 * 提供取消回复、发送话区回复、加载话区消息等方法。
 */
class ReplyThreadDelegate(
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val getChatDetailState: () -> ChatDetailState,
    private val updateChatDetailState: (ChatDetailState) -> Unit
) {

    // ==================== 回复模式 ====================

    data class ReplyState(
        val replyingTo: Message? = null
    )

    /**
     * The mutable flows are internal so code in the same module can write them, while the
     * read-only views are exposed for observing.
     */
    internal val _replyState = MutableStateFlow(ReplyState())
    val replyState: StateFlow<ReplyState> = _replyState.asStateFlow()

    // ==================== Thread（话区）模式 ====================

    internal val _threadParent = MutableStateFlow<Message?>(null)
    val threadParent: StateFlow<Message?> = _threadParent.asStateFlow()

    internal val _threadReplies = MutableStateFlow<List<Message>>(emptyList())
    val threadReplies: StateFlow<List<Message>> = _threadReplies.asStateFlow()

    internal val _threadTotalCount = MutableStateFlow(0)
    val threadTotalCount: StateFlow<Int> = _threadTotalCount.asStateFlow()

    internal val _threadHasMore = MutableStateFlow(false)
    val threadHasMore: StateFlow<Boolean> = _threadHasMore.asStateFlow()

    internal val _threadLoading = MutableStateFlow(false)
    val threadLoading: StateFlow<Boolean> = _threadLoading.asStateFlow()

    internal val _threadSending = MutableStateFlow(false)
    val threadSending: StateFlow<Boolean> = _threadSending.asStateFlow()

    // ==================== Reply Methods ====================

    /** 取消回复模式 */
    fun cancelReplying() {
        /**
         * Clears the reply target; other reply fields would also reset to their defaults.
         */
        _replyState.value = ReplyState(null)
    }

    // ==================== Thread Methods ====================

    /**
     * 加载更旧的话区消息（早于 oldest 的回复）
     */
    fun loadMoreThreadReplies(parent: Message, oldest: Message) {
        scope.launch {
            // Set before the request and cleared after it, whether or not it succeeds.
            _threadLoading.value = true
            val result = repository.getMessageReplies(parent.id, beforeId = oldest.id)
            if (result is ApiResult.Success) {
                val newReplies = result.data.messages
                // Older replies are added after the current ones. distinctBy keeps the first copy
                // of each id, so an entry already in the list wins over a refetched duplicate.
                val allReplies = (_threadReplies.value + newReplies).distinctBy { it.id }
                _threadReplies.value = allReplies
                // Only hasMore is updated here; the total count stays as openThread or
                // sendThreadReply left it.
                _threadHasMore.value = result.data.hasMore
            }
            _threadLoading.value = false
        }
    }

    /**
     * 打开话区：调用 API 加载父消息的话区（回复）
     */
    fun openThread(message: Message) {
        // The sheet shows while a parent is set; closing the thread clears it.
        _threadParent.value = message
        // The parent is set synchronously before the launch, so the sheet can appear before any
        // replies arrive.
        scope.launch {
            _threadLoading.value = true
            // No beforeId is passed, so this asks for the first page of replies.
            val result = repository.getMessageReplies(message.id)
            if (result is ApiResult.Success) {
                _threadReplies.value = result.data.messages
                _threadTotalCount.value = result.data.totalCount
                _threadHasMore.value = result.data.hasMore
            }
            _threadLoading.value = false
        }
    }

    /**
     * 在话区内发送回复消息：通过 sendMessage API 以 parentMessageId 发送，
     * 刷新话区列表，并更新主消息列表中对应消息的 comment_count
     */
    fun sendThreadReply(chatId: String, content: String, parent: Message, peerId: String, chatType: String) {
        scope.launch {
            _threadSending.value = true
            // parent.id goes in as replyToId, which is what attaches the message to the thread; it
            // is sent unscheduled, not as the group and without a client message id.
            val result = repository.sendMessage(chatId = chatId, content = content, replyToId = parent.id, peerId = peerId, chatType = chatType, postAsGroup = false, scheduledAt = null, clientMsgId = null)
            if (result is ApiResult.Success) {
                val newReply = result.data
                // The new reply goes first. If the same id is already listed, distinctBy keeps
                // this new copy.
                val allReplies = (listOf(newReply) + _threadReplies.value).distinctBy { it.id }
                _threadReplies.value = allReplies
                _threadTotalCount.value = _threadTotalCount.value + 1

                // Update comment count on the parent message in the main list
                val currentState = getChatDetailState()
                val updatedMessages = getChatDetailState().messages.map { msg ->
                    if (msg.id == parent.id) {
                        // Only the message whose id matches the parent changes, for example a
                        // commentCount of 3 becomes 4.
                        msg.copy(commentCount = msg.commentCount + 1)
                    } else msg
                }
                updateChatDetailState(currentState.copy(messages = updatedMessages))
            }
            // Cleared after the request whether it succeeded or not, so the sending indicator
            // always ends.
            _threadSending.value = false
        }
    }
}
