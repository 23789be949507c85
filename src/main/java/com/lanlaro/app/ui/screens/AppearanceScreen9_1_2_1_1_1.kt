/*
 * Click handler for one photo-theme cell: writes its index into the shared selection, then reports
 * the same index through onChatBackgroundChanged.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState

private class AppearanceScreen9_1_2_1_1_1(
    private val index: Int,
    private val onChatBackgroundChanged: (Int) -> Unit,
    private val selectedBackground: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        selectedBackground.intValue = index
        onChatBackgroundChanged(index)
    }
}
