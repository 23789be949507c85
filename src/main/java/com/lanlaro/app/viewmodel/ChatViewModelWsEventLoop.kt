package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Event

internal suspend fun ChatViewModel.runWsEventLoop() {
    for ((first, _) in wsEventBuffer) {
        // Events that arrive while no chat is current are dropped, not held for later. The chat id
        // is read once and used for the whole batch.
        val chatId = wsCurrentChatId ?: continue
        try {
            val batch = mutableListOf<Event>()
            batch.add(first)
            // Drain any further events already sitting in the channel without suspending.
            while (true) {
                val next = wsEventBuffer.tryReceive().getOrNull()?.first ?: break
                batch.add(next)
            }
            // Route message events through the batch handler; dispatch everything else inline.
            var i = 0
            while (i < batch.size) {
                val event = batch[i]
                if (event.type == "message") {
                    val msgBatch = ArrayList<Event>()
                    // Consecutive message events go to the handler in one call, and other events
                    // split the runs, so arrival order is kept. Example: [message, message,
                    // typing, message] gives a handler call with 2 events, then typing inline,
                    // then a call with 1 event.
                    while (i < batch.size && batch[i].type == "message") {
                        msgBatch.add(batch[i]); i++
                    }
                    messageEventHandler.handleMessageEventsBatch(chatId, msgBatch)
                } else {
                    processEvent(event, chatId)
                    i++
                }
            }
        } catch (e: Exception) {
            // A failing batch must not stop the event loop.
        }
    }
}
