/*
 * Extends ChatRepository with a call that fetches a page of messages from the server, turns each
 * row into displayable plaintext, writes the page to the local cache and returns it. Each server
 * row is resolved in turn: first the in-memory decrypt cache for AES envelopes, then usable
 * plaintext from the local cache, then encryptionRepo.decryptIfNeeded. That in-memory cache is
 * shared state keyed by message id, and both successful AES decrypts and reused cached plaintext
 * are stored in it. Server failures, non-ok bodies and thrown exceptions fall back to cached
 * messages, and an error is reported when the cache is empty.
 */
package com.lanlaro.app.data.repository

import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.util.ServerSettings

/**
 * Load messages for a chat; decrypts E2E payloads and reuses decrypted content from the local
 * cache for newly-loaded rows. Falls back to the cache on any server failure.
 */
suspend fun ChatRepository.getMessagesResult(
    chatId: String,
    before: String?,
    limit: Int,
    topicId: String?
): ApiResult<List<com.lanlaro.app.data.model.Message>> {
    return try {
        ServerSettings.isE2EEnabledAwaited()
        com.lanlaro.app.util.MarsE2E.peerKeyRotations

        val response = api.getMessages(chatId, before, limit, topicId, null)
        val body = response.body()
        // A failed HTTP status, a missing body and a body with ok false all take the same path:
        // cached rows win over the parsed error message, which keeps the HTTP code.
        if (!response.isSuccessful || body == null || !body.ok) {
            val errMsg = response.parseErrorMessage(
                MarsApplication.getString(R.string.error_load_messages)
            )
            val cached = loadCachedMessages(chatId, topicId)
            return if (cached.isNotEmpty()) {
                ApiResult.Success(cached)
            } else {
                ApiResult.Error(errMsg, response.code())
            }
        }

        val userId = com.lanlaro.app.data.api.ApiClient.getUserId()
        val serverMessages = body.data!!.messages

        val peerId = com.lanlaro.app.MarsApplication.appContext?.let { ctx ->
            try {
                val chat = com.lanlaro.app.data.db.AppDatabase.getInstance(ctx)
                    .chatDao().getChatById(chatId)
                chat?.otherUserId
            } catch (_: Exception) { null }
        }

        // A failing cache read becomes an empty map, so the server rows are still processed.
        val currentCachedMap = try {
            loadCachedMessages(chatId, topicId).associateBy { it.id }
        } catch (_: Exception) {
            emptyMap()
        }

        // mapNotNull lets the catch below drop one bad row instead of failing the whole page.
        val decryptedMessages = serverMessages.mapNotNull { msg ->
            try {
                val isAes = com.lanlaro.app.crypto.DmAesMode.isAesEnvelope(msg.content)
                val memDecrypt = if (isAes) {
                    com.lanlaro.app.data.repository.EncryptionRepository.decryptCache[msg.id]
                } else {
                    null
                }

                if (memDecrypt != null) {
                    // The sender falls back from the decrypted real sender to the server sender
                    // and then to "", and isMine is recomputed against the current user id.
                    val realSenderId = memDecrypt.realSenderId ?: (msg.senderId ?: "")
                    // A server-supplied attachment wins; otherwise one is parsed from the
                    // plaintext when the type is "media" or the text contains a "file_id" key.
                    return@mapNotNull msg.copy(
                        senderId = realSenderId,
                        content = memDecrypt.content,
                        isMine = realSenderId == userId,
                        fileAttachment = msg.fileAttachment ?: if (msg.type == "media" || memDecrypt.content.contains("\"file_id\"")) {
                            com.lanlaro.app.data.model.FileAttachment.fromJson(memDecrypt.content)
                        } else {
                            null
                        }
                    )
                }

                val cached = currentCachedMap[msg.id]
                // Cached plaintext is reused only for AES envelopes and only if it is non-blank
                // and not a failure placeholder. It seeds the memory cache with the cached sender,
                // so a later memory hit keeps the real sender.
                if (cached != null && cached.content.isNotBlank() && isAes && !com.lanlaro.app.data.repository.EncryptionRepository.isFailurePlaceholder(cached.content)) {
                    com.lanlaro.app.data.repository.EncryptionRepository.decryptCache[msg.id] =
                        com.lanlaro.app.data.repository.EncryptionRepository.Companion.DecryptResult(
                            content = cached.content,
                            realSenderId = cached.senderId
                        )
                    val realSenderId = cached.senderId ?: ""
                    // Here isMine is copied from the cached row rather than recomputed against
                    // userId.
                    return@mapNotNull msg.copy(
                        senderId = realSenderId,
                        content = cached.content,
                        isMine = cached.isMine,
                        fileAttachment = msg.fileAttachment ?: if (msg.type == "media" || cached.content.contains("\"file_id\"")) {
                            com.lanlaro.app.data.model.FileAttachment.fromJson(cached.content)
                        } else {
                            null
                        }
                    )
                }

                val result = encryptionRepo.decryptIfNeeded(msg)
                val realSenderId = result.realSenderId ?: (msg.senderId ?: "")

                // Failure placeholders are kept out of the memory cache, so a later load tries to
                // decrypt that id again.
                if (isAes && !com.lanlaro.app.data.repository.EncryptionRepository.isFailurePlaceholder(result.content)) {
                    com.lanlaro.app.data.repository.EncryptionRepository.decryptCache[msg.id] = result
                }

                msg.copy(
                    senderId = realSenderId,
                    content = result.content,
                    isMine = realSenderId == userId,
                    fileAttachment = msg.fileAttachment ?: if (msg.type == "media" || result.content.contains("\"file_id\"")) {
                        com.lanlaro.app.data.model.FileAttachment.fromJson(result.content)
                    } else {
                        null
                    }
                )
            } catch (e: Exception) {
                // The id read is guarded as well, so building the log line cannot throw out of the
                // catch.
                Log.w("MARS_E2E", "getMessages: dropping unmappable message id=${try { msg.id } catch (_: Exception) { "?" }}: ${e.message}")
                null
            }
        }

        // The mapped page is written to the local cache before returning, which lets the next load
        // reuse its plaintext.
        cacheMessages(decryptedMessages)

        ApiResult.Success(decryptedMessages)
    } catch (e: Exception) {
        // Any exception thrown in the try ends up here, including one from the non-null assertion
        // on body data or from the cache write; cached rows are preferred over the error.
        val cached = loadCachedMessages(chatId, topicId)
        if (cached.isNotEmpty()) {
            ApiResult.Success(cached)
        } else {
            ChatRepository.actionableError(e)
        }
    }
}
