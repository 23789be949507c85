package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel

// Search user results (returns directly; errors yield an empty list)
internal suspend fun searchUserResults(chatViewModel: ChatViewModel, query: String): List<Any> {
  // Errors become an empty list, so callers cannot tell a failure from no matches.
  return when (val result = chatViewModel.repository.searchUsers(query)) {
    is ApiResult.Success -> result.data
    is ApiResult.Error -> emptyList()
  }
}
