/*
 * Remove handler for the custom background: clears the stored image URI with null, then moves both
 * the shared selection and the reported background to cosmosIndex.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState

internal class AppearanceScreen9_1_2_2_2_1(
    private val onCustomBackgroundSet: (String?) -> Unit,
    private val cosmosIndex: Int,
    private val onChatBackgroundChanged: (Int) -> Unit,
    private val selectedBackground: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Dropping the custom image falls back to the cosmos background
        onCustomBackgroundSet(null)
        selectedBackground.intValue = cosmosIndex
        onChatBackgroundChanged(cosmosIndex)
    }
}
