/*
 * Holds the archived-chats row's count, unread count, expanded flag and click handler, and invoke
 * passes them unchanged to ArchivedChatsRow when composed.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import com.lanlaro.app.ui.components.ArchivedChatsRow

class ArchivedChatsRowContent(
    private val count: Int,
    private val unreadCount: Int,
    private val expanded: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        ArchivedChatsRow(count = count, unreadCount = unreadCount, expanded = expanded, onClick = onClick)
    }
}
