/*
 * Fetches up to ten discovered channels into _popularChannels; a failed response or an exception
 * keeps the old list.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient

suspend fun ChannelDelegate.loadPopularChannelsBody() {
    try {
        val resp = ApiClient.chatApi.discoverChannels(limit = 10)
        if (resp.isSuccessful) {
            _popularChannels.value = resp.body()?.data?.channels ?: emptyList()
        }
    } catch (_: Exception) {}
}
