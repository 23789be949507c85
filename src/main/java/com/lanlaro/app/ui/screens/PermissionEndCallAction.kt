/*
 * Asks the chat API to end call cid with reason rsn, ignoring any exception.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallEndRequest

suspend fun permissionEndCallAction(cid: String, rsn: String) {
    try {
        ApiClient.chatApi.endCall(cid, CallEndRequest(rsn))
    } catch (_: Exception) { }
}
