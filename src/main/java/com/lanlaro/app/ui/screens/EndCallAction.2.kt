package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CallEndRequest

suspend fun endCallAction(cid: String, reason: String) {
    // This is best effort: a failed request is ignored and never reaches callers.
    try { ApiClient.chatApi.endCall(cid, CallEndRequest(reason)) } catch (e: Exception) {}
}
