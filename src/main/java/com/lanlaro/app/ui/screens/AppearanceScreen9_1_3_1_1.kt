/*
 * Click handler for one theme-mode option: stores themeMode in the shared selectedTheme state,
 * then reports it through onThemeModeChanged.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState

private class AppearanceScreen9_1_3_1_1(
    private val onThemeModeChanged: (Int) -> Unit,
    private val selectedTheme: MutableIntState,
    private val themeMode: Int,
) : () -> Unit {
    override fun invoke() {
        selectedTheme.intValue = themeMode
        onThemeModeChanged(themeMode)
    }
}
