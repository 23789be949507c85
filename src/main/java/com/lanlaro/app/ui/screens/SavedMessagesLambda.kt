/*
 * Returns a composable lambda that renders SavedMessagesScreen with the captured list, loading,
 * error, paging and count values and its four callbacks.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.SavedMessage

private fun SavedMessagesLambda(savedMessages: List<SavedMessage>, isLoading: Boolean, error: String?, hasMore: Boolean, count: Int, onNavigateToChat: (String, String) -> Unit, onUnsave: (String) -> Unit, onBack: () -> Unit, onLoadMore: () -> Unit): @Composable () -> Unit {
    // Named arguments let this order differ from the parameter list without mixing up callbacks.
    return { SavedMessagesScreen(savedMessages = savedMessages, isLoading = isLoading, error = error, hasMore = hasMore, count = count, onBack = onBack, onUnsave = onUnsave, onNavigateToChat = onNavigateToChat, onLoadMore = onLoadMore) }
}
