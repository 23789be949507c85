/*
 * Moves the emoji category selection to index 0 whenever the recent-emoji list is non-empty; an
 * empty list leaves the index unchanged.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ResetCategoryIndexEffect(
    private val recentEmojis: MutableState<List<String>>,
    private val selectedCategoryIndex: MutableIntState
) {
    suspend operator fun invoke() {
        if (recentEmojis.value.isNotEmpty()) {
            selectedCategoryIndex.intValue = 0
        }
    }
}
