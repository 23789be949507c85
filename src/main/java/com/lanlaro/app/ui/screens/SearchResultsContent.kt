/*
 * Builds the search results list as up to five sections in a fixed order (chats, contacts,
 * channels, discoverable channels, messages), each added only when its list is non-empty, followed
 * by an optional load-more row. Each section emits a header with the full count, then either its
 * first five entries or all of them, depending on that section's caller-owned MutableState flag. A
 * toggle row is added when a section has more than five entries. Taps, joins and load-more are all
 * handed to the callbacks passed in.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.lanlaro.app.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.DiscoverChannel
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.UserSearchResult
import com.lanlaro.app.viewmodel.AdvancedSearchState

internal fun LazyListScope.SearchResultsContent(
    chatResults: List<Chat>,
    userResults: List<UserSearchResult>,
    channelResults: List<Chat>,
    discoverChannels: List<DiscoverChannel>,
    messageResults: List<Message>,
    searchState: AdvancedSearchState,
    chatsExpanded: MutableState<Boolean>,
    onChatClick: (String) -> Unit,
    contactsExpanded: MutableState<Boolean>,
    onUserClick: (String) -> Unit,
    channelsExpanded: MutableState<Boolean>,
    discoverExpanded: MutableState<Boolean>,
    onJoinChannel: (String) -> Unit,
    messagesExpanded: MutableState<Boolean>,
    query: String,
    onMessageClick: (String, String) -> Unit,
    onLoadMore: () -> Unit
) {
    if (chatResults.isNotEmpty()) {
        // Reading the flag while the list is built ties the emitted items to it, so flipping it
        // re-runs this builder with the other slice.
        val showAll = chatsExpanded.value
        // When collapsed, at most five entries are shown, and take(5) on a shorter list returns
        // all of it.
        val displayed = if (showAll) chatResults else chatResults.take(5)
        // This is negative for five or fewer results but is only used under the size > 5 check.
        // For example, 8 chats give 3.
        val hiddenCount = chatResults.size - 5
        
        // The header count is the full list size, not the size of the displayed slice.
        item(key = "header_chats") { SearchSectionHeader(title = stringResource(R.string.highlight_chats), count = chatResults.size) }
        // Keys must be unique across the whole lazy list, and the !! throws if the key call
        // returns null.
        items(displayed, key = { SearchScreen5.instance25(it)!! }, contentType = { "chat" }) { result ->
            ChatSearchItem(result = result, onClick = SearchScreenChatClick(0, result, onChatClick))
        }
        // Shown whether collapsed or expanded, so the section can be toggled both ways
        if (chatResults.size > 5) {
            // The same hiddenCount is passed in both states, together with the current flag, and
            // the click inverts the flag.
            item(key = "show_more_chats") { ShowMoreButton(hiddenCount, chatsExpanded.value) { chatsExpanded.value = !chatsExpanded.value } }
        }
    }
    // Contacts repeat the chat section's collapse pattern with their own flag, so each section
    // expands independently.
    if (userResults.isNotEmpty()) {
        val showAll = contactsExpanded.value
        val displayed = if (showAll) userResults else userResults.take(5)
        val hiddenCount = userResults.size - 5
        
        item(key = "header_contacts") { SearchSectionHeader(title = stringResource(R.string.highlight_contacts), count = userResults.size) }
        items(displayed, key = { SearchScreen5.instance26(it)!! }, contentType = { "user" }) { user ->
            UserSearchItem(user = user, onClick = { onUserClick(user.userId) })
        }
        if (userResults.size > 5) {
            item(key = "show_more_contacts") { ShowMoreButton(hiddenCount, contactsExpanded.value) { contactsExpanded.value = !contactsExpanded.value } }
        }
    }
    // Channel results reuse the chat click callback but use their own key function and content
    // type.
    if (channelResults.isNotEmpty()) {
        val showAll = channelsExpanded.value
        val displayed = if (showAll) channelResults else channelResults.take(5)
        val hiddenCount = channelResults.size - 5
        
        item(key = "header_channels") { SearchSectionHeader(title = stringResource(R.string.highlight_channels), count = channelResults.size) }
        items(displayed, key = { SearchScreen5.instance22(it)!! }, contentType = { "channel" }) { channel ->
            ChannelSearchItem(channel = channel, onClick = SearchScreenChatClick(0, channel, onChatClick))
        }
        if (channelResults.size > 5) {
            item(key = "show_more_channels") { ShowMoreButton(hiddenCount, channelsExpanded.value) { channelsExpanded.value = !channelsExpanded.value } }
        }
    }
    if (discoverChannels.isNotEmpty()) {
        val showAll = discoverExpanded.value
        val displayed = if (showAll) discoverChannels else discoverChannels.take(5)
        val hiddenCount = discoverChannels.size - 5
        
        item(key = "header_discover") { SearchSectionHeader(title = stringResource(R.string.highlight_discover), count = discoverChannels.size) }
        // Tapping a discover entry opens it through the chat callback by channelId, while joining
        // goes through a separate join handler.
        items(displayed, key = { SearchScreen5.instance23(it)!! }, contentType = { "discover" }) { channel ->
            JoinableChannelItem(channel = channel, onJoin = SearchScreenChannelJoin(onJoinChannel, channel, 0), onClick = { onChatClick(channel.channelId) })
        }
        if (discoverChannels.size > 5) {
            item(key = "show_more_discover") { ShowMoreButton(hiddenCount, discoverExpanded.value) { discoverExpanded.value = !discoverExpanded.value } }
        }
    }
    if (messageResults.isNotEmpty()) {
        val showAll = messagesExpanded.value
        val displayed = if (showAll) messageResults else messageResults.take(5)
        val hiddenCount = messageResults.size - 5
        
        item(key = "header_messages") { SearchSectionHeader(title = stringResource(R.string.highlight_messages), count = messageResults.size) }
        // Each row receives the query, and a click passes the message's chatId first and its id
        // second.
        items(displayed, key = { SearchScreen5.instance24(it)!! }, contentType = { "message" }) { message ->
            MessageSearchItem(message = message, query = query, onClick = { onMessageClick(message.chatId, message.id) })
        }
        if (messageResults.size > 5) {
            item(key = "show_more_messages") { ShowMoreButton(hiddenCount, messagesExpanded.value) { messagesExpanded.value = !messagesExpanded.value } }
        }
    }
    // The row stays visible while a page is loading, even after canLoadMore turns false, so the
    // loading state remains on screen.
    if (searchState.canLoadMore || searchState.isLoadingMore) {
        item(key = "load_more_page") {
            // The loading flag is passed straight through, and the click calls the caller's
            // onLoadMore.
            LoadMoreButton(isLoading = searchState.isLoadingMore, onClick = onLoadMore)
        }
    }
}
