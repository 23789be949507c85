/*
 * Resolves a username through the view model and routes the result. Users go to their profile, and
 * groups or channels go to their chat. A null result, an unknown type or a missing id each end in
 * a short not-found toast instead.
 */
package com.lanlaro.app.ui.navigation.routes

import android.widget.Toast
import androidx.navigation.NavController
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ResolveResult
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Resolve a @username and navigate to the appropriate screen.
 * Shows a Toast error if the username is not found.
 */
internal suspend fun resolveUsernameNavigation(
    chatViewModel: ChatViewModel,
    username: String,
    navController: NavController
) {
    val result: ResolveResult? = chatViewModel.resolveUsername(username)
    if (result == null) {
        showUserNotFound(navController)
        return
    }
    // Only these exact type strings navigate. For example, type "channel" with chatId 42 opens
    // chat/42, but the same type with a null chatId shows the toast.
    when (result.type) {
        "user" -> {
            result.userId?.let { navController.navigate("user_profile/$it") }
                ?: showUserNotFound(navController)
        }
        "group", "channel" -> {
            result.chatId?.let { navController.navigate("chat/$it") }
                ?: showUserNotFound(navController)
        }
        else -> showUserNotFound(navController)
    }
}

private fun showUserNotFound(navController: NavController) {
    // The nav controller's context is used, so callers need not pass a separate context.
    val context = navController.context
    Toast.makeText(context, context.getString(R.string.msg_user_not_found), Toast.LENGTH_SHORT).show()
}
