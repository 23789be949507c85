package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

// The last item is visible when the last visible item is the last one in the list
internal fun userIsAtBottom(state: LazyListState): Boolean {
    val layoutInfo = state.layoutInfo
    val totalItemsCount = layoutInfo.totalItemsCount
    // An empty list counts as at the bottom, so the new-message counter stays at zero and
    // auto-scroll stays on for an empty chat.
    if (totalItemsCount == 0) return true
    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
    // visibleItemsInfo is empty before the first layout, which gives false. A partly visible
    // last item counts as at the bottom. Example: 10 items with last visible index 9 gives
    // true.
    return lastVisible != null && lastVisible.index == totalItemsCount - 1
}
