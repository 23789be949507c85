/*
 * Stores the current tab index under last_tab in the given preferences, using apply so the write
 * is asynchronous.
 */
package com.lanlaro.app.ui.components

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState

internal class SaveLastTabEffect(
    private val pickerPrefs: SharedPreferences,
    private val selectedTab: MutableIntState
) {
    suspend operator fun invoke() {
        pickerPrefs.edit().putInt("last_tab", selectedTab.intValue).apply()
    }
}
