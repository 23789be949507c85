/*
 * Fetches the page of comments that follows the cursor in the given state and merges it into
 * _commentsState. The request uses channelId, postId and nextCursor from the argument, but the
 * merge reads _commentsState as it stands when the result arrives.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.getPostComments

suspend fun ChannelDelegate.loadMoreComments(state: CommentsState) {
    val channelId = state.channelId
    val postId = state.postId
    val nextCursor = state.nextCursor
    when (val result = withContext(Dispatchers.IO) {
        repository.getPostComments(channelId, postId, nextCursor)
    }) {
        is ApiResult.Success -> {
            val existing = _commentsState.value.comments
            // The fetched page goes first; duplicates by id keep their first occurrence
            val combined = (result.data.comments + existing).distinctBy { it.id }
            // On error only isLoading clears; error is not set.
            _commentsState.value = _commentsState.value.copy(
                comments   = combined,
                totalCount = result.data.totalCount,
                hasMore    = result.data.hasMore,
                nextCursor = result.data.nextCursor,
                isLoading  = false
            )
        }
        is ApiResult.Error -> _commentsState.value = _commentsState.value.copy(isLoading = false)
    }
}
