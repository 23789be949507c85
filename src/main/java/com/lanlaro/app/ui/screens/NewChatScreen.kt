/*
 * Keeps the search text, the server results and the join dialog's visibility as remembered state,
 * and derives the local contact filter from them on each recomposition. Two effects keyed on the
 * query run searchNewChatUsers and searchChannels, which write back into those holders.
 * NewChatScreenContent receives the raw holders and callbacks and draws the lists. A join-by-link
 * dialog sits over the Scaffold, and the caller's join state picks what its body and confirm
 * button show.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.DiscoverChannel
import com.lanlaro.app.data.model.UserSearchResult
import com.lanlaro.app.ui.components.Avatar

/**
 * Start a new chat (NewChatScreenContent): the contacts, filtered by the search field, the users
 * and public channels the server finds for the same query (searchNewChatUsers, searchChannels),
 * the popular channels, and join by link. Tapping a contact or user gives the user id to
 * [onContactClick].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewChatScreen(
    contacts: List<ContactItem>,
    isLoadingContacts: Boolean,
    onBack: () -> Unit,
    onContactClick: (String) -> Unit,
    onCreateGroup: () -> Unit = {},
    onCreateChannel: () -> Unit = {},
    onJoinByLink: ((String) -> Unit)? = null,
    isJoiningByLink: Boolean = false,
    joinByLinkError: String? = null,
    joinByLinkErrorType: String? = null,
    joinPendingChatId: String? = null,
    joinPendingChatName: String? = null,
    joinRequestSent: Boolean = false,
    onSendJoinRequestMessage: (String, String) -> Unit = { _, _ -> },
    currentUsername: String? = null,
    popularChannels: List<DiscoverChannel> = emptyList(),
    onSubscribeChannel: (String) -> Unit = {},
    onChannelClick: (String) -> Unit = {},
    onExploreCommunities: () -> Unit = {},
    onScanQr: () -> Unit = {},
    onSearchUsers: (suspend (String) -> List<UserSearchResult>)?,
    onSearchChannels: (suspend (String) -> List<Any>)? = null,
) {
    val context = LocalContext.current
    // These holders use plain remember, so they survive recomposition but start empty again once
    // the screen leaves composition. They are passed on as MutableState so that the searches and
    // NewChatScreenContent can write them.
    val searchQuery = remember { mutableStateOf("") }
    val serverResults = remember { mutableStateOf(emptyList<UserSearchResult>()) }
    val isSearchingServer = remember { mutableStateOf(false) }
    // Channel results are held as Any; the subscribe and click callbacks passed below cast each
    // item to DiscoverChannel to read its channelId.
    val searchedChannels = remember { mutableStateOf(emptyList<Any>()) }
    val showJoinDialog = remember { mutableStateOf(false) }
    // A new query cancels the running searches (and their 300 ms debounce).
    LaunchedEffect(searchQuery.value) {
        // Besides the query holder it gets the contacts, and it writes into serverResults and
        // isSearchingServer, which NewChatScreenContent reads.
        searchNewChatUsers(onSearchUsers, contacts, searchQuery, serverResults, isSearchingServer)
    }
    // This is a separate effect on the same key, so the channel search starts and is cancelled
    // independently of the user search.
    LaunchedEffect(searchQuery.value) {
        searchChannels(onSearchChannels, searchQuery, searchedChannels)
    }
    // The local filter trims the query, so " ann " still matches a contact named "Joanna" by
    // display name or username, ignoring case. An empty or all-space query keeps every contact.
    val query = searchQuery.value.trim()
    val filteredContacts = if (query.isEmpty()) contacts else contacts.filter {
        it.displayName.contains(query, ignoreCase = true) || it.username.contains(query, ignoreCase = true)
    }

    // The content gets both the full and the filtered contact lists, plus the holders themselves,
    // so it can edit the query and read the results directly.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { NewChatScreenLambda1.INSTANCE() },
                navigationIcon = {
                    IconButton(onClick = onBack) { NewChatScreenLambda1.lambda1() }
                },
            )
        },
    ) { padding ->
        NewChatScreenContent(
            padding = padding,
            onJoinByLink = onJoinByLink,
            isLoadingContacts = isLoadingContacts,
            filteredContacts = filteredContacts,
            popularChannels = popularChannels,
            contacts = contacts,
            searchQuery = searchQuery,
            onCreateGroup = onCreateGroup,
            onCreateChannel = onCreateChannel,
            showJoinDialog = showJoinDialog,
            onScanQr = onScanQr,
            onExploreCommunities = onExploreCommunities,
            onContactClick = onContactClick,
            serverResults = serverResults,
            isSearchingServer = isSearchingServer,
            searchedChannels = searchedChannels,
            onSubscribeChannel = { onSubscribeChannel((it as DiscoverChannel).channelId) },
            onChannelClick = { onChannelClick((it as DiscoverChannel).channelId) },
            currentUsername = currentUsername.orEmpty(),
            context = context,
        )
    }

    // The dialog appears only when it was asked for and a join callback exists, so with
    // onJoinByLink null nothing shows even if showJoinDialog is true. That check also lets the
    // confirm button call onJoinByLink without a null check.
    if (showJoinDialog.value && onJoinByLink != null) {
        // These are remembered inside the if, so they leave composition when the dialog closes and
        // are empty the next time it opens.
        val link = remember { mutableStateOf("") }
        val requestMessage = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showJoinDialog.value = false },
            title = { Text(stringResource(R.string.dialog_join_by_link_title)) },
            text = {
                Column {
                    OutlinedTextField(
                        value = link.value,
                        onValueChange = { link.value = it },
                        placeholder = { NewChatScreenLambda1.lambda18() },
                        singleLine = true,
                    )
                    // The first true branch wins: while a join is in progress only the spinner
                    // shows, even if a request was already sent or an error is still set.
                    when {
                        isJoiningByLink -> CircularProgressIndicator(modifier = Modifier.padding(top = 8.dp))
                        joinRequestSent -> {
                            Text(
                                stringResource(R.string.join_request_sent_desc, joinPendingChatName.orEmpty()),
                                modifier = Modifier.padding(top = 8.dp),
                            )
                            // The request can carry a message for the admins of the pending chat.
                            if (joinPendingChatId != null) {
                                OutlinedTextField(
                                    value = requestMessage.value,
                                    onValueChange = { requestMessage.value = it },
                                    modifier = Modifier.padding(top = 8.dp),
                                    placeholder = { NewChatScreenLambda1.lambda19() },
                                )
                            }
                        }
                        // The wording comes from joinByLinkErrorType, while the joinByLinkError
                        // text only decides whether an error shows. For example, "MEMBER_LIMIT"
                        // selects join_error_full_desc, and a null or unknown type falls back to
                        // join_error_generic_desc.
                        joinByLinkError != null -> Text(
                            stringResource(
                                when (joinByLinkErrorType) {
                                    "NOT_FOUND" -> R.string.join_error_not_found_desc
                                    "FORBIDDEN" -> R.string.join_error_forbidden_desc
                                    "MEMBER_LIMIT" -> R.string.join_error_full_desc
                                    "CONFLICT" -> R.string.join_error_conflict_desc
                                    "NETWORK" -> R.string.join_error_network_desc
                                    "TRANSPORT_RETRY" -> R.string.join_error_transport_desc
                                    else -> R.string.join_error_generic_desc
                                },
                            ),
                            modifier = Modifier.padding(top = 8.dp),
                            color = MaterialTheme.colorScheme.error,
                        )
                    }
                }
            },
            confirmButton = {
                if (joinRequestSent && joinPendingChatId != null) {
                    // Send needs a non-blank message and no join in progress. It closes the dialog
                    // right after calling onSendJoinRequestMessage with the pending chat id,
                    // without waiting for a result.
                    TextButton(
                        onClick = {
                            onSendJoinRequestMessage(joinPendingChatId, requestMessage.value)
                            showJoinDialog.value = false
                        },
                        enabled = requestMessage.value.isNotBlank() && !isJoiningByLink,
                    ) {
                        Text(stringResource(R.string.send))
                    }
                } else {
                    // The link is passed exactly as typed, untrimmed. The dialog stays open, so
                    // the state the caller passes back can show the spinner, the request-sent text
                    // or an error.
                    TextButton(onClick = { onJoinByLink(link.value) }, enabled = link.value.isNotBlank() && !isJoiningByLink) {
                        NewChatScreenLambda(link, 20)(this)
                    }
                }
            },
            dismissButton = {
                TextButton(onClick = { showJoinDialog.value = false }, content = ComposableSingletonsNewChatScreenKt.cancelMutedText)
            },
        )
    }
}

@Composable
internal fun NewChatSectionHeader(text: String) {
    Text(
        text,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
internal fun NewChatUserRow(displayName: String, username: String, userId: String, avatarUrl: String, isOnline: Boolean, onClick: () -> Unit) {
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

/**
 * The icon has no content description, so the label is the only text accessibility services get
 * for the row.
 */
@Composable
internal fun ActionRow(icon: ImageVector, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Text(text, modifier = Modifier.padding(start = 16.dp), color = MaterialTheme.colorScheme.onBackground)
    }
}

@Composable
internal fun NewChatEmptyText(text: String) {
    Text(text, modifier = Modifier.fillMaxWidth().padding(32.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** A public channel: tapping opens it, the button subscribes (shown as subscribed once done). */
@Composable
internal fun NewChatChannelRow(channel: DiscoverChannel, onSubscribe: () -> Unit, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name = channel.name, userId = channel.channelId, avatarUrl = channel.avatarUrl)
        // The weight gives the text column the width left over after the avatar and the button,
        // and the name is held to one line.
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(channel.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
            // The count both picks the plural form and fills the format argument, so 1 and 5
            // subscribers can get different wordings.
            Text(
                pluralStringResource(R.plurals.subscribers_count, channel.subscriberCount, channel.subscriberCount),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Disabling the button stops onSubscribe from firing for a channel already marked
        // subscribed, while tapping the row still opens the channel. The flag changes only when
        // the caller passes an updated DiscoverChannel.
        TextButton(
            onClick = onSubscribe,
            enabled = !channel.isSubscribed,
            content = if (channel.isSubscribed) ComposableSingletonsNewChatScreenKt.subscribedText else ComposableSingletonsNewChatScreenKt.subscribeText,
        )
    }
}
