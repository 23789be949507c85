/*
 * Value-change handler for text size: writes each new value into textSize, then forwards the same
 * value to onFontSizeChanged.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableFloatState

private class AppearanceScreen9_1_5_2_1(
    private val onFontSizeChanged: (Float) -> Unit,
    private val textSize: MutableFloatState,
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        textSize.floatValue = p1
        onFontSizeChanged(p1)
    }
}
