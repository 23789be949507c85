package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// classId 0: SettingsGroup、それ以外: EncryptionCard を再コンポーズする
class SettingsScreenKtSettingsGroup2(
    val content: @Composable () -> Unit,
    val changed: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {
    /**
     * composerChanged is ignored; the flags come from the captured changed value.
     */
    override fun invoke(composer: Composer, composerChanged: Int) {
        when (classId) {
            // Setting the lowest changed bit marks the call as forced, so the callee recomposes
            // even when its arguments look unchanged.
            0 -> SettingsGroup(content, composer, updateChangedFlags(changed or 0b0001))
            else -> EncryptionCard(content, composer, updateChangedFlags(changed or 0b0001))
        }
    }
}
