/*
 * Loops without end: each pass measures both endpoints, writes the pair into the two states, and
 * then suspends for five seconds. Cancelling the calling coroutine stops it.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 5 秒ごとに応答時間を計測して状態を更新する
suspend fun SettingsScreenKtSettingsScreen191(
devPingMs: MutableState<Long>,
    prodPingMs: MutableState<Long>
) {
        while (true) {
        val (dev, prod) = SettingsScreenKtSettingsScreen1911()
        devPingMs.value = dev
        prodPingMs.value = prod
        delay(5_000)
    }
}
