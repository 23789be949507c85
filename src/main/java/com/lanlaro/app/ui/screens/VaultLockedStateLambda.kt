package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt

/** Recomposition restart block; [classId] selects which composable is re-invoked. */
class VaultLockedStateLambda(
    @JvmField val error: String?,
    @JvmField val onUnlock: (String) -> Unit,
    @JvmField val changed: Int,
    @JvmField val classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming flags are ignored. The captured changed value with bit 0x1 set is passed on. Id
     * 0 restarts VaultLockedState, 1 restarts PreviewModeRow, and any other id restarts
     * SoundPickerRow.
     */
    override fun invoke(composer: Composer, flags: Int) {
        val value = this.changed
        val value2 = this.error
        val value3 = this.onUnlock
        when (this.classId) {
            0 -> VaultLockedState(value2, value3, composer, EffectsKt.updateChangedFlags(value or 0x1))
            1 -> PreviewModeRow(value2, value3, composer, EffectsKt.updateChangedFlags(value or 0x1))
            else -> SoundPickerRow(value2, value3, composer, EffectsKt.updateChangedFlags(value or 0x1))
        }
    }
}
