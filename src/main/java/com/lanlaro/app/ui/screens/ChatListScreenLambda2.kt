/*
 * Builds the search-mode content of the chat list. When invoked with a LazyListScope, it appends
 * sections in a fixed order: joined chats that match, people, global groups, global channels, then
 * matching messages. Each section gets a header only when it has rows. Global chat results are
 * first filtered against the ids of joined chats. After that, a "show all" button is added if any
 * section has rows; otherwise, if no search is still running, a single no-results item is added.
 * All inputs are captured once at construction, so new results need a new instance.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.ChatListItem
import com.lanlaro.app.viewmodel.SearchState

import java.util.ArrayList

/**
 * Fills the chat list's lazy column while a search query is typed. (Its other kind, answering an
 * incoming call from a SessionDescription, stands in MergedScreenAction.kt; VoiceCallScreen
 * answers by VoiceCallAnswerIncomingCall.)
 */
class ChatListScreenLambda2(
    private val filteredChats: List<Chat>,
    private val searchState: SearchState,
    private val onChatClick: (Chat) -> Unit,
    private val currentUserId: String?,
    private val typingChats: Map<String, String?>,
    private val verifiedUserIds: Set<String>,
    private val searchQuery: String,
    private val onUserClick: (String) -> Unit,
    private val onMessageClick: (Message) -> Unit,
    private val onGlobalSearch: (String) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * Called during the lazy list's content-building pass; it only delegates.
     */
    override fun invoke(p1: LazyListScope) {
        invokeListContent(p1)
    }

    private fun invokeListContent(p1: LazyListScope): Unit {
        if (filteredChats.isNotEmpty()) {
            p1.item(key = "header_chats", contentType = "header") { NewChatSectionHeader(stringResource(R.string.section_chats)) }
            // The "search_" prefix keeps these keys apart from other sections' keys in the same
            // list (chat "a1" becomes "search_a1", a global group "a1" would be "group_a1"), since
            // lazy list keys must be unique.
            p1.items(count = filteredChats.size, key = { "search_${filteredChats[it].id}" }, contentType = { "chat" }) { index ->
                val chat = filteredChats[index]
                // The verified badge appears only for direct chats whose other user id is in
                // verifiedUserIds, so group and channel rows never get it.
                ChatListItem(
                    chat = chat, onClick = { onChatClick(chat) }, currentUserId = currentUserId, typingName = typingChats[chat.id],
                    isVerified = chat.type == "direct" && chat.otherUserId != null && chat.otherUserId in verifiedUserIds,
                )
            }
        }
        val hasUsers: Boolean = searchState.userResults.isNotEmpty()
        val userResults = searchState.userResults
        if (hasUsers) {
            p1.item(key = "header_people", contentType = "header") { NewChatSectionHeader(stringResource(R.string.section_global_search)) }
            p1.items(count = userResults.size, key = { "user_${userResults[it].userId}" }, contentType = { "user" }) { index ->
                val user = userResults[index]
                NewChatUserRow(user.displayName, user.username, user.userId, user.avatarUrl, false) { onUserClick(user.userId) }
            }
        }
        // Joined chat ids are collected so that global results already shown in the first section
        // are dropped; for example, joined ids {a, b} and global results [b, c] leave only c.
        val items = ArrayList<String>(filteredChats.size)
        val it = filteredChats.iterator()
        while (it.hasNext()) {
            items.add(it.next().id)
        }
        val allJoinedChatIds: Set<String> = items.toSet()
        val ownGlobalChats = ArrayList<Chat>()
        for (globalChat in searchState.globalChatResults) {
            if (!allJoinedChatIds.contains(globalChat.id)) {
                ownGlobalChats.add(globalChat)
            }
        }
        // Only the types "group" and "channel" are kept, so a global result of any other type is
        // not shown in any section.
        val globalGroups = ArrayList<Chat>()
        for (chat in ownGlobalChats) {
            if (chat.type == "group") {
                globalGroups.add(chat)
            }
        }
        val globalChannels = ArrayList<Chat>()
        for (chat in ownGlobalChats) {
            if (chat.type == "channel") {
                globalChannels.add(chat)
            }
        }
        if (globalGroups.isNotEmpty()) {
            p1.item(key = "header_global_groups", contentType = "header") { NewChatSectionHeader(stringResource(R.string.notif_section_groups)) }
            // Unlike the joined rows, global rows pass no typing name and no verification flag.
            p1.items(count = globalGroups.size, key = { "group_${globalGroups[it].id}" }, contentType = { "chat" }) { index ->
                ChatListItem(chat = globalGroups[index], onClick = { onChatClick(globalGroups[index]) }, currentUserId = currentUserId)
            }
        }
        if (globalChannels.isNotEmpty()) {
            p1.item(key = "header_global_channels", contentType = "header") { NewChatSectionHeader(stringResource(R.string.section_channels)) }
            p1.items(count = globalChannels.size, key = { "channel_${globalChannels[it].id}" }, contentType = { "chat" }) { index ->
                ChatListItem(chat = globalChannels[index], onClick = { onChatClick(globalChannels[index]) }, currentUserId = currentUserId)
            }
        }
        val messageResults = searchState.messageResults
        if (messageResults.isNotEmpty()) {
            p1.item(key = "header_messages", contentType = "header") { NewChatSectionHeader(stringResource(R.string.section_messages)) }
            // Message rows show the raw content clipped to two lines and report the whole Message
            // on click.
            p1.items(count = messageResults.size, key = { "msg_${messageResults[it].id}" }, contentType = { "message" }) { index ->
                val message = messageResults[index]
                Text(
                    text = message.content,
                    modifier = Modifier.fillMaxWidth().clickable { onMessageClick(message) }.padding(horizontal = 16.dp, vertical = 10.dp),
                    maxLines = 2,
                )
            }
        }
        // The button passes the current query to onGlobalSearch, and it appears whenever at least
        // one of the five sections has rows.
        if (filteredChats.isNotEmpty() || userResults.isNotEmpty() || messageResults.isNotEmpty() || globalGroups.isNotEmpty() || globalChannels.isNotEmpty()) {
            p1.item(key = "see_all_results") {
                TextButton(onClick = { onGlobalSearch(searchQuery) }, modifier = Modifier.padding(horizontal = 8.dp)) {
                    Text(stringResource(R.string.btn_show_all))
                }
            }
        }
        // The isSearching check keeps the empty message hidden while results may still arrive; in
        // that case, with nothing found yet, the list has no items at all.
        if (filteredChats.isEmpty() && userResults.isEmpty() && messageResults.isEmpty() && globalGroups.isEmpty() && globalChannels.isEmpty() && !searchState.isSearching) {
            p1.item(key = "no_results") { NewChatEmptyText(stringResource(R.string.msg_no_results_search)) }
        }
    }
}
