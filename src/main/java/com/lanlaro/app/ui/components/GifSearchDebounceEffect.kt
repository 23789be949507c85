/*
 * Debounces GIF search from the shared query and tab-opened state, calling onGifSearch at most
 * once per invocation.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class GifSearchDebounceEffect(
    private val onGifSearch: (String) -> Unit,
    private val gifSearchQuery: MutableState<String>,
    private val gifTabOpened: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (gifSearchQuery.value.isBlank()) {
            // A blank query searches with an empty string at once, but only after the GIF tab has
            // been opened.
            if (gifTabOpened.value) onGifSearch("")
        } else {
            // The query is read again after the 400 ms wait, so the search uses its latest value.
            delay(400)
            onGifSearch(gifSearchQuery.value)
        }
    }
}
