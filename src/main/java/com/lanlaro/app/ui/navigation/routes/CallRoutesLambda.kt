/*
 * Registers the call destinations of a navigation graph and renders them: callRoutes declares each
 * route pattern with its arguments and passes every matched entry, with a numeric kind, to
 * CallRouteScreen. CallRouteScreen reads the arguments bundle, turns empty optional values into
 * null and opens the matching screen, with popBackStack as its back action. The kinds passed in
 * callRoutes must stay in step with CallRouteScreen's branches. Incoming offers are looked up by
 * call id in IncomingCallOfferStore. CallRoutesLambda is one function class whose classId picks
 * the argument setup, pop-up option, transition or slide offset that invoke runs, and its shared
 * instances call one another.
 */
package com.lanlaro.app.ui.navigation.routes

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.ui.screens.CallLinkJoinScreen
import com.lanlaro.app.ui.screens.CallLinksScreen
import com.lanlaro.app.ui.screens.GroupCallScreen
import com.lanlaro.app.ui.screens.VideoCallScreen
import com.lanlaro.app.ui.screens.VoiceCallScreen
import com.lanlaro.app.viewmodel.CallLinkViewModel
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

/**
 * The argument, pop-up and transition lambdas below each set only the fields they name and leave
 * every other builder field at its library default.
 */
private val FirstLongTypeArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.LongType
    }

/**
 * Inclusive popping also removes the target destination itself, not just the entries above it.
 */
private val WelcomePopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

/**
 * Used as navigation options, this pops the back stack up to and including the "welcome"
 * destination, so pressing back on the new screen does not return to it.
 */
private val PopUpToWelcome: NavOptionsBuilder.() -> Unit =
    {
        popUpTo("welcome", WelcomePopUpToInclusive)
    }

private val FirstPopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

private val SecondPopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

private val ThirdPopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

private val RegisterPopUpToInclusive: PopUpToBuilder.() -> Unit =
    {
        inclusive = true
    }

/**
 * Works like the welcome option but for "register": the registration screen is dropped from the
 * back stack when navigating on.
 */
private val PopUpToRegister: NavOptionsBuilder.() -> Unit =
    {
        popUpTo("register", RegisterPopUpToInclusive)
    }

/**
 * This exit fades over 180 ms with the default tween easing. The enter fades below use the same
 * duration, so a paired exit and enter that start together also finish together.
 */
private val FirstFadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        fadeOut(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val FirstFadeInEnter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    {
        fadeIn(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val SecondFadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        fadeOut(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val SecondLongTypeArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.LongType
    }

/**
 * Optional string query arguments default to "", which lets a route omit them. CallRouteScreen
 * later treats "" as absent for avatar, call id and offer.
 */
private val FirstEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val SecondEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val ThirdEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val FourthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val FifthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val SixthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val SecondFadeInEnter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    {
        fadeIn(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val ThirdFadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        fadeOut(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val ThirdFadeInEnter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    {
        fadeIn(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val FourthFadeOutExit: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        fadeOut(
            animationSpec = tween(durationMillis = 180)
        )
    }

private val ThirdLongTypeArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.LongType
    }

/**
 * The group call type falls back to "voice" when the route omits ?type=, which is the same
 * fallback CallRouteScreen uses for kind 5.
 */
private val VoiceStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = "voice"
    }

private val SeventhEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val EighthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val NinthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val TenthEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

private val EleventhEmptyStringArgument: NavArgumentBuilder.() -> Unit =
    {
        type = NavType.StringType
        defaultValue = ""
    }

/**
 * The call routes: 1:1 voice and video calls (outgoing, or an incoming call with its id, offer
 * and auto-answer), group calls, the call-links screen and joining by a call link. Each opens the
 * screen of its kind in [CallRouteScreen].
 */
fun NavGraphBuilder.callRoutes(navController: NavHostController) {
    // The voice and video routes share these arguments. Only userId has no default, so it must be
    // present in the path. The query arguments default to "", so any of them may be left out:
    // "voice_call/42?name=Ann" yields userId "42", name "Ann" and "" for the rest. autoAnswer is a
    // string and is later read as true only when it is exactly "true".
    val callArguments = listOf(
        navArgument("userId") { type = NavType.StringType },
        navArgument("name", FirstEmptyStringArgument),
        navArgument("username", SecondEmptyStringArgument),
        navArgument("avatar", ThirdEmptyStringArgument),
        navArgument("callId", FourthEmptyStringArgument),
        navArgument("offerSdp", FifthEmptyStringArgument),
        navArgument("autoAnswer", SixthEmptyStringArgument),
    )
    // Voice calls render as kind 3. The argument names in this pattern must match the keys
    // CallRouteScreen reads.
    composable(
        "voice_call/{userId}?name={name}&username={username}&avatar={avatar}&callId={callId}&offerSdp={offerSdp}&autoAnswer={autoAnswer}",
        callArguments
    ) { entry -> CallRouteScreen(navController, 3, entry) }
    // Uses the same pattern and arguments as the voice route, rendered as kind 4.
    composable(
        "video_call/{userId}?name={name}&username={username}&avatar={avatar}&callId={callId}&offerSdp={offerSdp}&autoAnswer={autoAnswer}",
        callArguments
    ) { entry -> CallRouteScreen(navController, 4, entry) }
    // Group calls (kind 5) are keyed by chatId in the path; type, name and avatar are optional
    // query values.
    composable(
        "group_call/{chatId}?type={type}&name={name}&avatar={avatar}",
        listOf(
            navArgument("chatId") { type = NavType.StringType },
            navArgument("type", VoiceStringArgument),
            navArgument("name", SeventhEmptyStringArgument),
            navArgument("avatar", EighthEmptyStringArgument),
        )
    ) { entry -> CallRouteScreen(navController, 5, entry) }
    // The call-links list takes no arguments. The join route carries only the slug, which is read
    // as a string because it has no declared type.
    composable("call_links") { entry -> CallRouteScreen(navController, 6, entry) }
    composable("call_link_join/{slug}") { entry -> CallRouteScreen(navController, 7, entry) }
}

/** The screen of call route [kind] (3 voice, 4 video, 5 group call, 6 call links, 7 join by link). */
@Composable
fun CallRouteScreen(controller: NavController, kind: Int, entry: NavBackStackEntry) {
        // Kinds outside 3 to 7 render nothing. Within each branch, a missing arguments bundle or a
        // missing required path value also leaves the screen empty instead of throwing.
        when (kind) {
            3 -> {
                val arguments = entry.arguments
                if (arguments != null) {
                    val userId = arguments.getString("userId")
                    if (userId != null) {
                        // Name and username fall back to "", while avatar, callId and offerSdp
                        // become null when empty, so the call screen can test for absence with
                        // null alone. For example, avatar "" gives null.
                        val name = entry.arguments?.getString("name") ?: ""
                        val username = entry.arguments?.getString("username") ?: ""
                        val avatar = entry.arguments?.getString("avatar")?.takeIf { it.length > 0 }
                        val callId = entry.arguments?.getString("callId")?.takeIf { it.length > 0 }
                        val offerSdp = entry.arguments?.getString("offerSdp")?.takeIf { it.length > 0 }
                        // A stored offer for the call takes precedence over the one passed as argument.
                        val storedOffer = if (callId != null) IncomingCallOfferStore.get(callId) else null
                        // For example, callId "c1" with a stored offer S passes S even when
                        // offerSdp is set. With no call id or no stored offer, the offerSdp
                        // argument (or null) is used.
                        val offer = storedOffer ?: offerSdp
                        // autoAnswer is true only for the exact string "true", so "1" or "" mean
                        // the call is answered manually. The back action pops this call entry off
                        // the stack.
                        VoiceCallScreen(
                            userId, name, username, avatar, callId, offer,
                            entry.arguments?.getString("autoAnswer") == "true",
                            { controller.popBackStack() }
                        )
                    }
                }
            }
            // Handles arguments and offer precedence the same way as the voice branch, but opens
            // the video call screen.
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
                        VideoCallScreen(
                            userId, name, username, avatar, callId, offer,
                            entry.arguments?.getString("autoAnswer") == "true",
                            { controller.popBackStack() }
                        )
                    }
                }
            }
            // Group call (kind 5): only chatId is required.
            5 -> {
                val arguments = entry.arguments
                if (arguments != null) {
                    val chatId = arguments.getString("chatId")
                    if (chatId != null) {
                        val type = entry.arguments?.getString("type") ?: "voice"
                        val name = entry.arguments?.getString("name") ?: ""
                        val avatar = entry.arguments?.getString("avatar")?.takeIf { it.length > 0 }
                        // An empty name is shown as "Group Call". The "voice" type fallback covers
                        // a bundle with no type, even though the route already declares that
                        // default.
                        GroupCallScreen(
                            chatId, if (name.length == 0) "Group Call" else name, avatar,
                            type, { controller.popBackStack() }
                        )
                    }
                }
            }
            // Call links (kind 6) need no route arguments, and all data comes from the view model.
            // Inside a NavHost the view model owner is this back stack entry, so the view model
            // lives as long as the entry does.
            6 -> {
                // Resolves the CallLinkViewModel from the current ViewModelStoreOwner.
                val viewModel: CallLinkViewModel = viewModel()
                // State is collected only while the lifecycle is at least started. The callbacks
                // are positional, so their order must match CallLinksScreen's parameters: back,
                // load, create, load requests, revoke, approve, reject, and a second load.
                CallLinksScreen(
                    viewModel.state.collectAsStateWithLifecycle().value,
                    { controller.popBackStack() },
                    { viewModel.load() },
                    { request -> viewModel.create(request) },
                    { linkId -> viewModel.loadRequests(linkId) },
                    { id -> viewModel.revoke(id) },
                    { linkId, requestId -> viewModel.approveRequest(linkId, requestId) },
                    { linkId, requestId -> viewModel.rejectRequest(linkId, requestId) },
                    { viewModel.load() }
                )
            }
            // Join by link (kind 7) renders nothing unless the slug path value is present.
            7 -> {
                val arguments = entry.arguments
                if (arguments != null) {
                    val slug = arguments.getString("slug")
                    if (slug != null) {
                        // On join, the callback opens the group call route for roomId. It passes
                        // the link's callType, falling back to "video" (unlike the route's own
                        // "voice" default), and a URI-encoded title so spaces or & cannot break
                        // the query; for example, "Team sync" becomes "Team%20sync".
                        CallLinkJoinScreen(
                            slug,
                            { controller.popBackStack() },
                            { roomId, link ->
                                controller.navigate("group_call/$roomId?type=${link?.callType ?: "video"}&name=${Uri.encode(link?.title ?: "")}") {
                                    // Removes the join screen inclusively, so pressing back on the
                                    // group call skips the join page.
                                    popUpTo("call_link_join/{slug}") { inclusive = true }
                                }
                            }
                        )
                    }
                }
            }
        }
}

// The lambdas of the call routes share one class; classId picks which lambda body runs.
class CallRoutesLambda(private val classId: Int) : Function1<Any?, Any?> {
    /**
     * Holds one shared instance per classId from 0 to 29. The methods below call specific
     * instances by field; for example, the slide transitions take their offsets from instance5,
     * instance7, instance9 and instance11.
     */
    companion object {
        val instance0 = CallRoutesLambda(0)
        val instance1 = CallRoutesLambda(1)
        val instance2 = CallRoutesLambda(2)
        val instance3 = CallRoutesLambda(3)
        val instance4 = CallRoutesLambda(4)
        val instance5 = CallRoutesLambda(5)
        val instance6 = CallRoutesLambda(6)
        val instance7 = CallRoutesLambda(7)
        val instance8 = CallRoutesLambda(8)
        val instance9 = CallRoutesLambda(9)
        val instance10 = CallRoutesLambda(10)
        val instance11 = CallRoutesLambda(11)
        val instance12 = CallRoutesLambda(12)
        val instance13 = CallRoutesLambda(13)
        val instance14 = CallRoutesLambda(14)
        val instance15 = CallRoutesLambda(15)
        val instance16 = CallRoutesLambda(16)
        val instance17 = CallRoutesLambda(17)
        val instance18 = CallRoutesLambda(18)
        val instance19 = CallRoutesLambda(19)
        val instance20 = CallRoutesLambda(20)
        val instance21 = CallRoutesLambda(21)
        val instance22 = CallRoutesLambda(22)
        val instance23 = CallRoutesLambda(23)
        val instance24 = CallRoutesLambda(24)
        val instance25 = CallRoutesLambda(25)
        val instance26 = CallRoutesLambda(26)
        val instance27 = CallRoutesLambda(27)
        val instance28 = CallRoutesLambda(28)
        val instance29 = CallRoutesLambda(29)
    }

    /**
     * Picks the enter transition by classId. Id 2 fades in over 180 ms, and id 6 slides in from
     * the full width on the right (instance5). Every other id slides in from a quarter width on
     * the left (instance9), so a width of 1080 gives start offsets of 1080 and -270.
     */
    fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return when (classId) {
            2 -> fadeIn(tween(180))
            6 -> slideInHorizontally(tween(200)) { instance5.invoke(it) }
            else -> slideInHorizontally(tween(200)) { instance9.invoke(it) }
        }
    }

    /**
     * The exit transition runs over 200 ms. ClassId 8 slides out a quarter width to the left
     * (instance7); every other id slides out the full width to the right (instance11, which
     * returns its input). With a width of 1080, the exit ends at -270 or 1080.
     */
    fun invokeExit(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return when (classId) {
            8 -> slideOutHorizontally(tween(200)) { instance7.invoke(it) }
            else -> slideOutHorizontally(tween(200)) { instance11.invoke(it) }
        }
    }

    /**
     * Ids 0, 1, 4, 22, 24 and 28 make an optional string argument that defaults to "". Every other
     * id sets only the string type and leaves no default.
     */
    fun invoke(builder: NavArgumentBuilder) {
        when (classId) {
            0, 1, 4, 22, 24, 28 -> {
                builder.type = NavType.StringType
                builder.defaultValue = ""
            }
            else -> {
                builder.type = NavType.StringType
            }
        }
    }

    /**
     * Only classId 16 pops non-inclusively, which keeps the target destination on the stack. Every
     * other id also removes the target.
     */
    fun invoke(builder: PopUpToBuilder) {
        when (classId) {
            14 -> builder.inclusive = true
            16 -> builder.inclusive = false
            18 -> builder.inclusive = true
            else -> builder.inclusive = true
        }
    }

    // Horizontal slide offsets: the full width, or a quarter of it in the opposite direction.
    fun invoke(i: Int): Int {
        // Integer division truncates toward zero. For ids 7 and 9, a width of 1080 gives -270, and
        // so does 1081. All other ids return the input unchanged.
        return when (classId) {
            5 -> i
            7 -> -i / 4
            9 -> -i / 4
            else -> i
        }
    }

    /**
     * This generic entry point casts p1 to the type its classId expects and delegates to the
     * matching overload, so a wrong argument type throws ClassCastException. Ids 2, 6 and 10
     * return an enter transition, 8 and 12 an exit transition, and 5, 7, 9 and 11 an offset. Every
     * other id returns Unit after its cast and setup.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            1 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            2 -> {
                return invoke(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            3 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            4 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            5 -> {
                return invoke((p1 as Number).toInt())
            }
            6 -> {
                return invoke(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            7 -> {
                return invoke((p1 as Number).toInt())
            }
            8 -> {
                return invokeExit(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            9 -> {
                return invoke((p1 as Number).toInt())
            }
            10 -> {
                return invoke(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            11 -> {
                return invoke((p1 as Number).toInt())
            }
            12 -> {
                return invokeExit(p1 as AnimatedContentTransitionScope<NavBackStackEntry>)
            }
            13 -> {
                p1 as String
            }
            14 -> {
                invoke(p1 as androidx.navigation.PopUpToBuilder)
            }
            15 -> {
                p1 as androidx.navigation.NavOptionsBuilder
                when (classId) {
                    15 -> {
                        // Pops up to the destination with id 0, inclusively, through instance14.
                        p1.popUpTo(0) { instance14.invoke(this) }
                    }
                    else -> {
                        p1.popUpTo("main_chat_list") { instance16.invoke(this) }
                        p1.launchSingleTop = true
                    }
                }
            }
            16 -> {
                invoke(p1 as androidx.navigation.PopUpToBuilder)
            }
            17 -> {
                // For classId 17 the inner check takes the second branch. It pops up to
                // "main_chat_list" but keeps that destination, through instance16's non-inclusive
                // setting. It also launches single top, so the target is not stacked twice.
                p1 as androidx.navigation.NavOptionsBuilder
                when (classId) {
                    15 -> {
                        p1.popUpTo(0) { instance14.invoke(this) }
                    }
                    else -> {
                        p1.popUpTo("main_chat_list") { instance16.invoke(this) }
                        p1.launchSingleTop = true
                    }
                }
            }
            18 -> {
                invoke(p1 as androidx.navigation.PopUpToBuilder)
            }
            19 -> {
                invoke(p1 as androidx.navigation.PopUpToBuilder)
            }
            20 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            21 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            22 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            23 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            24 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            25 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            26 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            27 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            28 -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
            else -> {
                invoke(p1 as androidx.navigation.NavArgumentBuilder)
            }
        }
        // The builder and cast branches end here and return Unit as the Function1 result.
        return Unit
    }
}
