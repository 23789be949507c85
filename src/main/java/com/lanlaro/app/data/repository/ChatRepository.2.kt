package com.lanlaro.app.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ChatApi
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.db.CallEntity
import com.lanlaro.app.data.db.ChatEntity
import com.lanlaro.app.data.db.ContactEntity
import com.lanlaro.app.data.db.MessageEntity
import com.lanlaro.app.data.model.CallPeer
import com.lanlaro.app.data.model.CallRecord
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ChatLastMessage
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.ForwardedFrom
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.data.model.ReplyToInfo
import com.lanlaro.app.data.model.UploadedFileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * @brief Source of chat data: remote calls plus a Room cache of chats,
 *        messages, calls and contacts. The cache is wiped when the
 *        signed-in user no longer matches its recorded owner
 *        (`isCacheValid`).
 */
class ChatRepository {

    private val api: ChatApi = ApiClient.getChatApi()
    private val encryptionRepo = EncryptionRepository()
    
    private val mediaRepo = MediaRepository()
    
    private val stickerRepo = StickerRepository()

    companion object {
        /** Also matches the English and Russian copies of the cache-miss
         *  placeholder, not only the current resource language. */
        fun isOwnCacheMissPlaceholder(text: String): Boolean {
            // Empty text returns false before any string resource is read.
            if (text.isEmpty()) return false
            // Without an application context the text is treated as real content.
            val ctx = com.lanlaro.app.MarsApplication.appContext ?: return false
            if (text == ctx.getString(R.string.own_message_plaintext_lost)) return true
            // Copies the current configuration and changes only its locale, so each lookup reads
            // the resource in that language.
            fun localeCtx(tag: String) = ctx.createConfigurationContext(
                android.content.res.Configuration(ctx.resources.configuration).apply {
                    setLocale(java.util.Locale.forLanguageTag(tag))
                }
            )
            // Any failure while building a locale context means "not a placeholder".
            return try {
                text == localeCtx("en").getString(R.string.own_message_plaintext_lost) ||
                    text == localeCtx("ru").getString(R.string.own_message_plaintext_lost)
            } catch (_: Exception) {
                false
            }
        }
    }

    // ──────────────────────────────────────────────
    // Disk cache (Room)
    // ──────────────────────────────────────────────

    private suspend fun wipeChatFromCache(chatId: String) {
        val app = com.lanlaro.app.MarsApplication.appContext ?: return
        try {
            val db = com.lanlaro.app.data.db.AppDatabase.getInstance(app)
            try { db.chatDao().deleteById(chatId) } catch (_: Exception) {}
            try { db.messageDao().deleteByChat(chatId) } catch (_: Exception) {}
        } catch (_: Exception) {
        }
    }

    /**
     * Returns true when the cache belongs to the signed-in user. On an owner
     * mismatch all tables are cleared and the new owner is recorded.
     */
    private fun isCacheValid(app: MarsApplication): Boolean {
        // With no signed-in user the cache counts as invalid, and the recorded owner is left
        // untouched.
        val userId = ApiClient.getUserId() ?: return false
        val prefs = app.getSharedPreferences("mars_cache_owner", Context.MODE_PRIVATE)
        val owner = prefs.getString("cache_user_id", null)
        // On an owner mismatch the tables are cleared and the new owner is recorded, but this call
        // still returns false. Only later calls see the matching owner and return true.
        if (owner != null && owner != userId) {
            Log.w("ChatRepository", "Cache owner mismatch ($owner != $userId), wiping")
            try {
                AppDatabase.getInstance(app).clearAllTables()
            } catch (_: Exception) {
            }
            prefs.edit().putString("cache_user_id", userId).apply()
            return false
        }
        // When no owner has been recorded yet, rows already in the tables are kept and the current
        // user is recorded as their owner.
        if (owner == null) {
            prefs.edit().putString("cache_user_id", userId).apply()
        }
        return true
    }

    private suspend fun getCachedChatsOrError(message: String, code: Int): ApiResult<List<Chat>> {
        // An empty cache gives the same Error as no cache at all. The caller only gets cached
        // chats when at least one row exists.
        val cached = loadCachedChats()
        return if (cached.isNotEmpty()) ApiResult.Success(cached) else ApiResult.Error(message, code)
    }

    private suspend fun loadCachedChats(): List<Chat> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            val db = AppDatabase.getInstance(app)
            val chats = db.chatDao().getAllChats().map { toChat(it) }
            prewarmLastMessagePreviews(db, chats)
            // A chat is copied only when previewFor returns a different preview for its last
            // message. Otherwise the original instance is returned unchanged.
            chats.map { chat ->
                val lm = chat.lastMessage ?: return@map chat
                val preview = EncryptionRepository.previewFor(lm.messageId, lm.textPreview)
                if (preview != lm.textPreview) chat.copy(lastMessage = lm.copy(textPreview = preview)) else chat
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private suspend fun cacheChats(chats: List<Chat>) {
        try {
            val app = MarsApplication.appContext ?: return
            val db = AppDatabase.getInstance(app)
            prewarmLastMessagePreviews(db, chats)
            db.chatDao().insertAll(chats.map { toEntity(it) })
            // The owner is recorded after the chats are written. With no signed-in user the
            // previous owner value stays.
            val userId = ApiClient.getUserId()
            if (userId != null) {
                app.getSharedPreferences("mars_cache_owner", Context.MODE_PRIVATE).edit()
                    .putString("cache_user_id", userId).apply()
            }
        } catch (_: Exception) {
        }
    }

    private suspend fun cacheCalls(calls: List<CallRecord>) {
        try {
            val app = MarsApplication.appContext ?: return
            val db = AppDatabase.getInstance(app)
            val entities = calls.map { record ->
                CallEntity(
                    record.callId, record.type, record.status, record.direction, record.duration,
                    record.peer.userId, record.peer.username, record.peer.displayName, record.peer.avatarUrl,
                    record.caller.userId, record.callee.userId,
                    record.startedAt, record.endedAt, record.createdAt, System.currentTimeMillis()
                )
            }
            db.callDao().replaceAll(entities)
        } catch (_: Exception) {
        }
    }

    private suspend fun loadCachedCalls(status: String?): List<CallRecord> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            val db = AppDatabase.getInstance(app)
            // Only the exact status "missed" selects the filtered query. Null or any other value
            // loads every call.
            val entities = if (status == "missed") db.callDao().getMissedCalls() else db.callDao().getAllCalls()
            entities.map { entity ->
                val peer = CallPeer(entity.peerId, entity.peerUsername, entity.peerDisplayName, entity.peerAvatarUrl)
                // Caller and callee are rebuilt from their ids alone. Only the peer gets the
                // stored username, display name and avatar.
                CallRecord(
                    entity.callId, entity.type, entity.status, entity.direction, entity.duration,
                    CallPeer(entity.callerId), CallPeer(entity.calleeId), peer,
                    entity.startedAt, entity.endedAt, entity.createdAt
                )
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private suspend fun cacheContacts(contacts: List<ContactItem>) {
        try {
            val app = MarsApplication.appContext ?: return
            val db = AppDatabase.getInstance(app)
            // All contacts in one batch share the same cached-at timestamp.
            val now = System.currentTimeMillis()
            val entities = contacts.map { item ->
                ContactEntity(item.userId, item.username, item.displayName, item.avatarUrl, item.isOnline, item.addedAt, now)
            }
            db.contactDao().replaceAll(entities)
        } catch (_: Exception) {
        }
    }

    private suspend fun loadCachedContacts(): List<ContactItem> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            AppDatabase.getInstance(app).contactDao().getAll().map { entity ->
                ContactItem(entity.userId, entity.username, entity.displayName, entity.avatarUrl, entity.isOnline, entity.addedAt)
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private suspend fun loadCachedMessages(
        chatId: String,
        topicId: String? = null
    ): List<Message> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            val dao = AppDatabase.getInstance(app).messageDao()
            // A topic id narrows the query to that topic. firstOrNull takes one snapshot of the
            // observing flow instead of collecting it. A flow that ends without emitting gives an
            // empty list.
            val flow = if (topicId != null) dao.observeTopicMessages(chatId, topicId) else dao.observeMessages(chatId)
            flow.firstOrNull()?.map { toMessage(it) } ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    private suspend fun loadRecentCachedMessages(
        limit: Int,
        chatId: String
    ): List<Message> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            AppDatabase.getInstance(app).messageDao().getRecentMessages(chatId, limit).map { toMessage(it) }
        } catch (_: Exception) {
            emptyList()
        }
    }

    // Decrypt-failure placeholders are never cached, and an own-message
    // placeholder must not overwrite a real plaintext already in the cache.
    private suspend fun cacheMessages(messages: List<Message>) {
        try {
            val app = MarsApplication.appContext ?: return
            val dao = AppDatabase.getInstance(app).messageDao()
            val toCache = ArrayList<Message>()
            for (message in messages) {
                // Decrypt-failure placeholders are dropped before any lookup, so they never reach
                // the message table.
                if (EncryptionRepository.isFailurePlaceholder(message.content)) continue
                // Own messages whose text is the cache-miss placeholder are cached only when no
                // row exists for that id, or when the stored row is itself a placeholder. A real
                // plaintext already in the cache is never replaced by a placeholder.
                if (message.isMine && isOwnCacheMissPlaceholder(message.content)) {
                    val existing = dao.getMessageById(message.id)
                    if (existing != null && !isOwnCacheMissPlaceholder(existing.content)) continue
                }
                toCache.add(message)
            }
            // Skips the DAO call when every message was filtered out, including when the input
            // list is empty.
            if (toCache.isEmpty()) return
            dao.insertAll(toCache.map { toMessageEntity(it) })
        } catch (e: Exception) {
            // Errors are logged and swallowed, so callers get no signal that nothing was written.
            Log.e("ChatRepo", "cacheMessages FAILED", e)
        }
    }

    private suspend fun prewarmLastMessagePreviews(db: AppDatabase, chats: List<Chat>) {
        try {
            db.messageDao()
            for (chat in chats) {
                val lm = chat.lastMessage ?: continue
                val messageId = lm.messageId
                if (messageId.isBlank()) continue
                val cached = EncryptionRepository.decryptCache.get(messageId)?.content
                // Already decrypted: nothing to warm.
                if (cached != null && cached.isNotBlank() && !EncryptionRepository.isFailurePlaceholder(cached)) continue
            }
        } catch (_: Exception) {
        }
    }

    // ── Entity↔Domain mapping ──

    private fun toChat(entity: ChatEntity): Chat {
        // The last message is rebuilt only when its id was stored. If it is missing, the other
        // last-message columns are ignored and the chat has no last message.
        val lastMessage = if (entity.lastMsgId != null) {
            ChatLastMessage(
                messageId = entity.lastMsgId,
                senderId = entity.lastMsgSenderId,
                senderName = entity.lastMsgSender,
                textPreview = entity.lastMsgPreview,
                contentType = entity.lastMsgContentType,
                sentAt = entity.lastMsgAt,
                status = entity.lastMsgStatus
            )
        } else {
            null
        }
        return Chat(
            id = entity.chatId,
            name = entity.name,
            type = entity.type,
            avatarUrl = entity.avatarUrl,
            creatorId = entity.creatorId,
            memberCount = entity.memberCount,
            createdAt = entity.createdAt,
            lastMessage = lastMessage,
            isMuted = entity.isMuted,
            isOnline = entity.isOnline,
            lastSeenAt = entity.lastSeenAt,
            otherUserId = entity.otherUserId,
            isPinned = entity.isPinned,
            isArchived = entity.isArchived,
            unreadCount = entity.unreadCount,
            forumTopicsEnabled = entity.forumTopicsEnabled,
            isSelf = entity.isSelf
        )
    }

    private fun toEntity(chat: Chat): ChatEntity {
        val lm = chat.lastMessage
        // With no last message, the sender id is stored as "" and the content type as 0. The
        // timestamp falls back to the chat's creation time, so the column always has a value. The
        // preview goes through previewFor, which may replace the server preview.
        return ChatEntity(
            chatId = chat.id,
            name = chat.name,
            type = chat.type,
            avatarUrl = chat.avatarUrl,
            creatorId = chat.creatorId,
            memberCount = chat.memberCount,
            createdAt = chat.createdAt,
            isMuted = chat.isMuted,
            isPinned = chat.isPinned,
            isArchived = chat.isArchived,
            unreadCount = chat.unreadCount,
            otherUserId = chat.otherUserId,
            isOnline = chat.isOnline,
            lastSeenAt = chat.lastSeenAt,
            lastMsgId = lm?.messageId,
            lastMsgPreview = EncryptionRepository.previewFor(lm?.messageId, lm?.textPreview),
            lastMsgSender = lm?.senderName,
            lastMsgSenderId = lm?.senderId ?: "",
            lastMsgContentType = lm?.contentType ?: 0,
            lastMsgStatus = lm?.status,
            lastMsgAt = lm?.sentAt ?: chat.createdAt,
            cachedAt = System.currentTimeMillis(),
            forumTopicsEnabled = chat.forumTopicsEnabled,
            isSelf = chat.isSelf
        )
    }

    private fun toMessage(entity: MessageEntity): Message {
        val replyTo = entity.replyToId?.let {
            ReplyToInfo(messageId = it, senderName = entity.replyToSender, content = entity.replyToContent)
        }
        val forwardedFrom = entity.forwardedFromName?.let { ForwardedFrom(senderName = it) }
        val attachment = entity.fileAttachmentJson?.let { FileAttachment.fromJson(it) }
        // Reactions JSON that fails to parse yields an empty list instead of failing the whole
        // row.
        val reactions = entity.reactionsJson?.let { json ->
            runCatching { MESSAGE_CACHE_GSON.fromJson(json, Array<Reaction>::class.java).toList() }.getOrNull()
                ?: emptyList()
        } ?: emptyList()
        // A missing sender id becomes "", matching what the model expects.
        return Message(
            id = entity.messageId,
            chatId = entity.chatId,
            senderId = entity.senderId ?: "",
            senderName = entity.senderName,
            content = entity.content,
            type = entity.type,
            replyTo = replyTo,
            isEdited = entity.isEdited,
            updatedAt = entity.updatedAt,
            createdAt = entity.createdAt,
            seq = entity.seq,
            status = entity.status,
            forwardedFrom = forwardedFrom,
            reactions = reactions,
            groupedId = entity.groupedId,
            isSpoiler = entity.isSpoiler,
            topicId = entity.topicId,
            viewOnce = entity.viewOnce,
            isMine = entity.isMine,
            fileAttachment = attachment
        )
    }

    @Throws(JSONException::class)
    private fun toMessageEntity(message: Message): MessageEntity {
        // Empty reactions are stored as null, and so is a serialization failure. Reading null back
        // gives an empty list, so an empty list round-trips.
        val reactionsJson = if (message.reactions.isNotEmpty()) {
            runCatching { MESSAGE_CACHE_GSON.toJson(message.reactions) }.getOrNull()
        } else {
            null
        }
        return MessageEntity(
            messageId = message.id,
            chatId = message.chatId,
            senderId = message.senderId,
            senderName = message.senderName,
            content = message.content,
            type = message.type,
            isEdited = message.isEdited,
            createdAt = message.createdAt,
            seq = message.seq,
            updatedAt = message.updatedAt,
            status = message.status,
            isMine = message.isMine,
            topicId = message.topicId,
            replyToId = message.replyTo?.messageId,
            replyToSender = message.replyTo?.senderName,
            replyToContent = message.replyTo?.content,
            forwardedFromName = message.forwardedFrom?.senderName,
            groupedId = message.groupedId,
            viewOnce = message.viewOnce,
            isSpoiler = message.isSpoiler,
            fileAttachmentJson = message.fileAttachment?.toJson(),
            reactionsJson = reactionsJson
        )
    }

    /** Builds the local "sending" bubble for a media message before upload completes. */
    fun buildOptimisticMediaMessage(
        chatId: String,
        tempId: String,
        localUri: String,
        mimeType: String,
        fileName: String,
        fileSize: Long,
        duration: Float? = null,
        waveform: List<Float>? = null
    ): Message {
        // A new formatter is created on every call because SimpleDateFormat is not thread-safe.
        // Locale.US and UTC keep the timestamp in ASCII digits and independent of the device
        // settings.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        val now = format.format(Date())
        // The temp id serves as both the attachment id and the message id. The local uri stands in
        // for the file location until the upload returns.
        val attachment = FileAttachment(tempId, fileName, mimeType, fileSize, localUri, duration = duration, waveform = waveform)
        // Content is empty because a media bubble shows only the attachment. The sender id is ""
        // when no user is signed in.
        return Message(
            id = tempId,
            chatId = chatId,
            senderId = ApiClient.getUserId() ?: "",
            content = "",
            type = "media",
            createdAt = now,
            status = "sending",
            isMine = true,
            fileAttachment = attachment,
            tempId = tempId
        )
    }

    /**
     * The decrypt cache is seeded before the database write, so the plaintext is available even if
     * the write fails. The content argument replaces message.content in the cached row.
     */
    suspend fun persistOwnSentMessage(message: Message, content: String) {
        // Seed the decrypt cache so our own message shows its plaintext immediately.
        EncryptionRepository.decryptCache.put(message.id, EncryptionRepository.Companion.DecryptResult(content, null))
        withContext(Dispatchers.IO) {
            // Only the database write moves to IO. The decrypt-cache put runs on the caller's
            // dispatcher.
            cacheMessages(listOf(message.copy(content = content)))
        }
    }

    suspend fun getMessages(chatId: String, before: String? = null, limit: Int = 30): ApiResult<List<Message>> =
        withContext(Dispatchers.IO) { MessageRepository.getMessages(chatId, before, limit) }

    suspend fun getCachedMessagesInstant(chatId: String, limit: Int? = null): List<Message>? =
        withContext(Dispatchers.IO) { MessageRepository.getCachedMessagesInstant(chatId, limit) }

    suspend fun getChats(): List<Chat> = withContext(Dispatchers.IO) { ChatsRepository.getChats() }

    suspend fun markChatDelivered(chatId: String) =
        withContext(Dispatchers.IO) { ChatsRepository.markChatDelivered(chatId) }

    // ── Media uploads ──

    suspend fun uploadFile(context: Context, uri: Uri, secret: Boolean = false) =
        mediaRepo.uploadFile(context, uri, secret)

    suspend fun uploadFileWithProgress(context: Context, uri: Uri, secret: Boolean = false, onProgress: (Float) -> Unit): ApiResult<List<UploadedFileData>> =
        mediaRepo.uploadFileWithProgress(context, uri, secret, onProgress)

    suspend fun uploadFileChunked(context: Context, uri: Uri, secret: Boolean = false, onProgress: (Float) -> Unit): ApiResult<List<UploadedFileData>> =
        mediaRepo.uploadFileChunked(context, uri, secret, onProgress)

    // ── Message CRUD ──

    suspend fun getSavedMessages(limit: Int = 50, before: String? = null): ApiResult<List<Message>> =
        withContext(Dispatchers.IO) { MessageRepository.getSavedMessages(limit, before) }

    suspend fun getScheduledMessages(limit: Int = 50, chatId: String? = null): ApiResult<List<Message>> =
        withContext(Dispatchers.IO) { MessageRepository.getScheduledMessages(limit, chatId) }

    suspend fun getGroupMembers(chatId: String): ApiResult<List<ContactItem>> =
        withContext(Dispatchers.IO) { ChatsRepository.getGroupMembers(chatId) }

    suspend fun getMessagesPage(
        chatId: String,
        before: String? = null,
        limit: Int = 30
    ): ApiResult<List<Message>> = withContext(Dispatchers.IO) { MessageRepository.getMessagesPage(chatId, before, limit) }

    /**
     * MessageRepository takes before ahead of limit, the reverse of this signature.
     */
    suspend fun getMessageReplies(
        messageId: String,
        limit: Int = 50,
        before: String? = null
    ): ApiResult<List<Message>> = withContext(Dispatchers.IO) { MessageRepository.getMessageReplies(messageId, before, limit) }

    suspend fun sendMessage(
        chatId: String,
        content: String,
        topicId: String? = null,
        replyTo: String? = null,
        contentType: String? = null,
        scheduledAt: String? = null,
        silent: Boolean = false,
        clientMessageId: String? = null
    ): ApiResult<Message> = withContext(Dispatchers.IO) {
        MessageRepository.sendMessage(chatId, content, topicId, replyTo, contentType, scheduledAt, silent, clientMessageId)
    }

    suspend fun sendAlbum(
        chatId: String,
        caption: String?,
        topicId: String?,
        replyToId: String?,
        items: List<UploadedFileData>
    ): ApiResult<List<Message>> {
        val result = mediaRepo.sendAlbum(chatId, caption, topicId, replyToId, items)
        // Only a successful send is persisted. Each album message is cached with its own content.
        if (result is ApiResult.Success) {
            for (message in result.data) {
                persistOwnSentMessage(message, message.content)
            }
        }
        return result
    }

    suspend fun sendFileMessage(
        chatId: String,
        file: UploadedFileData,
        spoiler: Boolean,
        replyToId: String?,
        topicId: String?
    ): ApiResult<Message> {
        val result = mediaRepo.sendFileMessage(chatId, file, spoiler, replyToId, topicId)
        if (result is ApiResult.Success) {
            persistOwnSentMessage(result.data, result.data.content)
        }
        return result
    }

    suspend fun sendVideoNoteMessage(
        chatId: String,
        file: UploadedFileData,
        replyToId: String?,
        topicId: String?
    ): ApiResult<Message> {
        val result = mediaRepo.sendVideoNoteMessage(chatId, file, replyToId, topicId)
        if (result is ApiResult.Success) {
            persistOwnSentMessage(result.data, result.data.content)
        }
        return result
    }

    suspend fun sendVoiceMessage(
        chatId: String,
        file: UploadedFileData,
        duration: Float,
        waveform: List<Float>,
        replyToId: String?,
        topicId: String?
    ): ApiResult<Message> {
        val result = mediaRepo.sendVoiceMessage(chatId, file, duration, waveform, replyToId, topicId)
        if (result is ApiResult.Success) {
            persistOwnSentMessage(result.data, result.data.content)
        }
        return result
    }

    suspend fun replaceOptimisticMessage(message: Message, optimisticId: String) {
        withContext(Dispatchers.IO) { MessageRepository.replaceOptimisticMessage(message, optimisticId) }
    }

    suspend fun searchUsers(username: String): ApiResult<List<ContactItem>> =
        withContext(Dispatchers.IO) { ContactsRepository.searchUsers(username) }
}
