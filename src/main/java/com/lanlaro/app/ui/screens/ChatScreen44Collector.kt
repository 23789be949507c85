/*
 * Remembers each viewport height in the shared IntRef and scrolls to the newest message when the
 * viewport shrinks while the user is at the bottom.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield
import kotlin.jvm.internal.Ref

internal class ChatScreen44Collector(
    private val prevVp: Ref.IntRef,
    private val messagesWithDates: List<Any?>,
    private val listState: LazyListState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val prev = prevVp.element
        // Needs a positive previous height and a drop of at least 12, e.g. 800 to 500; the initial
        // -1 never counts.
        val keyboardShrink = prev in 1 until Int.MAX_VALUE && prev - value >= 12
        prevVp.element = value
        if (messagesWithDates.isEmpty()) return
        if (!keyboardShrink || !userIsAtBottom(listState)) return
        // Klavesnice zmensila viewport -> dorovnat seznam na nejnovejsi zpravu.
        yield()
        listState.scrollToItem(messagesWithDates.size - 1, 100_000)
        messagesWithDates.size
    }
}
