/*
 * Fetches installed sticker packs from the chat API and keeps their ids as a set in Compose state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient

internal suspend fun loadInstalledStickers(installedIds: MutableState<Set<String>>) {
    try {
        val response = ApiClient.chatApi.getInstalledStickerPacks()
        if (response.isSuccessful) {
            // An empty body clears the set, while HTTP failures and exceptions leave it unchanged.
            installedIds.value =
                response.body()?.data?.packs?.map { installedPack -> installedPack.id }?.toSet().orEmpty()
        }
    } catch (_: Exception) {}
}
