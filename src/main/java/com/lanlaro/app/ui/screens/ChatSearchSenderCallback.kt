package com.lanlaro.app.ui.screens

/**
 * Forwards two-argument callbacks to [onInChatSearchSenderChanged] when it is set.
 * [kind] 0 passes (id, name), 1 passes (chatId, message), any other passes (pollId, indexes).
 */
private class ChatSearchSenderCallback(
    private val kind: Int,
    private val onInChatSearchSenderChanged: ((String, Any) -> Unit)?,
) : (Any?, Any?) -> Unit {
    operator fun invoke(
        chatId: String,
        message: String,
    ) {
        when (kind) {
            0 -> invokeId(chatId, message)
            else -> onInChatSearchSenderChanged?.invoke(chatId, message)
        }
    }

    fun invokeIndexes(
        pollId: String,
        indexes: List<*>,
    ) {
        onInChatSearchSenderChanged?.invoke(pollId, indexes)
    }

    fun invokeId(
        id: String,
        name: String,
    ) {
        onInChatSearchSenderChanged?.invoke(id, name)
    }

    /**
     * This casts both arguments, so a wrong type throws ClassCastException. Every kind forwards
     * both values unchanged, and nothing happens when the callback is null.
     */
    override fun invoke(
        first: Any?,
        second: Any?,
    ) {
        when (kind) {
            0, 1 -> invoke(first as String, second as String)
            else -> invokeIndexes(first as String, second as List<*>)
        }
    }
}
