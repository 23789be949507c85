/*
 * Suspends for two seconds, then calls flushAllOfflineQueues.
 */
package com.lanlaro.app.viewmodel

import kotlinx.coroutines.delay

internal suspend fun ChatViewModel.flushQueueAfterDelay() {
    delay(2000)
    offlineQueue?.getAll()
    flushAllOfflineQueues()
}
