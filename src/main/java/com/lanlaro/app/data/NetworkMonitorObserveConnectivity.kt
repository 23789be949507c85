package com.lanlaro.app.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import java.util.Collections

internal suspend fun ProducerScope<Boolean>.observeConnectivity(context: Context) {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networks = Collections.synchronizedSet(HashSet<Network>())

    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            networks.add(network)
            trySend(true)
        }

        override fun onLost(network: Network) {
            // Emits false only when no other matching network with internet is still up.
            networks.remove(network)
            trySend(networks.isNotEmpty())
        }
    }

    val request = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()

    // The callback is registered before the current state is probed, so a change that happens
    // between the two steps still produces an event.
    cm.registerNetworkCallback(request, callback)

    // Probe the current active network and emit its state right away,
    // so collectors get a value without waiting for a callback event.
    val activeNetwork = cm.activeNetwork
    val initialOnline = if (activeNetwork != null) {
        val capabilities = cm.getNetworkCapabilities(activeNetwork)
        capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    } else false
    trySend(initialOnline)

    // Suspends until the collector cancels, then unregisters so the callback does not outlive the
    // flow.
    awaitClose {
        cm.unregisterNetworkCallback(callback)
    }
}
