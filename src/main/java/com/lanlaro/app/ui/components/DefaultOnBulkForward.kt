package com.lanlaro.app.ui.components

/** No-op default for the bulk forward callback of [ForwardBottomSheet] (`onBulkForward`). */
class DefaultOnBulkForward : Function1<List<String>, Unit> {
    /**
     * Drops the chat ids, so a bulk forward does nothing.
     */
    override fun invoke(chatIds: List<String>) {}
}
