/*
 * Function object that copies an int into the themeMode state and persists it under a key chosen
 * by classId: 0 uses theme_mode, 1 uses accent_color_index and any other id uses
 * chat_background_index. The state updates first, then apply() writes asynchronously.
 */
package com.lanlaro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState

class PreferenceIntSetter(
    private val prefs: SharedPreferences,
    private val themeMode: MutableIntState,
    private val classId: Int
) : (Int) -> Unit {
    private fun onValueChanged(it: Int) {
        when (classId) {
            0 -> {

                themeMode.intValue = it
                prefs.edit().putInt("theme_mode", it).apply()
            }
            1 -> {

                themeMode.intValue = it
                prefs.edit().putInt("accent_color_index", it).apply()
            }
            else -> {

                themeMode.intValue = it
                prefs.edit().putInt("chat_background_index", it).apply()
            }
        }
    }
    override operator fun invoke(it: Int) {
        return onValueChanged(it)
    }
}
