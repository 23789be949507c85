/*
 * Starts a fresh first-page gallery load for the selected tab on the delegate's scope. It loads
 * from one conversation when an ID is given, and otherwise across the user's media.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.MediaGalleryState
import kotlinx.coroutines.launch

internal fun launchMediaGalleryLoad(
    conversationId: String?,
    chatViewModel: ChatViewModel,
    userId: String,
    selectedTabIndex: MutableIntState,
) {
    val currentTab = filterTabs[selectedTabIndex.intValue]
    val type = currentTab.type
    // Replaces the whole state before launching, so the UI shows loading and later pages reuse the
    // stored tab type.
    chatViewModel.mediaGalleryDelegate._mediaGalleryState.value = MediaGalleryState(isLoading = true, filterType = type)
    // The "media" and "videos" tabs are requested without a type filter
    val apiType = when (type) {
        "media", "videos" -> null
        else -> type
    }
    if (conversationId != null) {
        // Each loader gets both the API filter and the raw tab type.
        chatViewModel.mediaGalleryDelegate.scope.launch { chatViewModel.mediaGalleryDelegate.loadChatMediaGallery(conversationId, apiType, type) }
    } else {
        chatViewModel.mediaGalleryDelegate.scope.launch { chatViewModel.mediaGalleryDelegate.loadMediaGallery(userId, apiType, type) }
    }
}
