package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.flow.update

/**
 * Another user's profile: loads it through the view model and offers message, mute, add contact,
 * block/unblock and the media grid. Message opens the existing direct chat, or creates one (the
 * nav graph follows navigateToChatId).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserProfileScreen(
    userId: String,
    chatViewModel: ChatViewModel,
    onBack: () -> Unit,
    onNavigateToChat: (String, String) -> Unit
) {
    val state by chatViewModel.userProfileState.collectAsStateWithLifecycle()
    val chatListState by chatViewModel.chatListState.collectAsStateWithLifecycle()
    val contactsState by chatViewModel.contactsScreenState.collectAsStateWithLifecycle()

    LaunchedEffect(userId) {
        chatViewModel.loadUserProfile(userId)
        chatViewModel.contactsDelegate.loadContacts()
    }

    val directChat = chatListState.chats.firstOrNull { it.type == "direct" && it.otherUserId == userId }
    val isContact = contactsState.contacts.any { it.userId == userId }
    val user = state.user

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(user?.displayName?.ifBlank { user.username } ?: "") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        if (user == null) {
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                if (state.isLoading) {
                    CircularProgressIndicator()
                } else if (state.error != null) {
                    Text(stringResource(R.string.error_load_profile), color = MaterialTheme.colorScheme.onBackground)
                }
            }
            return@Scaffold
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Avatar(
                name = user.displayName.ifBlank { user.username },
                size = 120.dp,
                isOnline = user.isOnline,
                userId = user.id,
                avatarUrl = user.avatarUrl
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(user.displayName.ifBlank { user.username }, fontSize = 22.sp, color = MaterialTheme.colorScheme.onBackground)
            Text("@${user.username}", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (user.bio.isNotBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(user.bio, color = MaterialTheme.colorScheme.onBackground)
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                TextButton(onClick = {
                    if (directChat != null) onNavigateToChat(directChat.id, directChat.name)
                    else chatViewModel.createChatWithUser(userId)
                }) { Text(stringResource(R.string.btn_message)) }
                if (!isContact) {
                    TextButton(onClick = { chatViewModel.contactsDelegate.addContact(userId) }) {
                        Text(stringResource(R.string.action_add_contact))
                    }
                }
            }
            if (directChat != null) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.action_mute), modifier = Modifier.weight(1f))
                    Switch(
                        checked = directChat.isMuted,
                        onCheckedChange = { mute ->
                            if (mute) chatViewModel.muteChat(0, directChat.id) else chatViewModel.unmuteChat(directChat.id)
                        }
                    )
                }
            }
            TextButton(onClick = {
                // The flag flips at once, as the chat actions' BLOCK/UNBLOCK do.
                if (state.isBlocked) chatViewModel.contactsDelegate.unblockUser(userId)
                else chatViewModel.contactsDelegate.blockUser(userId)
                chatViewModel._userProfileState.update { it.copy(isBlocked = !state.isBlocked) }
            }) {
                Text(if (state.isBlocked) stringResource(R.string.action_unblock) else stringResource(R.string.btn_block))
            }
        }
    }
}
