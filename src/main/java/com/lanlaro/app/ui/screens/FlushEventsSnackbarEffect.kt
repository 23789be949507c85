package com.lanlaro.app.ui.screens

import androidx.compose.material3.SnackbarHostState
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.ContactsDelegateCollector

// Shows flush events from the chat view model in the snackbar; never completes
suspend fun FlushEventsSnackbarEffect(snackbarHostState: SnackbarHostState): Nothing {
    // With return type Nothing, collect never returns normally, and cancelling the caller's
    // coroutine stops it.
    ChatViewModel.flushEvents.collect(ContactsDelegateCollector(6, snackbarHostState))
}
