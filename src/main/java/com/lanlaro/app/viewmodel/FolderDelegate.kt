/*
 * Keeps an observable list of chat folders and the selected folder id in step with the repository.
 * Each operation launches a coroutine in the given scope and calls the repository. On success it
 * reloads the whole list through loadFolders instead of patching local state. A failed result is
 * ignored and leaves both flows unchanged.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.ChatFolder
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.createFolder
import com.lanlaro.app.data.repository.deleteFolder
import com.lanlaro.app.data.repository.listFolders
import com.lanlaro.app.data.repository.updateFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// ──────────────────────────────────────────────
// Folder Operations
// ──────────────────────────────────────────────

class FolderDelegate(
    private val repository: ChatRepository,
    internal val scope: CoroutineScope,
) {
    /**
     * Empty until the first successful load, then replaced as a whole list on each reload.
     */
    private val _chatFolders = MutableStateFlow<List<ChatFolder>>(emptyList())
    val chatFolders: StateFlow<List<ChatFolder>> = _chatFolders.asStateFlow()

    /**
     * Null means no folder is selected; internal, so code elsewhere in the module can set it.
     */
    internal val _activeFolderId = MutableStateFlow<String?>(null)
    val activeFolderId: StateFlow<String?> = _activeFolderId.asStateFlow()

    fun loadFolders() {
        scope.launch {
            val result = repository.listFolders()
            if (result is ApiResult.Success) {
                _chatFolders.value = result.data
            }
        }
    }

    fun createFolder(name: String, color: String, emoji: String) {
        scope.launch {
            val result = repository.createFolder(name, color, emoji, emptyList())
            if (result is ApiResult.Success) {
                // Starts a separate coroutine, so the refreshed list arrives after this one
                // returns.
                loadFolders()
            }
        }
    }

    fun deleteFolderById(folderId: String) {
        scope.launch {
            val result = repository.deleteFolder(folderId)
            if (result is ApiResult.Success) {
                // Cleared only when the deleted folder was the selected one.
                if (_activeFolderId.value == folderId) _activeFolderId.value = null
                loadFolders()
            }
        }
    }

    /**
     * Nulls are passed to the repository unchanged.
     */
    fun updateFolder(folderId: String, name: String?, color: String?, emoji: String?) {
        scope.launch {
            val result = repository.updateFolder(folderId, name, color, emoji)
            if (result is ApiResult.Success) {
                loadFolders()
            }
        }
    }
}
