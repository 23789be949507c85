package com.lanlaro.app.viewmodel

/**
 * A null retry means the snackbar offers no retry action.
 */
data class ChatViewModelSnackbarEvent(val message: String, val retry: (() -> Unit)?)
