package com.lanlaro.app.util

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import org.webrtc.PeerConnection
import java.security.MessageDigest

object CallVerification {
    /**
     * The autostart settings screen of this device's maker (the makers whose battery managers stop
     * background apps), or null for any other maker. Starting it throws where the screen is
     * missing; AutostartFallbackAction then opens the app's details instead.
     */
    fun getManufacturerAutostartIntent(): Intent? {
        val manufacturer = Build.MANUFACTURER.lowercase()
        val component = when {
            manufacturer.contains("xiaomi") || manufacturer.contains("redmi") || manufacturer.contains("poco") ->
                ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
            manufacturer.contains("huawei") || manufacturer.contains("honor") ->
                ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
            manufacturer.contains("oppo") || manufacturer.contains("realme") ->
                ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")
            manufacturer.contains("vivo") ->
                ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
            manufacturer.contains("oneplus") ->
                ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
            else -> return null
        }
        return Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * The DTLS fingerprints of a call (the `a=fingerprint:` lines of the local and the remote
     * description), local first; null until both descriptions carry one.
     */
    fun getFingerprints(pc: PeerConnection): Pair<String, String>? {
        val local = sdpFingerprint(pc.localDescription?.description) ?: return null
        val remote = sdpFingerprint(pc.remoteDescription?.description) ?: return null
        return local to remote
    }

    private fun sdpFingerprint(sdp: String?): String? =
        sdp?.lineSequence()?.map { it.trim() }?.firstOrNull { it.startsWith("a=fingerprint:") }
            ?.substringAfter(' ')?.uppercase()

    /**
     * Four groups of five digits that both ends of a call read out to each other: taken from the
     * two fingerprints in sorted order, so the caller and the callee see the same words.
     */
    fun fingerprintsToWords(local: String, remote: String): ArrayList<String> {
        val (a, b) = if (local <= remote) local to remote else remote to local
        val digest = MessageDigest.getInstance("SHA-256").digest("$a|$b".toByteArray(Charsets.UTF_8))
        val words = ArrayList<String>()
        for (i in 0 until 4) {
            val n = ((digest[i * 4].toLong() and 0xFF) shl 24) or ((digest[i * 4 + 1].toLong() and 0xFF) shl 16) or
                ((digest[i * 4 + 2].toLong() and 0xFF) shl 8) or (digest[i * 4 + 3].toLong() and 0xFF)
            words.add("%05d".format(n % 100000))
        }
        return words
    }
}
