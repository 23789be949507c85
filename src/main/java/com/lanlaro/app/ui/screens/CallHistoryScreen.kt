/*
 * Renders the Calls tab from ChatViewModel's call-history state and formats each call for display.
 * CallsScreen starts one load on entry, then shows a spinner, an error with retry, an empty
 * message or a lazy list; the spinner and error appear only while no calls are held. The filter
 * chips ask the view model to reload with "all" or "missed", and the state's tab decides which
 * chip is highlighted. CallRow draws one call, LoadMoreItem a load-more footer, and formatCallTime
 * turns timestamps into a time, a label or a date.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallMissed
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import com.lanlaro.app.ui.navigation.routes.CallHistoryLoader
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.CallRecord
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The Calls tab: the call history with an All/Missed filter and load-more. The bottom bar is
 * drawn by the nav graph. [onNavigateToUser] and [onStartCall] stay empty until the nav graph
 * passes a profile or call route.
 */
@Composable
fun CallsScreen(
    authViewModel: AuthViewModel,
    chatViewModel: ChatViewModel,
    onNavigateToMessages: () -> Unit,
    onNavigateToContacts: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToUser: (String) -> Unit = {},
    onStartCall: (CallRecord) -> Unit = {},
    onOpenCallLinks: () -> Unit = {}
) {
    // Lifecycle-aware collection stops reading the flow below STARTED and resumes with the latest
    // value.
    val state = chatViewModel.callHistoryState.collectAsStateWithLifecycle()
    // Keyed on Unit, so the initial load runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { runCallHistoryLoad(chatViewModel) }
    // current is read once so this frame uses one snapshot. The list content gets the State itself
    // and reads it when composed.
    val current = state.value
    Column(modifier = Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.nav_calls),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 12.dp)
            )
            TextButton(onClick = onOpenCallLinks) { Text(stringResource(R.string.screen_call_links)) }
        }
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // All is highlighted for any tab other than "missed", so an initial or unknown tab
            // value still selects All.
            CallTypeChip(stringResource(R.string.tab_all), current.tab != "missed") {
                chatViewModel.loadCallHistory("all")
            }
            CallTypeChip("Missed", current.tab == "missed") {
                chatViewModel.loadCallHistory("missed")
            }
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            when {
                // Each of these branches needs an empty list. With, say, 20 calls held, loading or
                // an error still shows the list rather than the spinner or the error.
                current.isLoading && current.calls.isEmpty() -> CircularProgressIndicator()
                current.error != null && current.calls.isEmpty() ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(stringResource(R.string.error_load_call_history), color = MaterialTheme.colorScheme.error)
                        TextButton(onClick = CallHistoryLoader(chatViewModel, state)) { Text(stringResource(R.string.retry)) }
                    }
                current.calls.isEmpty() -> Text("No calls yet", color = MaterialTheme.colorScheme.onSurfaceVariant)
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    content = callHistoryListContent(
                        state = state,
                        yesterdayLabel = "Yesterday",
                        missedColor = MaterialTheme.colorScheme.error,
                        successColor = Color(0xFF4CAF50),
                        onNavigateToUser = onNavigateToUser,
                        onStartCall = onStartCall,
                        chatViewModel = chatViewModel
                    )
                )
            }
        }
    }
}

/**
 * A thin wrapper so both filter chips look the same; selection is passed in, not kept.
 */
@Composable
internal fun CallTypeChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) })
}

/** One call: the peer, the direction (missed calls in [missedColor]), the time and a call-back button. */
@Composable
internal fun CallRow(
    call: CallRecord,
    yesterdayLabel: String,
    missedColor: Color,
    successColor: Color,
    onClick: () -> Unit,
    onCallBack: () -> Unit
) {
    // Only the exact strings "missed" and "outgoing" count. Any other status is drawn as answered,
    // and any other direction as incoming.
    val missed = call.status == "missed"
    val outgoing = call.direction == "outgoing"
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The name falls back to the username only when displayName is empty; a name of spaces
        // only is kept, unlike the blocked-users list, which uses ifBlank.
        Avatar(
            name = call.peer.displayName.ifEmpty { call.peer.username },
            size = 48.dp,
            userId = call.peer.userId,
            avatarUrl = call.peer.avatarUrl ?: ""
        )
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(
                text = call.peer.displayName.ifEmpty { call.peer.username },
                fontWeight = FontWeight.SemiBold,
                color = if (missed) missedColor else MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Missed takes priority over direction, so a missed outgoing call shows the missed
                // icon in missedColor.
                Icon(
                    imageVector = when {
                        missed -> Icons.AutoMirrored.Filled.CallMissed
                        outgoing -> Icons.AutoMirrored.Filled.CallMade
                        else -> Icons.AutoMirrored.Filled.CallReceived
                    },
                    contentDescription = null,
                    tint = if (missed) missedColor else successColor,
                    modifier = Modifier.size(14.dp)
                )
                // startedAt is used when present, else createdAt. Duration is shown as minutes and
                // seconds without wrapping into hours: 125 gives " · 2:05", 3725 gives " · 62:05",
                // and zero or less adds nothing.
                Text(
                    text = formatCallTime(call.startedAt ?: call.createdAt, yesterdayLabel) +
                        if (call.duration > 0) " · %d:%02d".format(call.duration / 60, call.duration % 60) else "",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }
        // This button is separate from the row's onClick. Its icon is the camera only when type is
        // exactly "video", and the phone for anything else.
        IconButton(onClick = onCallBack) {
            Icon(
                imageVector = if (call.type == "video") Icons.Filled.Videocam else Icons.Filled.Call,
                contentDescription = stringResource(R.string.call),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

@Composable
internal fun LoadMoreItem(isLoadingMore: Boolean, onClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
        // While more is loading the button is replaced by a 24 dp spinner, so it cannot be tapped
        // again until loading ends.
        if (isLoadingMore) CircularProgressIndicator(modifier = Modifier.size(24.dp))
        else TextButton(onClick = onClick) { Text(stringResource(R.string.load_more)) }
    }
}

/** Today's calls show the local time, yesterday's [yesterdayLabel], older ones the date. */
private fun formatCallTime(timestamp: String, yesterdayLabel: String): String {
    // Instant.parse accepts only an ISO-8601 instant ending in Z or an offset. Anything else
    // returns the raw timestamp string unchanged.
    val time = try {
        Instant.parse(timestamp).atZone(ZoneId.systemDefault())
    } catch (_: Exception) {
        return timestamp
    }
    // today comes from the system clock in the default zone, the same zone used to convert time,
    // so the comparison is by local day.
    val today = LocalDate.now()
    // The when branches compare LocalDate values by equality. The same local day gives HH:mm, the
    // day before gives the label, and everything else, including future days, gives dd.MM.yyyy.
    return when (time.toLocalDate()) {
        today -> time.format(DateTimeFormatter.ofPattern("HH:mm"))
        today.minusDays(1) -> yesterdayLabel
        else -> time.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
    }
}
