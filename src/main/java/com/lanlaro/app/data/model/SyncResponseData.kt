/*
 * Wraps a batch of sync events, the last sequence number and a has-more flag for paging.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SyncResponseData(
    @SerializedName("events")
    val events: List<SyncEvent> = emptyList(),
    @SerializedName("last_sync_seq")
    val lastSyncSeq: Long = 0L,
    @SerializedName("has_more")
    val hasMore: Boolean = false
)
