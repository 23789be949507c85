package com.lanlaro.app.ui.screens

import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Measures the time in milliseconds to open a TCP connection to the API host,
 * or returns -1 if the connection fails.
 */
suspend fun measureServerPing(apiUrl: String): Long = withContext(Dispatchers.IO) {
    try {
        val url = URL(apiUrl)
        // Use Socket connection to measure TCP handshake time (works with port 80 and 443)
        val host = url.host
        val port = if (url.port > 0) url.port else if (url.protocol == "https") 443 else 80
        
        // InetSocketAddress resolves the host after this point, so the result includes name lookup
        // time.
        val start = System.nanoTime()
        Socket().use { socket ->
            socket.connect(InetSocketAddress(host, port), 3000)
        }
        (System.nanoTime() - start) / 1_000_000L
    } catch (ignored: Exception) {
        -1L
    }
}
