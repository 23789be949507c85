/*
 * Function object that writes a float into one shared float state and persists it. classId picks
 * the key: 0 stores bubble_corner_radius and any other value stores font_size, both through the
 * same bubbleCornerRadius state.
 */
package com.lanlaro.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableFloatState

class PreferenceFloatSetter(
    private val prefs: SharedPreferences,
    private val bubbleCornerRadius: MutableFloatState,
    private val classId: Int
) : (Float) -> Unit {
    private fun onValueChanged(it: Float) {
        when (classId) {
            0 -> {

                bubbleCornerRadius.floatValue = it
                prefs.edit().putFloat("bubble_corner_radius", it).apply()
            }
            else -> {

                bubbleCornerRadius.floatValue = it
                prefs.edit().putFloat("font_size", it).apply()
            }
        }
    }
    override operator fun invoke(it: Float) {
        return onValueChanged(it)
    }
}
