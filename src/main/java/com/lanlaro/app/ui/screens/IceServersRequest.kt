/*
 * Calls the chat API's ICE server endpoint on the IO dispatcher and returns the response.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun requestIceServers() = withContext(Dispatchers.IO) {
    ApiClient.chatApi.getIceServers()
}
