/*
 * Dispatches a five-slot untyped callback either to channel creation or to status posting, chosen
 * by action. Each slot is cast to the type that branch expects.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SocialRouteSubmitHandler(
    // 0 = create channel, otherwise post status
    private val action: Int,
    private val chatViewModel: ChatViewModel,
) : (Any?, Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) {
        if (action == 0) {
            // A null or mistyped value in a non-null slot makes its cast throw, so callers must
            // pass slots in the branch's order.
            val name = p1 as String
            val description = p2 as String?
            val avatar = p3 as String?
            val isPublic = p4 as Boolean
            val username = p5 as String?
            chatViewModel.channelDelegate.scope.launch {
                createChannel(chatViewModel.channelDelegate, name, description, avatar, isPublic, username)
            }
        } else {
            val contentType = p1 as String
            val encryptedContent = p2 as String
            val iv = p3 as String
            val mediaUrl = p4 as String?
            val flag = p5 as Boolean
            chatViewModel.settingsDelegate.scope.launch(Dispatchers.IO) {
                // A null media URL is posted as an empty string, and the post runs on the IO
                // dispatcher.
                chatViewModel.settingsDelegate.postStatus(contentType, encryptedContent, iv, mediaUrl ?: "", flag)
            }
        }
    }
}
