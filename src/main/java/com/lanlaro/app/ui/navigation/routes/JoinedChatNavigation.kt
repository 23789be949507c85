/*
 * When the join-by-link state holds a joined chat id, this resets that state, removes the current
 * screen and opens the chat route for that id. If the id is null, nothing happens.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.JoinByLinkDelegate

internal fun joinedChatNavigation(
    joinByLinkState: State<JoinByLinkDelegate.JoinByLinkState>,
    chatViewModel: ChatViewModel,
    navController: NavController
) {
    val joinedChatId = joinByLinkState.value.joinedChatId
    if (joinedChatId != null) {
        // Reset the join-by-link state to its defaults before leaving the screen
        chatViewModel.joinByLinkDelegate._joinByLinkState.value = JoinByLinkDelegate.JoinByLinkState()
        // Popping first removes the current entry, so the chat screen takes its place instead of
        // stacking above it. For example, id 42 leads to "chat/42".
        navController.popBackStack()
        navController.navigate("chat/$joinedChatId")
    }
}
