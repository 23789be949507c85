/*
 * Turns a chat detail screen event into a ChatViewModel call, with kind picking the handler. Kind
 * 0 sends a GIF URL as a message. Kind 1 adds a pending sticker message to the list at once and
 * sends it in the background. Any other kind opens the profile media viewer. The argument and the
 * watched State are cast to the type each kind expects, so a mismatch throws ClassCastException.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.State

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Sticker
import com.lanlaro.app.viewmodel.ChatDetailState
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.sendStickerMessageBody
import com.lanlaro.app.viewmodel.ChatViewModel.UserProfileState

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ChatDetailAction(
    private val kind: Int,
    private val chatViewModel: ChatViewModel,
    private val chatDetailState: State<*>
) : (Any?) -> Unit {
    // Profile media viewer callback
    constructor(chatViewModel: ChatViewModel, chatDetailState: State<*>) :
        this(kind = 2, chatViewModel = chatViewModel, chatDetailState = chatDetailState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { // onSendGif
                val url = p1 as String
                val chatId = (chatDetailState.value as ChatDetailState).chat?.id
                // Nothing is sent when no chat is loaded or when the URL is blank or only
                // whitespace.
                if (chatId != null && url.isNotBlank()) {
                    chatViewModel.sendMessage(chatId, url)
                }
            }
            1 -> { // onSendSticker
                val sticker = p1 as Sticker
                val chatId = (chatDetailState.value as ChatDetailState).chat?.id ?: return
                val stickerUrl = ApiClient.baseUrl + "files/" + sticker.fileId
                // The same opt_-prefixed id serves as both id and localClientId, and it is handed
                // to sendStickerMessageBody along with the message.
                val tempId = "opt_${java.util.UUID.randomUUID()}"
                val nowIso = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
                    .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date())
                val currentUserId = ApiClient.userId ?: ""
                val currentMessages = chatViewModel._chatDetailState.value.messages
                // Sorts just after the highest known seq: with baseSeq 41 and counter 3,
                // localSortSeq is 41.000003, and with no seq in the list baseSeq is -1, giving
                // -0.999997.
                val baseSeq = currentMessages.mapNotNull { it.seq }.maxOrNull() ?: -1L
                val counter = chatViewModel.localSendCounter.incrementAndGet()
                val optimistic = Message(
                    id = tempId,
                    chatId = chatId,
                    senderId = currentUserId,
                    content = stickerUrl,
                    type = "sticker",
                    createdAt = nowIso,
                    status = "pending",
                    isMine = true,
                    localClientId = tempId,
                    localSortSeq = counter / 1_000_000.0 + baseSeq
                )
                // The optimistic message is prepended, and the scroll event is emitted right after
                // so the view moves to it.
                chatViewModel._chatDetailState.update { s ->
                    s.copy(messages = (listOf(optimistic) + (s.messages as List<Message>)) as List<Message>)
                }
                chatViewModel._scrollToBottomEvent.tryEmit(Unit)
                // The server's message replaces the optimistic one; on failure it stays, marked
                // failed.
                chatViewModel.viewModelScope.launch {
                    chatViewModel.sendStickerMessageBody(chatId, currentUserId, stickerUrl, optimistic, nowIso, tempId)
                }
            }
            else -> { // onOpenProfileViewer
                val idx = (p1 as Number).toInt()
                chatViewModel.openProfileMediaViewer(idx, (chatDetailState.value as UserProfileState).media)
            }
        }
    }
}
