package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.lanlaro.app.ui.screens.ProfileEditScreen
import com.lanlaro.app.ui.screens.QrScannerScreen
import com.lanlaro.app.ui.screens.UserProfileScreen
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * The social destinations: the QR scanner, a user's profile by id, and my profile editor. The
 * other kinds of this builder (discover, search, new group and channel, statuses, verification)
 * come with their screens.
 */
fun NavGraphBuilder.socialRoutes(
    navController: NavHostController,
    chatViewModel: ChatViewModel,
    authViewModel: AuthViewModel
) {
    // A scanned text is matched as a link-device token, a profile or an invite link.
    composable("qr_scanner") {
        QrScannerScreen(
            onBack = SocialRoutesNavAction(navController, 9),
            onResult = SocialRouteHandler(navController, chatViewModel)
        )
    }
    composable("user_profile/{userId}") { backStackEntry ->
        val userId = backStackEntry.arguments?.getString("userId") ?: return@composable
        UserProfileScreen(
            userId = userId,
            chatViewModel = chatViewModel,
            onBack = SocialRoutesNavAction(navController, 15),
            onShowAllMedia = { ChatNavigationAction(navController, userId, mutableStateOf(chatViewModel.userProfileState.value), 5)() },
            onNavigateToChat = { chatId, _ -> navController.navigate("chat/$chatId") },
            onOpenCall = { route -> navController.navigate(route) },
            onSecurityVerification = { chatId -> SecurityVerificationNavigator(navController, chatId, 0)() }
        )
    }
    composable("profile_edit") {
        ProfileEditScreen(
            authViewModel = authViewModel,
            onBack = SocialRoutesNavAction(navController, 16),
            onSaved = SocialRoutesNavAction(navController, 17)
        )
    }
}
