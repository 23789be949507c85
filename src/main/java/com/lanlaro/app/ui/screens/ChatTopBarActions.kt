/*
 * Renders the chat screen's top bar actions. For non-channel chats it shows a search icon and a
 * voice call icon, and it always shows an overflow button whose dropdown holds the chat menu items
 * and an optional report entry. ChatActions takes the screen's flat parameter list, returns early
 * when there is no chat, adapts the encryption toggle callback, and packs everything into
 * ChatTopBarActions. It then calls that class's Actions extension inside a Row. The menu and
 * dialog flags are MutableState objects owned by the caller, so the caller and this code share
 * them.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanlaro.app.R
import com.lanlaro.app.ui.theme.MarsIcons
import com.lanlaro.app.data.model.Chat

/**
 * Bundles every input so Actions can read them as members instead of taking a long parameter list.
 * It is private and only built by ChatActions, which always supplies a non-null chat.
 */
private data class ChatTopBarActions(
    private val isChannel: Boolean,
    private val onOpenInChatSearch: () -> Unit,
    private val onVoiceCall: (() -> Unit)?,
    private val showOverflowMenu: MutableState<Boolean>,
    private val onToggleMute: () -> Unit,
    private val onVideoCall: () -> Unit,
    private val onToggleDmAes: (Chat, Boolean) -> Unit,
    private val chat: Chat,
    private val dmAesEnabled: Boolean,
    private val showDmAesDialog: MutableState<Boolean>,
    private val onSharedMedia: () -> Unit,
    private val onClearHistory: () -> Unit,
    private val canClearHistory: Boolean,
    private val showClearHistoryDialog: MutableState<Boolean>,
    private val onAutoDeleteChanged: (Int) -> Unit,
    private val showAutoDeleteDialog: MutableState<Boolean>,
    private val onExportChat: () -> Unit,
    private val onDeleteChat: () -> Unit,
    private val showDeleteChatDialog: MutableState<Boolean>,
    private val isChannelSubscribed: Boolean,
    private val onChannelSubscribe: () -> Unit,
    private val canPostInChannel: Boolean,
    private val onChannelUnsubscribe: () -> Unit,
    private val isChatMuted: Boolean,
    private val onReportChat: (() -> Unit)? = null,
) {
    /**
     * Declared on RowScope, so it can only run inside a Row, which lays the icons out side by side
     * in the order written here.
     */
    @Composable
    fun RowScope.Actions() {
        // The in-chat search icon appears only for non-channel chats. onOpenInChatSearch is also
        // handed to the menu items below.
        if (!isChannel) {
            IconButton(onClick = { onOpenInChatSearch() }) {
                Icon(MarsIcons.Search, contentDescription = stringResource(R.string.search_in_chat), modifier = Modifier.size(20.dp))
            }
        }

        // The voice call icon needs both a non-null callback and a non-channel chat. Passing null
        // for onVoiceCall hides it.
        if (onVoiceCall != null && !isChannel) {
            IconButton(onClick = onVoiceCall) {
                Icon(Icons.Default.Call, contentDescription = stringResource(R.string.voice_call))
            }
        }

        // Overflow button and its menu share a Box so the menu anchors to the button
        Box {
            // Opening the menu only sets the shared flag to true. The DropdownMenu below reads
            // that same state, and a dismiss request sets it back to false.
            IconButton(onClick = { showOverflowMenu.value = true }) {
                Icon(MarsIcons.ChatOptions, contentDescription = stringResource(R.string.more_options))
            }
            DropdownMenu(expanded = showOverflowMenu.value, onDismissRequest = { showOverflowMenu.value = false }) {
                // The same showOverflowMenu and dialog states are passed down, so the items
                // rendered there work on the flags the caller owns.
                ChatDropdownMenuItems(
                    isChannel = isChannel,
                    showOverflowMenu = showOverflowMenu,
                    onOpenInChatSearch = onOpenInChatSearch,
                    onToggleMute = onToggleMute,
                    onVideoCall = onVideoCall,
                    onToggleDmAes = onToggleDmAes,
                    chat = chat,
                    dmAesEnabled = dmAesEnabled,
                    showDmAesDialog = showDmAesDialog,
                    onSharedMedia = onSharedMedia,
                    onClearHistory = onClearHistory,
                    canClearHistory = canClearHistory,
                    showClearHistoryDialog = showClearHistoryDialog,
                    onAutoDeleteChanged = onAutoDeleteChanged,
                    showAutoDeleteDialog = showAutoDeleteDialog,
                    onExportChat = onExportChat,
                    onDeleteChat = onDeleteChat,
                    showDeleteChatDialog = showDeleteChatDialog,
                    isChannelSubscribed = isChannelSubscribed,
                    onChannelSubscribe = onChannelSubscribe,
                    canPostInChannel = canPostInChannel,
                    onChannelUnsubscribe = onChannelUnsubscribe,
                    isChatMuted = isChatMuted,
                )
                // Reporting the chat opens ChatScreen's report dialog; once reported the item is gone.
                if (onReportChat != null) {
                    // The menu flag is cleared before the callback runs, so the dropdown is closed
                    // when the report action starts.
                    DropdownMenuItem(text = { Text(stringResource(R.string.report)) }, onClick = { showOverflowMenu.value = false; onReportChat.invoke() })
                }
            }
        }
    }
}

@Composable
internal fun ChatActions(
    isChannel: Boolean, onOpenInChatSearch: () -> Unit, onVoiceCall: (() -> Unit)?, showOverflowMenu: MutableState<Boolean>,
    onToggleMute: () -> Unit, onVideoCall: () -> Unit, onToggleDmAes: (Boolean, Boolean) -> Unit, chat: Chat?,
    dmAesEnabled: Boolean, showDmAesDialog: MutableState<Boolean>, onSharedMedia: () -> Unit, onClearHistory: () -> Unit,
    canClearHistory: Boolean, showClearHistoryDialog: MutableState<Boolean>, onAutoDeleteChanged: (Int) -> Unit,
    showAutoDeleteDialog: MutableState<Boolean>, onExportChat: () -> Unit, onDeleteChat: () -> Unit,
    showDeleteChatDialog: MutableState<Boolean>, channelSubscribed: Boolean, onChannelSubscribe: () -> Unit,
    canPostInChannel: Boolean, onChannelUnsubscribe: () -> Unit, isChatMuted: Boolean,
    onReportChat: (() -> Unit)? = null
) {
    // When chat is null, the elvis operator returns from the composable before anything is built,
    // so no actions are shown. The toggle adapter ignores the Chat argument and calls
    // onToggleDmAes with the requested enable flag and false as its second Boolean.
    val actions = ChatTopBarActions(
        isChannel, onOpenInChatSearch, onVoiceCall, showOverflowMenu, onToggleMute, onVideoCall,
        { _, enable -> onToggleDmAes(enable, false) }, chat ?: return, dmAesEnabled, showDmAesDialog, onSharedMedia,
        onClearHistory, canClearHistory, showClearHistoryDialog, onAutoDeleteChanged, showAutoDeleteDialog,
        onExportChat, onDeleteChat, showDeleteChatDialog, channelSubscribed, onChannelSubscribe, canPostInChannel,
        onChannelUnsubscribe, isChatMuted, onReportChat
    )
    // with(actions) brings the RowScope extension into scope, and Row supplies the RowScope
    // receiver that Actions requires.
    Row { with(actions) { Actions() } }
}
