package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

/** Shows [CallStatsHud] with the given call statistics. */
@Composable
fun CallStatsHudContent(
    durationSec: Int,
    kbpsRx: Int,
    kbpsTx: Int,
    bytesRx: Long,
    bytesTx: Long,
    packetsRx: Long,
    packetsTx: Long,
    codec: String?,
    clockKHz: Int,
    srtp: String,
    dtls: String,
    rttMs: Int,
    jitterMs: Int,
    mos: Float,
) {
    // Plain pass-through: each argument goes to the same-named CallStatsHud parameter, so adding a
    // stat means changing both signatures.
    CallStatsHud(
        durationSec = durationSec,
        kbpsRx = kbpsRx,
        kbpsTx = kbpsTx,
        bytesRx = bytesRx,
        bytesTx = bytesTx,
        packetsRx = packetsRx,
        packetsTx = packetsTx,
        codec = codec,
        clockKHz = clockKHz,
        srtp = srtp,
        dtls = dtls,
        rttMs = rttMs,
        jitterMs = jitterMs,
        mos = mos,
    )
}
