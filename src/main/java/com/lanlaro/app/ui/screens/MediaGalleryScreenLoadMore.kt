/*
 * Fetches the next gallery page when either the grid signal or the list signal says the end is
 * near. It reads the shared gallery state and requires a cursor with no page in flight. It then
 * marks isLoadingMore and launches the conversation or user-wide loader, mapping the stored tab
 * type to its API filter.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.State
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.MediaGalleryState
import kotlinx.coroutines.launch

internal fun loadMoreGalleryIfNeeded(
    conversationId: String?,
    chatViewModel: ChatViewModel,
    userId: String,
    shouldLoadMoreGrid: State<Boolean>,
    shouldLoadMoreList: State<Boolean>,
) {
    if (shouldLoadMoreGrid.value || shouldLoadMoreList.value) {
        if (conversationId != null) {
            val state = chatViewModel.mediaGalleryDelegate._mediaGalleryState.value
            if (state.cursor != null && !state.isLoadingMore) {
                // Setting the flag before launching means a repeat call made before the coroutine
                // runs fails the check above, so the same page is not requested twice.
                chatViewModel.mediaGalleryDelegate._mediaGalleryState.value = state.copy(isLoadingMore = true)
                val type = state.filterType
                // The "media" and "videos" tabs are requested without a type filter
                val filterType = when (type) {
                    "media", "videos" -> null
                    else -> type
                }
                // The loader receives the cursor and the snapshot that was read before the flag
                // was set.
                chatViewModel.mediaGalleryDelegate.scope.launch { chatViewModel.mediaGalleryDelegate.loadMoreChatMedia(conversationId, filterType, state.cursor, state) }
            }
        } else {
            // Follows the same steps as the conversation branch but calls the user-wide loader.
            val state = chatViewModel.mediaGalleryDelegate._mediaGalleryState.value
            if (state.cursor != null && !state.isLoadingMore) {
                chatViewModel.mediaGalleryDelegate._mediaGalleryState.value = state.copy(isLoadingMore = true)
                val type = state.filterType
                val filterType = when (type) {
                    "media", "videos" -> null
                    else -> type
                }
                chatViewModel.mediaGalleryDelegate.scope.launch { chatViewModel.mediaGalleryDelegate.loadMoreMedia(userId, filterType, state.cursor, state) }
            }
        }
    }
}
