package com.lanlaro.app.data

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Connectivity as a flow: true while a network with internet is up. */
object NetworkMonitor {
    fun observeConnectivity(context: Context): Flow<Boolean> = callbackFlow {
        this.observeConnectivity(context)
    }
}
