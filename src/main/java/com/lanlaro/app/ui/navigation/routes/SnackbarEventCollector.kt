/*
 * Copies each snackbarEvent's message and retry action into the two states, so a newer event
 * replaces the one shown; suspends while collecting.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState

import com.lanlaro.app.viewmodel.ChatViewModel

internal suspend fun collectSnackbarEvents(
    chatViewModel: ChatViewModel,
    snackbarError: MutableState<String?>,
    snackbarRetry: MutableState<(() -> Unit)?>
) {
    chatViewModel.snackbarEvent.collect { event ->
        snackbarError.value = event.message
        snackbarRetry.value = event.retryAction
    }
}
