package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.lanlaro.app.ui.screens.AboutScreen
import com.lanlaro.app.ui.screens.CreateStickerPackScreen
import com.lanlaro.app.ui.screens.CreditsScreen
import com.lanlaro.app.ui.screens.EncryptionScreen
import com.lanlaro.app.ui.screens.HelpScreen
import com.lanlaro.app.ui.screens.PremiumScreen
import com.lanlaro.app.ui.screens.StickerStoreScreen

/**
 * One lambda serves many routes; kind picks the screen, and any value outside 0 to 10 falls
 * through to EncryptionScreen.
 */
@Composable
fun BotRouteScreen(controller: NavController, kind: Int, entry: NavBackStackEntry) {
        // Each kind renders the screen of one route.
        when (kind) {
            0 -> CreditsScreen(onBack = { controller.popBackStack() })
            1 -> StickerStoreScreen(
                onBack = { controller.popBackStack() },
                onCreatePack = { controller.navigate("create_sticker_pack") }
            )
            2 -> CreateStickerPackScreen(
                onBack = { controller.popBackStack() },
                onPackCreated = { controller.popBackStack() }
            )
            // The call routes (kinds 3 to 7) are drawn by callRoutes.
            3, 4, 5, 6, 7 -> CallRouteScreen(controller, kind, entry)
            8 -> HelpScreen(onBack = { controller.popBackStack() })
            9 -> AboutScreen(onBack = { controller.popBackStack() })
            10 -> PremiumScreen(onBack = { controller.popBackStack() })
            else -> EncryptionScreen(SocialRoutesNavAction(controller, 17))
        }
}
