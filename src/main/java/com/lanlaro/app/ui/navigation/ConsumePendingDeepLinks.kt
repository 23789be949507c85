/*
 * Handles three kinds of pending request saved in SharedPreferences, in this order: an invite
 * code, a call-link slug and a username to resolve. Each request is a value key plus a timestamp
 * key. A non-blank value that has not expired is removed from the preferences and then acted on.
 * An expired request is only removed. Because the three blocks are independent, a single call can
 * navigate up to three times.
 */
package com.lanlaro.app.ui.navigation

import android.content.SharedPreferences
import android.widget.Toast
import androidx.navigation.NavHostController
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.ChatViewModel

suspend fun consumePendingDeepLinks(
    prefs: SharedPreferences,
    navController: NavHostController,
    chatViewModel: ChatViewModel
) {
    // Consume pending invitation code
    val pendingCode = prefs.getString("pending_invite_code", null)

    val timestamp = prefs.getLong("pending_invite_timestamp", 0L)

    // A missing timestamp reads as 0 and never counts as expired. A request saved 25 hours ago is
    // 90,000,000 ms old, which exceeds 86,400,000, so it is expired.
    val isExpired = timestamp > 0L &&

        System.currentTimeMillis() - timestamp > 24 * 60 * 60 * 1000L

    if (!pendingCode.isNullOrBlank() && !isExpired) {

        // Both keys are cleared before navigating, so the same code is not used again on a later
        // call.
        prefs.edit()

            .remove("pending_invite_code")

            .remove("pending_invite_timestamp")

            .apply()

        navController.navigate("join/$pendingCode")

    } else if (isExpired) {

        // This branch also clears an expired entry whose value is null or blank.
        prefs.edit()

            .remove("pending_invite_code")

            .remove("pending_invite_timestamp")

            .apply()

    }



    val pendingCallSlug = prefs.getString("pending_call_link_slug", null)

    val callTimestamp = prefs.getLong("pending_call_link_timestamp", 0L)

    val callExpired = callTimestamp > 0L &&

        System.currentTimeMillis() - callTimestamp > 24 * 60 * 60 * 1000L

    if (!pendingCallSlug.isNullOrBlank() && !callExpired) {

        prefs.edit()

            .remove("pending_call_link_slug")

            .remove("pending_call_link_timestamp")

            .apply()

        navController.navigate("call_link_join/$pendingCallSlug")

    } else if (callExpired) {

        prefs.edit()

            .remove("pending_call_link_slug")

            .remove("pending_call_link_timestamp")

            .apply()

    }



    // Consume pending username resolve

    val pendingResolveName = prefs.getString("pending_resolve_name", null)

    val resolveTimestamp = prefs.getLong("pending_resolve_timestamp", 0L)

    val resolveExpired = resolveTimestamp > 0L &&

        System.currentTimeMillis() - resolveTimestamp > 24 * 60 * 60 * 1000L



    if (!pendingResolveName.isNullOrBlank() && !resolveExpired) {

        prefs.edit()

            .remove("pending_resolve_name")

            .remove("pending_resolve_timestamp")

            .apply()

        // Resolve the username to user/group/channel info

        val resolved = chatViewModel.resolveUsername(pendingResolveName)

        // A null result and any unknown type both show the toast. A "user" with no userId, or a
        // group or channel with no chatId, does nothing.
        when (resolved?.type) {

            "user" -> {

                resolved.userId?.let { userId ->

                    navController.navigate("user_profile/$userId")

                }

            }

            "group", "channel" -> {

                resolved.chatId?.let { chatId ->

                    navController.navigate("chat/$chatId")

                }

            }

            else -> {

                // Not found — show toast

                Toast.makeText(navController.context, navController.context.getString(R.string.msg_user_not_found), Toast.LENGTH_SHORT).show()

            }

        }

    } else if (resolveExpired) {

        // Clears the expired username without resolving it, so no toast is shown.
        prefs.edit()

            .remove("pending_resolve_name")

            .remove("pending_resolve_timestamp")

            .apply()

    }

}
