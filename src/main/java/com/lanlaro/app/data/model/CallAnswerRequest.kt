/*
 * Call answer body; omitting answerSdp sends a fixed minimal SDP holding one audio line.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CallAnswerRequest(
    @SerializedName("answer_sdp") val answerSdp: String = "v=0\r\no=- 0 0 IN IP4 0.0.0.0\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=rtpmap:111 opus/48000/2\r\n"
)
