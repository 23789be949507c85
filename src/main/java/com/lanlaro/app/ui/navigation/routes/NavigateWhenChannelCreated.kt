/*
 * Navigates once to a newly created channel. With no created id it returns; otherwise it sets the
 * flag, resets the creation state and opens a route such as chat/42.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.CreateChannelState

internal fun navigateWhenChannelCreated(
    createChannelState: androidx.compose.runtime.State<CreateChannelState>,
    chatViewModel: ChatViewModel,
    nav: NavController,
    hasNavigated: MutableState<Boolean>,
) {
    val channelId = createChannelState.value.createdChannelId ?: return
    if (!hasNavigated.value) {
        hasNavigated.value = true
        chatViewModel.channelDelegate._createChannelState.value = CreateChannelState()
        // The current entry is popped first, so the chat opens in its place.
        nav.popBackStack()
        nav.navigate("chat/$channelId")
    }
}
