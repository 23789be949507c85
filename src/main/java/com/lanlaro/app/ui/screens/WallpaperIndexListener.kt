/*
 * Copies the saved list-wallpaper index into a Compose int state whenever that preference key
 * changes, so readers of the state recompose.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import com.lanlaro.app.ui.theme.ListWallpaperOptions

class WallpaperIndexListener(
    private val context: Context,
    private val state: MutableIntState
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        if (key == "list_wallpaper_index") {
            val newIdx = context.getSharedPreferences("mars_talk_prefs", Context.MODE_PRIVATE)
                .getInt("list_wallpaper_index", 0)
                .coerceIn(0, ListWallpaperOptions.size - 1)
            state.intValue = newIdx
        }
    }
}
