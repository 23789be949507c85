/*
 * Wraps a composable body so it can be stored and re-run later: invoke must be called from a
 * composable context, and classId picks whether the body goes into SettingsGroup or
 * EncryptionCard.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

// classId 0: SettingsGroup、それ以外: EncryptionCard を再コンポーズする
class SettingsScreenKtSettingsGroup2(
    val content: @Composable () -> Unit,
    val changed: Int,
    val classId: Int
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> SettingsGroup(content)
            else -> EncryptionCard(content)
        }
    }
}
