/*
 * Marks one topic of a chat as read through the repository on the IO dispatcher; the result is
 * discarded and no view-model state changes.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.markTopicRead
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatViewModelMarkTopicRead(
    val model: ChatViewModel, 
    val chatId: String, 
    val topicId: String, 
    completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(p1: CoroutineScope) {
    val repo = model.repository
    withContext(Dispatchers.IO) { repo.markTopicRead(chatId, topicId) }
  }
}
