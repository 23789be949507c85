package com.lanlaro.app

import androidx.compose.runtime.MutableState

// 배터리 최적화 질문을 닫고 더 이상 묻지 않도록 기록
class BatteryAskedAction(
    private val activity: MainActivity,
    private val showBatteryDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden before the preference write; apply() stores the flag in the
        // background.
        showBatteryDialog.value = false
        activity.getSharedPreferences("mars_battery_prefs", android.content.Context.MODE_PRIVATE)
            .edit().putBoolean("battery_optimization_asked", true).apply()
    }
}
