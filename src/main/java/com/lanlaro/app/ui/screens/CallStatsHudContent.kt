/*
 * Renders live call statistics as a small monospace overlay. CallStatsHudContent hands every
 * argument unchanged to CallStatsHud, which formats each figure into a text line on a dark rounded
 * card; nothing is kept between recompositions.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
    // Parameter names and order match CallStatsHud one for one, so a new figure has to be added to
    // both signatures.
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

/** The stats HUD: one monospace line a figure, on a dark translucent card. */
@Composable
fun CallStatsHud(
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
    // Padding before background leaves a 12 dp gap above the card, and the second padding insets
    // the text 8 dp inside it; alpha 0xCC is about 80 percent opacity.
    Column(
        Modifier.padding(top = 12.dp).background(Color(0xCC000000), RoundedCornerShape(8.dp)).padding(8.dp)
    ) {
        // Byte counts use integer division, so 1535 bytes shows as 1 KB. A null codec shows "-",
        // and the clock rate is appended only above zero, giving for example " 48 kHz". Empty srtp
        // or dtls strings show "-", and MOS is rounded to one decimal, so 3.96 shows as 4.0.
        listOf(
            "time ${formatDuration(durationSec)}",
            "rx $kbpsRx kbps · ${bytesRx / 1024} KB · $packetsRx pkts",
            "tx $kbpsTx kbps · ${bytesTx / 1024} KB · $packetsTx pkts",
            "codec ${codec ?: "-"}${if (clockKHz > 0) " $clockKHz kHz" else ""}",
            "srtp ${srtp.ifEmpty { "-" }} · dtls ${dtls.ifEmpty { "-" }}",
            "rtt $rttMs ms · jitter $jitterMs ms · MOS ${"%.1f".format(mos)}",
        ).forEach { Text(it, color = Color.White, fontFamily = FontFamily.Monospace, fontSize = 11.sp) }
    }
}
