package com.lanlaro.app.ui.components

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

// Reports typing once the text has settled, skipping the initial value.
@OptIn(kotlinx.coroutines.FlowPreview::class)
suspend fun MessageComposerDebounceText(
    textFlow: MutableStateFlow<String>,
    onTextChanged: () -> Unit
) {
    // A StateFlow never completes, so this suspends until the caller's scope is cancelled.
    textFlow
        .drop(1)
        .debounce(250)
        .filter { it.isNotEmpty() }
        .collect { onTextChanged() }
}
