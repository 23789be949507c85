/*
 * Installs or uninstalls a sticker pack depending on whether its id is already in the installed
 * set.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient

internal suspend fun toggleStickerInstall(
    installedIds: MutableState<Set<String>>,
    packId: String,
) {
    if (packId in installedIds.value) {
        try {
            if (ApiClient.chatApi.uninstallStickerPack(packId).isSuccessful) {
                // The set changes only on a successful response. Assigning a new set updates the
                // state, and errors leave it as before.
                installedIds.value = installedIds.value - packId
            }
        } catch (_: Exception) {}
    } else {
        try {
            if (ApiClient.chatApi.installStickerPack(packId).isSuccessful) {
                installedIds.value = installedIds.value + packId
            }
        } catch (_: Exception) {}
    }
}
