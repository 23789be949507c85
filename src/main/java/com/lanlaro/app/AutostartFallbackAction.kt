/*
 * Dismisses the battery dialog and records that autostart was asked, then tries the screen
 * returned by CallVerification.getManufacturerAutostartIntent. If starting that screen throws, it
 * opens this app's details settings page instead.
 */
package com.lanlaro.app

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import com.lanlaro.app.util.CallVerification

class AutostartFallbackAction(
    private val activity: MainActivity,
    private val showBatteryDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBatteryDialog.value = false
        activity.getSharedPreferences("mars_battery_prefs", android.content.Context.MODE_PRIVATE)
            .edit().putBoolean("autostart_asked", true).apply()
        // The flag is saved before any launch, so it stays set even if both screens fail to open.
        try {
            // 제조사별 자동시작 설정 화면 시도
            val intent = CallVerification.getManufacturerAutostartIntent()
            // A null intent opens nothing and skips the fallback, because only a thrown exception
            // reaches the catch.
            if (intent != null) activity.startActivity(intent)
        } catch (e: Exception) {
            try {
                // 실패 시 앱 정보 설정 화면으로 대체
                val fallback = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:${activity.packageName}")
                }
                activity.startActivity(fallback)
            } catch (e2: Exception) {}
        }
    }
}
