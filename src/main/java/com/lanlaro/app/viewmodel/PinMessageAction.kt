package com.lanlaro.app.viewmodel

import kotlinx.coroutines.launch

// Snackbar retry action: pins the message again in the delegate's scope.
internal class PinMessageAction(
    private val delegate: MessageDelegate,
    private val chatId: String,
    private val messageId: String
) : () -> Unit {
    override fun invoke() {
        // Runs in the delegate's scope, not the caller's. A failed retry emits another snackbar
        // with a new action for the same ids.
        delegate.scope.launch { delegate.runPinMessage(chatId, messageId) }
    }
}

// Snackbar retry action: unpins the message again in the delegate's scope.
internal class UnpinMessageAction(
    private val delegate: MessageDelegate,
    private val chatId: String,
    private val messageId: String
) : () -> Unit {
    override fun invoke() {
        delegate.scope.launch { delegate.runUnpinMessage(chatId, messageId) }
    }
}
