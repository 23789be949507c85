/*
 * Saves a new name, about text and avatar URL for channelId, sending them to the channel delegate
 * when classId is 0 and to the group delegate's settings otherwise.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Handles editing of group or channel settings.
 */
class EditSettingsHandler(
    val chatViewModel: ChatViewModel,
    val channelId: String,
    val classId: Int
) : (String, String?, String?) -> Unit {

    /**
     * Handles editing of group or channel settings.
     */
    override fun invoke(name: String, about: String?, avatarUrl: String?) {
        val currentChannelId = channelId
        val viewModel = chatViewModel
        if (classId == 0) {
            viewModel.channelDelegate.editChannel(currentChannelId, name, about, avatarUrl)
        } else {
            viewModel.groupDelegate.editGroupSettings(currentChannelId, name, about, avatarUrl)
        }
    }
}
