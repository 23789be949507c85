/*
 * Turns a six-argument callback into asynchronous group creation. Each call launches a coroutine
 * in the group delegate's scope and forwards the arguments there, so invoke returns before the
 * group is created.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.createGroup
import kotlinx.coroutines.launch

internal class CreateGroupHandler(
    private val chatViewModel: ChatViewModel,
) : (String, String, List<String>, String?, Boolean, String?) -> Unit {
    override fun invoke(
        name: String,
        description: String,
        memberIds: List<String>,
        avatarUrl: String?,
        isPublic: Boolean,
        username: String?,
    ) {
        chatViewModel.groupDelegate.scope.launch {
            // A blank description or avatar URL is sent as null; for example, "  " becomes null,
            // and a null avatar stays null.
            chatViewModel.groupDelegate.createGroup(
                name = name,
                memberIds = memberIds,
                description = description.ifBlank { null },
                avatarUrl = avatarUrl?.ifBlank { null },
                isPublic = isPublic,
                username = username,
            )
        }
    }
}
