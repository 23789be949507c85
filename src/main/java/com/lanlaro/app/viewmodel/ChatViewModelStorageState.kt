package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.StorageStats

/**
 * The defaults are the idle state: no stats, not loading, and no error.
 */
data class ChatViewModelStorageState(
    val stats: StorageStats? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)
