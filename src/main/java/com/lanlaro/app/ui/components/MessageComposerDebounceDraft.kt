package com.lanlaro.app.ui.components

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop

// Saves the draft once the text has settled, skipping the initial value.
@OptIn(kotlinx.coroutines.FlowPreview::class)
suspend fun MessageComposerDebounceDraft(
    onDraftTextChanged: ((String) -> Unit)?,
    textFlow: MutableStateFlow<String>
) {
    // With no handler this returns at once and nothing is collected.
    val handler = onDraftTextChanged ?: return
    textFlow
        .drop(1)
        .debounce(400)
        .collect { handler(it) }
}
