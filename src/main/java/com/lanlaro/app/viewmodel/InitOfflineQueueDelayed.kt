package com.lanlaro.app.viewmodel

/** Initial delay, then flush all offline queues. */
suspend fun initOfflineQueueDelayed(model: ChatViewModel) {
    // Waits two seconds before the first flush.
    kotlinx.coroutines.delay(2000)
    val oq = model.offlineQueue
    if (oq != null) {
        oq.getAll()
    }
    model.flushAllOfflineQueues()
}
