/*
 * Appends a pending emoji to the composer text and republishes the result; a null emoji leaves
 * everything untouched.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.MutableStateFlow

internal fun applyEmojiInsert(
    emojiToInsert: String?,
    onDraftTextChanged: ((String) -> Unit)?,
    textFlow: MutableStateFlow<String>,
    text: MutableState<String>,
    draftLoaded: MutableState<Boolean>,
) {
    emojiToInsert?.let {
        text.value += it
        // The callback and the flow both receive the already-appended text.
        onDraftTextChanged?.invoke(text.value)
        draftLoaded.value
        textFlow.value = text.value
    }
}
