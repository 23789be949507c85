/*
 * Renders a chat's topic list with a search box, a pinned-first ordering, per-topic long-press
 * menus, and the bottom sheets and dialog that create, mute and delete topics. TopicsListScreen
 * keeps only local UI state (search text, which menu is open, which topic waits for a delete or
 * mute choice, whether the create sheet shows). Every real change is handed up through its
 * callbacks. Each row is drawn by TopicCard from plain values, so the card holds no state of its
 * own. Topic colors are stored as hex strings and turned back into Color values by index, through
 * the two parallel lists below.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Topic
import com.lanlaro.app.viewmodel.TopicsState

/**
 * Parallel to TOPIC_COLOR_HEXES: entry i here must be the same color as hex i there, and both
 * lists must keep the same length and order, because the create sheet picks a hex by index and the
 * list screen maps a stored hex back to a Color by that same index.
 */
val TOPIC_COLORS = listOf(
    Color(0xFFF97316), Color(0xFFEF4444), Color(0xFF22C55E), Color(0xFF3B82F6),
    Color(0xFFA855F7), Color(0xFFEC4899), Color(0xFFEAB308), Color(0xFF06B6D4),
)
/**
 * Matched with indexOf, which compares strings exactly and is case-sensitive, so a stored
 * iconColor in upper case or any value not in this list gives -1 and the row falls back to
 * AccentOrange.
 */
val TOPIC_COLOR_HEXES = listOf(
    "#f97316", "#ef4444", "#22c55e", "#3b82f6",
    "#a855f7", "#ec4899", "#eab308", "#06b6d4",
)
/**
 * Same value as the first entry of TOPIC_COLORS; used for the FAB, the selected-row highlight, the
 * unread badge, the pinned label and as the fallback topic color.
 */
val AccentOrange = Color(0xFFF97316)

/**
 * Collects a topic name and one of the palette colors, then reports the trimmed name and the
 * matching hex string through onCreate. It never closes itself: both buttons only call back, and
 * the caller removes the sheet by no longer composing it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateTopicBottomSheet(
    onDismiss: () -> Unit,
    onCreate: (String, String) -> Unit,
) {
    val sheetState = rememberModalBottomSheetState()
    // Both fields use rememberSaveable, so typed text and the chosen swatch survive a
    // configuration change; colorIndex starts at 0, so the first palette color is preselected.
    var name by rememberSaveable { mutableStateOf("") }
    var colorIndex by rememberSaveable { mutableStateOf(0) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(stringResource(R.string.topics_create), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(12.dp))
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TOPIC_COLORS.forEachIndexed { index, color ->
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(color)
                            .then(
                                if (index == colorIndex) {
                                    // Only the swatch whose index equals colorIndex gets the ring,
                                    // so exactly one swatch is marked at a time.
                                    Modifier.border(2.dp, MaterialTheme.colorScheme.onBackground, CircleShape)
                                } else {
                                    Modifier
                                }
                            )
                            .clickable { colorIndex = index },
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
                // Enabled only while the name has a non-whitespace character, so onCreate never
                // receives an empty name; for example "  Travel  " is sent as "Travel" together
                // with TOPIC_COLOR_HEXES[colorIndex].
                TextButton(
                    onClick = { onCreate(name.trim(), TOPIC_COLOR_HEXES[colorIndex]) },
                    enabled = name.isNotBlank(),
                ) { Text(stringResource(R.string.create)) }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Offers fixed mute lengths and passes the chosen one, in milliseconds, to onSelect; like the
 * create sheet it leaves dismissal to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MuteTopicBottomSheet(
    onDismiss: () -> Unit,
    onSelect: (Long) -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = MaterialTheme.colorScheme.surface,
    ) {
        // Each value is hours times 3,600,000, e.g. 8 h gives 8 × 3,600,000 = 28,800,000. The
        // infinity entry sends Long.MAX_VALUE, so whoever receives it has to treat that value as
        // having no end.
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            // Mute durations in milliseconds
            listOf(
                "1 h" to 3_600_000L,
                "8 h" to 28_800_000L,
                "24 h" to 86_400_000L,
                "\u221e" to Long.MAX_VALUE,
            ).forEach { (label, durationMs) ->
                Text(
                    text = label,
                    fontSize = 15.sp,
                    color = MaterialTheme.colorScheme.onBackground,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(durationMs) }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                )
            }
        }
    }
}

/**
 * Null onHideTopic or onMuteTopic removes the matching menu entry, and role "admin" or "owner"
 * unlocks create, pin, close and delete. hiddenTopics and mutedTopics are sets of topic ids
 * supplied by the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopicsListScreen(
    chatId: String,
    chatName: String,
    topicsState: TopicsState,
    selectedTopicId: String?,
    role: String = "member",
    onSelectTopic: (Topic) -> Unit,
    onCreateTopic: (String, String) -> Unit,
    onCloseTopic: (String, Boolean) -> Unit,
    onPinTopic: (String, Boolean) -> Unit,
    onDeleteTopic: (String) -> Unit,
    onHideTopic: ((String, Boolean) -> Unit)? = null,
    onMuteTopic: ((String, Long) -> Unit)? = null,
    hiddenTopics: Set<String> = emptySet(),
    mutedTopics: Set<String> = emptySet(),
    onBack: () -> Unit,
    onNavigateToChat: (String) -> Unit,
) {
    // Only admins and owners may create, pin, close or delete topics
    val isAdmin = role == "admin" || role == "owner"
    // These four use rememberSaveable and survive configuration changes, while menuTopic below
    // uses plain remember, so an open long-press menu is dropped on recreation.
    var showCreate by rememberSaveable { mutableStateOf(false) }
    var menuTopic by remember { mutableStateOf<Topic?>(null) }
    var pendingDelete by rememberSaveable { mutableStateOf<String?>(null) }
    var pendingMute by rememberSaveable { mutableStateOf<String?>(null) }
    var searchQuery by rememberSaveable { mutableStateOf("") }

    val topics = topicsState.topics
    // Filter by the search query, then put pinned topics first
    val filtered = remember(topics, searchQuery) {
        // A blank query, including one of only spaces, shows every topic. Otherwise the match is a
        // case-insensitive substring test on the name, so "tra" matches "Travel" and "Extra".
        val matching = if (searchQuery.isBlank()) topics
        else topics.filter { it.name.contains(searchQuery, ignoreCase = true) }
        // false sorts before true, so pinned topics come first, then names in natural String
        // order, which is case-sensitive. For example, pinned "Zed" comes before unpinned "Alpha",
        // and "Beta" comes before "alpha". The result is recomputed only when topics or
        // searchQuery change.
        matching.sortedWith(compareBy<Topic> { !it.isPinned }.thenBy { it.name })
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(chatName, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        floatingActionButton = {
            if (isAdmin) {
                // Only admins see this button; it just sets showCreate, and the sheet itself is
                // composed at the end of this function.
                FloatingActionButton(onClick = { showCreate = true }, containerColor = AccentOrange) {
                    Icon(Icons.Default.Add, contentDescription = stringResource(R.string.topics_create))
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                singleLine = true,
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            )
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Topic ids serve as item keys, so they must be unique within the list (LazyColumn
                // rejects duplicate keys); keys also keep each row's composition tied to its topic
                // when sorting moves it.
                items(filtered, key = { it.id }) { topic ->
                    val closed = topic.isClosed
                    val hidden = topic.id in hiddenTopics
                    Box {
                        // An unknown or missing iconColor gives indexOf -1, getOrNull returns
                        // null, and the dot falls back to AccentOrange. onClick first reports the
                        // selection and then navigates, in that order.
                        TopicCard(
                            name = topic.name,
                            color = TOPIC_COLORS.getOrNull(TOPIC_COLOR_HEXES.indexOf(topic.iconColor)) ?: AccentOrange,
                            messageCount = topic.messageCount,
                            unreadCount = topic.unreadCount,
                            pinned = topic.isPinned,
                            closed = closed,
                            hidden = hidden,
                            muted = topic.id in mutedTopics,
                            selected = topic.id == selectedTopicId,
                            onClick = {
                                onSelectTopic(topic)
                                onNavigateToChat(topic.id)
                            },
                            onLongClick = { menuTopic = topic },
                        )
                        // Every row owns a menu, but only the row whose id equals menuTopic's id
                        // has it expanded, so at most one menu is open; each item clears menuTopic
                        // after acting.
                        DropdownMenu(
                            expanded = menuTopic?.id == topic.id,
                            onDismissRequest = { menuTopic = null },
                        ) {
                            if (isAdmin) {
                                // Pin and close each send the negated current flag, so the same
                                // item toggles: a pinned topic is sent false and unpinned.
                                DropdownMenuItem(
                                    text = { Text(stringResource(if (topic.isPinned) R.string.topics_unpin else R.string.topics_pin)) },
                                    onClick = {
                                        onPinTopic(topic.id, !topic.isPinned)
                                        menuTopic = null
                                    },
                                )
                                DropdownMenuItem(
                                    text = { Text(stringResource(if (closed) R.string.topics_reopen else R.string.topics_close)) },
                                    onClick = {
                                        onCloseTopic(topic.id, !closed)
                                        menuTopic = null
                                    },
                                )
                            }
                            // Muting does not call back yet; it records the topic in pendingMute
                            // so the duration sheet below can ask for a length first.
                            if (onMuteTopic != null) {
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.topic_mute)) },
                                    onClick = {
                                        pendingMute = topic.id
                                        menuTopic = null
                                    },
                                )
                            }
                            // The hide item's label and the value it sends both follow membership
                            // in hiddenTopics rather than a field on the topic, so the caller's
                            // set decides whether this shows or hides.
                            if (onHideTopic != null) {
                                DropdownMenuItem(
                                    text = { Text(stringResource(if (hidden) R.string.topic_show else R.string.topic_hide)) },
                                    onClick = {
                                        onHideTopic?.invoke(topic.id, !hidden)
                                        menuTopic = null
                                    },
                                )
                            }
                            if (isAdmin) {
                                // Delete is also deferred: it only stores the id, and the
                                // confirmation dialog below makes the actual call.
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.delete)) },
                                    onClick = {
                                        pendingDelete = topic.id
                                        menuTopic = null
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Shown while pendingDelete holds an id; confirm calls onDeleteTopic with that captured id and
    // then clears it, while cancel or an outside tap just clears it, so nothing is deleted.
    pendingDelete?.let { topicId ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    onDeleteTopic(topicId)
                    pendingDelete = null
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) { Text(stringResource(R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.delete)) },
            text = { Text(stringResource(R.string.topic_delete_confirm)) },
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }

    // Uses the id captured when the menu item was tapped, so the duration goes to the right topic
    // even though the menu has already closed.
    pendingMute?.let { topicId ->
        MuteTopicBottomSheet(
            onDismiss = { pendingMute = null },
            onSelect = { durationMs ->
                onMuteTopic?.invoke(topicId, durationMs)
                pendingMute = null
            },
        )
    }

    // onCreate forwards the name and hex and then hides the sheet; dismissing hides it without
    // creating anything.
    if (showCreate) {
        CreateTopicBottomSheet(
            onDismiss = { showCreate = false },
            onCreate = { name, color ->
                onCreateTopic(name, color)
                showCreate = false
            },
        )
    }
}

/**
 * Draws one topic row from plain values and raises taps through onClick and onLongClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TopicCard(
    name: String,
    color: Color,
    messageCount: Int = 0,
    unreadCount: Int = 0,
    pinned: Boolean = false,
    closed: Boolean = false,
    hidden: Boolean = false,
    muted: Boolean = false,
    selected: Boolean = false,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (onLongClick != null) Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)
                else Modifier.clickable(onClick = onClick)
            )
            .background(if (selected) AccentOrange.copy(alpha = 0.12f) else Color.Transparent)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A closed topic's dot is drawn at 40% opacity of its color.
        Box(
            modifier = Modifier.size(12.dp).clip(CircleShape)
                .background(color.copy(alpha = if (closed) 0.4f else 1.0f)),
        )
        Spacer(Modifier.width(12.dp))

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name,
                color = if (selected) AccentOrange else if (closed) Color(0xFF666666) else MaterialTheme.colorScheme.onBackground,
                fontSize = 15.sp,
                fontWeight = if (selected || unreadCount > 0) FontWeight.SemiBold else FontWeight.Normal,
                textDecoration = if (closed) TextDecoration.LineThrough else null,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                if (pinned) Text(stringResource(R.string.topics_pinned), color = AccentOrange, fontSize = 11.sp)
                if (closed) Text(stringResource(R.string.topics_closed), color = Color(0xFF666666), fontSize = 11.sp)
                if (hidden) Text(stringResource(R.string.topic_hidden), color = Color(0xFF666666), fontSize = 11.sp)
                // The count line appears only for a positive messageCount, which is passed as the
                // format argument of the string resource.
                if (messageCount > 0) Text(stringResource(R.string.topics_messages, messageCount), color = Color(0xFF666666), fontSize = 11.sp)
            }
        }

        // The badge caps its text: 150 unread shows "99+", while 99 shows "99"; zero or negative
        // counts show no badge at all.
        if (unreadCount > 0) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(AccentOrange)
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (unreadCount > 99) "99+" else "$unreadCount",
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.width(4.dp))
        }

        // The trailing icons appear in a fixed order (hidden, then closed, then muted), each only
        // when its flag is set, with 4 dp gaps between them.
        if (hidden) {
            Icon(Icons.Default.VisibilityOff, stringResource(R.string.topic_hidden), modifier = Modifier.size(16.dp), tint = Color(0xFF666666))
            Spacer(Modifier.width(4.dp))
        }
        if (closed) {
            Icon(Icons.Default.Lock, stringResource(R.string.topics_closed), modifier = Modifier.size(16.dp), tint = Color(0xFF666666))
        }
        if (muted) {
            Spacer(Modifier.width(4.dp))
            Text("🔇", fontSize = 14.sp)
        }
    }
}
