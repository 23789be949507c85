package com.lanlaro.app.viewmodel

/**
 * The defaults are the idle state: no sessions, nothing loading or terminating, and no error.
 */
data class ChatViewModelDevicesState(
    val sessions: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val isTerminating: Boolean = false,
    val error: String? = null
)
