package com.lanlaro.app.ui.components

/** No-op default for the single-message forward callback of [ForwardBottomSheet]. */
class DefaultOnForward : Function2<String, List<String>, Unit> {
    /**
     * Drops the message id and targets, so nothing is forwarded.
     */
    override fun invoke(messageId: String, targetChatIds: List<String>) {}
}
