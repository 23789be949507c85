/*
 * Builds a coroutine block that calls onLoadMore only if shouldLoadMore reads true at the moment
 * the block runs.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal fun savedMessagesLoadMore(shouldLoadMore: State<Boolean>, onLoadMore: () -> Unit): suspend CoroutineScope.() -> Unit {
    return { if (shouldLoadMore.value) { onLoadMore() } }
}
