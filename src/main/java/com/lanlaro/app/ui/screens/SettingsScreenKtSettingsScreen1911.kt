/*
 * Measures the development endpoint and then the production endpoint on the IO dispatcher, and
 * returns their results as a (dev, prod) pair.
 */
package com.lanlaro.app.ui.screens

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 開発サーバーと本番サーバーの応答時間を順に計測する
suspend fun SettingsScreenKtSettingsScreen1911(): Pair<Long, Long> = withContext(Dispatchers.IO) {
        val devPing = measureServerPing("http://192.168.122.240:8100/api/v1/")
        val prodPing = measureServerPing("https://203.0.113.10/api/v1/")
        devPing to prodPing
}
