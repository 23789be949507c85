/*
 * Builds the new-chat screen as one lazily composed list whose sections appear or hide based on
 * the search text and on the loading and result state passed in. The caller owns all of this
 * state: the query, server user results, searched channels and the join-dialog flag arrive as
 * MutableState, so reading their values here recomposes the list when the caller updates them. Row
 * taps go back through callbacks, with contacts identified by userId and channels passed back as
 * the item itself. A blank query shows actions, contacts and popular channels, while a query of
 * two or more trimmed characters adds server users and channels.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.OfflineBannerContent
import com.lanlaro.app.data.model.ContactItem

@Composable
internal fun NewChatScreenContent(
    padding: PaddingValues,
    onJoinByLink: ((String) -> Unit)?,
    isLoadingContacts: Boolean,
    filteredContacts: List<ContactItem>,
    popularChannels: List<Any>,
    contacts: List<ContactItem>,
    searchQuery: androidx.compose.runtime.MutableState<String>,
    onCreateGroup: () -> Unit,
    onCreateChannel: () -> Unit,
    showJoinDialog: androidx.compose.runtime.MutableState<Boolean>,
    onScanQr: () -> Unit,
    onExploreCommunities: () -> Unit,
    onContactClick: (String) -> Unit,
    serverResults: androidx.compose.runtime.MutableState<List<com.lanlaro.app.data.model.UserSearchResult>>,
    isSearchingServer: androidx.compose.runtime.MutableState<Boolean>,
    searchedChannels: androidx.compose.runtime.MutableState<List<Any>>,
    onSubscribeChannel: (Any) -> Unit,
    onChannelClick: (Any) -> Unit,
    currentUsername: String,
    context: Context,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
    ) {
        // Search bar
        item(key = "search") {
            // The search field has a fixed key and sits outside every condition, so it keeps its
            // place and state while the sections below come and go as the query changes.
            NewChatScreenLambda(searchQuery, 0)(this)
        }

        // Action rows (group, channel, join by link, scan QR, explore) - hidden during search; the
        // rows are the ones R8 merged into the offline banner's file (OfflineBannerContent kinds 3-6).
        if (searchQuery.value.isBlank()) {
            // isBlank treats whitespace-only text as no search, so "  " still shows these rows
            // while " a " hides them.
            item(key = "action_group") {
                OfflineBannerContent(6, onCreateGroup).Content()
            }

            item(key = "action_channel") {
                OfflineBannerContent(5, onCreateChannel).Content()
            }

            // The row receives showJoinDialog rather than onJoinByLink, so here onJoinByLink only
            // decides whether the row appears.
            if (onJoinByLink != null) {
                item(key = "action_join_link") {
                    NewChatScreenLambda(showJoinDialog, 21)(this)
                }
            }

            item(key = "action_scan_qr") {
                OfflineBannerContent(4, onScanQr).Content()
            }

            // Explore Communities
            item(key = "action_explore") {
                OfflineBannerContent(3, onExploreCommunities).Content()
            }

            item(key = "divider_actions") {
                ComposableSingletonsNewChatScreenKt.dividerItem(this)
            }
        }

        // Contacts header
        item(key = "contacts_header") {
            ComposableSingletonsNewChatScreenKt.contactsHeader(this)
        }

        // Contacts list
        if (isLoadingContacts) {
            // The loading item is added above the contact rows rather than replacing them, so
            // contacts already filtered stay visible while loading.
            item(key = "loading") {
                ComposableSingletonsNewChatScreenKt.loadingItemLarge(this)
            }
        }
        // Contacts are keyed by their bare userId, so each userId may appear only once in
        // filteredContacts, because LazyColumn rejects duplicate keys.
        items(filteredContacts, key = { it.userId }) { contact ->
            NewChatUserRow(contact.displayName, contact.username, contact.userId, contact.avatarUrl, contact.isOnline) {
                onContactClick(contact.userId)
            }
        }

        // Server search results (users)
        if (searchQuery.value.trim().length >= 2 && serverResults.value.isNotEmpty()) {
            // Server sections need at least two characters after trimming, the same threshold
            // searchChannels uses; " a " trims to "a" (length 1), which hides these rows even
            // though the action rows are already gone.
            item(key = "server_results_header") {
                ComposableSingletonsNewChatScreenKt.globalSearchHeader(this)
            }
            // The server_ prefix keeps these keys apart from contact keys, so a user found both
            // locally and on the server still gets two distinct keys; server rows are always drawn
            // as offline.
            items(serverResults.value, key = { "server_${it.userId}" }) { user ->
                NewChatUserRow(user.displayName, user.username, user.userId, user.avatarUrl, false) {
                    onContactClick(user.userId)
                }
            }
        }

        // Searching server indicator
        if (isSearchingServer.value && filteredContacts.isEmpty() && serverResults.value.isEmpty()) {
            // The indicator shows only while nothing has been found locally or on the server; once
            // any user row exists it is dropped, even if the search is still running.
            item(key = "searching_server") {
                ComposableSingletonsNewChatScreenKt.loadingItemMedium(this)
            }
        }

        // Search channels results (from server) — shown when searching
        if (searchQuery.value.trim().length >= 2 && searchedChannels.value.isNotEmpty()) {
            item(key = "search_channels_divider") {
                ComposableSingletonsNewChatScreenKt.dividerItem(this)
            }
            item(key = "search_channels_header") {
                NewChatSectionHeader(stringResource(R.string.section_channels))
            }
            // The sc_ prefix separates searched-channel keys from popular-channel keys, which use
            // the bare channelId; items that are not DiscoverChannel fall back to toString for
            // their key.
            items(searchedChannels.value, key = { "sc_${if (it is com.lanlaro.app.data.model.DiscoverChannel) it.channelId else it.toString()}" }) { channel ->
                NewChatChannelRow(channel as com.lanlaro.app.data.model.DiscoverChannel, { onSubscribeChannel(channel) }, { onChannelClick(channel) })
            }
        }

        // Popular channels section — hidden during search
        if (searchQuery.value.isBlank()) {
            // An empty popular list adds neither the divider nor the header.
            if (popularChannels.isNotEmpty()) {
                item(key = "channels_divider") {
                    ComposableSingletonsNewChatScreenKt.dividerItemTwo(this)
                }

                item(key = "channels_header") {
                    NewChatSectionHeader(stringResource(R.string.section_public_channels))
                }

                items(popularChannels, key = { if (it is com.lanlaro.app.data.model.DiscoverChannel) it.channelId else it.toString() }) { channel ->
                    NewChatChannelRow(channel as com.lanlaro.app.data.model.DiscoverChannel, { onSubscribeChannel(channel) }, { onChannelClick(channel) })
                }
            }
        }

        // No results state (search is active)
        if (!isLoadingContacts && filteredContacts.isEmpty() 
            && serverResults.value.isEmpty() && searchedChannels.value.isEmpty() 
            && !isSearchingServer.value && !searchQuery.value.isBlank()) {
            // This needs a non-blank query, nothing loading or searching, and all three result
            // lists empty; a one-character query such as "x" can reach it when no contact matches,
            // since searchChannels empties searchedChannels below two characters.
            item(key = "no_results") {
                NewChatEmptyText(stringResource(R.string.msg_user_not_found))
            }
        }

        // Empty state (no contacts)
        if (!isLoadingContacts && contacts.isEmpty() && searchQuery.value.isBlank()) {
            // This checks the unfiltered contacts, so it means there are no contacts at all, not
            // that the filter matched none.
            item(key = "empty") {
                NewChatEmptyText(stringResource(R.string.msg_no_contacts_short))
            }
        }

        // Bottom spacer
        item {
            // This item has no key, so LazyColumn keys it by its position, which is always last.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
