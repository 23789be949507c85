/*
 * Routes scanned text after popping the current back-stack entry. The text is matched against
 * device-link, user-profile and channel-invite patterns, and the first match in that order decides
 * the action. Device links and profile lookups run in coroutines, and invites go straight to the
 * view model. Any other text is stored in the saved state of the topmost back-stack entry that is
 * not a graph. The search handler records a non-blank query and always opens the search route.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.linkDeviceByToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class SocialRouteHandler(
    private val nav: NavController,
    private val chatViewModel: ChatViewModel,
) : (String) -> Unit {
    override fun invoke(scannedText: String) {
        nav.popBackStack()
        val linkDeviceRegex = Regex(
            "(?:ai7talk|panda)://link-device\\?token=([\\w-]+)"
        )
        // The username may start with an optional @, which is not captured; group 1 holds only
        // word characters.
        val userProfileRegex = Regex("chat-links\\.example/u/@?(\\w+)")
        val channelInviteRegex = Regex("chat-links\\.example/join/([\\w-]+)")

        val linkDeviceMatch = linkDeviceRegex.find(scannedText)
        val userProfileMatch = userProfileRegex.find(scannedText)
        val channelInviteMatch = channelInviteRegex.find(scannedText)

        // All three patterns are searched up front. When text matches several, a device link wins
        // over a profile, and a profile wins over an invite.
        when {
            linkDeviceMatch != null -> {
                val token = linkDeviceMatch.groupValues[1]
                val linkResult = MutableStateFlow<String?>(null)
                chatViewModel.viewModelScope.launch {
                    linkDeviceByToken(token, linkResult, chatViewModel)
                }
            }

            userProfileMatch != null -> {
                val username = userProfileMatch.groupValues[1]
                CoroutineScope(Dispatchers.Main).launch {
                    navigateToUserProfile(chatViewModel, username, nav)
                }
            }

            channelInviteMatch != null -> {
                val inviteCode = channelInviteMatch.groupValues[1]
                chatViewModel.joinByInviteCode(inviteCode)
            }

            else -> {
                // Not a recognised link: hand the raw text back to the previous
                // screen through its savedStateHandle under "qr_scan_result".
                nav.currentBackStack.value
                    .reversed()
                    .asSequence()
                    .firstOrNull { it.destination !is androidx.navigation.NavGraph }
                    ?.savedStateHandle
                    ?.set("qr_scan_result", scannedText)
            }
        }
    }
}

internal class AdvancedSearchHandler(
    private val chatViewModel: ChatViewModel,
    private val nav: NavController,
) : (String) -> Unit {
    override fun invoke(query: String) {
        if (query.isNotBlank()) {
            chatViewModel.onAdvancedSearchQueryChanged(query)
        }
        // Navigation happens even for a blank query, which leaves the stored search query
        // unchanged.
        nav.navigate("search")
    }
}
