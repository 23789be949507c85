/*
 * Disposes the connection, then the factory, then releases EGL; each step has its own try, so one
 * failure skips nothing.
 */
package com.lanlaro.app.ui.screens

import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

internal suspend fun releaseWebRtc(pc: PeerConnection?, pcf: PeerConnectionFactory?, eg: EglBase?) {
    try { pc?.dispose() } catch (_: Exception) {}
    try { pcf?.dispose() } catch (_: Exception) {}
    try { eg?.release() } catch (_: Exception) {}
}
