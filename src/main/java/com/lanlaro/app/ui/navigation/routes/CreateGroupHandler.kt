package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.launch

private class CreateGroupHandler(
    private val chatViewModel: ChatViewModel,
) : (String, String, List<String>, String?, Boolean, String?) -> Unit {
    override fun invoke(
        name: String,
        description: String,
        memberIds: List<String>,
        groupType: String?,
        disappearing: Boolean,
        disappearTimer: String?,
    ) {
        // Fire-and-forget in groupDelegate's scope, so the caller gets no result or error.
        chatViewModel.groupDelegate.scope.launch {
            // A blank or whitespace-only description becomes null. The other fields pass through
            // unchanged.
            createGroup(
                groupDelegate = chatViewModel.groupDelegate,
                name = name,
                memberIds = memberIds,
                description = description.ifBlank { null },
                groupType = groupType,
                disappearing = disappearing,
                disappearTimer = disappearTimer,
            )
        }
    }
}
