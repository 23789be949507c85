/*
 * Sends an entered PIN to the view model: classId 0 calls setupPin, and any other value calls
 * unlockWithPin.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.viewmodel.VaultViewModel

class VaultPinEntryAction(
    private val viewModel: VaultViewModel,
    private val classId: Int
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        when (classId) {
            0 -> {
                viewModel.setupPin(it)
            }
            else -> {
                viewModel.unlockWithPin(it)
            }
        }
    }
}
