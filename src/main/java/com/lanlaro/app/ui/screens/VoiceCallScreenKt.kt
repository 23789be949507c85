package com.lanlaro.app.ui.screens

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.webrtc.PeerConnection

private suspend fun pollCallStats(
    scope: CoroutineScope,
    callState: MutableState<CallState>,
    peerConnection: MutableState<PeerConnection?>,
    hudAlive: AtomicBoolean,
    context: Context,
    prevSampleMs: MutableLongState,
    prevBytesRx: MutableLongState,
    prevBytesTx: MutableLongState,
    hudStats: MutableState<HudStats>,
    mosScore: MutableState<Float>,
    callQuality: MutableState<String>,
) {
    if (callState.value != CallState.CONNECTED) return
    val pc = peerConnection.value ?: return
    if (!scope.isActive) return
    delay(2000)
    // getStats does not block, so samples are requested every 2 s whether or not the previous
    // callback has finished. The loop ends only when the scope stops.
    while (true) {
        pc.getStats { report ->
            try {
                if (!hudAlive.get()) return@getStats

                var rttSec = 0.0
                var jitterSec = 0.0
                var packetsLost = 0L
                var packetsRx = 0L
                var packetsTx = 0L
                var bytesRx = 0L
                var bytesTx = 0L
                var codecId: String? = null
                var srtp: String? = null
                var dtls: String? = null

                report.statsMap.values.forEach { stats ->
                    if (stats.type == "candidate-pair" &&
                        stats.members.containsKey("currentRoundTripTime")
                    ) {
                        rttSec = (stats.members["currentRoundTripTime"] as? Number)?.toDouble() ?: 0.0
                    }
                    if (stats.type == "inbound-rtp") {
                        jitterSec = (stats.members["jitter"] as? Number)?.toDouble() ?: 0.0
                        packetsLost = (stats.members["packetsLost"] as? Number)?.toLong() ?: 0L
                        packetsRx = (stats.members["packetsReceived"] as? Number)?.toLong() ?: 0L
                        bytesRx = (stats.members["bytesReceived"] as? Number)?.toLong() ?: 0L
                        codecId = stats.members["codecId"] as? String
                    }
                    if (stats.type == "outbound-rtp") {
                        packetsTx = (stats.members["packetsSent"] as? Number)?.toLong() ?: 0L
                        bytesTx = (stats.members["bytesSent"] as? Number)?.toLong() ?: 0L
                    }
                    if (stats.type == "transport") {
                        // If a later transport entry lacks a cipher, the value found earlier is
                        // kept.
                        dtls = stats.members["dtlsCipher"] as? String ?: dtls
                        srtp = stats.members["srtpCipher"] as? String ?: srtp
                    }
                }

                // Codec details live in a separate stats entry referenced by the inbound stream
                val codec = codecId?.let { report.statsMap[it] }
                val codecMime = codec?.members?.get("mimeType") as? String
                val clockHz = (codec?.members?.get("clockRate") as? Number)?.toInt() ?: 0
                // "audio/opus" becomes "opus". A MIME type ending in '/' keeps the full string.
                val codecName = codecMime?.substringAfter('/')?.takeIf { it.isNotEmpty() } ?: codecMime
                // A 48000 Hz clock is shown as 48.
                val clockKHz = if (clockHz > 0) clockHz / 1000 else 0

                val now = System.currentTimeMillis()
                var rxKbps = 0
                var txKbps = 0
                // The first sample only records a baseline, so both rates stay 0 until the second
                // one.
                if (prevSampleMs.longValue > 0) {
                    // At least 1 ms, so two samples in the same millisecond cannot divide by zero.
                    val delta = (now - prevSampleMs.longValue).coerceAtLeast(1L)
                    // A counter that goes backwards, such as from a restarted stream, counts as
                    // zero traffic instead of a negative rate.
                    val rxDelta = (bytesRx - prevBytesRx.longValue).coerceAtLeast(0L)
                    val txDelta = (bytesTx - prevBytesTx.longValue).coerceAtLeast(0L)
                    // Bytes times 8 over milliseconds gives kbit/s: 25,000 new bytes in 2,000 ms
                    // is 200,000 / 2,000 = 100 kbps.
                    rxKbps = (rxDelta * 8 / delta).toInt()
                    txKbps = (txDelta * 8 / delta).toInt()
                }
                prevBytesRx.longValue = bytesRx
                prevBytesTx.longValue = bytesTx
                prevSampleMs.longValue = now

                val packetsTotal = packetsLost + packetsRx
                // Lost plus received is the expected total: 5 lost and 95 received gives 0.05,
                // passed on as 5 percent.
                val lossRate = if (packetsTotal > 0) packetsLost.toDouble() / packetsTotal else 0.0
                val rttMs = rttSec * 1000.0
                val jitterMs = jitterSec * 1000.0
                val mos = calculateMOS(rttMs, jitterMs, lossRate * 100.0)
                // getStats reports back asynchronously, so the HUD may have closed while this
                // sample was being computed.
                if (!hudAlive.get()) return@getStats

                hudStats.value = HudStats(
                    packetsRx,
                    packetsTx,
                    bytesRx,
                    bytesTx,
                    rxKbps,
                    txKbps,
                    codecName ?: hudStats.value.codec,
                    if (clockKHz > 0) clockKHz else hudStats.value.clockKHz,
                    srtp ?: hudStats.value.srtpCipher,
                    dtls ?: hudStats.value.dtlsCipher,
                    rttMs.toInt(),
                    jitterMs.toInt(),
                )
                mosScore.value = mos.toFloat()
                // Thresholds on the MOS scale: 4.0 and above is good, 3.0 up to 4.0 is medium.
                callQuality.value = when {
                    mos >= 4.0 -> "good"
                    mos >= 3.0 -> "medium"
                    else -> "poor"
                }
            } catch (_: Throwable) {
                // Stats errors are ignored.
            }
        }
        if (!scope.isActive) return
        delay(2000)
    }
}

private suspend fun fetchIceServers(
    iceServers: MutableState<List<PeerConnection.IceServer>>,
    iceServersFetched: MutableState<Boolean>,
) {
    try {
        val resp = withContext(Dispatchers.IO) { ApiClient.chatApi.getIceServers() }
        if (resp.isSuccessful && resp.body()?.ok == true) {
            val data = resp.body()!!.data!!
            if (data.iceServers.isNotEmpty()) {
                val servers = data.iceServers.map { ice ->
                    val urls = when (val raw = ice.urls) {
                        is List<*> -> raw.filterIsInstance<String>()
                        is String -> listOf(raw)
                        else -> emptyList()
                    }
                    PeerConnection.IceServer.builder(urls).apply {
                        ice.username?.let { setUsername(it) }
                        ice.credential?.let { setPassword(it) }
                    }.createIceServer()
                }
                iceServers.value = servers
            }
        }
    } catch (_: Exception) {
        // fall through to STUN fallback
    }
    // This applies when the request failed, returned nothing usable, or an empty list was stored
    // earlier.
    if (iceServers.value.isEmpty()) {
        iceServers.value = listOf(
            PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer(),
        )
    }
    // Set even when only the fallback is available, so waiting callers can proceed.
    iceServersFetched.value = true
}

private fun requestRecordAudioPermission(
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
}
