/*
 * Reads cached calls for the given status on the IO dispatcher, and returns an empty list without
 * reading when the cache is judged invalid.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatRepository.getCachedCallsInstant(status: String?): List<Call> = withContext(Dispatchers.IO) {
    val context = MarsApplication.appContext
    // With no app context, the validity check is skipped and the cache is read anyway.
    if (context != null && !this@getCachedCallsInstant.isCacheValid(context)) {
        return@withContext emptyList()
    }
    System.currentTimeMillis()
    val calls = this@getCachedCallsInstant.loadCachedCalls(status)
    System.currentTimeMillis()
    if (calls.isNotEmpty()) {
        calls.size
    }
    calls
}
