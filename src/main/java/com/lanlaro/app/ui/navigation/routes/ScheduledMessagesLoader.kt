/*
 * Asks the view model's message delegate to load scheduled messages.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

fun loadScheduledMessagesFor(chatViewModel: ChatViewModel) {
    val del = chatViewModel.messageDelegate
    del.loadScheduledMessages()
}
