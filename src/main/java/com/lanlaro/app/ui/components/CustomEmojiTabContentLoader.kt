/*
 * Fetches custom emoji packs from the chat API and writes the result into shared Compose state:
 * the pack list, an error message, the installed pack ids and the loading flag.
 */
package com.lanlaro.app.ui.components

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CustomEmojiPack
import kotlin.coroutines.cancellation.CancellationException

private class CustomEmojiTabContentLoader(
    private val cePrefs: SharedPreferences,
    private val packsState: MutableState<List<CustomEmojiPack>>,
    private val installedPackIdsState: MutableState<Set<String>>,
    private val errorState: MutableState<String?>,
    private val isLoadingState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            val resp = ApiClient.chatApi.getCustomEmojiPacks()
            if (resp.isSuccessful) {
                // A null body, data or packs value becomes an empty list, which clears any error
                // but skips the auto-install below.
                val packs = resp.body()?.data?.packs ?: emptyList()
                packsState.value = packs
                errorState.value = null
                // First load with nothing installed: install every available pack
                if (installedPackIdsState.value.isEmpty() && packsState.value.isNotEmpty()) {
                    val allIds = packsState.value.map { it.id }.toSet()
                    installedPackIdsState.value = allIds
                    // Persists the same id set so the stored value matches the in-memory state.
                    cePrefs.edit().putStringSet("installed_pack_ids", allIds).apply()
                }
            } else {
                errorState.value = "Failed to load"
            }
        } catch (e: CancellationException) {
            isLoadingState.value = false
            throw e
        } catch (e: Exception) {
            errorState.value = "Network error"
        }
        isLoadingState.value = false
    }
}
