/*
 * Sets the vault's PIN-setup flag: classId 0 enters the PIN setup and any other value leaves it. Both replace the
 * state with a copy, so every other field keeps its value.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.viewmodel.VaultViewModel

class VaultPinSetupModeAction(
    private val viewModel: VaultViewModel,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                viewModel._state.value = viewModel._state.value.copy(
                    isPinSetupMode = true
                )
            }
            else -> {
                viewModel._state.value = viewModel._state.value.copy(
                    isPinSetupMode = false
                )
            }
        }
    }
}
