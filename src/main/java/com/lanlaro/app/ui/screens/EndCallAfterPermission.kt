/*
 * Asks the chat API to end call cid with the given reason, swallowing any exception the request
 * throws.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallEndRequest

suspend fun endCallAfterPermission(cid: String, reason: String) {
    try { ApiClient.chatApi.endCall(cid, CallEndRequest(reason)) } catch (e: Exception) {}
}
