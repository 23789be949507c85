/*
 * Holds a channel with its subscribe and click handlers, and draws them through DiscoverChannelRow
 * whenever this composable function object is invoked.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

import com.lanlaro.app.data.model.DiscoverChannel

internal class DiscoverChannelRowContent(
    private val channel: DiscoverChannel,
    private val onSubscribe: () -> Unit,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        DiscoverChannelRow(channel, onSubscribe, onClick)
    }
}
