/*
 * Fetches one page of chat messages from the server and turns each into a displayable Message,
 * falling back to locally cached messages when the request fails or throws. getMessagesPage waits
 * for the E2E setting, requests the page, builds a map of cached messages by id, and passes each
 * server message through mapOne. mapOne picks content in this order: the shared in-memory decrypt
 * cache for AES envelopes, then a cached copy whose content is not a failure placeholder, then
 * decryptIfNeeded. resolveAttachment derives the attachment from whichever content was chosen, and
 * the mapped messages are written back to the cache before the page is returned.
 */
package com.lanlaro.app.data.repository

import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.util.MarsE2E
import com.lanlaro.app.util.ServerSettings

/**
 * On success hasMore comes from the server; whenever the page is served from the local cache
 * instead, hasMore is reported as false.
 */
internal suspend fun ChatRepository.getMessagesPage(
	chatId: String,
	before: String? = null,
	limit: Int,
	topicId: String? = null
): ApiResult<ChatRepository.MessagesPage> {
	return try {
		// 等待 E2E 设置加载完成后再拉取并解密消息。
		ServerSettings.isE2EEnabledAwaited()

		val peerKeyRotationsFlow = MarsE2E.peerKeyRotations

		val response = api.getMessages(chatId, before, limit, topicId, null)
		val body = if (response.isSuccessful) response.body() else null
		// A failed HTTP status, a null body, or an ok flag other than true all land here; the
		// error text is built first so it can be returned if the cache is empty.
		if (body?.ok != true) {
			// offline cache fallback
			val errorMsg = parseErrorMessage(
				response,
				MarsApplication.getString(R.string.error_load_messages)
			)
			val cached = loadCachedMessages(chatId, topicId)
			return if (cached.isNotEmpty()) {
				// The whole cached list is returned, without applying before, limit or paging.
				ApiResult.Success(ChatRepository.MessagesPage(cached, hasMore = false))
			} else {
				ApiResult.Error(errorMsg, response.code())
			}
		}

		// ok == true is treated as a guarantee of data; a null data throws and is handled by the
		// outer catch.
		val data = body.data!!

		val currentUserId = ApiClient.getUserId()

		// 读取本地会话记录;结果未被使用,失败时忽略。
		val otherUserId = try {
			MarsApplication.appContext?.let { context ->
				AppDatabase.getInstance(context).chatDao().getChatById(chatId)
			}?.otherUserId
		} catch (e: Exception) {
			null
		}

		// Build cache lookup map.
		val cachedMap = try {
			// A failed cache read only disables the cached-content shortcut in mapOne, and each
			// message then goes through decryption.
			loadCachedMessages(chatId, topicId).associateBy { it.id }
		} catch (e: Exception) {
			emptyMap<String, Message>()
		}

		// 单条消息映射失败时只丢弃该条,不中止整页。
		val mapped = ArrayList<Message>()
		for (serverMsg in data.messages) {
			val msg = try {
				mapOne(serverMsg, currentUserId, cachedMap)
			} catch (e: Exception) {
				val id = try {
					serverMsg.id
				} catch (e2: Exception) {
					"?"
				}
				Log.w("MARS_E2E", "getMessagesPage: dropping unmappable message " +
					"id=$id: ${e.message}")
				null
			}
			if (msg != null) mapped.add(msg)
		}

		// Only messages that mapped successfully are cached; dropped ones are not written.
		cacheMessages(mapped)

		ApiResult.Success(
			ChatRepository.MessagesPage(
				hasMore = data.hasMore,
				messages = mapped
			)
		)
	} catch (e: Exception) {
		// Any exception, including one from the network call or data!!, gets the same treatment as
		// the non-ok branch: cached messages if there are any, otherwise actionableError.
		val cached = loadCachedMessages(chatId, topicId)
		if (cached.isNotEmpty()) {
			ApiResult.Success(ChatRepository.MessagesPage(cached, hasMore = false))
		} else {
			ChatRepository.actionableError(e)
		}
	}
}

// 消息自带附件时直接使用,否则对媒体消息或内容含 file_id 的消息从内容解析附件。
private fun resolveAttachment(
	msg: Message,
	content: String
): FileAttachment? =
	if (msg.fileAttachment != null) msg.fileAttachment
	else if (msg.type == "media" || content.contains("\"file_id\""))
		/**
		 * For example, a "text" message whose content contains "file_id" is still parsed as an
		 * attachment.
		 */
		FileAttachment.fromJson(content)
	else null

// 依次使用解密缓存、本地缓存消息,最后才调用 decryptIfNeeded 解密。
private suspend fun ChatRepository.mapOne(
	serverMsg: Message,
	currentUserId: String?,
	cachedMap: Map<String, Message>
): Message {
	// Both cache shortcuts apply only to AES envelopes; any other content goes straight to
	// decryptIfNeeded.
	val isAes = DmAesMode.isAesEnvelope(serverMsg.content)
	// decrypt cache check — skip re-decryption for previously decrypted messages.
	val cachedResult = if (isAes) EncryptionRepository.decryptCache[serverMsg.id] else null
	if (cachedResult != null) {
		// A real sender recovered by decryption overrides the server's sender, and isMine is
		// recomputed against the current user.
		val senderId = cachedResult.realSenderId ?: (serverMsg.senderId ?: "")
		return serverMsg.copy(
			senderId = senderId,
			content = cachedResult.content,
			isMine = senderId == currentUserId,
			fileAttachment = resolveAttachment(serverMsg, cachedResult.content)
		)
	}

	// 优先使用缓存中正常解密的内容
	val cachedMsg = cachedMap[serverMsg.id]
	// Seeding with the cached sender means a later decrypt-cache hit takes the sender from this
	// cached copy, not from the server message.
	if (cachedMsg != null && !cachedMsg.content.isNullOrBlank() && isAes && !EncryptionRepository.isFailurePlaceholder(cachedMsg.content)) {
		EncryptionRepository.decryptCache[serverMsg.id] =
			EncryptionRepository.Companion.DecryptResult(cachedMsg.content, cachedMsg.senderId)
		// Unlike the other two paths, isMine is copied from the cached message rather than
		// recomputed.
		return serverMsg.copy(
			senderId = cachedMsg.senderId ?: "",
			content = cachedMsg.content,
			isMine = cachedMsg.isMine,
			fileAttachment = resolveAttachment(serverMsg, cachedMsg.content)
		)
	}

	if (isAes) MarsE2E.peerKeyRotations

	// 本地没有可用内容时才走 decryptIfNeeded
	val result = encryptionRepo.decryptIfNeeded(serverMsg)
	val senderId = result.realSenderId ?: (serverMsg.senderId ?: "")
	// 解密失败占位不写入缓存
	if (isAes && !EncryptionRepository.isFailurePlaceholder(result.content)) EncryptionRepository.decryptCache[serverMsg.id] = result
	return serverMsg.copy(
		senderId = senderId,
		content = result.content,
		isMine = senderId == currentUserId,
		fileAttachment = resolveAttachment(serverMsg, result.content)
	)
}
