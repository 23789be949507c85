package com.lanlaro.app.ui.navigation.routes

import _COROUTINE._BOUNDARY

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.`NavController$executePopOperations$3`
import androidx.navigation.`NavController$navInflater$2`
import androidx.navigation.NavHostController

import coil.ImageLoaders
import coil.request.Gifs
import coil.size.Dimension
import coil.util._Lifecycles

import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.ui.screens.CreateStickerPackScreenKt
import com.lanlaro.app.ui.screens.PremiumScreenKt
import com.lanlaro.app.ui.screens.VideoCallScreenKt
import com.lanlaro.app.ui.screens.VoiceCallScreenKt
import com.lanlaro.app.viewmodel.CallLinkUiState
import com.lanlaro.app.viewmodel.CallLinkViewModel

import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.jvm.internal.Lambda

/**
 * One lambda class serves many routes; kind picks the screen, and any value outside 0 to 10 falls
 * through to EncryptionScreen.
 */
class `BotRoutesKt$botRoutes$1`(
    controller: NavHostController,
    @JvmField val kind: Int
) : Lambda<Unit>(4), Function4<AnimatedContentScopeImpl, NavBackStackEntry, Composer, Int, Unit> {

    @JvmField
    val navController: NavController = controller

    // Each kind renders the screen of one route.
    fun invoke(impl: AnimatedContentScopeImpl, entry: NavBackStackEntry, composer: Composer) {
        val controller = navController
        when (kind) {
            0 -> _Lifecycles.CreditsScreen(`NavController$navInflater$2`(controller, 3), composer, 0)
            1 -> Gifs.StickerStoreScreen(
                0, 0, composer,
                `NavController$navInflater$2`(controller, 4),
                `NavController$navInflater$2`(controller, 5)
            )
            2 -> CreateStickerPackScreenKt.CreateStickerPackScreen(
                0, 0, composer,
                `NavController$navInflater$2`(controller, 6),
                `NavController$executePopOperations$3`(controller, 2)
            )
            // The call routes (kinds 3 to 7) are drawn by callRoutes.
            3, 4, 5, 6, 7 -> CallRouteScreen(controller, kind, entry)
            8 -> Gifs.HelpScreen(`NavController$navInflater$2`(controller, 27), composer, 0)
            9 -> TuplesKt.AboutScreen(`NavController$navInflater$2`(controller, 28), composer, 0)
            10 -> PremiumScreenKt.PremiumScreen(`NavController$navInflater$2`(controller, 29), composer, 0)
            else -> ImageLoaders.EncryptionScreen(`SocialRoutesKt$socialRoutes$1$8`(controller, 17), composer, 0)
        }
    }

    /**
     * The changed bitmask is dropped, so this lambda never lets Compose skip work based on which
     * parameters changed.
     */
    override fun invoke(
        impl: AnimatedContentScopeImpl,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        invoke(impl, entry, composer)
    }
}
