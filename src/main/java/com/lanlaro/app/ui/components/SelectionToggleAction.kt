package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.Message

/**
 * Passes the message id, not the message, so selection is keyed by id.
 */
private class SelectionToggleAction(
    private val onSelectionToggle: ((Any?) -> Unit)?,
    private val message: Message
) : () -> Unit {
    override fun invoke() {
        onSelectionToggle?.invoke(message.id)
    }
}

private class SenderClickAction(
    private val message: Message,
    private val onSenderClick: ((Any?) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // Posts made in the name of the group have no sender to open
        if (!message.postedAsGroup) {
            onSenderClick?.invoke(message.senderId)
        }
    }
}
