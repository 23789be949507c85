/*
 * Reacts to the selected tab index: tab 1 starts one empty GIF search the first time it opens, and
 * tab 2 loads stickers on every invocation.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class LoadTabContentEffect(
    private val onGifSearch: (String) -> Unit,
    private val onLoadStickers: () -> Unit,
    private val selectedTab: MutableIntState,
    private val gifTabOpened: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (selectedTab.intValue == 1 && !gifTabOpened.value) {
            // The flag is set before the search, so later invocations on tab 1 skip it.
            gifTabOpened.value = true
            onGifSearch("")
        }
        if (selectedTab.intValue == 2) onLoadStickers()
    }
}
