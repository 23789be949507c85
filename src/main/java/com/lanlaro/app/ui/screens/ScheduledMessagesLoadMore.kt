/*
 * Builds a coroutine block that calls onLoadMore only if shouldLoadMore reads true when it runs,
 * like savedMessagesLoadMore.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

private fun scheduledMessagesLoadMore(shouldLoadMore: State<Boolean>, onLoadMore: () -> Unit): suspend CoroutineScope.() -> Unit {
    return { if (shouldLoadMore.value) { onLoadMore() } }
}
