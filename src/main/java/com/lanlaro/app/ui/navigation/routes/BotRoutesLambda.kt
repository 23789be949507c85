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
            // Without arguments or a userId, nothing is drawn for this route, so the destination
            // shows blank rather than failing.
            3 -> {
                val arguments = entry.arguments
                if (arguments != null) {
                    val userId = arguments.getString("userId")
                    if (userId != null) {
                        val name = entry.arguments?.getString("name") ?: ""
                        val username = entry.arguments?.getString("username") ?: ""
                        val avatar = entry.arguments?.getString("avatar")?.takeIf { it.length > 0 }
                        // An empty callId becomes null, so IncomingCallOfferStore is never queried
                        // with an empty key and the offerSdp argument is used instead.
                        val callId = entry.arguments?.getString("callId")?.takeIf { it.length > 0 }
                        val offerSdp = entry.arguments?.getString("offerSdp")?.takeIf { it.length > 0 }
                        // A stored offer for the call takes precedence over the one passed as argument.
                        val storedOffer = if (callId != null) IncomingCallOfferStore.get(callId) else null
                        val offer = storedOffer ?: offerSdp
                        // autoAnswer is on only for the exact string "true"; a missing value,
                        // "True" or "1" all give false.
                        VoiceCallScreenKt.VoiceCallScreen(
                            userId, name, username, avatar, callId, offer,
                            entry.arguments?.getString("autoAnswer") == "true",
                            `NavController$navInflater$2`(controller, 8), composer, 0, 0
                        )
                    }
                }
            }
            // Same argument rules as the voice call route: no userId means no screen, and empty
            // optional strings become null.
            4 -> {
                val arguments = entry.arguments
                if (arguments != null) {
                    val userId = arguments.getString("userId")
                    if (userId != null) {
                        val name = entry.arguments?.getString("name") ?: ""
                        val username = entry.arguments?.getString("username") ?: ""
                        val avatar = entry.arguments?.getString("avatar")?.takeIf { it.length > 0 }
                        val callId = entry.arguments?.getString("callId")?.takeIf { it.length > 0 }
                        val offerSdp = entry.arguments?.getString("offerSdp")?.takeIf { it.length > 0 }
                        // A stored offer for the call takes precedence over the one passed as argument.
                        val storedOffer = if (callId != null) IncomingCallOfferStore.get(callId) else null
                        val offer = storedOffer ?: offerSdp
                        VideoCallScreenKt.VideoCallScreen(
                            userId, name, username, avatar, callId, offer,
                            entry.arguments?.getString("autoAnswer") == "true",
                            `NavController$navInflater$2`(controller, 9), composer, 0, 0
                        )
                    }
                }
            }
            5 -> {
                val arguments = entry.arguments
                if (arguments != null) {
                    val chatId = arguments.getString("chatId")
                    if (chatId != null) {
                        // A missing type falls back to "voice"; any other stored value is passed
                        // through unchecked.
                        val type = entry.arguments?.getString("type") ?: "voice"
                        val name = entry.arguments?.getString("name") ?: ""
                        val avatar = entry.arguments?.getString("avatar")?.takeIf { it.length > 0 }
                        // An empty name, whether passed or missing, is shown as "Group Call".
                        ResultKt.GroupCallScreen(
                            chatId, if (name.length == 0) "Group Call" else name, avatar,
                            type, `NavController$navInflater$2`(controller, 10), composer, 0
                        )
                    }
                }
            }
            6 -> {
                // This cast throws ClassCastException if the composer is not a ComposerImpl.
                val composerImpl = composer as ComposerImpl
                // Resolves the CallLinkViewModel from the current ViewModelStoreOwner.
                composerImpl.startReplaceableGroup(1729797275)
                // With no ViewModelStoreOwner in the composition, checkNotNull throws
                // IllegalStateException carrying this message.
                val owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.getCurrent(composerImpl)) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                // Owners without a default factory get CreationExtras.Empty, so the ViewModel is
                // built with no extra creation data.
                val extras = if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
                val model: ViewModel = Dimension.viewModel(CallLinkViewModel::class, owner, extras, composerImpl)
                // This must close the group opened above; returning or throwing between the two
                // would leave the composer's groups unbalanced.
                composerImpl.endReplaceableGroup()
                val viewModel = model as CallLinkViewModel
                // The state is collected with lifecycle awareness, so the screen recomposes with
                // each new CallLinkUiState while it is active.
                TuplesKt.CallLinksScreen(
                    _BOUNDARY.collectAsStateWithLifecycle(viewModel.state, composerImpl).value as CallLinkUiState,
                    `NavController$navInflater$2`(controller, 24),
                    `SettingsRoutesKt$settingsRoutes$13$2`(viewModel, 0),
                    `SettingsRoutesKt$settingsRoutes$13$3`(viewModel, 0),
                    `SettingsRoutesKt$settingsRoutes$13$3`(viewModel, 1),
                    `SettingsRoutesKt$settingsRoutes$13$3`(viewModel, 2),
                    `SettingsRoutesKt$settingsRoutes$13$6`(viewModel, 0),
                    `SettingsRoutesKt$settingsRoutes$13$6`(viewModel, 1),
                    `SettingsRoutesKt$settingsRoutes$13$2`(viewModel, 1),
                    composerImpl, 8
                )
            }
            7 -> {
                val arguments = entry.arguments
                if (arguments != null) {
                    val slug = arguments.getString("slug")
                    // A missing slug leaves this route empty instead of opening the join screen.
                    if (slug != null) {
                        ResultKt.CallLinkJoinScreen(
                            slug,
                            `NavController$navInflater$2`(controller, 25),
                            `NavController$navInflater$2`(controller, 26),
                            null, composer, 0, 8
                        )
                    }
                }
            }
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
