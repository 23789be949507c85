package com.lanlaro.app.ui.navigation

import android.content.Context
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * collect suspends until the flow ends or the caller is cancelled.
 */
val watchAuthFailures: suspend (Context, AuthViewModel, ChatViewModel) -> Unit = { ctx, authVm, chatVm ->
        chatVm.authFailedEvent.collect(authFailedCollector(authVm, ctx))
    }

/** What the nav graph starts for the chat view model once it is shown: the auth-failure watch. */
suspend fun ChatViewModel.start(context: Context, authViewModel: AuthViewModel) =
    watchAuthFailures(context, authViewModel, this)
