/*
 * Loads the first page of a post's comments and replaces any list already held rather than
 * merging. It stores the total, hasMore and cursor that loadMoreComments later reads.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getPostComments

suspend fun ChannelDelegate.loadComments(channelId: String, postId: String) {
    // No cursor is passed here; on error the message goes into error and the current comments
    // stay.
    when (val result = withContext(Dispatchers.IO) { repository.getPostComments(channelId, postId) }) {
        is ApiResult.Success -> _commentsState.value = _commentsState.value.copy(
            comments   = result.data.comments,
            totalCount = result.data.totalCount,
            hasMore    = result.data.hasMore,
            nextCursor = result.data.nextCursor,
            isLoading  = false
        )
        is ApiResult.Error -> _commentsState.value = _commentsState.value.copy(isLoading = false, error = result.message)
    }
}
