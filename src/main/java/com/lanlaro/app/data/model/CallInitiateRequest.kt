package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ==================== Call API 模型 ====================

data class CallInitiateRequest(
    @SerializedName("callee_id") val calleeId: String,
    @SerializedName("type") val type: String = "voice",
    @SerializedName("offer_sdp") val offerSdp: String = "v=0\r\no=- 0 0 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n"
)
