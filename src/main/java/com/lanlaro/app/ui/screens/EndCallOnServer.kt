/*
 * Asks the server to end call cid, ignoring any exception the request throws.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallEndRequest

internal suspend fun endCallOnServer(cid: String) {
    try { ApiClient.chatApi.endCall(cid, CallEndRequest()) } catch (_: Exception) {}
}
