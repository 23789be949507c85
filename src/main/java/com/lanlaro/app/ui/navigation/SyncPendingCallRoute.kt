/*
 * Navigates to a call route that MainActivity holds as pending, once the user is logged in, after
 * clearing the incoming-call state and its notification.
 */
package com.lanlaro.app.ui.navigation

import android.content.Context
import androidx.compose.runtime.State
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.lanlaro.app.MainActivity
import com.lanlaro.app.data.IncomingCallNotificationHelper
import com.lanlaro.app.viewmodel.AuthState
import com.lanlaro.app.viewmodel.ChatViewModel

fun syncPendingCallRoute(activity: MainActivity?, chatViewModel: ChatViewModel, navController: NavHostController, authState: State<AuthState>) {
    val isLoggedIn = authState.value.isLoggedIn
    // When logged out, the pending route stays on the activity so a later call can still use it.
    if (!isLoggedIn) return
    val activity = activity ?: return
    val route = activity.pendingCallRoute
    // The route is cleared as soon as it is read, so each stored route is navigated at most once.
    activity.pendingCallRoute = null
    route ?: return
    // Clear the pending incoming call and its notification before navigating.
    val presenceEventHandler = chatViewModel.presenceEventHandler
    presenceEventHandler.incomingCall.value = null
    val context: Context? = presenceEventHandler.appContextProvider.invoke()
    // With no context, only the notification dismissal is skipped; navigation still goes ahead.
    if (context != null) {
        IncomingCallNotificationHelper.dismiss(context, null)
    }
    navController.navigate(route) {
        // Clears everything up to and including the start destination before showing the call
        // screen.
        popUpTo(navController.graph.findStartDestination().id) { inclusive = true }
        launchSingleTop = true
    }
}
