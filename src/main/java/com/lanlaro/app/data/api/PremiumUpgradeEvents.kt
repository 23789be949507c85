package com.lanlaro.app.data.api

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Process-wide stream of upgrade prompts triggered by PREMIUM_REQUIRED
 * 403 responses.
 *
 * Replay = 0: events emitted while nobody is collecting are dropped.
 */
object PremiumUpgradeEvents {
    /**
     * One extra buffer slot with DROP_OLDEST means tryEmit never fails. A slow collector sees only
     * the newest pending event.
     */
    private val _events = MutableSharedFlow<PremiumUpgradeEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<PremiumUpgradeEvent> = _events.asSharedFlow()

    /**
     * Does not suspend, so it can be called from an OkHttp interceptor thread.
     */
    fun emit(event: PremiumUpgradeEvent) {
        _events.tryEmit(event)
    }
}
