/*
 * Closes the battery dialog and records in the battery preferences that the autostart question was
 * asked, without opening any settings screen.
 */
package com.lanlaro.app

import androidx.compose.runtime.MutableState

class AutostartAskedAction(
    private val activity: MainActivity,
    private val showBatteryDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBatteryDialog.value = false
        activity.getSharedPreferences("mars_battery_prefs", android.content.Context.MODE_PRIVATE)
            .edit().putBoolean("autostart_asked", true).apply()
    }
}
