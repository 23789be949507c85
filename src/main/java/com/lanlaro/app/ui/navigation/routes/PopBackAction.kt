/*
 * Pops the back stack for one of several screens after resetting the state that screen owned, so
 * returning later starts fresh; each instance is a no-argument callback bound to one target.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavController
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.JoinByLinkDelegate

// ========== Pop Back ==========

internal enum class PopBackTarget {
    CHAT_DETAIL,
    ADVANCED_SEARCH,
    GROUP_INFO,
    VERIFICATION,
    JOIN_BY_LINK,
}

internal class PopBackAction(
    private val viewModel: ChatViewModel,
    private val navController: NavController,
    private val target: PopBackTarget,
) : () -> Unit {
    override fun invoke() {
        when (target) {
            PopBackTarget.CHAT_DETAIL -> {
                // The chat is closed before popping, and the chat list is reloaded afterwards so
                // the screen underneath is refreshed.
                viewModel.closeChat()
                navController.popBackStack()
                viewModel.loadChats()
            }
            PopBackTarget.ADVANCED_SEARCH -> {
                viewModel.searchDelegate.clearAdvancedSearch()
                navController.popBackStack()
            }
            PopBackTarget.GROUP_INFO -> {
                viewModel.groupDelegate.clearGroupInfoState()
                navController.popBackStack()
            }
            PopBackTarget.VERIFICATION -> {
                // Verification and join-by-link are reset by assigning fresh default state objects
                // directly, not through a delegate clear method.
                viewModel._verificationState.value = ChatViewModel.VerificationState()
                navController.popBackStack()
            }
            PopBackTarget.JOIN_BY_LINK -> {
                viewModel.joinByLinkDelegate._joinByLinkState.value = JoinByLinkDelegate.JoinByLinkState()
                navController.popBackStack()
            }
        }
    }
}
