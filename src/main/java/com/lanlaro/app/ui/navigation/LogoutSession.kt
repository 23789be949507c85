/*
 * Logs out through the auth view model, passing false as its flag.
 */
package com.lanlaro.app.ui.navigation

import android.content.Context
import com.lanlaro.app.viewmodel.AuthViewModel

val logoutSession: suspend (Context, AuthViewModel) -> Unit = { ctx, authVm -> authVm.logout(ctx, false) }
