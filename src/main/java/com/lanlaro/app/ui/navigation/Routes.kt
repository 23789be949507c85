/*
 * Builds route strings for video and voice calls. The user id is placed in the path, while the
 * name, username and optional avatar go into Uri-encoded query parameters.
 */
package com.lanlaro.app.ui.navigation

import android.net.Uri

object Routes {
    fun videoCall(
        userId: String,
        name: String,
        username: String,
        avatar: String? = null
    ): String {
        val encodedName = Uri.encode(name)
        val encodedUsername = Uri.encode(username)
        val encodedAvatar = avatar?.let { Uri.encode(it) }
        // With a null avatar the &avatar parameter is left out entirely. A name of "A B" is
        // written as A%20B.
        return "video_call/$userId?name=$encodedName&username=$encodedUsername${if (encodedAvatar != null) "&avatar=$encodedAvatar" else ""}"
    }

    fun voiceCall(
        userId: String,
        name: String,
        username: String,
        avatar: String? = null
    ): String {
        val encodedName = Uri.encode(name)
        val encodedUsername = Uri.encode(username)
        val encodedAvatar = avatar?.let { Uri.encode(it) }
        // Produces the same shape as videoCall, only under the voice_call prefix.
        return "voice_call/$userId?name=$encodedName&username=$encodedUsername${if (encodedAvatar != null) "&avatar=$encodedAvatar" else ""}"
    }
}
