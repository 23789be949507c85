/*
 * Builds a SendMessageRequest from the caller's arguments, posts it with api.sendMessage, and on
 * an ok envelope turns the server reply into a local Message marked as the user's own. That
 * Message is passed to persistOwnSentMessage and returned as Success. On failure it merges error
 * details from the body envelope and parseErrorEnvelope, falling back to a localized string.
 * Thrown exceptions are logged and mapped by ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.SendMessageRequest

suspend fun ChatRepository.sendMessage(
        postAsGroup: Boolean,
        peerId: String,
        chatType: String,
        content: String,
        replyToId: String?,
        scheduledAt: String?,
        clientMsgId: String?,
        chatId: String,
        topicId: String? = null,
        contentType: String? = null,
        silent: Boolean = false,
    ): ApiResult<Message> {
        return try {
            // Both boolean flags are sent as true or null, never false. The type defaults to
            // "text" when contentType is null.
            val request = SendMessageRequest(
                content = content,
                replyToId = replyToId,
                scheduledAt = scheduledAt,
                clientMsgId = clientMsgId,
                postAsGroup = if (postAsGroup) true else null,
                type = contentType ?: "text",
                topicId = topicId,
                silent = if (silent) true else null,
            )
            val response = api.sendMessage(chatId, request)
            if (response.isSuccessful && response.body()?.ok == true) {
                // If ok is true but data is null, the !! throws, and the catch block turns that
                // into an error result.
                val data = response.body()!!.data!!
                // Fall back to `sentAt` when `createdAt` is empty.
                val serverTime = data.createdAt.ifEmpty { data.sentAt }
                // Content and type come from the local request, not the server reply. senderId
                // becomes an empty string when no user id is known.
                val msg = Message(
                    id = data.messageId,
                    chatId = chatId,
                    senderId = ApiClient.getUserId() ?: "",
                    content = content,
                    type = request.type,
                    topicId = topicId,
                    createdAt = serverTime,
                    seq = data.seq,
                    isMine = true,
                )
                // This call runs before Success is returned, so if it throws, the send is reported
                // as an error even though the server accepted it.
                persistOwnSentMessage(msg, content)
                ApiResult.Success(msg)
            } else {
                val (parsedCode, parsedMsg) = parseErrorEnvelope(response)
                // Prefer a non-blank code and message from the body envelope.
                val body = response.body()
                // A blank body code such as "" falls back to parsedCode.
                val code = body?.error?.code?.takeIf { it.isNotBlank() } ?: parsedCode
                val msg = body?.error?.message?.takeIf { it.isNotBlank() }
                    ?: parsedMsg
                    ?: MarsApplication.appContext.getString(R.string.error_send_message)
                // The HTTP status goes in code and the server's error code goes in errorCode.
                ApiResult.Error(msg, code = response.code(), errorCode = code)
            }
        } catch (e: Exception) {
            Log.e("ChatRepository", "sendMessage EXCEPTION: ${e.javaClass.simpleName}: ${e.message}", e)
            ChatRepository.actionableError(e)
        }
    }
