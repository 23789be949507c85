/*
 * Routes one chat action to ChatViewModel for the chat groupId, with classId choosing the action:
 * 0 reads the argument as a mute length in hours, 1 selects a topic and marks it read, and any
 * other value deletes the topic named by the argument.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * General callback for various chat actions.
 */
class ChatCallback(
    val chatViewModel: ChatViewModel,
    val groupId: String,
    val classId: Int
) : Function1<Any?, Unit> {

    /**
     * Handles selection, deletion, and muting actions.
     */
    override fun invoke(arg: Any?) {
        if (classId == 0) {
            val hours = (arg as Number).toInt()
            val currentChatId = groupId
            // A negative hour count, such as -1, unmutes the chat instead of muting it.
            if (hours < 0) {
                chatViewModel.unmuteChat(currentChatId)
            } else {
                chatViewModel.muteChat(hours, currentChatId)
            }
        } else {
            invoke(arg as String?)
        }
    }

    /**
     * Handles topic selection and deletion.
     */
    fun invoke(arg: String?) {
        val currentChatId = groupId
        val viewModel = chatViewModel
        if (classId == 1) {
            viewModel._selectedTopicId.value = arg
            if (arg != null) {
                viewModel.markTopicRead(currentChatId, arg)
            }
        } else {
            val topicId = arg!!
            viewModel.deleteTopicById(currentChatId, topicId)
        }
    }
}
