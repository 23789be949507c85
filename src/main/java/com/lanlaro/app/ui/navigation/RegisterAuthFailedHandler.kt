/*
 * Sets ApiClient's auth-failed callback to a handler built from the given view model and context.
 */
package com.lanlaro.app.ui.navigation

import android.content.Context
import com.lanlaro.app.viewmodel.AuthViewModel

val registerAuthFailedHandler: suspend (Context, AuthViewModel) -> Unit = { ctx, authVm ->
        com.lanlaro.app.data.api.ApiClient.onAuthFailed = authFailedHandler(authVm, ctx)
    }
