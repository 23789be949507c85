/*
 * Handles the yes answer to the battery-optimization question. It hides the dialog, records that
 * the question was asked, and then asks the system to exempt this package from battery
 * optimization.
 */
package com.lanlaro.app

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState

// ────────────────────────────────────────────────────────────────────
// 버튼 클릭 핸들러 클래스들
//   Compose 다이얼로그 버튼의 onClick에 넘기는 람다를 클래스로 대체합니다.
// ────────────────────────────────────────────────────────────────────

class BatteryIgnoreAction(
    private val activity: MainActivity,
    private val showBatteryDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBatteryDialog.value = false
        activity.getSharedPreferences("mars_battery_prefs", android.content.Context.MODE_PRIVATE)
            .edit().putBoolean("battery_optimization_asked", true).apply()
        // 시스템 배터리 최적화 화면 열기 (Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.parse("package:${activity.packageName}")
            }
            // Any exception from the launch is swallowed, for example when no activity handles the
            // action. The flag was written before the launch, so it stays set even if the screen
            // never opens.
            activity.startActivity(intent)
        } catch (e: Exception) {}
    }
}
