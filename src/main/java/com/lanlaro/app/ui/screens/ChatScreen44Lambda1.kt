/*
 * Id 0 returns the viewport height; any other id reports whether the list is scrolled well away
 * from its end.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

internal class ChatScreen44Lambda1(
    private val listState: LazyListState,
    private val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (classId) {
        0 -> {
            val layoutInfo = listState.layoutInfo
            layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
        }
        else -> run {
            val layoutInfo = listState.layoutInfo
            val total = layoutInfo.totalItemsCount
            // An empty list gives false; e.g. 20 items with last visible index 14 gives 20 - 14 =
            // 6 > 5, so true.
            if (total == 0) false else {
                val last = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                (total - last) > 5
            }
        }
    }
}
