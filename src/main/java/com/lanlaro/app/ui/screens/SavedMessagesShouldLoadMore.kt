/*
 * Builds a predicate that reports whether the list has scrolled near its end and another page may
 * be requested.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

internal fun SavedMessagesShouldLoadMore(listState: LazyListState, hasMore: Boolean, isLoading: Boolean): Function0<Boolean> {
    return {
        val layoutInfo = listState.layoutInfo
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
        // With nothing visible the index is 0, so an empty list (0 items, 0 >= -3) still passes.
        val lastVisibleIndex = lastVisibleItem?.index ?: 0
        val totalItems = layoutInfo.totalItemsCount
        // Example: with 20 items this turns true once index 17 is visible, if more pages exist and
        // no load is running.
        hasMore && !isLoading && lastVisibleIndex >= totalItems - 3
    }
}
