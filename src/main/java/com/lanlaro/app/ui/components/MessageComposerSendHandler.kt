package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.text.KeyboardActionScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keyboard action handler of the composer: sends the trimmed text unless it is blank,
 * a message is being sent or slow mode is active, then clears the draft.
 */
internal class MessageComposerSendHandler(
    private val onSend: (String) -> Unit,
    private val textFlow: MutableStateFlow<String>,
    private val isSending: Boolean,
    private val isSlowMode: Boolean,
    private val text: MutableState<String>,
    private val draftLoaded: MutableState<Boolean>,
) {
    /**
     * isSending and isSlowMode are fixed at construction, so a new handler is needed to see their
     * changes. The blank check runs on the untrimmed text, so the trimmed text sent is never
     * empty.
     */
    fun onKeyboardAction(@Suppress("UNUSED_PARAMETER") scope: KeyboardActionScope) {
        val canSend = text.value.isNotBlank() && !isSending && !isSlowMode
        if (canSend) {
            onSend(text.value.trim())
            // Both the state and the flow are cleared so they stay equal after a send.
            text.value = ""
            textFlow.value = ""
            draftLoaded.value = true
        }
    }
}
