/*
 * Loads ICE servers from the backend into shared state, turning each entry into a WebRTC
 * IceServer. It then makes sure the list is not empty by falling back to a single public STUN
 * server, and finally marks the fetch as done. A failed response or an exception skips only the
 * conversion step.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

import org.webrtc.PeerConnection

private suspend fun fetchIceServers(
    iceServers: MutableState<List<PeerConnection.IceServer>>,
    iceServersFetched: MutableState<Boolean>
) {
    try {
        val response = requestIceServers()
        if (response.isSuccessful && response.body()?.ok == true && response.body()!!.data != null) {
            val data = response.body()!!.data!!
            if (data.iceServers.isNotEmpty()) {
                val servers = data.iceServers.map { server ->
                    val urlList = when (server.urls) {
                        is List<*> -> (server.urls as List<*>).filterIsInstance<String>()
                        is String -> listOf(server.urls as String)
                        else -> emptyList()
                    }
                    val builder = PeerConnection.IceServer.builder(urlList)
                    server.username?.let { builder.setUsername(it) }
                    server.credential?.let { builder.setPassword(it) }
                    builder.createIceServer()
                }
                iceServers.value = servers
            }
        }
    } catch (e: Exception) {
        // Use fallback
    }

    // Ensure minimum fallback (STUN only)
    if (iceServers.value.isEmpty()) {
        // Reached after an empty, failed or throwing fetch when the list was empty before.
        iceServers.value = listOf(
            PeerConnection.IceServer.builder(listOf("stun:stun.l.google.com:19302")).createIceServer()
        )
    }

    // Set on every path, including failures.
    iceServersFetched.value = true
}
