/*
 * Shows the discover page, plus the rows that it and the new-chat screen use for public groups and
 * channels. DiscoverScreen holds no state. Query, items, loading and paging data arrive in
 * DiscoverScreenState, and edits, joins, taps and load-more requests go back out through
 * callbacks. DiscoverScreenListContent builds the list body. The result row and the featured card
 * share DiscoverJoinButton, which hides itself for members and disables every join while joiningId
 * holds a value.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.DiscoverChannel
import com.lanlaro.app.data.model.DiscoverChatItem
import com.lanlaro.app.ui.components.Avatar

/**
 * The discover page ("discover"): a search field over the public groups and channels, the featured
 * row while nothing is typed, the results with a join button each, and paging (DiscoverScreenListContent).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoverScreen(
    state: DiscoverScreenState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onJoin: (DiscoverChatItem) -> Unit,
    onChatClick: (String) -> Unit,
    onLoadMore: () -> Unit,
) {
    // An ARGB colour held as a Long. It is passed down unchanged and wrapped in Color(...) only
    // where something is drawn.
    val accentColor = 0xFF3B82F6
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.discover_explore), fontWeight = FontWeight.SemiBold) },
                navigationIcon = { IconButton(onClick = onBack) { SearchScreenLambda1.INSTANCE() } },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The field is controlled by state.query; each edit goes to onQueryChange and appears
            // once the new state comes back.
            OutlinedTextField(
                value = state.query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text(stringResource(R.string.discover_search_hint)) },
                leadingIcon = { SearchScreenLambda1.INSTANCE3() },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
            )
            // The full-page spinner is used only for a first load with no items; once items exist,
            // loading keeps the list on screen.
            if (state.isLoading && state.items.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color(accentColor))
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // DiscoverScreenListContent returns a list-scope function, which is called
                    // with this scope after being given the state, the accent colour and the three
                    // list callbacks.
                    DiscoverScreenListContent(state, accentColor, onJoin, onChatClick, onLoadMore)(this)
                }
            }
        }
    }
}

/**
 * The caller's modifier is applied before the horizontal padding, so whatever it sets wraps the
 * padded row. The icon is decorative, 18dp and tinted with the accent.
 */
@Composable
internal fun DiscoverSectionHeader(title: String, icon: ImageVector, accentColor: Long, modifier: Modifier = Modifier) {
    Row(modifier = modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = Color(accentColor), modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(title, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
    }
}

/** The number of results found out of all there are. */
@Composable
internal fun ResultsHeaderContent(state: DiscoverScreenState) {
    // Loaded count over the total, so 20 loaded items out of 57 read "20 / 57", which shows how
    // far paging has gone.
    Text("${state.items.size} / ${state.totalCount}", modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
}

@Composable
internal fun DiscoverEmptyState() {
    // A centred nothing-found message that fills the width of its list item.
    Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.discover_nothing_found), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** The join button of a group or channel; a member sees none. */
@Composable
private fun DiscoverJoinButton(chat: DiscoverChatItem, accentColor: Long, joiningId: String?, onJoin: () -> Unit) {
    // Members get no button at all rather than a disabled one.
    if (!chat.isMember) {
        // Every join button is disabled while joiningId is non-null, whichever chat it names,
        // because the check is only against null.
        TextButton(onClick = onJoin, enabled = joiningId == null) {
            Row { DiscoverJoinLabel(joiningId, chat, 13) }
        }
    }
}

/** A result row: avatar, name, description, member count and the join button. */
@Composable
internal fun DiscoverChatRow(item: DiscoverChatItem, accentColor: Long, joiningId: String?, onJoin: () -> Unit, onChatClick: () -> Unit) {
    // Tapping anywhere on the row opens the chat; the join button inside handles its own tap.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onChatClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The chat id is passed as the avatar's userId.
        Avatar(name = item.name, size = 44.dp, userId = item.chatId, avatarUrl = item.avatarUrl)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(item.name, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The description line is omitted when blank, so rows without one are shorter.
            if (item.description.isNotBlank()) {
                Text(item.description, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // The member count both selects the plural form and fills its placeholder.
            Text(pluralStringResource(R.plurals.subscribers_count, item.memberCount, item.memberCount),
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        DiscoverJoinButton(item, accentColor, joiningId, onJoin)
    }
}

/** A card of the featured row. */
@Composable
internal fun FeaturedCard(item: DiscoverChatItem, accentColor: Long, joiningId: String?, onJoin: (DiscoverChatItem) -> Unit, onChatClick: () -> Unit) {
    // Modifier order shapes the card. Clip before background rounds the fill, clickable after both
    // keeps the ripple inside the corners, and padding last insets the content within the tap
    // area. The width is fixed at 140dp.
    Column(
        modifier = Modifier.width(140.dp).clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant).clickable(onClick = onChatClick).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Avatar(name = item.name, size = 48.dp, userId = item.chatId, avatarUrl = item.avatarUrl)
        Text(item.name, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(pluralStringResource(R.plurals.subscribers_count, item.memberCount, item.memberCount),
            color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        // FeaturedCardJoinClick builds the join handler from the item and onJoin, because
        // DiscoverJoinButton takes a no-argument handler while onJoin takes the item.
        DiscoverJoinButton(item, accentColor, joiningId, FeaturedCardJoinClick(item, onJoin, 0))
    }
}

/** A public channel of the new-chat screen's list, with its subscribe button. */
@Composable
internal fun DiscoverChannelRow(channel: DiscoverChannel, onSubscribe: () -> Unit, onClick: () -> Unit) {
    // Unlike DiscoverChatRow, this row has no description line and reads its count from
    // subscriberCount.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(name = channel.name, size = 44.dp, userId = channel.channelId, avatarUrl = channel.avatarUrl)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(channel.name, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Medium)
            Text(pluralStringResource(R.plurals.subscribers_count, channel.subscriberCount, channel.subscriberCount),
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        // Subscribed channels show no button, and the label reuses the discover join string.
        if (!channel.isSubscribed) TextButton(onClick = onSubscribe) { Text(stringResource(R.string.discover_join)) }
    }
}
