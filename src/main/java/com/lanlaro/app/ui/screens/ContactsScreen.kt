/*
 * Shows the contact list as a tab screen. It reads contactsScreenState from ChatViewModel and asks
 * the contacts delegate to load, once on first composition and again from the refresh button.
 * Tapping a row calls createChatWithUser with that contact's id. The spinner, the empty message or
 * the list is picked from that single state object, so loading, errors and results all arrive
 * through the view model. ContactRow draws each entry and falls back to the username when a
 * display name is blank.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * The Contacts tab. The bottom bar is drawn by the nav graph; the tab callbacks are kept for its
 * signature. Tapping a contact opens (or creates) the direct chat: createChatWithUser publishes
 * navigateToChatId and the nav graph navigates on it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactsScreen(
    authViewModel: AuthViewModel,
    chatViewModel: ChatViewModel,
    onNavigateToMessages: () -> Unit,
    onNavigateToCalls: () -> Unit,
    onNavigateToSettings: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so updates that arrive in the
    // background cause no redraws.
    val state by chatViewModel.contactsScreenState.collectAsStateWithLifecycle()

    // Cached contacts show at once; the delegate refreshes from the network when the cache is old.
    LaunchedEffect(Unit) { chatViewModel.contactsDelegate.loadContacts() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.section_contacts)) },
                actions = {
                    IconButton(onClick = { chatViewModel.contactsDelegate.loadContacts() }) {
                        // The refresh button calls the same loadContacts as the first load; its
                        // icon has no content description.
                        Icon(Icons.Default.Refresh, contentDescription = null)
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Branch order matters here. The spinner shows only while loading with no contacts
            // yet, so a refresh over a filled list keeps the list on screen.
            when {
                state.isLoading && state.contacts.isEmpty() ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                // An empty list after loading shows the error text if there is one, otherwise the
                // short no-contacts message.
                state.contacts.isEmpty() ->
                    Text(
                        text = state.error ?: stringResource(R.string.msg_no_contacts_short),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Rows are keyed by userId, so each id must appear only once, because
                    // LazyColumn rejects duplicate keys. A tap hands the contact's userId to
                    // createChatWithUser.
                    items(state.contacts, key = { it.userId }) { contact ->
                        ContactRow(contact) { chatViewModel.createChatWithUser(contact.userId) }
                    }
                }
            }
        }
    }
}

/**
 * A contact row without selection. A blank displayName is replaced by username for both the avatar
 * and the name line, and the handle line always shows @ and the username.
 */
@Composable
private fun ContactRow(contact: ContactItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(
            name = contact.displayName.ifBlank { contact.username },
            size = 44.dp,
            isOnline = contact.isOnline,
            userId = contact.userId,
            avatarUrl = contact.avatarUrl
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = contact.displayName.ifBlank { contact.username }, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurface)
            Text(text = "@${contact.username}", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
