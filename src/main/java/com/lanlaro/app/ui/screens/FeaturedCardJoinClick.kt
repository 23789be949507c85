package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.DiscoverChatItem

/**
 * The caller must pass a (DiscoverChatItem) -> Unit for kinds 0 and 1 and a (String) -> Unit
 * otherwise; casts are unchecked.
 */
class FeaturedCardJoinClick(
    private val chat: DiscoverChatItem,
    private val onJoin: Function1<*, Unit>,
    private val kind: Int = 2
) : () -> Unit {
	// Kinds 0 and 1 hand over the whole chat; any other kind passes the chat id, members only.
	@Suppress("UNCHECKED_CAST")
	override fun invoke() {
        when (this.kind) {
            0 -> {
                (onJoin as (DiscoverChatItem) -> Unit)(chat)
                return
            }

            1 -> {
                (onJoin as (DiscoverChatItem) -> Unit)(chat)
                return
            }
            else -> {
                if (chat.isMember) {
                    (onJoin as (String) -> Unit)(chat.chatId)
                }
            }
        }
    }
}
