package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChannelDelegate

/**
 * Creates a channel from the new-channel form: a public channel takes its username as the invite
 * link; what the form leaves out goes as an empty string.
 */
internal fun createChannel(
    delegate: ChannelDelegate,
    name: String,
    description: String?,
    username: String?,
    isPublic: Boolean,
    avatarUrl: String?,
) {
    delegate.createChannel(name, description ?: "", username ?: "", isPublic, avatarUrl ?: "")
}
