/*
 * Builds a one-shot dismiss action for group or channel creation. It resets the matching creation
 * state and pops the back stack, and a shared flag guards it.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.CreateChannelState

private class DismissCreateHandler(
    // 0 = group, otherwise channel
    private val kind: Int,
    private val chatViewModel: ChatViewModel,
    private val nav: NavController,
    private val hasNavigated: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is set before any other work, so a second call returns immediately and pops
        // nothing more.
        if (hasNavigated.value) return
        hasNavigated.value = true
        when (kind) {
            0 -> {
                chatViewModel.groupDelegate.clearCreateGroupState()
                nav.popBackStack()
            }

            else -> {
                chatViewModel.channelDelegate._createChannelState.value = CreateChannelState()
                nav.popBackStack()
            }
        }
    }
}
