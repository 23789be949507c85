package com.lanlaro.app.viewmodel

import android.util.Log

import com.ai7talk.app.debug.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.Comment
import com.lanlaro.app.data.model.Event
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.EncryptionRepository
import com.lanlaro.app.data.repository.fetchGroupSenderKeys
import com.lanlaro.app.data.repository.rotateAndDistributeGroupKeys

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Handles incoming message-related events: message arrival, reactions,
 * read receipts, comments, identity key changes, group key updates and the
 * Room updates for remote edits and deletes.
 */
class MessageEventHandler(
    private val chatDetailState: MutableStateFlow<ChatDetailState>,
    private val chatListState: MutableStateFlow<ChatListState>,
    internal val messageStatusOverrides: MutableStateFlow<Map<String, String>>,
    private val scrollToBottomEvent: MutableSharedFlow<Unit>,
    private val verificationState: MutableStateFlow<ChatViewModel.VerificationState>,
    internal val mutableCommentsState: MutableStateFlow<CommentsState>,
    private val repository: ChatRepository,
    private val coroutineScope: CoroutineScope,
    private val gson: Gson,
    private val appContextProvider: () -> android.content.Context?,
    private val persistMessageToRoom: (Message) -> Unit,
    private val persistChatLastMessage: (chatId: String, Message) -> Unit,
    internal val updateMessageCommentCount: (postId: String, delta: Int) -> Unit,
    private val advanceReadMarker: (chatId: String, decryptedMessageId: String) -> Unit,
    private val persistMessagesToRoom: (List<Message>) -> Unit
) {

    /**
     * Re-fetch the latest messages of the open chat and replace any local
     * message still showing the decrypt-failure placeholder with the server
     * copy, if that copy now decrypts.
     */
    private suspend fun retroDecryptStrandedGroupMessages(chatId: String) {
        val currentChat = chatDetailState.value.chat
        if (currentChat?.id != chatId) return
        // Quick exit: any messages in current UI flagged as failed?
        val hasStranded = chatDetailState.value.messages.any {
            // Only incoming messages count; own messages are never shown with a failure
            // placeholder here.
            !it.isMine && EncryptionRepository.isFailurePlaceholder(it.content)
        }
        if (!hasStranded) return

        try {
            // Flush the in-memory decrypted cache so the repository actually
            // retries the decrypt path.
            EncryptionRepository.clearDecryptCache()

            // Only the latest 50 messages are checked; placeholders on older messages stay as they
            // are.
            val result = repository.getMessages(chatId, null, 50)
            if (result !is ApiResult.Success) return

            val serverById = result.data
                .filter { !it.isMine }       // only incoming messages
                .associateBy { it.id }
            if (serverById.isEmpty()) return

            chatDetailState.update { state ->
                if (state.chat?.id != chatId) return@update state
                var touched = false
                val patched = state.messages.map { existing ->
                    val fresh = serverById[existing.id] ?: return@map existing
                    // Only swap if local copy is failed-placeholder AND the
                    // fresh copy decrypted successfully. Leaves already-good
                    // local messages alone.
                    if (EncryptionRepository.isFailurePlaceholder(existing.content) &&
                        !EncryptionRepository.isFailurePlaceholder(fresh.content)
                    ) {
                        touched = true
                        existing.copy(
                            content = fresh.content,
                            fileAttachment = fresh.fileAttachment ?: existing.fileAttachment
                        )
                    } else {
                        existing
                    }
                }
                // Returning the same state object when nothing was swapped leaves the flow
                // unchanged.
                if (touched) state.copy(messages = patched) else state
            }
        } catch (_: Exception) {
            // Best effort: on failure the placeholders stay as they are.
        }
    }

    /**
     * Delete a message from Room when deleted remotely.
     */
    private suspend fun deleteMessageFromRoom(context: android.content.Context, messageId: String) {
        try {
            // Errors are swallowed, so a failed delete leaves the row in Room.
            com.lanlaro.app.data.db.AppDatabase.getInstance(context).messageDao().deleteMessage(messageId)
        } catch (_: Exception) {
        }
    }

    /**
     * Update a message's content in Room when edited remotely.
     */
    private suspend fun editMessageInRoom(context: android.content.Context, messageId: String, newContent: String, editedAt: String) {
        try {
            // Errors are swallowed, so a failed edit leaves the old content in Room.
            com.lanlaro.app.data.db.AppDatabase.getInstance(context).messageDao().editMessage(messageId, newContent, editedAt)
        } catch (_: Exception) {
        }
    }

    /**
     * Mark the chat as delivered on the server after a sealed message
     * has been handled locally.
     */
    private suspend fun markSealedChatDelivered(eventChatId: String) {
        repository.markChatDelivered(eventChatId)
    }

    /**
     * Handle a group_key_update event: fetch the group's sender keys, recover
     * stranded messages and, for group chats, rotate and distribute our own
     * sender key to the other members.
     */
    private suspend fun handleGroupKeyUpdate(chatId: String) {
        repository.fetchGroupSenderKeys(chatId)
        // After fetching the new sender keys, re-fetch any stranded messages
        // and overwrite their failure placeholders with the decrypted content.
        retroDecryptStrandedGroupMessages(chatId)
        // Determine chat type — prefer the currently-open chat (cheap), fall
        // back to the chat list.
        val currentChat = chatDetailState.value.chat?.takeIf { it.id == chatId }
        val chatType = currentChat?.type
            ?: chatListState.value.chats.find { it.id == chatId }?.type
        // An unknown chat type is treated as not a group, so no key is rotated.
        if (chatType != "group") return

        val result = repository.getGroupMembers(chatId)
        if (result is ApiResult.Success) {
            val myUserId = ApiClient.getUserId() ?: ""
            // Our own id is removed so the rotated key goes only to the other members.
            val memberIds = result.data.map { it.userId }.filter { it != myUserId }
            repository.rotateAndDistributeGroupKeys(chatId, memberIds)
        }
    }

    /**
     * Parse a message event for [targetChatId] and return the enriched copy
     * (ownership flag, file attachment), or null when the event is dropped.
     */
    private fun decryptAndEnrichMessage(event: Event, targetChatId: String): Message? {

        // Log any drop so vanished messages leave a trace.
        val dataObj = event.data ?: run {
            Log.w(TAG, "BUG-661: message event with null data dropped")
            return null
        }
        val eventChatId = dataObj.get("chat_id")?.asString ?: run {
            Log.w(TAG, "BUG-661: message event missing chat_id dropped")
            return null
        }
        // Events for another chat are dropped without a log entry, unlike the dropped events
        // above.
        if (eventChatId != targetChatId) return null

        val messageObj = dataObj.getAsJsonObject("message") ?: run {
            Log.w(TAG, "BUG-661: message event missing message object dropped (chat=$eventChatId)")
            return null
        }
        return try {
            val message = gson.fromJson(messageObj, Message::class.java)
            val currentUserId = ApiClient.getUserId()

            // The echo of an own message is redundant when it is already present locally.
            val findingLocalDup = chatDetailState.value.messages.find { it.id == message.id }
            // Only an echo already in the list is dropped; an own message sent from elsewhere is
            // kept and marked as ours below.
            if (message.senderId == currentUserId && findingLocalDup != null) return null

            // Give the shared init thread up to 5 s to finish before going on.
            try {
                // Waits at most 5000 ms; when no init thread is set there is no wait at all.
                MarsApplication.initThread?.join(5_000)
            } catch (_: InterruptedException) {
                // Ignore; fall through.
            }
            // A malformed per-device body map makes the event fail below.
            dataObj.getAsJsonObject("device_encrypted_bodies")

            // Sender device id of a multi-device envelope, if any.
            val senderDeviceId: String? = runCatching {
                val envelopeJson = gson.fromJson(message.content, JsonObject::class.java)
                envelopeJson?.get("sender_device_id")?.takeIf { !it.isJsonNull }?.asString
            }.getOrNull()
            // An AES envelope is decrypted as a loaded page is; without the key it reads as the
            // locked placeholder.
            val decrypted = repository.encryptionRepo.decryptIfNeeded(message).content


            // The attachment is parsed for media messages or any content holding a "file_id" key;
            // a parse failure gives no attachment rather than dropping the message.
            val fileAttachment = if (message.type == "media" || decrypted.contains("\"file_id\"")) {
                runCatching { FileAttachment.fromJson(decrypted) }.getOrNull()
            } else null

            // Ownership is decided by comparing the sender id.
            val msg = message.copy(
                content = decrypted,
                isMine = message.senderId == currentUserId,
                fileAttachment = message.fileAttachment ?: fileAttachment
            )
            msg
        } catch (e: Exception) {
            Log.w(TAG, "BUG-661: handleMessageEvent threw — msg dropped (${e.javaClass.simpleName}: ${e.message})", e)
            null
        }
    }

    /**
     * Handle a comment_added event — update the per-post comment count in
     * the feed and, if the comment sheet is currently open on that post,
     * append the comment so the user sees real-time updates.
     */
    fun handleCommentAddedEvent(event: Event) {
        val data = event.data ?: return
        val postId = data.get("post_id")?.asString ?: return
        // The count changes before the comment is checked, so the feed count moves even when the
        // sheet is closed or the event has no comment object.
        updateMessageCommentCount(postId, 1)

        val commentObj = data.getAsJsonObject("comment") ?: return
        if (mutableCommentsState.value.isOpen && mutableCommentsState.value.postId == postId) {
            val comment = try { gson.fromJson(commentObj, Comment::class.java) } catch (_: Exception) { return }
            mutableCommentsState.update { s ->
                if (!s.isOpen || s.postId != postId) return@update s
                if (s.comments.none { it.id == comment.id }) {
                    // Comments are newest first; the total grows only when the id is new.
                    s.copy(comments = listOf(comment) + s.comments, totalCount = s.totalCount + 1)
                } else {
                    s
                }
            }
        }
    }

    /**
     * Handle an identity_key_changed event — a contact's key pair changed.
     * Show a one-time system message warning and clear verification state
     * so the user re-verifies.
     */
    fun handleIdentityKeyChangedEvent(event: Event, currentChatId: String) {
        val data = event.data ?: return
        // Events without user_id are ignored, though its value is not used further.
        data.get("user_id")?.asString ?: return
        val username = data.get("username")?.asString
            ?: MarsApplication.appContext.getString(R.string.fallback_contact)
        val changedChatId = data.get("chat_id")?.asString ?: null

        if (changedChatId != null && changedChatId == currentChatId) {
            val warningMsg = Message(
                id = "key_warning_${event.id}",
                chatId = changedChatId,
                senderId = "system",
                senderUsername = "",
                content = "\u26A0\uFE0F $username's security keys have changed. Verify contact to ensure security.",
                type = "system",
                isMine = false,
                createdAt = event.createdAt
            )
            chatDetailState.update { state ->
                if (state.messages.none { it.id == warningMsg.id })
                    state.copy(messages = listOf(warningMsg) + state.messages) else state
            }
        }

        // Verification is reset even when the warning was not shown because another chat is open.
        verificationState.value = ChatViewModel.VerificationState()
    }

    /**
     * Handle a single message event: parse the content, append it to the chat
     * detail state, mark delivered on the server, persist to Room, and
     * update the chat list preview.
     */
    fun handleMessageEvent(event: Event, currentChatId: String) {
        val decryptedMsg = decryptAndEnrichMessage(event, currentChatId) ?: return
        var appendedToActiveChat = false

        // The flag is set only when this event adds a new id, so scrolling, the delivery call and
        // the read marker fire once per message rather than once per event.
        chatDetailState.update { state ->
            if (state.messages.none { it.id == decryptedMsg.id }) {
                appendedToActiveChat = true
                state.copy(messages = listOf(decryptedMsg) + state.messages)
            } else {
                state
            }
        }

        if (appendedToActiveChat) {
            scrollToBottomEvent.tryEmit(Unit)

            // Mark as delivered on server for messages I received
            if (!decryptedMsg.isMine) {
                coroutineScope.launch {
                    repository.markChatDelivered(currentChatId)
                }
            }

            // Advance the read marker to the newly appended message
            advanceReadMarker(currentChatId, decryptedMsg.id)
        }

        // Persist to Room (skip own outgoing messages)
        if (!decryptedMsg.isMine) {
            persistMessageToRoom(decryptedMsg)
            persistChatLastMessage(currentChatId, decryptedMsg)
        }
    }

    /**
     * Handle a batch of pending message events for a chat.
     * Single-message batches delegate to [handleMessageEvent] for full fidelity.
     */
    fun handleMessageEventsBatch(freshChatId: String, pending: ArrayList<Event>) {
        if (pending.isEmpty()) return
        // A single event takes the same path as a live message.
        if (pending.size == 1) {
            handleMessageEvent(pending[0], freshChatId)
            return
        }
        // Parse each event (same body as handleMessageEvent, but collecting)
        val decodedMessages = ArrayList<Message>()
        for (msgEvent in pending) {
            val decryptedMsg = decryptAndEnrichMessage(msgEvent, freshChatId) ?: continue
            decodedMessages.add(decryptedMsg)
        }
        if (decodedMessages.isEmpty()) return

        // Filter out duplicates inside the reducer so racing duplicates are
        // dropped too; only the accepted messages are processed further.
        val acceptedMessages = ArrayList<Message>(decodedMessages.size)
        // The reducer may run more than once if another writer changes the state at the same time,
        // so duplicates are checked against the state it is given; existingIds.add also drops a
        // repeated id inside the same batch.
        chatDetailState.update { state ->
            val existingIds = state.messages.asSequence().map { it.id }.toHashSet()
            val newUnique = ArrayList<Message>(decodedMessages.size)
            for (msg in decodedMessages) {
                if (existingIds.add(msg.id)) newUnique.add(msg)
            }
            if (newUnique.isEmpty()) return@update state
            // Cleared before refilling because a re-run of the reducer must not leave messages
            // from an earlier attempt in the list.
            acceptedMessages.clear()
            acceptedMessages.addAll(newUnique)
            // New messages go in front, newest first, ahead of the existing
            // newest-first list.
            state.copy(messages = newUnique.asReversed() + state.messages)
        }
        if (acceptedMessages.isEmpty()) return
        scrollToBottomEvent.tryEmit(Unit)

        // Mark delivered once per chat
        acceptedMessages.asSequence()
            .filter { !it.isMine }
            .map { it.chatId }
            .distinct()
            .forEach { chatId ->
                coroutineScope.launch {
                    repository.markChatDelivered(chatId)
                }
            }

        // Advance the read marker to the latest message per chat.
        acceptedMessages
            .filter { !it.isMine }
            .groupBy { it.chatId }
            .forEach { (chatId, msgs) ->
                advanceReadMarker(chatId, msgs.last().id)
            }

        // Persist incoming messages and update each chat's last-message preview.
        val incomingMessages = acceptedMessages.filter { !it.isMine }
        if (incomingMessages.isNotEmpty()) {
            persistMessagesToRoom(incomingMessages)
            incomingMessages
                .groupBy { it.chatId }
                .forEach { (chatId, msgs) ->
                    persistChatLastMessage(chatId, msgs.last())
                }
        }
    }

    /**
     * Handle a sealed_message event: shown like any message event, then the
     * chat is marked delivered on the server.
     */
    fun handleSealedMessageEvent(event: Event, currentChatId: String) {
        handleMessageEvent(event, currentChatId)
        val eventChatId = event.data?.get("chat_id")?.asString ?: return
        coroutineScope.launch { markSealedChatDelivered(eventChatId) }
    }

    /**
     * Handle a message_edited event: show the new content in the open chat
     * and store it in Room.
     */
    fun handleMessageEditedEvent(event: Event) {
        val data = event.data ?: return
        val messageId = data.get("message_id")?.asString ?: return
        val content = data.get("content")?.asString ?: return
        val editedAt = data.get("edited_at")?.takeIf { !it.isJsonNull }?.asString
            ?: data.get("updated_at")?.takeIf { !it.isJsonNull }?.asString ?: ""
        chatDetailState.update { state ->
            state.copy(messages = state.messages.map {
                if (it.id == messageId) it.copy(content = content, isEdited = true, updatedAt = editedAt) else it
            })
        }
        val ctx = appContextProvider() ?: return
        coroutineScope.launch(Dispatchers.IO) { editMessageInRoom(ctx, messageId, content, editedAt) }
    }

    /**
     * Handle a message_deleted event: drop the message from the open chat
     * and from Room.
     */
    fun handleMessageDeletedEvent(event: Event) {
        val messageId = event.data?.get("message_id")?.asString ?: return
        chatDetailState.update { state ->
            state.copy(messages = state.messages.filter { it.id != messageId })
        }
        val ctx = appContextProvider() ?: return
        coroutineScope.launch(Dispatchers.IO) { deleteMessageFromRoom(ctx, messageId) }
    }

    /** Handle a group_key_update event: see [handleGroupKeyUpdate]. */
    fun handleGroupKeyUpdateEvent(event: Event) {
        val chatId = event.data?.get("chat_id")?.asString ?: return
        coroutineScope.launch { handleGroupKeyUpdate(chatId) }
    }

    /**
     * Handle a message.read event. Either marks a single message as read
     * (if message_id is set) or marks all of my outgoing messages in a chat
     * as read (if only chat_id is set and matches [currentChatId]).
     */
    fun handleMessageReadEvent(event: Event, currentChatId: String) {
        val readMessageId = event.data?.get("message_id")?.asString
        val readChatId = event.data?.get("chat_id")?.asString

        // When message_id is present, chat_id is ignored and no bulk marking happens.
        if (readMessageId != null) {
            // Single message receipt: keep the override in messageStatusOverrides
            // so a later state sync can't revert the read status.
            messageStatusOverrides.update { current ->
                current + (readMessageId to "read")
            }
        } else if (readChatId != null && readChatId == currentChatId) {
            // No message_id -- bulk read marker: overlay read status on
            // all of my messages in this chat.
            val currentMessages = chatDetailState.value.messages
            // Works on a snapshot; messages arriving after this read are not marked.
            val myMessageIds = currentMessages
                .asSequence()
                .filter { it.isMine && it.status != "read" }
                .map { it.id }
                .toList()
            if (myMessageIds.isNotEmpty()) {
                messageStatusOverrides.update { currentOverrides ->
                    val next = currentOverrides.toMutableMap()
                    for (id in myMessageIds) next[id] = "read"
                    next
                }
            }
        }
    }

    /**
     * Handle a reaction.update event -- replaces the message's reaction list.
     */
    fun handleReactionEvent(event: Event) {
        val messageId = event.data?.get("message_id")?.asString ?: return
        val reactionsJson = event.data?.get("reactions") ?: return
        val currentUserId = ApiClient.getUserId()
        val reactions = try {
            // A JSON null gives an empty list, which clears the message's reactions.
            gson.fromJson(reactionsJson, Array<Reaction>::class.java)?.toList() ?: emptyList()
        } catch (_: Exception) {
            return
        }
        // reactedByMe is recomputed from the user list; with no stored user id it is always false.
        val updatedReactions = reactions.map { it.copy(reactedByMe = currentUserId != null && it.users.contains(currentUserId)) }
        chatDetailState.update { state ->
            val newMessages = state.messages.map { msg ->
                if (msg.id == messageId) msg.copy(reactions = updatedReactions) else msg
            }
            // The message list is compared by content, so an unknown message id leaves the state
            // unchanged.
            if (newMessages != state.messages) state.copy(messages = newMessages) else state
        }
    }

    /**
     * Handle a read_state_sync event -- reset the chat's unread count in the
     * chat list state and in Room.
     */
    fun handleReadStateSyncEvent(event: Event) {
        val syncChatId = event.data?.get("chat_id")?.asString ?: return
        // Update ViewModel state
        chatListState.update { state ->
            state.copy(chats = state.chats.map {
                if (it.id == syncChatId) it.copy(unreadCount = 0) else it
            })
        }
        // Persist to Room so the DB is also updated for other consumers
        val ctx = appContextProvider() ?: return
        // Room writes run on the IO dispatcher; failures are ignored and the UI state stays reset.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                AppDatabase.getInstance(ctx).chatDao().let { dao ->
                    dao.markChatAsRead(syncChatId)
                }
            } catch (_: Exception) {}
        }
    }

    companion object {
        private const val TAG = "ChatViewModel"
    }
}
