/*
 * Composables for the chat list screen: a title header with a live connection dot, and the body of
 * an edit-history view. Both take Compose State holders and read .value inside their own
 * composition, so a change to that state recomposes these functions rather than the caller that
 * owns it. The edit-history body shows a spinner, an empty message, or a scrollable list of
 * entries, each with a localized timestamp and a content preview.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.EditHistoryEntry
import com.lanlaro.app.viewmodel.MessageDelegate.EditHistoryState

/**
 * wsConnected is read while composing, so each flip of the connection flag redraws the dot.
 */
@Composable
fun AppTitleHeader(wsConnected: androidx.compose.runtime.State<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.app_name), color = MaterialTheme.colorScheme.primary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // Connection indicator: green while the socket is connected, red otherwise
        Box(
            modifier = Modifier.padding(start = 8.dp).size(8.dp).background(
                color = if (wsConnected.value) Color(0xFF22C55E) else Color(0xFFDC2626),
                shape = CircleShape
            )
        )
    }
}

@Composable
fun EditHistoryContent(state: androidx.compose.runtime.State<EditHistoryState>) {
    // The state is read once here, so all three branches below see the same snapshot.
    val editState = state.value
    // Loading takes priority: while isLoading is true the spinner shows even if history already
    // holds entries.
    if (editState.isLoading) {
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(modifier = Modifier.size(32.dp), strokeWidth = 2.dp)
        }
    } else if (editState.history.isEmpty()) {
        Text(text = stringResource(R.string.edit_history_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
    } else {
        // verticalScroll on a Column composes every entry at once rather than lazily.
        Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            editState.history.forEachIndexed { index, entry: EditHistoryEntry ->
                if (index > 0) {
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f))
                }
                // Starts as the raw editedAt text and is replaced only on a successful parse, so
                // any value that does not match is shown unchanged.
                var timestamp = entry.editedAt
                try {
                    // The text is read as UTC to seconds; parse(String) stops at the end of the
                    // match, so trailing fractional seconds or a zone suffix do not cause a
                    // failure.
                    val utcFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
                    utcFormat.timeZone = java.util.TimeZone.getTimeZone("UTC")
                    val parsed = utcFormat.parse(timestamp)
                    if (parsed != null) {
                        // Output follows the device locale and time zone: month, day and 24-hour
                        // time with no year, so the same edit can read differently on different
                        // devices.
                        val localFormat = java.text.SimpleDateFormat("MMM d, HH:mm", java.util.Locale.getDefault())
                        localFormat.timeZone = java.util.TimeZone.getDefault()
                        timestamp = localFormat.format(parsed)
                    }
                } catch (e: Exception) { /* keep original if parsing fails */ }
                Text(text = timestamp, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                Spacer(modifier = Modifier.height(4.dp))
                // A null preview becomes an empty Text rather than a failure.
                val previewText = com.lanlaro.app.data.repository.EncryptionRepository.previewFor(null, entry.content).orEmpty()
                Text(previewText, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
            }
        }
    }
}
