/*
 * Holds the vault screen's state: PIN and lock status, loaded items with cursor paging, total and
 * storage figures, and load errors kept apart from action errors.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.VaultItemDto

data class VaultUiState(
    val isLoading: Boolean = false,
    val hasPin: Boolean = false,
    val isUnlocked: Boolean = false,
    val isPinSetupMode: Boolean = false,
    val items: List<VaultItemDto> = emptyList(),
    val total: Int = 0,
    val storageUsed: Long = 0,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val error: String? = null,
    val actionError: String? = null
)
