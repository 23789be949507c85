package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Comment

// ══════════════════════════════════════════════════
// Community/Feed
// ══════════════════════════════════════════════════

data class CommentsState(
    val isOpen: Boolean = false,
    val postId: String = "",
    val channelId: String = "",
    val comments: List<Comment> = emptyList(),
    val totalCount: Int = 0,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val isLoading: Boolean = false,
    val isSending: Boolean = false,
    val error: String? = null,
)
