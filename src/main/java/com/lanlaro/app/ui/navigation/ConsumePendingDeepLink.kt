/*
 * Hands the activity's pending deep link to stashDeepLink, clearing it first;
 * consumePendingDeepLinks runs only when the user is logged in.
 */
package com.lanlaro.app.ui.navigation

import android.net.Uri

import androidx.compose.runtime.State

import com.lanlaro.app.MainActivity
import com.lanlaro.app.viewmodel.AuthState

suspend fun consumePendingDeepLink(
    activity: MainActivity?,
    stashDeepLink: (Uri) -> Unit,
    consumePendingDeepLinks: suspend () -> Unit,
    authState: State<AuthState>
) {
    val pendingDeepLinkUri = activity?.pendingDeepLinkUri
    activity?.pendingDeepLinkUri = null
    if (pendingDeepLinkUri == null) return
    stashDeepLink(pendingDeepLinkUri)
    // When logged out, returns after stashing without consuming.
    if (!(authState.value.isLoggedIn)) return
    consumePendingDeepLinks()
}
