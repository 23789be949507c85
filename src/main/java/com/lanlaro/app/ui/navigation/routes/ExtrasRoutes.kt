/*
 * Registers the extra destinations on the navigation graph, and each screen's back action pops the
 * back stack. The status destination collects the status flows from the view model's settings
 * delegate and the signed-in user from the auth state. It loads statuses once on entry and passes
 * everything to StatusScreen. The remaining routes hand off directly to screen composables.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.lanlaro.app.ui.screens.CreateStickerPackScreen
import com.lanlaro.app.ui.screens.CreditsScreen
import com.lanlaro.app.ui.screens.PremiumScreen
import com.lanlaro.app.ui.screens.StatusScreen
import com.lanlaro.app.ui.screens.StickerStoreScreen
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * The premium page (settings' "premium"), credits, the sticker store and sticker pack creation
 * (the store's add button); the screens of botRoutes' kinds 0, 1, 2 and 10. "status" is opened from
 * the chat list's status rings; "vault" is MainTabLambdas' vault tab.
 */
fun NavGraphBuilder.extrasRoutes(navController: NavHostController, chatViewModel: ChatViewModel, authViewModel: AuthViewModel) {
    composable("status") {
        val statuses = chatViewModel.settingsDelegate
        val contactStatuses by statuses.contactStatuses.collectAsStateWithLifecycle()
        val myStatuses by statuses.myStatuses.collectAsStateWithLifecycle()
        val isLoading by statuses.statusLoading.collectAsStateWithLifecycle()
        val authState by authViewModel.state.collectAsStateWithLifecycle()
        val user = authState.user
        // Keyed on Unit, so statuses load once each time this destination enters composition, not
        // on every recomposition; until they load, the screen shows whatever the flows already
        // held.
        LaunchedEffect(Unit) { statuses.loadStatuses() }
        // With no signed-in user, the id, name and avatar all go as empty strings. A blank display
        // name falls back to the username, so a display name of " " shows the username instead.
        StatusScreen(
            contactStatuses = contactStatuses,
            myStatuses = myStatuses,
            isLoading = isLoading,
            currentUserId = user?.id ?: "",
            currentUserName = user?.displayName?.ifBlank { user.username } ?: "",
            currentUserAvatarUrl = user?.avatarUrl ?: "",
            onPostStatus = SocialRouteSubmitHandler(1, chatViewModel),
            onDeleteStatus = { statuses.deleteStatus(it) },
            onViewStatus = { statuses.recordStatusView(it) },
            onBack = { navController.popBackStack() },
        )
    }
    composable("premium") { PremiumScreen(onBack = { navController.popBackStack() }) }
    composable("vault", content = mainTabLambda1)
    composable("credits") { CreditsScreen(onBack = { navController.popBackStack() }) }
    composable("sticker_store") { entry -> BotRouteScreen(navController, 1, entry) }
    composable("create_sticker_pack") { entry -> BotRouteScreen(navController, 2, entry) }
}
