/*
 * Draws one Discover chat entry for a lazy list from its index into items. classId 0 picks a
 * DiscoverChatRow and any other value picks a FeaturedCard. Both share the accent colour and the
 * joiningId read from state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.DiscoverChatItem

internal class DiscoverScreenLambda1_8_invoke(
    val items: List<DiscoverChatItem>,
    val accentColor: Long,
    val state: DiscoverScreenState,
    val onJoin: (DiscoverChatItem) -> Unit,
    val onChatClick: (DiscoverChatItem) -> Unit,
    val classId: Int
) {
            @Composable
            operator fun invoke(scope: LazyItemScope, it: Int) {
                when (classId) {
                    0 -> {
                // An index outside items throws IndexOutOfBoundsException. The row gets a join
                // callback already bound to this item, while the card below receives onJoin
                // unbound.
                val item = items[it]
                DiscoverChatRow(
                    item = item,
                    accentColor = accentColor,
                    joiningId = state.joiningId,
                    onJoin = { onJoin(item) },
                    onChatClick = { onChatClick(item) }
                )
                    }
                    else -> {
                val item = items[it]
        FeaturedCard(
                        item = item,
                        accentColor = accentColor,
                        joiningId = state.joiningId,
                        onJoin = onJoin,
                        onChatClick = { onChatClick(item) }
                    )
                    }
                }
            }
}
