/*
 * Fills _verificationState for a chat's verification screen. It finds the other participant, from
 * the open chat detail or else from a fetched chat, then asks the repository for that user's
 * fingerprint. Every exit replaces the whole state, so any field not passed takes its
 * VerificationState default.
 */
package com.lanlaro.app.viewmodel

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel.VerificationState
import com.lanlaro.app.data.repository.getChat
import com.lanlaro.app.data.repository.getFingerprint

/** Loads safety-number fingerprint and peer label for the verification screen. */
internal suspend fun ChatViewModel.loadVerification(chatId: String) {
    // Replacing the value, not updating it, drops a fingerprint or error left from a chat shown
    // before.
    _verificationState.value = VerificationState(isLoading = true)
    val myId = ApiClient.userId

    // Prefer the peer from the open chat; the chat is fetched only when it yields none.
    var fallbackTargetId: String? = null
    var fallbackDisplayName = ""
    var fallbackUsername = ""
    // The cached detail counts only when its id matches chatId. A direct chat with a non-empty
    // otherUserId gives the peer at once; otherwise the first member whose id differs from myId is
    // used.
    _chatDetailState.value.chat?.takeIf { it.id == chatId }?.let { detail ->
        if (detail.type == "direct" && !detail.otherUserId.isNullOrEmpty()) {
            fallbackTargetId = detail.otherUserId
            fallbackDisplayName = detail.name
        } else {
            detail.members.firstOrNull { it.userId != myId }?.let { m ->
                fallbackTargetId = m.userId
                fallbackDisplayName = m.displayName.ifBlank { m.username }
                fallbackUsername = m.username
            }
        }
    }

    var peerDisplayName = fallbackDisplayName
    var peerUsername = fallbackUsername
    // The elvis makes getChat run only when fallbackTargetId is still null. Its branches also
    // overwrite the peer name fields.
    val targetId = fallbackTargetId ?: when (val chatResult = repository.getChat(chatId)) {
        is ApiResult.Success -> {
            val chat = chatResult.data
            if (chat.type == "direct" && !chat.otherUserId.isNullOrEmpty()) {
                peerDisplayName = chat.name
                chat.otherUserId
            } else {
                val peer = chat.members.firstOrNull { it.userId != myId }
                if (peer != null) {
                    peerDisplayName = peer.displayName.ifBlank { peer.username }
                    peerUsername = peer.username
                    peer.userId
                } else {
                    null
                }
            }
        }
        is ApiResult.Error -> {
            _verificationState.value = VerificationState(
                error = chatResult.message,
            )
            return
        }
    }
    // targetId is null when the chat has no member other than myId. The screen then shows a
    // localized error and no fingerprint is requested.
    val target = targetId
        ?: run {
            _verificationState.value = VerificationState(
                error = MarsApplication.appContext.getString(R.string.error_cannot_verify),
            )
            return
        }

    // Both outcomes carry the peer labels. contactUsername stays empty when the peer came from a
    // direct chat's otherUserId.
    when (val fpResult = repository.getFingerprint(target)) {
        is ApiResult.Success -> _verificationState.value = VerificationState(
            fingerprint = fpResult.data,
            contactName = peerDisplayName,
            contactUsername = peerUsername,
        )
        is ApiResult.Error -> _verificationState.value = VerificationState(
            error = fpResult.message,
            contactName = peerDisplayName,
            contactUsername = peerUsername,
        )
    }
}
