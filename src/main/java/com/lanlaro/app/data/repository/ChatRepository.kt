/*
 * Provides the app's chat data by combining network calls with a Room cache of chats, messages,
 * calls and contacts. Most fetches switch to the IO dispatcher and delegate to MessageRepository,
 * ChatsRepository or ContactsRepository; uploads, downloads and media sends go through mediaRepo,
 * and sticker lookups go through stickerRepo. Cache reads and writes reach the database through
 * MarsApplication.appContext, catch their exceptions, and fall back to empty lists or silent
 * no-ops. Chats and messages are mapped between rows and domain objects in both directions.
 * Last-message previews pass through EncryptionRepository.previewFor, and decrypt placeholders are
 * filtered out before messages are stored. The direct API calls near the end share one shape: an
 * HTTP success plus ok == true in the body, else an error message, with thrown exceptions mapped
 * by actionableError.
 */
package com.lanlaro.app.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.ai7talk.app.debug.R
import com.google.gson.Gson
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ChatApi
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.db.CallEntity
import com.lanlaro.app.data.db.ChatEntity
import com.lanlaro.app.data.db.ContactEntity
import com.lanlaro.app.data.db.MessageEntity
import com.lanlaro.app.data.model.AddBannedWordRequest
import com.lanlaro.app.data.model.AddContactRequest
import com.lanlaro.app.data.model.AddMemberRequest
import com.lanlaro.app.data.model.CallPeer
import com.lanlaro.app.data.model.CallRecord
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ChatLastMessage
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.ForwardedFrom
import com.lanlaro.app.data.model.GroupMember
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.data.model.ReactionRequest
import com.lanlaro.app.data.model.ReactionsResponseData
import com.lanlaro.app.data.model.ReplyToInfo
import com.lanlaro.app.data.model.SavedMessagesData
import com.lanlaro.app.data.model.ScheduledMessagesData
import com.lanlaro.app.data.model.ThreadRepliesData
import com.lanlaro.app.data.model.UploadedFileData
import com.lanlaro.app.data.model.UserSearchResult
import com.lanlaro.app.data.model.WebMessage
import com.lanlaro.app.util.MarsE2E
import com.lanlaro.app.viewmodel.clearAllLocalStateData
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException

/**
 * @brief Source of chat data: remote calls plus a Room cache of chats,
 *        messages, calls and contacts. The cache is wiped when the
 *        signed-in user no longer matches its recorded owner
 *        (`isCacheValid`).
 */
class ChatRepository {

    /**
     * Fetched once, when the repository is constructed. It serves every direct endpoint call in
     * this class: archive, banned words, contacts, members, join requests and reactions.
     */
    internal val api: ChatApi = ApiClient.getChatApi()
    internal val encryptionRepo = EncryptionRepository()
    
    /**
     * Receives every upload, download, GIF search and media-send call below. The send wrappers add
     * local caching on top of its results.
     */
    internal val mediaRepo = MediaRepository()
    
    /**
     * Backs only the three sticker-pack lookups.
     */
    private val stickerRepo = StickerRepository()

    // ===================== Messages - Pagination =====================

    data class MessagesPage(
        val messages: List<WebMessage>,
        val hasMore: Boolean
    )

    /**
     * Holds helpers that need no instance state. These are placeholder detection, cache and key
     * resets, error mapping and the row-to-Chat conversion used by loadCachedChats.
     */
    companion object {
        /** Also matches the English and Russian copies of the cache-miss
         *  placeholder, not only the current resource language. */
        fun isOwnCacheMissPlaceholder(text: String): Boolean {
            // An empty body is rejected before any resource lookup or Context creation happens.
            if (text.isEmpty()) return false
            // Without an application context no string resource can be read, so the answer is
            // false rather than an exception.
            val ctx = com.lanlaro.app.MarsApplication.appContext ?: return false
            // This fast path matches the current resource language without building any extra
            // Context.
            if (text == ctx.getString(R.string.own_message_plaintext_lost)) return true
            // Copies the app's configuration and replaces only the locale. getString on the
            // returned Context then resolves the resource in that language, and the app's own
            // configuration is left untouched.
            fun localeCtx(tag: String) = ctx.createConfigurationContext(
                android.content.res.Configuration(ctx.resources.configuration).apply {
                    setLocale(java.util.Locale.forLanguageTag(tag))
                }
            )
            // Example: a placeholder stored while the device used Russian still matches through
            // the "ru" lookup after the device switches to English. Any exception while building
            // these contexts yields false.
            return try {
                text == localeCtx("en").getString(R.string.own_message_plaintext_lost) ||
                    text == localeCtx("ru").getString(R.string.own_message_plaintext_lost)
            } catch (_: Exception) {
                false
            }
        }

        // Clears the same static decrypt cache that persistOwnSentMessage seeds and that the
        // preview lookups read.
        fun clearDecryptCache() = EncryptionRepository.clearDecryptCache()

        /** Clears the Room cache and the per-account data kept on this device; a failure reaches the caller. */
        suspend fun clearLocalData(context: MarsApplication) = clearAllLocalStateData(context)

        /**
         * Readies the E2E core for the signed-in user's device. [forceRegenerate] (the server holds no
         * key bundle for the account) starts it without the sender-key rotation state kept so far.
         */
        suspend fun initE2EKeys(forceRegenerate: Boolean) = withContext(Dispatchers.IO) {
            // Clearing runs before initialize, so initialize starts without the earlier rotation
            // state. With forceRegenerate false, initialize runs on whatever state is already
            // kept.
            if (forceRegenerate) MarsE2E.clearPeerKeyRotationState(null)
            MarsE2E.initialize()
        }

        // ===================== Private: Actionable error helper =====================

        internal fun actionableError(e: Exception): ApiResult.Error {
            // Maps an exception to a user-facing ApiResult.Error. Examples: an HttpException with
            // code 502 gives "Server error, please try again" with code 502, and code 418 falls to
            // the else branch as "Request failed (418)" with code 418.
            return when (e) {
                is HttpException -> {
                    when (e.code()) {
                        401 -> ApiResult.Error("Session expired, please log in again", 401)
                        403 -> ApiResult.Error("You don't have permission for this action", 403)
                        404 -> ApiResult.Error("Resource not found", 404)
                        409 -> ApiResult.Error("Conflict — please retry", 409)
                        410 -> ApiResult.Error("Message was deleted", 410)
                        423 -> ApiResult.Error("Account is locked, try again later", 423)
                        429 -> ApiResult.Error("Too many requests, please wait", 429)
                        // These four server-side codes share one message but keep the real status
                        // code, so callers can still tell them apart.
                        500, 502, 503, 504 -> ApiResult.Error("Server error, please try again", e.code())
                        else -> ApiResult.Error("Request failed (${e.code()})", e.code())
                    }
                }
                is IOException -> ApiResult.Error("No internet connection. Check Settings > Wi-Fi")
                else -> ApiResult.Error("Unexpected error: ${e.localizedMessage ?: "unknown"}")
            }
        }

        // Rebuilds a Chat from its flattened row. lastMessage exists only when lastMsgId is
        // non-null, so other lastMsg columns are ignored otherwise, including the "" sender id and
        // 0 content type that toEntity writes for chats without a last message.
        internal fun toChat(entity: ChatEntity): Chat {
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
    }

    // ──────────────────────────────────────────────
    // Disk cache (Room)
    // ──────────────────────────────────────────────

    internal suspend fun wipeChatFromCache(chatId: String) {
        // Without an application context nothing is deleted and the call returns silently.
        val app = com.lanlaro.app.MarsApplication.appContext ?: return
        // The outer try covers getInstance. Each inner try isolates one delete, so a failure
        // deleting the chat row still lets the chat's messages be deleted.
        try {
            val db = com.lanlaro.app.data.db.AppDatabase.getInstance(app)
            try { db.chatDao().deleteById(chatId) } catch (_: Exception) {}
            try { db.messageDao().deleteByChat(chatId) } catch (_: Exception) {}
        } catch (_: Exception) {
        }
    }

    /** Drops one message row from the cache, such as an optimistic message that was removed. */
    suspend fun deleteCachedMessage(messageId: String) {
        // Any database failure is swallowed; the caller gets no signal either way.
        val app = MarsApplication.appContext ?: return
        try { AppDatabase.getInstance(app).messageDao().deleteMessage(messageId) } catch (_: Exception) {}
    }

    /**
     * Returns true when the cache belongs to the signed-in user. On an owner
     * mismatch all tables are cleared and the new owner is recorded.
     */
    internal fun isCacheValid(app: MarsApplication): Boolean {
        // With no signed-in user id the cache is reported invalid, and nothing is recorded or
        // wiped.
        val userId = ApiClient.getUserId() ?: return false
        val prefs = app.getSharedPreferences("mars_cache_owner", Context.MODE_PRIVATE)
        val owner = prefs.getString("cache_user_id", null)
        // Example: owner "A" is recorded and user "B" is signed in. All tables are cleared, "B"
        // becomes the owner and false is returned once; the next call sees owner == userId and
        // returns true.
        if (owner != null && owner != userId) {
            Log.w("ChatRepository", "Cache owner mismatch ($owner != $userId), wiping")
            try {
                // A failure to clear is swallowed. The owner below is still rewritten, so the next
                // call returns true either way.
                AppDatabase.getInstance(app).clearAllTables()
            } catch (_: Exception) {
            }
            // SharedPreferences.apply updates the in-memory values at once and writes to disk in
            // the background.
            prefs.edit().putString("cache_user_id", userId).apply()
            return false
        }
        // First use on this device: the current user is recorded as owner and the cache counts as
        // valid.
        if (owner == null) {
            prefs.edit().putString("cache_user_id", userId).apply()
        }
        return true
    }

    /**
     * A non-empty cache stands in for the error. If the cache is empty, or loading it failed
     * (loadCachedChats reports failures as an empty list), the given message and code come back as
     * an Error.
     */
    internal suspend fun getCachedChatsOrError(message: String, code: Int): ApiResult<List<Chat>> {
        val cached = loadCachedChats()
        return if (cached.isNotEmpty()) ApiResult.Success(cached) else ApiResult.Error(message, code)
    }

    /**
     * Reads all cached chats and swaps in a fresher last-message preview where
     * EncryptionRepository has one.
     */
    internal suspend fun loadCachedChats(): List<Chat> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            val db = AppDatabase.getInstance(app)
            val chats = db.chatDao().getAllChats().map { toChat(it) }
            // Runs before the preview lookups below, on the same chat list.
            prewarmLastMessagePreviews(db, chats)
            chats.map { chat ->
                val lm = chat.lastMessage ?: return@map chat
                val preview = EncryptionRepository.previewFor(lm.messageId, lm.textPreview)
                // A copy is made only when previewFor returns something different from the stored
                // text, so unchanged chats keep the same object.
                if (preview != lm.textPreview) chat.copy(lastMessage = lm.copy(textPreview = preview)) else chat
            }
        } catch (_: Exception) {
            // Any exception while reading or mapping gives an empty list, which callers cannot
            // tell apart from an empty cache.
            emptyList()
        }
    }

    /**
     * Stores chats with their previews resolved through toEntity. It then records the current user
     * as cache owner under the same preferences file and key that isCacheValid checks.
     */
    internal suspend fun cacheChats(chats: List<Chat>) {
        try {
            val app = MarsApplication.appContext ?: return
            val db = AppDatabase.getInstance(app)
            prewarmLastMessagePreviews(db, chats)
            db.chatDao().insertAll(chats.map { toEntity(it) })
            // The owner is written only after insertAll returns. If the insert throws, the catch
            // below skips it.
            val userId = ApiClient.getUserId()
            if (userId != null) {
                app.getSharedPreferences("mars_cache_owner", Context.MODE_PRIVATE).edit()
                    .putString("cache_user_id", userId).apply()
            }
        } catch (_: Exception) {
        }
    }

    internal suspend fun cacheCalls(calls: List<CallRecord>) {
        try {
            val app = MarsApplication.appContext ?: return
            val db = AppDatabase.getInstance(app)
            // CallEntity is built positionally, so this argument order must match its constructor.
            // The last value is the local write time in milliseconds.
            val entities = calls.map { record ->
                CallEntity(
                    record.callId, record.type, record.status, record.direction, record.duration,
                    record.peer.userId, record.peer.username, record.peer.displayName, record.peer.avatarUrl,
                    record.caller.userId, record.callee.userId,
                    record.startedAt, record.endedAt, record.createdAt, System.currentTimeMillis()
                )
            }
            // The whole list is handed to the DAO in one call; failures are swallowed.
            db.callDao().replaceAll(entities)
        } catch (_: Exception) {
        }
    }

    /**
     * Reads cached calls back into CallRecord objects, optionally filtered to missed calls.
     */
    internal suspend fun loadCachedCalls(status: String?): List<CallRecord> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            val db = AppDatabase.getInstance(app)
            // Only the exact string "missed" selects the missed-call query. Any other value,
            // including null, loads all cached calls.
            val entities = if (status == "missed") db.callDao().getMissedCalls() else db.callDao().getAllCalls()
            entities.map { entity ->
                val peer = CallPeer(entity.peerId, entity.peerUsername, entity.peerDisplayName, entity.peerAvatarUrl)
                // Caller and callee get only their user ids, since no other caller or callee
                // columns are stored. The arguments are positional: caller, callee, then peer.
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

    internal suspend fun cacheContacts(contacts: List<ContactItem>) {
        try {
            val app = MarsApplication.appContext ?: return
            val db = AppDatabase.getInstance(app)
            // One timestamp is shared by every row in the batch.
            val now = System.currentTimeMillis()
            val entities = contacts.map { item ->
                ContactEntity(item.userId, item.username, item.displayName, item.avatarUrl, item.isOnline, item.addedAt, now)
            }
            db.contactDao().replaceAll(entities)
        } catch (_: Exception) {
        }
    }

    /**
     * Rebuilds ContactItem objects from the cached rows; a missing context or any failure yields
     * an empty list.
     */
    internal suspend fun loadCachedContacts(): List<ContactItem> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            AppDatabase.getInstance(app).contactDao().getAll().map { entity ->
                ContactItem(entity.userId, entity.username, entity.displayName, entity.avatarUrl, entity.isOnline, entity.addedAt)
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Returns a one-time snapshot of a chat's cached messages, or of one topic within it when
     * topicId is given.
     */
    internal suspend fun loadCachedMessages(
        chatId: String,
        topicId: String? = null
    ): List<Message> {
        return try {
            val app = MarsApplication.appContext ?: return emptyList()
            val dao = AppDatabase.getInstance(app).messageDao()
            // A topic id selects the topic-scoped query; otherwise every cached message of the
            // chat is observed.
            val flow = if (topicId != null) dao.observeTopicMessages(chatId, topicId) else dao.observeMessages(chatId)
            // firstOrNull takes only the first emission of the observed query as a snapshot. A
            // flow that completes without emitting gives an empty list.
            flow.firstOrNull()?.map { toMessage(it) } ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * The limit is passed straight to the DAO query. Note that limit comes before chatId in this
     * signature.
     */
    internal suspend fun loadRecentCachedMessages(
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
    internal suspend fun cacheMessages(messages: List<Message>) {
        try {
            val app = MarsApplication.appContext ?: return
            val dao = AppDatabase.getInstance(app).messageDao()
            val toCache = ArrayList<Message>()
            for (message in messages) {
                // Failure placeholders are dropped for every message, not only the user's own
                // messages.
                if (EncryptionRepository.isFailurePlaceholder(message.content)) continue
                // Example: your own message is cached as "hi" and later re-fetched with the
                // lost-plaintext placeholder. The existing row is not a placeholder, so the
                // incoming message is skipped and "hi" stays. It is written only when no row
                // exists or the stored row is itself a placeholder.
                if (message.isMine && isOwnCacheMissPlaceholder(message.content)) {
                    val existing = dao.getMessageById(message.id)
                    if (existing != null && !isOwnCacheMissPlaceholder(existing.content)) continue
                }
                toCache.add(message)
            }
            // If every message was filtered out, the database write is skipped.
            if (toCache.isEmpty()) return
            dao.insertAll(toCache.map { toMessageEntity(it) })
        } catch (e: Exception) {
            // Unlike the other cache helpers here, this one logs the exception rather than
            // discarding it silently.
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
                // Looks up the in-memory decrypt result for the chat's last message by its id.
                val cached = EncryptionRepository.decryptCache.get(messageId)?.content
                // Already decrypted: nothing to warm.
                if (cached != null && cached.isNotBlank() && !EncryptionRepository.isFailurePlaceholder(cached)) continue
            }
        } catch (_: Exception) {
        }
    }

    // ── Entity↔Domain mapping ──

    private fun toEntity(chat: Chat): ChatEntity {
        // Flattens a Chat into a positional ChatEntity; the trailing comments name each parameter,
        // and the order must match the constructor. Without a last message, the sender id becomes
        // "", the content type 0, and lastMsgAt falls back to the chat's createdAt. The preview is
        // resolved through previewFor, and updatedAtLocal is the current local time.
        val lm = chat.lastMessage
        return ChatEntity(
            chat.id, // chatId
            chat.name, // name
            chat.type, // type
            chat.avatarUrl, // avatarUrl
            chat.creatorId, // creatorId
            chat.memberCount, // memberCount
            chat.createdAt, // createdAt
            chat.isMuted, // isMuted
            chat.isPinned, // isPinned
            chat.isArchived, // isArchived
            chat.unreadCount, // unreadCount
            chat.otherUserId, // otherUserId
            chat.isOnline, // isOnline
            chat.lastSeenAt, // lastSeenAt
            lm?.messageId, // lastMsgId
            EncryptionRepository.previewFor(lm?.messageId, lm?.textPreview), // lastMsgPreview
            lm?.senderName, // lastMsgSender
            lm?.senderId ?: "", // lastMsgSenderId
            lm?.contentType ?: 0, // lastMsgContentType
            lm?.status, // lastMsgStatus
            lm?.sentAt ?: chat.createdAt, // lastMsgAt
            chat.forumTopicsEnabled, // forumTopicsEnabled
            chat.isSelf, // isSelf
            System.currentTimeMillis() // updatedAtLocal
        )
    }

    /**
     * Rebuilds a Message from its row. A reply is attached only when replyToId is present, and the
     * forward origin only when a forwarded-from name is stored.
     */
    private fun toMessage(entity: MessageEntity): Message {
        val replyTo = entity.replyToId?.let {
            ReplyToInfo(messageId = it, senderName = entity.replyToSender, content = entity.replyToContent)
        }
        val forwardedFrom = entity.forwardedFromName?.let { ForwardedFrom(senderName = it) }
        // The attachment JSON is parsed only when it is stored; a null column leaves the message
        // with no attachment.
        val attachment = entity.fileAttachmentJson?.let { FileAttachment.fromJson(it) }
        // Malformed reactions JSON, or a null parse result, becomes an empty list instead of an
        // exception. One bad row therefore does not make the whole cached load fall back to an
        // empty list.
        val reactions = entity.reactionsJson?.let { json ->
            runCatching { MESSAGE_CACHE_GSON.fromJson(json, Array<Reaction>::class.java).toList() }.getOrNull()
                ?: emptyList()
        } ?: emptyList()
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
        // A fresh SimpleDateFormat is created per call because instances are not thread-safe.
        // Locale.US keeps the digits ASCII on any device locale, and the UTC time zone makes the
        // timestamp independent of the device zone; no zone suffix is written.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        val now = format.format(Date())
        // tempId serves as the attachment id as well as the message id and localClientId below.
        // Duration and waveform pass through only when given, as for voice notes.
        val attachment = FileAttachment(tempId, fileName, mimeType, fileSize, localUri, duration = duration, waveform = waveform)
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
            localClientId = tempId
        )
    }

    /**
     * The in-memory decrypt cache is seeded before the database write. Readers of decryptCache
     * therefore see the plaintext even before the Room insert finishes.
     */
    suspend fun persistOwnSentMessage(message: Message, content: String) {
        // Seed the decrypt cache so our own message shows its plaintext immediately.
        EncryptionRepository.decryptCache.put(message.id, EncryptionRepository.Companion.DecryptResult(content, null))
        withContext(Dispatchers.IO) {
            // The stored copy carries the plaintext in place of message.content. It still goes
            // through cacheMessages' placeholder filters.
            cacheMessages(listOf(message.copy(content = content)))
        }
    }

    /**
     * This and the following fetch wrappers only switch to the IO dispatcher and delegate to the
     * static repositories, returning their results unchanged.
     */
    suspend fun getMessages(chatId: String, before: String? = null, limit: Int = 30): ApiResult<List<Message>> =
        withContext(Dispatchers.IO) { MessageRepository.getMessages(chatId, before, limit) }

    /**
     * A null result from MessageRepository passes through unchanged.
     */
    suspend fun getCachedMessagesInstant(chatId: String, limit: Int? = null): List<Message>? =
        withContext(Dispatchers.IO) { MessageRepository.getCachedMessagesInstant(chatId, limit) }

    suspend fun getChats(): ApiResult<List<Chat>> = withContext(Dispatchers.IO) { ChatsRepository.getChats() }

    suspend fun markChatDelivered(chatId: String) =
        withContext(Dispatchers.IO) { ChatsRepository.markChatDelivered(chatId) }

    // ── Media uploads ──

    suspend fun uploadFile(context: Context, uri: Uri, secret: Boolean = false) =
        mediaRepo.uploadFile(context, uri, secret)

    /**
     * No dispatcher switch happens here; threading is left to mediaRepo. The progress callback
     * receives fractions from mediaRepo unchanged.
     */
    suspend fun uploadFileWithProgress(context: Context, uri: Uri, secret: Boolean = false, onProgress: (Float) -> Unit): ApiResult<UploadedFileData> =
        mediaRepo.uploadFileWithProgress(context, uri, secret, onProgress)

    suspend fun uploadFileChunked(context: Context, uri: Uri, secret: Boolean = false, onProgress: (Float) -> Unit): ApiResult<UploadedFileData> =
        mediaRepo.uploadFileChunked(context, uri, secret, onProgress)

    suspend fun uploadVoiceFile(filePath: String, waveform: List<Float>, durationSec: Float) =
        mediaRepo.uploadVoiceFile(filePath, waveform, durationSec)

    /** Saves [url] under Downloads as [originalName]; [resumeInfo] continues an interrupted download. */
    suspend fun downloadFileWithProgress(
        url: String,
        resumeInfo: ResumeInfo?,
        context: Context,
        originalName: String,
        onProgress: (Float) -> Unit,
        onResumeInfo: (ResumeInfo?) -> Unit
    ): ApiResult<String> = mediaRepo.downloadFileWithProgress(url, resumeInfo, context, originalName, onResumeInfo, onProgress)

    /**
     * Note the argument order: the url comes before the context in the mediaRepo call, unlike this
     * signature.
     */
    suspend fun downloadFromUrlWithProgress(context: Context, url: String, fileName: String, onProgress: (Float) -> Unit) =
        mediaRepo.downloadFromUrlWithProgress(url, context, fileName, onProgress)

    /**
     * This and the sticker lookups below are direct pass-throughs with no caching or dispatcher
     * switch.
     */
    suspend fun searchGifs(query: String) = mediaRepo.searchGifs(query)

    suspend fun getInstalledStickerPacks() = stickerRepo.getInstalledStickerPacks()

    suspend fun getAllStickerPacks() = stickerRepo.getAllStickerPacks()

    suspend fun getStickerPack(packId: String) = stickerRepo.getStickerPack(packId)

    // ── Message CRUD ──

    suspend fun getSavedMessages(limit: Int = 50, cursor: String? = null): ApiResult<SavedMessagesData> =
        withContext(Dispatchers.IO) { MessageRepository.getSavedMessages(limit, cursor) }

    suspend fun getScheduledMessages(limit: Int = 50, cursor: String? = null): ApiResult<ScheduledMessagesData> =
        withContext(Dispatchers.IO) { MessageRepository.getScheduledMessages(limit, cursor) }

    suspend fun getGroupMembers(chatId: String): ApiResult<List<GroupMember>> =
        withContext(Dispatchers.IO) { ChatsRepository.getGroupMembers(chatId) }

    suspend fun getMessagesPage(
        chatId: String,
        before: String? = null,
        limit: Int = 30
    ): ApiResult<MessagesPage> = withContext(Dispatchers.IO) { MessageRepository.getMessagesPage(chatId, before, limit) }

    /**
     * beforeId is passed to MessageRepository ahead of limit, which differs from the order in this
     * signature.
     */
    suspend fun getMessageReplies(
        messageId: String,
        limit: Int = 50,
        beforeId: String? = null
    ): ApiResult<ThreadRepliesData> = withContext(Dispatchers.IO) { MessageRepository.getMessageReplies(messageId, beforeId, limit) }

    suspend fun sendMessage(
        chatId: String,
        content: String,
        topicId: String? = null,
        replyTo: String? = null,
        contentType: String? = null,
        scheduledAt: String? = null,
        silent: Boolean = false,
        clientMessageId: String? = null,
        postAsGroup: Boolean = false
    ): ApiResult<Message> = withContext(Dispatchers.IO) {
        // All nine options are forwarded positionally, so their order must match
        // MessageRepository.sendMessage.
        MessageRepository.sendMessage(chatId, content, topicId, replyTo, contentType, scheduledAt, silent, clientMessageId, postAsGroup)
    }

    suspend fun sendAlbum(
        chatId: String,
        caption: String?,
        peerId: String?,
        chatType: String?,
        items: List<UploadedFileData>
    ): ApiResult<List<Message>> {
        // Sends on mediaRepo's own threading. On success each returned message is cached with its
        // own content as plaintext; a failed result is returned unchanged and nothing is cached.
        val result = mediaRepo.sendAlbum(chatId, caption, peerId, chatType, items)
        if (result is ApiResult.Success) {
            // Messages are persisted one at a time, each seeding the decrypt cache and doing a
            // one-item database write.
            for (message in result.data) {
                persistOwnSentMessage(message, message.content)
            }
        }
        return result
    }

    suspend fun sendFileMessage(
        chatId: String,
        file: UploadedFileData,
        viewOnce: Boolean,
        peerId: String?,
        chatType: String?
    ): ApiResult<Message> {
        // Same pattern as sendAlbum for a single message: only a successful send is written to the
        // decrypt cache and the database.
        val result = mediaRepo.sendFileMessage(chatId, file, viewOnce, peerId, chatType)
        if (result is ApiResult.Success) {
            persistOwnSentMessage(result.data, result.data.content)
        }
        return result
    }

    suspend fun sendVideoNoteMessage(
        chatId: String,
        file: UploadedFileData,
        peerId: String?,
        chatType: String?
    ): ApiResult<Message> {
        // Only a successful video-note send is cached, with the server-returned content as
        // plaintext.
        val result = mediaRepo.sendVideoNoteMessage(chatId, file, peerId, chatType)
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
        peerId: String?,
        chatType: String?
    ): ApiResult<Message> {
        // Only a successful voice send is cached; duration and waveform are sent but not part of
        // the cache step here.
        val result = mediaRepo.sendVoiceMessage(chatId, file, duration, waveform, peerId, chatType)
        if (result is ApiResult.Success) {
            persistOwnSentMessage(result.data, result.data.content)
        }
        return result
    }

    /**
     * Swaps the optimistic row identified by optimisticId for the confirmed message, on the IO
     * dispatcher.
     */
    suspend fun replaceOptimisticMessage(message: Message, optimisticId: String) {
        withContext(Dispatchers.IO) { MessageRepository.replaceOptimisticMessage(message, optimisticId) }
    }

    /**
     * Runs the user search on the IO dispatcher through ContactsRepository.
     */
    suspend fun searchUsers(username: String): ApiResult<List<UserSearchResult>> =
        withContext(Dispatchers.IO) { ContactsRepository.searchUsers(username) }

    // ===================== Archive =====================

    suspend fun archiveChat(chatId: String): ApiResult<*> {
        // Archives a chat on the server first and only then marks it archived in the local cache.
        return try {
            val response = api.archiveChat(chatId)
            // Success needs both an HTTP 2xx status and ok == true in the body. A 2xx response
            // whose body says not ok takes the error branch.
            if (response.isSuccessful && response.body()?.ok == true) {
                MarsApplication.appContext?.let { context ->
                    // A failed local cache update does not fail the archive
                    try {
                        // The local flag is set only after the server accepted the archive.
                        AppDatabase.getInstance(context).chatDao().setArchived(chatId, true)
                    } catch (e: Exception) {
                    }
                }
                ApiResult.Success(Unit)
            } else {
                // The server's own error message is preferred. If it is missing, parseErrorMessage
                // is given the localized archive-failure string as its fallback.
                val msg = response.body()?.error?.message ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_archive_chat))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            // Thrown exceptions, network or HTTP, are mapped to a user-facing message by
            // actionableError.
            actionableError(e)
        }
    }

    // ===================== Banned Words =====================

    suspend fun addBannedWord(chatId: String, word: String): ApiResult<*> {
        return try {
            val response = api.addBannedWord(chatId, AddBannedWordRequest(word))
            if (response.isSuccessful && response.body()?.ok == true) {
                // Success carries the response body's data object as returned by the server.
                ApiResult.Success(response.body()!!.data!!)
            } else {
                // Unlike archiveChat and addContact, the body's error message is not consulted
                // first here.
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_add_banned_word))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }

    suspend fun addContact(userId: String): ApiResult<*> {
        return try {
            val response = api.addContact(AddContactRequest(userId))
            if (response.isSuccessful && response.body()?.ok == true) {
                // Success carries Unit; any data in the response body is ignored.
                ApiResult.Success(Unit)
            } else {
                val msg = response.body()?.error?.message
                    ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_add_contact))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }

    // ===================== Group Members =====================

    suspend fun addGroupMember(chatId: String, userId: String): ApiResult<*> {
        return try {
            val response = api.addGroupMember(chatId, AddMemberRequest(userId))
            if (response.isSuccessful && response.body()?.ok == true) {
                // Success carries Unit, and no local member list is updated here.
                ApiResult.Success(Unit)
            } else {
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_add_member))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }

    // ===================== Join Request Approval =====================

    suspend fun approveJoinRequest(chatId: String, userId: String): ApiResult<*> {
        return try {
            val response = api.approveJoinRequest(chatId, userId)
            if (response.isSuccessful && response.body()?.ok == true) {
                // Approval changes nothing in the local cache; only the server result is reported.
                ApiResult.Success(Unit)
            } else {
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_approve_request))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }

    // ===================== Reactions =====================

    suspend fun addReaction(messageId: String, emoji: String): ApiResult<List<Reaction>> {
        return try {
            val response = api.addReaction(messageId, ReactionRequest(emoji))
            if (response.isSuccessful && response.body()?.ok == true) {
                // The body data is cast to ReactionsResponseData, and only its reactions list is
                // returned to the caller.
                val data = response.body()!!.data!!
                ApiResult.Success((data as ReactionsResponseData).reactions)
            } else {
                // Failure text comes from parseErrorMessage, with the localized add-reaction
                // string as its fallback.
                val msg = parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_add_reaction))
                ApiResult.Error(msg, response.code())
            }
        } catch (e: Exception) {
            actionableError(e)
        }
    }
}

/**
 * One shared Gson instance handles the reactions JSON in both directions, in toMessage and
 * toMessageEntity; Gson instances can be shared across threads.
 */
val MESSAGE_CACHE_GSON = Gson()

@Throws(JSONException::class)
internal fun toMessageEntity(message: Message): MessageEntity {
    // An empty reactions list is stored as null rather than "[]", and a serialization failure also
    // gives null. toMessage maps null back to an empty list, so the round trip stays consistent.
    val reactionsJson = if (message.reactions.isNotEmpty()) {
        runCatching { MESSAGE_CACHE_GSON.toJson(message.reactions) }.getOrNull()
    } else {
        null
    }
    // Flattens the reply into three columns and the forward origin into its sender name, and
    // stores the attachment as JSON. The field names here pair with those read back in toMessage.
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

/**
 * The JVM name keeps this extension from clashing with the top-level toMessageEntity(Message),
 * which would otherwise compile to the same static signature in this file's class.
 */
@JvmName("messageToEntity")
internal fun Message.toMessageEntity(): MessageEntity = toMessageEntity(this)
