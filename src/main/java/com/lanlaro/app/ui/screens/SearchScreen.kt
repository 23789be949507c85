/*
 * Renders global search from an AdvancedSearchState that the caller owns; the query text goes back
 * up through onQueryChange. Recent searches are kept locally in SharedPreferences as one
 * newline-joined string, read once into screen state and written back on every change. The body
 * picks exactly one view in priority order: recents when the query is blank, then a spinner, an
 * error, "nothing found" or the result sections. Five expanded flags, one per section, live here
 * and are handed to SearchResultsContent. The row composables below share SearchRow, so chats,
 * channels and users have one layout.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.DiscoverChannel
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.UserSearchResult
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.viewmodel.AdvancedSearchState

/**
 * The global search ("search"): the query field, the recent searches while nothing is typed, then
 * the chats, contacts, channels, public channels to join and messages found (SearchResultsContent).
 * The explore button opens the discover page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    state: AdvancedSearchState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onChatClick: (String) -> Unit,
    onUserClick: (String) -> Unit,
    onJoinChannel: (String) -> Unit,
    onMessageClick: (String, String) -> Unit,
    onLoadMore: () -> Unit,
    onExplore: () -> Unit,
) {
    val context = LocalContext.current
    // Read from preferences only when the screen enters composition. After that, this state is the
    // working copy, and each change to it is also written back with saveRecentSearches.
    val recentSearches = remember { mutableStateOf(loadRecentSearches(context)) }
    val focusRequester = remember { FocusRequester() }
    // One flag per result section. They stay here so that they survive recomposition, and they are
    // passed to SearchResultsContent next to that section's results.
    val chatsExpanded = remember { mutableStateOf(false) }
    val contactsExpanded = remember { mutableStateOf(false) }
    val channelsExpanded = remember { mutableStateOf(false) }
    val discoverExpanded = remember { mutableStateOf(false) }
    val messagesExpanded = remember { mutableStateOf(false) }
    // Runs once when the screen first composes, with the requester attached to the query field.
    LaunchedEffect(Unit) { SearchScreen41(focusRequester)(this) }
    // A new query starts with every section collapsed.
    LaunchedEffect(state.query) { SearchScreen61(chatsExpanded, contactsExpanded, channelsExpanded, discoverExpanded, messagesExpanded)(this) }
    // A finished search goes to the recent searches.
    LaunchedEffect(state.hasSearched, state.query) { if (state.hasSearched) saveRecentSearch(state.query, context, recentSearches) }

    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = { IconButton(onClick = onBack) { SearchScreenLambda1.INSTANCE() } },
                title = {
                    TextField(
                        value = state.query,
                        onValueChange = onQueryChange,
                        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                        placeholder = { SearchScreenLambda1.INSTANCE2() },
                        leadingIcon = { SearchScreenLambda1.INSTANCE3() },
                        trailingIcon = {
                            if (state.query.isNotEmpty()) IconButton(onClick = { onQueryChange("") }) { SearchScreenLambda1.INSTANCE4() }
                        },
                        singleLine = true,
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        ),
                    )
                },
                actions = { IconButton(onClick = onExplore) { SearchScreenLambda1.INSTANCE5() } },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        val modifier = Modifier.fillMaxSize().padding(innerPadding)
        // Splits chat results on the type "channel". A result of that type is listed only under
        // channels, and every other type is listed only under chats.
        val chats = state.chatResults.filter { it.type != "channel" }
        val channels = state.chatResults.filter { it.type == "channel" }
        // True only when all five result lists are empty. It tells a search with no hits apart
        // from one that has partial results.
        val nothing = chats.isEmpty() && channels.isEmpty() && state.userResults.isEmpty() &&
            state.discoverChannels.isEmpty() && state.messageResults.isEmpty()
        // Order matters here. A blank query always shows recents, even if stale results or an
        // error remain. A search that is running shows the spinner only when nothing has arrived
        // yet. Any error takes the place of the results. Retry sends the same query back through
        // onQueryChange.
        when {
            state.query.isBlank() -> LazyColumn(modifier = modifier) {
                if (recentSearches.value.isNotEmpty()) {
                    // The header and its Clear button appear only when there are recent searches
                    // to clear.
                    item(key = "header_recent") {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(modifier = Modifier.weight(1f)) { SearchSectionHeader(stringResource(R.string.section_recent), null) }
                            // Clear empties the screen state and the stored list together, so the
                            // list stays cleared after the screen is reopened.
                            TextButton(onClick = {
                                recentSearches.value = emptyList()
                                saveRecentSearches(context, emptyList())
                            }) { Text(stringResource(R.string.btn_clear)) }
                        }
                    }
                }
                // Keys are built from the search text, so the stored list needs distinct entries
                // or the lazy list gets duplicate keys.
                items(recentSearches.value, key = { "recent_$it" }) { recent ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { onQueryChange(recent) }.padding(start = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(recent, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onBackground)
                        // Subtracting one element removes only its first occurrence, and the new
                        // list is saved right away.
                        IconButton(onClick = {
                            recentSearches.value = recentSearches.value - recent
                            saveRecentSearches(context, recentSearches.value)
                        }) { SearchScreenLambda1.INSTANCE6() }
                    }
                }
            }
            // While a search runs with results already present, this branch is skipped, and the
            // partial results stay visible through the else branch.
            state.isSearching && nothing -> Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            state.error != null -> Box(modifier) { SearchErrorState(state.errorType ?: "UNKNOWN") { onQueryChange(state.query) } }
            // Shown only after a search has finished with no hits, so an idle screen with a
            // non-blank query does not claim there was nothing found.
            state.hasSearched && nothing -> Box(modifier, contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.discover_nothing_found), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            else -> LazyColumn(modifier = modifier) {
                // Arguments go by position: each section's list comes with its expanded flag and
                // its click callback, and the query is passed so messages can bold it.
                SearchResultsContent(
                    chats, state.userResults, channels, state.discoverChannels, state.messageResults, state,
                    chatsExpanded, onChatClick, contactsExpanded, onUserClick, channelsExpanded, discoverExpanded,
                    onJoinChannel, messagesExpanded, state.query, onMessageClick, onLoadMore,
                )
            }
        }
    }
}

/**
 * Name of the private preferences file. Its "recent" key holds the recent searches.
 */
private const val RECENT_PREFS = "mars_search"

/**
 * Splits the stored string on newlines and drops blank parts. A missing key gives an empty list,
 * and a stored "" also does, because its single blank part is filtered out. A search that contains
 * a newline comes back as two entries.
 */
internal fun loadRecentSearches(context: Context): List<String> =
    context.getSharedPreferences(RECENT_PREFS, Context.MODE_PRIVATE).getString("recent", null)
        ?.split('\n')?.filter { it.isNotBlank() } ?: emptyList()

/**
 * apply() writes the change in the background, so the call does not block the UI thread; an empty
 * list is stored as "".
 */
internal fun saveRecentSearches(context: Context, searches: List<String>) {
    context.getSharedPreferences(RECENT_PREFS, Context.MODE_PRIVATE).edit().putString("recent", searches.joinToString("\n")).apply()
}

/** A section's title; the count shows beside it when given. */
@Composable
internal fun SearchSectionHeader(title: String, count: Int?) {
    // A null count shows the bare title. Zero is still a count, so 0 shows as "Title (0)".
    Text(
        text = if (count != null) "$title ($count)" else title,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 6.dp),
        color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, fontSize = 13.sp,
    )
}

/** Shows the [remaining] hidden results of a section, or hides them again when [expanded]. */
@Composable
internal fun ShowMoreButton(remaining: Int, expanded: Boolean, onClick: () -> Unit) {
    // When collapsed the label gives the number of hidden results, and when expanded it reads
    // "show less". The click itself is up to the caller.
    TextButton(onClick = onClick, modifier = Modifier.padding(horizontal = 8.dp)) {
        Text(if (expanded) stringResource(R.string.show_less) else stringResource(R.string.show_more_count, remaining))
    }
}

/**
 * Shared layout for the chat, channel, user and joinable channel rows. The subtitle line is left
 * out when it is null or blank, and trailing is drawn after the text column.
 */
@Composable
private fun SearchRow(name: String, id: String, avatarUrl: String, subtitle: String?, onClick: () -> Unit, trailing: @Composable () -> Unit = {}) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name = name, size = 44.dp, userId = id, avatarUrl = avatarUrl)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(name, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (!subtitle.isNullOrBlank()) {
                Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        trailing()
    }
}

/**
 * The subtitle is the last message's preview, and the row has none when the chat has no last
 * message.
 */
@Composable
internal fun ChatSearchItem(result: Chat, onClick: () -> Unit) =
    SearchRow(result.name, result.id, result.avatarUrl, result.lastMessage?.textPreview, onClick)

/**
 * memberCount both picks the plural form and fills in the number, so 1 and 5 get different
 * wording.
 */
@Composable
internal fun ChannelSearchItem(channel: Chat, onClick: () -> Unit) =
    SearchRow(channel.name, channel.id, channel.avatarUrl,
        pluralStringResource(R.plurals.subscribers_count, channel.memberCount, channel.memberCount), onClick)

@Composable
internal fun UserSearchItem(user: UserSearchResult, onClick: () -> Unit) =
    SearchRow(user.displayName.ifBlank { user.username }, user.userId, user.avatarUrl, "@${user.username}", onClick)

/** A public channel the user is not in, with its join button. */
@Composable
internal fun JoinableChannelItem(channel: DiscoverChannel, onJoin: () -> Unit, onClick: () -> Unit) =
    SearchRow(channel.name, channel.channelId, channel.avatarUrl,
        pluralStringResource(R.plurals.subscribers_count, channel.subscriberCount, channel.subscriberCount), onClick) {
        // The join button shows only for channels the user has not subscribed to. A tap anywhere
        // else on the row still calls onClick.
        if (!channel.isSubscribed) TextButton(onClick = onJoin) { Text(stringResource(R.string.discover_join)) }
    }

/** A message found: its chat's name and its text with the query in bold. */
@Composable
internal fun MessageSearchItem(message: Message, query: String, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        // Falls back to the sender when the message has no chat name.
        Text(message.chatName ?: message.senderName, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Medium)
        // Case-insensitive search for the first match only; later matches are not bolded.
        val start = message.content.indexOf(query, ignoreCase = true)
        Text(
            buildAnnotatedString {
                // An empty query or no match shows the plain text. With "Hello World" and query
                // "world", start is 6, which gives "Hello " then a bold "World" then "". The match
                // has the same length as the query, so query.length marks where it ends.
                if (start < 0 || query.isEmpty()) append(message.content) else {
                    append(message.content.substring(0, start))
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(message.content.substring(start, start + query.length)) }
                    append(message.content.substring(start + query.length))
                }
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
internal fun LoadMoreButton(isLoading: Boolean, onClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
        // The spinner takes the button's place while a page loads, so it can't be tapped twice.
        if (isLoading) CircularProgressIndicator() else TextButton(onClick = onClick) { Text(stringResource(R.string.load_more)) }
    }
}

/** A failed search: what went wrong and a retry button. */
@Composable
internal fun SearchErrorState(errorType: String, onRetry: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Only "NETWORK" gets the network message. Every other type, including the "UNKNOWN" that
        // the screen passes when none is set, gets the generic loading error.
        Text(stringResource(if (errorType == "NETWORK") R.string.error_network else R.string.error_loading), color = MaterialTheme.colorScheme.error)
        TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
    }
}
