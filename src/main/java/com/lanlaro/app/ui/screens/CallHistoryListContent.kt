/*
 * Builds a lazy-list lambda that emits one CallRow per call record, keyed by callId, and a
 * trailing load-more row while the state reports more pages. Row taps and call-back taps do
 * nothing when the peer's userId is blank. Otherwise they pass the userId or the whole record to
 * the given callbacks. State is read each time the lambda runs, not when it is created.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.lanlaro.app.data.model.CallRecord
import com.lanlaro.app.viewmodel.CallHistoryState
import com.lanlaro.app.viewmodel.ChatViewModel

/** [androidx.compose.foundation.lazy.LazyListScope] content for call history rows and load-more. */
internal fun callHistoryListContent(
    state: State<CallHistoryState>,
    yesterdayLabel: String,
    missedColor: Color,
    successColor: Color,
    onNavigateToUser: (String) -> Unit,
    onStartCall: (CallRecord) -> Unit,
    chatViewModel: ChatViewModel
): LazyListScope.() -> Unit = {
        val calls = state.value.calls
        items(calls, key = { it.callId }) { call ->
            CallRow(
                call = call,
                yesterdayLabel = yesterdayLabel,
                missedColor = missedColor,
                successColor = successColor,
                onClick = { if (call.peer.userId.isNotBlank()) onNavigateToUser(call.peer.userId) },
                onCallBack = { if (call.peer.userId.isNotBlank()) onStartCall(call) }
            )
        }
        if (state.value.hasMore) {
            // Placed after all call rows so it sits at the list's end, and has no key, unlike the
            // rows.
            item {
                // Tapping asks the view model for the next page, and the isLoadingMore flag is
                // passed through unchanged for the item to render.
                LoadMoreItem(
                    isLoadingMore = state.value.isLoadingMore,
                    onClick = { chatViewModel.loadMoreCallHistory() }
                )
            }
        }
}
