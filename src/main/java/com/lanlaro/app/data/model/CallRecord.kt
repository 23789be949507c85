/*
 * Describes one call-history entry read from snake_case JSON, nesting a CallPeer for each of
 * caller, callee and peer.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default: type is voice, duration is zero, and the peers are empty CallPeers;
 * only startedAt and endedAt may be null.
 */
data class CallRecord(
    @SerializedName("call_id") val callId: String = "",
    @SerializedName("type") val type: String = "voice",
    @SerializedName("status") val status: String = "",
    @SerializedName("direction") val direction: String = "",
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("caller") val caller: CallPeer = CallPeer(),
    @SerializedName("callee") val callee: CallPeer = CallPeer(),
    @SerializedName("peer") val peer: CallPeer = CallPeer(),
    @SerializedName("started_at") val startedAt: String? = null,
    @SerializedName("ended_at") val endedAt: String? = null,
    @SerializedName("created_at") val createdAt: String = "",
)
