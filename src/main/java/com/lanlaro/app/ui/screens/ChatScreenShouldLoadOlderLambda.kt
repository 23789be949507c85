/*
 * Predicate for whether older items should be loaded. The scroll position and initial-scroll flag
 * are read live on each call, while both Booleans stay fixed at construction.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class ChatScreenShouldLoadOlderLambda(private val listState: LazyListState, private val hasMore: Boolean, private val isLoadingOlder: Boolean, private val initialScrollDone: MutableState<Boolean>) : () -> Boolean{
    override fun invoke() = run {
        val intValue = listState.firstVisibleItemIndex
        // An index of 3 passes, but an index of 4 fails.
        hasMore &&
                !isLoadingOlder &&
                intValue <= 3 &&
                initialScrollDone.value
    }
}
