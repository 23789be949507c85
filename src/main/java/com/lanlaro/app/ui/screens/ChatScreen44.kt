package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.jvm.internal.Ref

/**
 * Keyboard-aware scroll: kdyz se viewport zmensi (klavesnice) a uzivatel je u dna,
 * posune seznam zprav na nejnovejsi zpravu.
 */
suspend fun chatScreen44(
    listState: LazyListState,
    messagesWithDates: List<Any?>
) {
    val prevVp = Ref.IntRef()
    // -1 means no height seen yet, and the collector's range check ignores it.
    prevVp.element = -1
    // snapshotFlow re-emits when the layoutInfo it reads changes. distinctUntilChanged passes only
    // real height changes on.
    val distinct = snapshotFlow {
        val info = listState.layoutInfo
        info.viewportEndOffset - info.viewportStartOffset
    }.distinctUntilChanged()
    distinct.collect(ChatScreen44Collector(prevVp, messagesWithDates, listState))
}
