/*
 * Renders the in-chat search controls inside a row. While a search is running it shows a small
 * spinner, and otherwise it shows a 1-based current/total counter when there are results. Up and
 * down arrows follow. The arrows only report a step of -1 or +1 through onInChatSearchNavigate, so
 * the caller owns the current index and total and must apply the step. The spinner takes
 * precedence over the counter.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Search navigation lambda: progress or result counter, then previous/next buttons.
 */
private class ChatSearchNavigationLambda(
    private val inChatSearching: Boolean,
    private val inChatSearchTotalResults: Int,
    private val inChatSearchCurrentIndex: Int,
    private val onInChatSearchNavigate: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Only the spinner is followed by an 8dp spacer, so the counter sits directly against the
        // arrows.
        if (inChatSearching) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(8.dp))
        } else if (inChatSearchTotalResults > 0) {
            // The index is zero-based, so index 2 with 5 results reads "3/5".
            Text(
                text = "${inChatSearchCurrentIndex + 1}/$inChatSearchTotalResults",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
            )
        }
        // Up is disabled on the first result, index 0.
        IconButton(
            onClick = { onInChatSearchNavigate(-1) },
            enabled = inChatSearchCurrentIndex > 0,
        ) {
            Icon(Icons.Default.KeyboardArrowUp, contentDescription = null)
        }
        // Down is enabled while another result follows. With 5 results it works up to index 3, and
        // with 0 results the check 0 < -1 fails, so it stays disabled.
        IconButton(
            onClick = { onInChatSearchNavigate(1) },
            enabled = inChatSearchCurrentIndex < inChatSearchTotalResults - 1,
        ) {
            Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
        }
    }
}
