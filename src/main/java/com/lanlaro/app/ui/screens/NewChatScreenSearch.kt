/*
 * Fetches channels matching the search text after a short pause and stores them in caller-owned
 * state, clearing it for short queries, a missing handler or failures.
 */
package com.lanlaro.app.ui.screens

// Search channels on server with debounce
internal suspend fun searchChannels(
    onSearchChannels: (suspend (String) -> List<Any>)?,
    searchQuery: androidx.compose.runtime.MutableState<String>,
    searchedChannels: androidx.compose.runtime.MutableState<List<Any>>,
) {
    val query = searchQuery.value.trim()
    if (onSearchChannels == null || query.length < 2) {
        searchedChannels.value = emptyList()
        return
    }
    // A cancelled call ends here without querying, so this acts as a debounce only when the caller
    // cancels it on each new query.
    kotlinx.coroutines.delay(300)
    try {
        searchedChannels.value = onSearchChannels.invoke(query)
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Rethrown so that cancellation is not swallowed below and does not clear the results.
        throw e
    } catch (_: Throwable) {
        searchedChannels.value = emptyList()
    }
}
