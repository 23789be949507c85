package com.lanlaro.app.data.model

/**
 * The name and avatar shown beside a sender's messages. A blank display name falls back to the
 * username.
 */
data class UserInfoLite(
    val displayName: String = "",
    val avatarUrl: String = ""
) {
    companion object {
        fun from(user: UserData): UserInfoLite =
            UserInfoLite(user.displayName.ifBlank { user.username }, user.avatarUrl)
    }
}
