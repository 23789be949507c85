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
