package com.lanlaro.app.data.api

import android.util.Log
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Finds a reachable production host: tries each of [ServerConfig.PROD_HOSTS] in order with a TCP
 * connect and makes the first that answers the active one. Requests while a probe runs are
 * merged into it. Does nothing outside PROD.
 */
object ProdHostProbe {
    private const val TAG = "ProdHostProbe"
    private const val CONNECT_TIMEOUT_MS = 3000

    private val running = AtomicBoolean(false)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun requestProbe() {
        if (!ServerConfig.isProd) return
        if (!running.compareAndSet(false, true)) return
        scope.launch {
            try {
                val host = ServerConfig.PROD_HOSTS.firstOrNull { reachable(it) }
                if (host != null) {
                    if (host != ServerConfig.activeProdHost()) Log.i(TAG, "switching PROD host to $host")
                    ServerConfig.setActiveProdHost(host)
                } else {
                    // The active host stays as it is when none answers.
                    Log.w(TAG, "no PROD host reachable")
                }
            } finally {
                running.set(false)
            }
        }
    }

    private fun reachable(host: String): Boolean = try {
        Socket().use { it.connect(InetSocketAddress(host, ServerConfig.prodPort()), CONNECT_TIMEOUT_MS) }
        true
    } catch (_: Exception) {
        false
    }
}
