/*
 * Wraps a channel-join callback as a no-argument function; invoking it passes the held channel's
 * channelId to onJoinChannel.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.DiscoverChannel

internal class SearchScreenChannelJoin(
    private val onJoinChannel: (String) -> Unit,
    private val channel: DiscoverChannel,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            else -> {
                onJoinChannel(channel.channelId)
            }
        }
    }
}
