/*
 * Posts a comment and, on success, puts it at the head of the comments state and reports one more
 * comment on the post; on failure only the error is stored.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Comment
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.createComment

internal suspend fun ChannelDelegate.sendComment(
    state: CommentsState,
    content: String
) {
    val result = repository.createComment(state.channelId, state.postId, content)
    when (result) {
        is ApiResult.Success -> {
            // 将新评论插入头部并按 id 去重。
            val isNew = _commentsState.value.comments.none { it.id == result.data.id }
            // Listing the new comment first makes distinctBy keep it over an older copy with that
            // id.
            val merged = (listOf(result.data) + _commentsState.value.comments)
                .distinctBy { it.id }
            // The total grows by one only when the comment's id was not already in the list.
            _commentsState.value = _commentsState.value.copy(
                comments = merged,
                totalCount = _commentsState.value.totalCount + if (isNew) 1 else 0
            )
            onUpdateMessageCommentCount(state.postId, 1)
        }
        is ApiResult.Error -> {
            _commentsState.value = _commentsState.value.copy(error = result.message)
        }
    }
}
