/*
 * Wraps the arguments for one CustomEmojiPackRow call in an object, so invoking it later from
 * composable code renders that row with the captured pack, flags and callbacks.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.CustomEmojiPack

private class CustomEmojiPackRowLambda(
    private val pack: CustomEmojiPack,
    private val isInstalled: Boolean,
    private val isPremiumLocked: Boolean,
    private val onInstall: () -> Unit,
    private val onUninstall: () -> Unit
) {
    @Composable
    operator fun invoke() {
        CustomEmojiPackRow(
            pack = pack,
            isInstalled = isInstalled,
            isPremiumLocked = isPremiumLocked,
            onInstall = onInstall,
            onUninstall = onUninstall
        )
    }
}
