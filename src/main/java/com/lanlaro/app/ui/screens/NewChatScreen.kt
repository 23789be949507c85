package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.UserSearchResult
import com.lanlaro.app.ui.components.Avatar

/**
 * Start a new chat: the contacts, filtered by the search field, and below them the users the
 * server finds for the same query (searchNewChatUsers). Tapping either gives the user id to
 * [onContactClick].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewChatScreen(
    contacts: List<ContactItem>,
    isLoadingContacts: Boolean,
    onBack: () -> Unit,
    onContactClick: (String) -> Unit,
    onSearchUsers: (suspend (String) -> List<UserSearchResult>)?,
) {
    val searchQuery = remember { mutableStateOf("") }
    val serverResults = remember { mutableStateOf(emptyList<UserSearchResult>()) }
    val isSearchingServer = remember { mutableStateOf(false) }
    // A new query cancels the running search (and its 300 ms debounce).
    LaunchedEffect(searchQuery.value) {
        searchNewChatUsers(onSearchUsers, contacts, searchQuery, serverResults, isSearchingServer)
    }
    val query = searchQuery.value.trim()
    val filteredContacts = if (query.isEmpty()) contacts else contacts.filter {
        it.displayName.contains(query, ignoreCase = true) || it.username.contains(query, ignoreCase = true)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.screen_new_chat), fontWeight = FontWeight.SemiBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            item(key = "search") {
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    placeholder = { Text(stringResource(R.string.placeholder_search_name)) },
                    singleLine = true,
                )
            }
            item(key = "contacts_header") {
                NewChatSectionHeader(stringResource(R.string.section_contacts))
            }
            if (isLoadingContacts) {
                item(key = "loading") {
                    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
            items(filteredContacts, key = { it.userId }) { contact ->
                NewChatUserRow(contact.displayName, contact.username, contact.userId, contact.avatarUrl, contact.isOnline) {
                    onContactClick(contact.userId)
                }
            }
            // The "server_" prefix keeps these keys apart from contact rows with the same userId.
            items(serverResults.value, key = { "server_${it.userId}" }) { user ->
                NewChatUserRow(user.displayName, user.username, user.userId, user.avatarUrl, false) {
                    onContactClick(user.userId)
                }
            }
            if (isSearchingServer.value && filteredContacts.isEmpty() && serverResults.value.isEmpty()) {
                item(key = "searching_server") {
                    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
            if (!isLoadingContacts && !isSearchingServer.value && filteredContacts.isEmpty() && serverResults.value.isEmpty()) {
                item(key = "empty") {
                    Text(
                        stringResource(if (query.isEmpty()) R.string.msg_no_contacts_short else R.string.msg_user_not_found),
                        modifier = Modifier.fillMaxWidth().padding(32.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

@Composable
private fun NewChatSectionHeader(text: String) {
    Text(
        text,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun NewChatUserRow(displayName: String, username: String, userId: String, avatarUrl: String, isOnline: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name = displayName.ifBlank { username }, isOnline = isOnline, userId = userId, avatarUrl = avatarUrl)
        Column(modifier = Modifier.padding(start = 12.dp)) {
            Text(displayName.ifBlank { username }, fontWeight = FontWeight.SemiBold)
            if (username.isNotBlank()) Text("@$username", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
