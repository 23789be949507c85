/*
 * Loads a page of call history from the server and falls back to locally cached calls when the
 * response is not ok or the request throws. Only a first page, with no before cursor, is written
 * to the cache, so the fallback shows the newest calls.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.CallHistoryData

suspend fun ChatRepository.getCallHistory(
        limit: Int = 50,
        before: String? = null,
        status: String? = null
    ): ApiResult<CallHistoryData> {
        return try {
            val response = api.getCallHistory(limit, before, status)
            if (response.isSuccessful && response.body()?.ok == true) {
                // A null data here makes the !! throw, which lands in the catch and its cache
                // fallback.
                val result = response.body()!!.data!!
                // Cache calls for offline use — only the first page is persisted.
                if (before == null) {
                    cacheCalls(result.calls)
                }
                ApiResult.Success(result)
            } else {
                // Try cached data
                val cached = loadCachedCalls(status)
                if (cached.isNotEmpty()) {
                    // The cache lookup gets the same status filter that the request used.
                    ApiResult.Success(CallHistoryData(cached, false))
                } else {
                    ApiResult.Error(
                        com.lanlaro.app.MarsApplication.appContext!!.getString(R.string.error_load_call_history)
                    )
                }
            }
        } catch (e: Exception) {
            // Fall back to cache on error
            val cached = loadCachedCalls(status)
            if (cached.isNotEmpty()) {
                ApiResult.Success(CallHistoryData(cached, false))
            } else {
                // When the request throws and the cache is empty, the exception itself becomes the
                // error result.
                ChatRepository.actionableError(e)
            }
        }
}
