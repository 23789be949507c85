package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.lanlaro.app.ui.screens.CreateStickerPackScreen
import com.lanlaro.app.ui.screens.CreditsScreen
import com.lanlaro.app.ui.screens.PremiumScreen
import com.lanlaro.app.ui.screens.StickerStoreScreen

/**
 * The premium page (settings' "premium"), credits, the sticker store and sticker pack creation
 * (the store's add button); the screens of botRoutes' kinds 0, 1, 2 and 10.
 */
fun NavGraphBuilder.extrasRoutes(navController: NavHostController) {
    composable("premium") { PremiumScreen(onBack = { navController.popBackStack() }) }
    composable("credits") { CreditsScreen(onBack = { navController.popBackStack() }) }
    composable("sticker_store") {
        StickerStoreScreen(
            onBack = { navController.popBackStack() },
            onCreatePack = { navController.navigate("create_sticker_pack") },
        )
    }
    composable("create_sticker_pack") {
        CreateStickerPackScreen(
            onBack = { navController.popBackStack() },
            onPackCreated = { navController.popBackStack() },
        )
    }
}
