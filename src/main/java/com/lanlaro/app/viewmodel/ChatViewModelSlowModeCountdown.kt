package com.lanlaro.app.viewmodel

import kotlinx.coroutines.delay

/**
 * Slow mode geri sayım sayacı.
 * Saniye saniye countdown düşürür.
 */
internal suspend fun ChatViewModel.startSlowModeCountdown(seconds: Int) {
    var remaining = seconds
    while (remaining > 0) {
        _slowModeCountdown.value = remaining
        delay(1000)
        remaining--
    }
    // This also ends at 0 when seconds is zero or negative and the loop never runs.
    _slowModeCountdown.value = 0
}
