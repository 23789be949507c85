package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
    serverResults: androidx.compose.runtime.MutableState<List<ContactItem>>,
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
        }

        // Action rows (group, channel, join by link, scan QR, explore) - hidden during search
        if (searchQuery.value.isBlank()) {
            item(key = "action_group") {
            }

            item(key = "action_channel") {
            }

            if (onJoinByLink != null) {
                item(key = "action_join_link") {
                }
            }

            item(key = "action_scan_qr") {
            }

            // Explore Communities
            item(key = "action_explore") {
            }

            item(key = "divider_actions") {
            }
        }

        // Contacts header
        item(key = "contacts_header") {
        }

        // Contacts list
        if (isLoadingContacts) {
            item(key = "loading") {
            }
        }
        // These keys are raw userIds.
        items(filteredContacts, key = { it.userId }) { contact ->
        }

        // Server search results (users)
        if (searchQuery.value.trim().length >= 2 && serverResults.value.isNotEmpty()) {
            item(key = "server_results_header") {
            }
            // The "server_" prefix keeps these keys distinct from local contact rows with the same
            // userId, because keys in one LazyColumn must be unique.
            items(serverResults.value, key = { "server_${it.userId}" }) { user ->
            }
        }

        // Searching server indicator
        if (isSearchingServer.value && filteredContacts.isEmpty() && serverResults.value.isEmpty()) {
            item(key = "searching_server") {
            }
        }

        // Search channels results (from server) — shown when searching
        if (searchQuery.value.trim().length >= 2 && searchedChannels.value.isNotEmpty()) {
            item(key = "search_channels_divider") {
            }
            item(key = "search_channels_header") {
            }
            // The "sc_" prefix keeps these keys apart from popular channel keys. Items that are
            // not MatrixContact fall back to toString() for their key.
            items(searchedChannels.value, key = { "sc_${if (it is com.lanlaro.app.data.model.MatrixContact) it.userId else it.toString()}" }) { channel ->
            }
        }

        // Popular channels section — hidden during search
        if (searchQuery.value.isBlank()) {
            if (popularChannels.isNotEmpty()) {
                item(key = "channels_divider") {
                }

                item(key = "channels_header") {
                }

                items(popularChannels, key = { if (it is com.lanlaro.app.data.model.MatrixContact) it.userId else it.toString() }) { channel ->
                }
            }
        }

        // No results state (search is active)
        if (!isLoadingContacts && filteredContacts.isEmpty() 
            && serverResults.value.isEmpty() && searchedChannels.value.isEmpty() 
            && !isSearchingServer.value && !searchQuery.value.isBlank()) {
            item(key = "no_results") {
            }
        }

        // Empty state (no contacts)
        if (!isLoadingContacts && contacts.isEmpty() && searchQuery.value.isBlank()) {
            item(key = "empty") {
            }
        }

        // Bottom spacer
        item {
        }
    }
}
