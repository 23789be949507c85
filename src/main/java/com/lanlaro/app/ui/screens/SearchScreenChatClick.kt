/*
 * Wraps a chat-click callback as a no-argument function; invoking it passes the held chat's id to
 * onChatClick.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.Chat

internal class SearchScreenChatClick(
    private val classId: Int,
    private val chat: Chat,
    private val onChatClick: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            else -> {
                onChatClick(chat.id)
            }
        }
    }
}
