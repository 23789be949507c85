package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable

/** Recomposition restart block; [classId] selects which composable is re-invoked. */
class VaultLockedStateLambda(
    @JvmField val error: String?,
    @JvmField val onUnlock: (String) -> Unit,
    @JvmField val changed: Int,
    @JvmField val classId: Int,
) : @Composable () -> Unit {

    /**
     * Id 0 restarts VaultLockedState, 1 restarts PreviewModeRow, and any other id restarts
     * SoundPickerRow; the compose compiler passes the composer and flags itself.
     */
    @Composable
    override fun invoke() {
        val value2 = this.error
        val value3 = this.onUnlock
        when (this.classId) {
            0 -> VaultLockedState(value2, value3)
            1 -> PreviewModeRow(value2 ?: "", value3)
            else -> SoundPickerRow(value2 ?: "", value3)
        }
    }
}
