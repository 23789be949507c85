package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Chat

/**
 * Sticky header effect for ChatScreen.
 * When [chat] name, id, or avatarUrl are not blank, they are stored in the remembered [stickyName], [stickyUserId], [stickyAvatarUrl] states.
 */
suspend fun stickyChatHeaderEffect(
    chat: Chat?,
    stickyName: MutableState<String?>,
    stickyUserId: MutableState<String?>,
    stickyAvatarUrl: MutableState<String?>,
) {
    // Only non-blank values replace the stored ones
    val name = chat?.name
    // A null chat or blank fields keep the previous values, so the header still shows the last
    // known name, id and avatar.
    if (!name.isNullOrBlank()) {
        stickyName.value = name
    }
    val id = chat?.id
    if (!id.isNullOrBlank()) {
        stickyUserId.value = id
    }
    val avatar = chat?.avatarUrl
    if (!avatar.isNullOrBlank()) {
        stickyAvatarUrl.value = avatar
    }
}
