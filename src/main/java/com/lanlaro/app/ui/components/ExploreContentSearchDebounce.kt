/*
 * Waits 400 ms, then sends onSearch the query's value as it stands at that moment; a blank query
 * sends nothing.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ExploreContentSearchDebounce(
    private val searchQuery: MutableState<String>,
    private val onSearch: (String) -> Unit,
) {
    suspend operator fun invoke() {
        if (searchQuery.value.isNotBlank()) {
            delay(400)
            onSearch(searchQuery.value)
        }
    }
}
