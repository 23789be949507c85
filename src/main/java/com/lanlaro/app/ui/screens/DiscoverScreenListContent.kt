/*
 * Builds the discover list as LazyListScope content, in this order: a featured section, a results
 * header, one row per chat, then an empty-state item or a load-more item. The instance is passed
 * where a LazyListScope lambda is expected. invoke reads only the DiscoverScreenState captured at
 * construction, so a state change shows only through a new instance.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.DiscoverChatItem

internal class DiscoverScreenListContent(
    private val state: DiscoverScreenState,
    private val accentColor: Long,
    private val onJoin: (DiscoverChatItem) -> Unit,
    private val onChatClick: (String) -> Unit,
    private val onLoadMore: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Featured chats show only when there is no search, and a whitespace-only query such as "
        // " counts as blank.
        if (state.query.isBlank() && state.featured.isNotEmpty()) {
            scope.item(key = "featured_header") {
                DiscoverSectionHeader(
                    title = stringResource(R.string.discover_featured),
                    icon = Icons.Default.Whatshot,
                    accentColor = accentColor,
                    modifier = Modifier.padding(vertical = 8.dp)
                )
            }
            scope.item(key = "featured_row") {
                DiscoverScreenLambda1_8_1(state, accentColor, onJoin, { item: DiscoverChatItem -> onChatClick(item.chatId) }, 0)(this)
            }
        }

        val chatItems = state.items
        if (chatItems.isNotEmpty()) {
            scope.item(key = "results_header") {
                ResultsHeaderContent(state)
            }
        }

        // Rows are keyed by chatId, so duplicate ids in items make the lazy list throw.
        scope.items(
            count = chatItems.size,
            key = { index -> chatItems[index].chatId }
        ) { index ->
            val chat = chatItems[index]
            DiscoverScreenLambda1_8_invoke(chatItems, accentColor, state, onJoin, { onChatClick(it.chatId) }, 0)(this, index)
        }

        // The empty state waits until loading ends, so it does not flash during the first fetch.
        if (chatItems.isEmpty() && !state.isLoading) {
            scope.item(key = "empty") {
                DiscoverEmptyState()
            }
        }

        // Load-more shows while fewer chats are loaded than the total, for example 20 of 45. With
        // the default totalCount of 0 it never shows.
        if (chatItems.size < state.totalCount) {
            scope.item(key = "load_more") {
                DiscoverScreenLambda1_8_5(onLoadMore, state, accentColor)(this)
            }
        }
    }
}
