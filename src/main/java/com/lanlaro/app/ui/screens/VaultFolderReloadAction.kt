/*
 * Reloads vault content for the folder currently held in selectedFolder: classId 0 calls loadMore,
 * and any other value calls loadVault. The folder's apiValue is read when invoked, so a later
 * change of folder is picked up.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.viewmodel.VaultViewModel

class VaultFolderReloadAction(
    private val viewModel: VaultViewModel,
    private val selectedFolder: MutableState<VaultFolder>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                viewModel.loadMore(selectedFolder.value.apiValue)
            }
            else -> {
                viewModel.loadVault(selectedFolder.value.apiValue)
            }
        }
    }
}
