/*
 * Builds the app's single navigation host and the layers drawn around it: a bottom tab bar for the
 * main routes, a one-time coach-mark overlay, an account switcher, a full-screen media viewer and
 * a forward sheet. State comes from AuthViewModel and ChatViewModel flows, the "mars_talk"
 * SharedPreferences and the pending fields on MainActivity. A set of LaunchedEffects turns outside
 * triggers into navController calls, but only once the user is logged in: push auto-login, a
 * pending call route, a pending chat id, stored deep links, an accepted incoming call, and
 * chat-open requests. Route groups built elsewhere (channel, settings, chat, call, social, extras,
 * group) are registered into the same NavHost as the routes declared inline, so every route string
 * must be unique across all of them.
 */
package com.lanlaro.app.ui.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lanlaro.app.MainActivity
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.ui.components.BottomNavTab
import com.lanlaro.app.ui.navigation.routes.settingsRoutes
import com.lanlaro.app.ui.components.CoachMarksOverlay
import com.lanlaro.app.ui.components.ForwardBottomSheet
import com.lanlaro.app.ui.components.MarsBottomNavBar
import com.lanlaro.app.ui.navigation.routes.ChatNavigationAction
import com.lanlaro.app.ui.navigation.routes.SecurityVerificationNavigator
import com.lanlaro.app.ui.navigation.routes.extrasRoutes
import com.lanlaro.app.ui.navigation.routes.groupRoutes
import com.lanlaro.app.ui.navigation.routes.callRoutes
import com.lanlaro.app.ui.navigation.routes.socialRoutes
import com.lanlaro.app.ui.screens.CallsScreen
import com.lanlaro.app.ui.navigation.routes.chatRoutes
import com.lanlaro.app.ui.screens.ContactsScreen
import com.lanlaro.app.ui.screens.LoginScreen
import com.lanlaro.app.ui.screens.MainScreen
import com.lanlaro.app.ui.screens.MarsWelcomeScreen
import com.lanlaro.app.ui.screens.MediaGalleryScreen
import com.lanlaro.app.ui.screens.MediaViewerScreen
import com.lanlaro.app.ui.screens.QrRegisterScreen
import com.lanlaro.app.ui.screens.RegisterScreen
import com.lanlaro.app.ui.screens.SavedMessagesSyncScreen
import com.lanlaro.app.ui.screens.UserProfileScreen
import com.lanlaro.app.ui.screens.WebRTCCallScreen
import com.lanlaro.app.ui.navigation.routes.channelRoutes
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.launch

/**
 * The bottom bar is shown only when the current route pattern is in this set. The route-to-tab
 * mapping in currentTab and the tab-to-route mapping in onTabSelected must cover the same five
 * strings, or a tab would highlight wrongly or lead elsewhere.
 */
val mainScreenRoutes = setOf("main_chat_list", "main_calls", "main_contacts", "main_settings", "vault")

/**
 * The appearance values and their change callbacks are hoisted to the caller and handed on
 * positionally to settingsRoutes; the graph keeps no copy of them.
 */
@Composable
fun LanlaRoNavGraph(
    authViewModel: AuthViewModel = viewModel(),
    chatViewModel: ChatViewModel = viewModel(),
    themeMode: Int = 0,
    onThemeToggle: (Int) -> Unit = {},
    accentColorIndex: Int = 0,
    onAccentColorChange: (Int) -> Unit = {},
    bubbleCornerRadius: Float = 16f,
    onBubbleRadiusChange: (Float) -> Unit = {},
    fontSize: Float = 16f,
    onFontSizeChange: (Float) -> Unit = {},
    chatBackgroundIndex: Int = 0,
    onChatBgChange: (Int) -> Unit = {},
    customBgUri: String? = null,
    onCustomBgChange: (String?) -> Unit = {},
    messageFontSize: Float = 16f,
    onMessageFontSizeChange: (Float) -> Unit = {},
    language: String = "ru",
    onLanguageChange: (String) -> Unit = {}
) {
    // Every route lambda and every effect below navigates through this one remembered controller.
    val navController = rememberNavController()
    val authScope = rememberCoroutineScope()
    // The State object itself is kept so that helper functions and coroutines can read the current
    // auth value later, while authState on the next line is the delegated value for reads during
    // composition.
    val authStateHolder = authViewModel.state.collectAsStateWithLifecycle()
    val authState by authStateHolder
    val navigateToChatId by chatViewModel.navigateToChatId.collectAsStateWithLifecycle()
    val mediaViewerState by chatViewModel.mediaViewerState.collectAsStateWithLifecycle()
    val forwardState by chatViewModel.forwardState.collectAsStateWithLifecycle()
    val multiSelectState by chatViewModel.multiSelectState.collectAsStateWithLifecycle()
    val chatListUiState by chatViewModel.chatListState.collectAsStateWithLifecycle()
    // Recomputed on each recomposition of the chat list state; for example, chats with 2, 0 and 5
    // unread give a badge of 7 on the bottom bar.
    val totalUnread = chatListUiState.chats.sumOf { chat -> chat.unreadCount }
    // Collected as state so that every navigation recomposes the graph; it is null until the
    // NavHost sets its first destination, and then currentRoute is null and the bar stays hidden.
    val currentBackStack by navController.currentBackStackEntryFlow.collectAsState(initial = null)
    // This is the route pattern (for example "profile/{userId}"), not the filled-in path, so only
    // the literal main routes can match mainScreenRoutes.
    val currentRoute = currentBackStack?.destination?.route
    val showBottomBar = currentRoute in mainScreenRoutes
    
    // The else branch is never reached while the bar is visible, because the bar shows only for
    // the five routes mapped above.
    val currentTab = when (currentRoute) {
        "main_chat_list" -> BottomNavTab.CHATS
        "main_calls" -> BottomNavTab.CALLS
        "main_contacts" -> BottomNavTab.CONTACTS
        "vault" -> BottomNavTab.VAULT
        "main_settings" -> BottomNavTab.SETTINGS
        else -> BottomNavTab.CHATS
    }
    
    // Coach-marks — показываем при самом первом входе в main
    val context = LocalContext.current
    // This preferences file is shared by ApiClient.init, the deep-link stash, the onboarding flag
    // and the coach-mark flags.
    val prefs = context.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
    // Read during composition and used only to choose the start destination: false starts at
    // "welcome", whose button sets the flag to true.
    val onboardingDone = prefs.getBoolean("onboarded", false)
    // rememberSaveable keeps the overlay hidden across configuration changes in this session; the
    // per-user preference flag is what keeps it hidden on later launches.
    var coachMarksDismissed by rememberSaveable { mutableStateOf(false) }
    val myUserId = ApiClient.getUserId()
    // Per-account key: a user id of "42" gives "mars_coach_done_42". The null-id form is never
    // used to show the overlay, because the condition below requires a non-null id.
    val coachKey = "mars_coach_done_${myUserId ?: ""}"
    // All four conditions must hold, so the overlay appears only on the chat list tab, only for a
    // known user, and only until that user dismisses it once.
    val shouldShowCoachMarks = showBottomBar &&
        currentRoute == "main_chat_list" && !coachMarksDismissed &&
        myUserId != null && !prefs.getBoolean(coachKey, false)

    // Null when the context is not MainActivity; then the pending call route, pending chat id and
    // auto-login credentials all read as null and those effects do nothing.
    val activity = context as? MainActivity
    val pendingAutoLogin = activity?.autoLoginCredentials

    // Автологин по тапу на push
    LaunchedEffect(pendingAutoLogin) {
        // Keyed on the credentials, so a new value seen on recomposition restarts the attempt. The
        // auth State holder is passed, rather than a value, so the helper reads the current auth
        // state.
        lanlaRoAutoLogin(context, authStateHolder, activity, authViewModel, pendingAutoLogin)
    }
    // Each Unit-keyed effect runs once when the graph enters composition and is not restarted by
    // recomposition. Each is a separate coroutine, so one that suspends does not hold up the next.
    LaunchedEffect(Unit) {
        ApiClient.init(context, prefs)
    }
    LaunchedEffect(Unit) {
        // Gets the same pending auto-login credentials as the effect above, so a session restore
        // can take them into account.
        lanlaRoRestoreSession(context, authStateHolder, activity, authViewModel, pendingAutoLogin)
    }
    // The auth-failure handler, the auth callbacks and the view model's start are each registered
    // only once, for the lifetime of this composition.
    LaunchedEffect(Unit) { registerAuthFailedHandler(context, authViewModel) }
    LaunchedEffect(Unit) { registerAuthCallbacks(context, prefs) }
    LaunchedEffect(Unit) { chatViewModel.start(context, authViewModel) }
    LaunchedEffect(Unit) {
        // The app-wide part; the chat list runs chatListStartup itself when it opens.
        chatViewModel.initOfflineQueue(context)
    }

    // Отложенные ссылки сохраняются и обрабатываются после логина
    val storePendingDeepLink: (Uri) -> Unit = { uri ->
        stashDeepLink(prefs, uri)
    }
    // Called from three places: ObserveLoginState, the isLoggedIn collector and the
    // pending-deep-link effect. It can therefore run more than once for the same login, which is
    // why the key is removed before anything is navigated.
    val consumePendingDeepLinks: suspend () -> Unit = {
        val link = prefs.getString("pending_deep_link", null)
        if (link != null) {
            // apply() updates the in-memory preferences at once, so a second call that runs right
            // after finds no link, even before the disk write finishes.
            prefs.edit().remove("pending_deep_link").apply()
            // The chat list is pushed first, so the join screen or the chat opened by
            // handleDeepLink sits above it and Back returns to the list.
            navController.navigate("main_chat_list") { launchSingleTop = true }
            // An invite link (…/join/<code>) opens the join screen.
            val inviteCode = Uri.parse(link).path?.substringAfter("/join/", "")?.trim('/')
            if (!inviteCode.isNullOrEmpty()) navController.navigate("join/$inviteCode")
            else chatViewModel.handleDeepLink(Uri.parse(link))
        }
        // Navigation after the name's lookup must run on the main thread.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            // The fully qualified name refers to the package-level function, not this local lambda
            // of the same name. It runs on every call, whether or not the key above held a link.
            com.lanlaro.app.ui.navigation.consumePendingDeepLinks(prefs, navController, chatViewModel)
        }
    }
    LaunchedEffect(Unit) {
        // The consumer is handed over so the login observer can flush stored links after its own
        // post-login navigation.
        ObserveLoginState(authStateHolder, context, navController, prefs, consumePendingDeepLinks, authViewModel)
    }
    // The launch intent's URI is only stored here, not handled, because the user may not be logged
    // in yet; one of the logged-in paths consumes it later.
    LaunchedEffect(Unit) {
        (context as? MainActivity)?.intent?.data?.let(storePendingDeepLink)
    }
    LaunchedEffect(Unit) {
        // snapshotFlow emits the current value first and then each change. A user already logged
        // in at start consumes links at once, and each later switch to logged in consumes them
        // again.
        snapshotFlow { authState.isLoggedIn }.collect { loggedIn ->
            if (loggedIn) {
                consumePendingDeepLinks()
            }
        }
    }

    // Переход после логина: звонок имеет приоритет над чатом.
    val pendingCallRoute = activity?.pendingCallRoute
    // Keyed on both the captured route and the login flag. Inside, the route is read again from
    // the activity, so the latest value is used even if it changed after composition.
    LaunchedEffect(pendingCallRoute, authState.isLoggedIn) {
        val callRoute = activity?.pendingCallRoute
        if (callRoute != null && authState.isLoggedIn) {
            navController.navigate(callRoute) {
                // Removing the login screen means Back from the call does not land on login. Both
                // pending fields are then cleared, so this effect and the chat effect below do not
                // act on them again.
                popUpTo("login") { inclusive = true }
                launchSingleTop = true
            }
            activity?.pendingCallRoute = null
            // звонок поглотил запрос — сбрасываем и чат, чтобы не прыгнул позже
            activity?.pendingChatId = null
        }
    }

    val pendingChatId = activity?.pendingChatId
    // Runs only when a chat id is pending, the user is logged in and no call route is waiting,
    // since the call takes priority. It only lands on the chat list; pendingChatId is not read
    // further or cleared here.
    LaunchedEffect(pendingChatId, authState.isLoggedIn) {
        if (activity?.pendingChatId != null && authState.isLoggedIn && activity.pendingCallRoute == null) {
            navController.navigate("main_chat_list") {
                popUpTo("login") { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    // Отложенная ссылка: сохраняем и обрабатываем, если уже выполнен вход
    val pendingDeepLink = activity?.pendingDeepLinkUri
    // Moves the activity's URI into preferences and clears the field, so the same URI is not
    // stored again when the effect restarts. If already logged in, it consumes at once; otherwise
    // the login observers pick it up.
    LaunchedEffect(pendingDeepLink, authState.isLoggedIn) {
        val uri = activity?.pendingDeepLinkUri
        if (uri != null) {
            storePendingDeepLink(uri)
            activity?.pendingDeepLinkUri = null
        }
        if (authState.isLoggedIn) {
            consumePendingDeepLinks()
        }
    }

    // Переход при принятии входящего звонка (из ChatViewModel)
    val incomingCall by chatViewModel.incomingCall.collectAsStateWithLifecycle()
    // Keyed on the call id, so a new call triggers navigation and recomposition with the same call
    // does not. Example: id "c1", type "video", caller name "a b" gives
    // "call/c1?isVideo=true&peerName=a%20b".
    LaunchedEffect(incomingCall?.callId, authState.isLoggedIn) {
        if (incomingCall != null && authState.isLoggedIn) {
            val call = incomingCall!!
            navController.navigate("call/${call.callId}?isVideo=${call.callType == "video"}&peerName=${Uri.encode(call.callerName)}")
        }
    }

    // Because the effect is keyed on the id's value, the same id arriving twice in a row would not
    // run it again. onNavigatedToChat is called after navigating so the view model can react to
    // the request being handled.
    LaunchedEffect(navigateToChatId) {
        val chatId = navigateToChatId ?: return@LaunchedEffect
        navController.navigate("chat/$chatId")
        chatViewModel.onNavigatedToChat()
    }

    // Later children of this Box draw on top of earlier ones: first the column with the NavHost
    // and bar, then the coach marks, the account switcher, the media viewer and the forward sheet.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
        ) {
            // weight(1f) gives the NavHost all the height left after the divider and the bottom
            // bar.
            Box(modifier = Modifier.weight(1f)) {
                NavHost(
                    navController = navController,
                    startDestination = if (onboardingDone) "login" else "welcome",
                    modifier = Modifier.fillMaxSize(),
                    enterTransition = { fadeIn() },
                    exitTransition = { fadeOut() },
                    popEnterTransition = { fadeIn() },
                    popExitTransition = { fadeOut() }
                ) {
                    // Each of these route-group calls adds its own set of destinations to this
                    // same graph, interleaved with the composable blocks below.
                    channelRoutes(navController, chatViewModel)
                    composable("welcome") {
                        // The flag is written before leaving, and the welcome entry is popped, so
                        // neither Back nor the next launch shows welcome again.
                        MarsWelcomeScreen(onStart = {
                            prefs.edit().putBoolean("onboarded", true).apply()
                            navController.navigate("login") { popUpTo("welcome") { inclusive = true } }
                        })
                    }
                    // Marks onboarding as done as well, then replaces this screen with the chat
                    // list.
                    composable("onboarding") {
                        com.lanlaro.app.ui.screens.OnboardingScreen(onBack = {
                            prefs.edit().putBoolean("onboarded", true).apply()
                            navController.navigate("main_chat_list") { popUpTo("onboarding") { inclusive = true } }
                        })
                    }
                    composable("login") {
                        LoginScreen(
                            onLoginSuccess = {
                                // ObserveLoginState may have left login already (to the chat list
                                // or onboarding, with a deep link on top).
                                if (navController.currentDestination?.route == "login") navController.navigate("main_chat_list") {
                                    popUpTo("login") { inclusive = true }
                                }
                            },
                            onRegisterClick = {
                                navController.navigate("register")
                            },
                            onScanClick = {
                                navController.navigate("qr_register")
                            },
                            onSwitchAccount = { username ->
                                authViewModel.switchAccount(username)
                                navController.navigate("main_chat_list") {
                                    popUpTo("login") { inclusive = true }
                                }
                            }
                        )
                    }
                    composable("register") {
                        RegisterScreen(
                            onRegisterSuccess = { username ->
                                authScope.launch {
                                    // Local data left by a previous account is cleared on the IO
                                    // dispatcher before the chat list opens; navigation resumes on
                                    // the scope's own dispatcher afterwards.
                                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { com.lanlaro.app.data.repository.ChatRepository.clearLocalData(context.applicationContext as com.lanlaro.app.MarsApplication) }
                                    navController.navigate("main_chat_list") {
                                        // Popping up to and including login also removes register,
                                        // which sits above it, so Back from the chat list exits
                                        // instead of returning to either screen.
                                        popUpTo("login") { inclusive = true }
                                    }
                                }
                            },
                            onBackToLogin = { navController.popBackStack() },
                            onScanClick = {
                                navController.navigate("qr_register")
                            }
                        )
                    }
                    composable("qr_register") {
                        QrRegisterScreen(
                            onLoginSuccess = {
                                authScope.launch {
                                    // The same wipe-then-navigate order as after a normal
                                    // registration, for an account created by QR scan.
                                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { com.lanlaro.app.data.repository.ChatRepository.clearLocalData(context.applicationContext as com.lanlaro.app.MarsApplication) }
                                    navController.navigate("main_chat_list") {
                                        popUpTo("login") { inclusive = true }
                                    }
                                }
                            },
                            onBack = { navController.popBackStack() }
                        )
                    }
                    composable("main_chat_list") {
                        // The chat list tab; its tab-switch callbacks use the same
                        // save-and-restore navigation as the bottom bar.
                        MainScreen(
                            authViewModel = authViewModel,
                            chatViewModel = chatViewModel,
                            onNavigateToNewGroup = { navController.navigate("new_group") },
                            onNavigateToChat = { chatId ->
                                navController.navigate("chat/$chatId")
                            },
                            onNavigate = { navController.navigate(it) },
                            onNavigateToNewChat = {
                                navController.navigate("new_chat")
                            },
                            onNavigateToStatus = { navController.navigate("status") },
                            onNavigateToNewChannel = { navController.navigate("new_channel") },
                            onNavigateToSearch = { navController.navigate("search") },
                            onNavigateToCalls = {
                                navController.navigate("main_calls") {
                                    // This is the usual bottom-tab pattern: pop back to the chat
                                    // list while saving the popped tabs' state, keep a single copy
                                    // of each tab, and restore the target tab's saved state. Chat
                                    // list stays the root of all tabs.
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            onNavigateToContacts = {
                                navController.navigate("main_contacts") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            onNavigateToSettings = {
                                navController.navigate("main_settings") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        )
                    }
                    composable("main_calls") {
                        // Calls tab. The call type string "video" picks the video route; any other
                        // type starts a voice call.
                        CallsScreen(
                            authViewModel = authViewModel,
                            chatViewModel = chatViewModel,
                            onNavigateToUser = { userId -> navController.navigate("profile/$userId") },
                            onStartCall = { call ->
                                val peer = call.peer
                                navController.navigate(
                                    if (call.type == "video") Routes.videoCall(peer.userId, peer.displayName, peer.username, peer.avatarUrl)
                                    else Routes.voiceCall(peer.userId, peer.displayName, peer.username, peer.avatarUrl)
                                )
                            },
                            onOpenCallLinks = { navController.navigate("call_links") },
                            onNavigateToMessages = {
                                navController.navigate("main_chat_list") {
                                    // Going back to the chat list pops every tab above it, and
                                    // launchSingleTop reuses the existing chat list entry rather
                                    // than pushing a second one.
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            onNavigateToContacts = {
                                navController.navigate("main_contacts") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            onNavigateToSettings = {
                                navController.navigate("main_settings") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        )
                    }
                    composable("main_contacts") {
                        ContactsScreen(
                            authViewModel = authViewModel,
                            chatViewModel = chatViewModel,
                            onNavigateToMessages = {
                                navController.navigate("main_chat_list") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            onNavigateToCalls = {
                                navController.navigate("main_calls") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            onNavigateToSettings = {
                                navController.navigate("main_settings") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        )
                    }
                    // The arguments are positional, so their order must match settingsRoutes'
                    // parameter list exactly.
                    settingsRoutes(
                        navController, authViewModel, chatViewModel, themeMode, onThemeToggle,
                        accentColorIndex, onAccentColorChange, bubbleCornerRadius, onBubbleRadiusChange,
                        fontSize, onFontSizeChange, chatBackgroundIndex, onChatBgChange, customBgUri,
                        onCustomBgChange, language, onLanguageChange
                    )
                    composable("feature_tour") {
                        com.lanlaro.app.ui.screens.FeatureTourScreen(
                            onBack = { navController.popBackStack() }
                        )
                    }
                    composable("new_chat") {
                        // A second MainScreen with the new-chat view open. The route "new_chat" is
                        // not in mainScreenRoutes, so the outer bottom bar is hidden here, and
                        // onNavigateToNewChat does nothing because this is already that screen.
                        MainScreen(
                            authViewModel = authViewModel,
                            chatViewModel = chatViewModel,
                            initialShowNewChat = true,
                            onNavigate = { navController.navigate(it) },
                            onNavigateToNewGroup = { navController.navigate("new_group") },
                            onNavigateToChat = { chatId ->
                                navController.navigate("chat/$chatId") {
                                    // Popping up to the chat list (not inclusive) removes
                                    // new_chat, so Back from the opened chat returns to the list
                                    // rather than to this screen.
                                    popUpTo("main_chat_list")
                                }
                            },
                            onNavigateToNewChat = { },
                            onNavigateToNewChannel = { navController.navigate("new_channel") },
                            onNavigateToDiscover = { navController.navigate("discover") },
                            onNavigateToCalls = {
                                navController.navigate("main_calls") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            onNavigateToContacts = {
                                navController.navigate("main_contacts") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            onNavigateToSettings = {
                                navController.navigate("main_settings") {
                                    popUpTo("main_chat_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        )
                    }
                    chatRoutes(navController, authViewModel, chatViewModel)
                    // If the userId argument is missing, return@composable leaves the destination
                    // with no content.
                    composable("profile/{userId}") { backStackEntry ->
                        val userId = backStackEntry.arguments?.getString("userId") ?: return@composable
                        UserProfileScreen(
                            userId = userId,
                            chatViewModel = chatViewModel,
                            onBack = { navController.popBackStack() },
                            onShowAllMedia = {
                                ChatNavigationAction(navController, userId, mutableStateOf(chatViewModel.userProfileState.value), 5)()
                            },
                            onNavigateToChat = { chatId, title ->
                                navController.navigate("chat/$chatId") {
                                    popUpTo("chat/$chatId?title={title}&type={type}") { inclusive = true }
                                }
                            },
                            onOpenCall = { route -> navController.navigate(route) },
                            onSecurityVerification = { chatId -> SecurityVerificationNavigator(navController, chatId, 0)() }
                        )
                    }
                    composable("edit_profile") {
                        com.lanlaro.app.ui.screens.ProfileEditScreen(
                            authViewModel = authViewModel,
                            onBack = { navController.popBackStack() },
                            onSaved = { navController.popBackStack() }
                        )
                    }
                    // Voice, video and group calls, call links (MainActivity.pendingCallRoute too).
                    callRoutes(navController)
                    socialRoutes(navController, chatViewModel, authViewModel)
                    // Destination for accepted incoming calls, reached from the incomingCall
                    // effect. isIncoming is fixed to true, and missing query values fall back to
                    // false and "User".
                    composable(
                        route = "call/{callId}?isVideo={isVideo}&peerName={peerName}",
                        arguments = listOf(
                            navArgument("callId") { type = NavType.StringType },
                            navArgument("isVideo") { type = NavType.BoolType; defaultValue = false },
                            navArgument("peerName") { type = NavType.StringType; defaultValue = "User" }
                        )
                    ) { backStackEntry ->
                        val callId = backStackEntry.arguments?.getString("callId") ?: return@composable
                        // getBoolean already returns false for a missing key; the Elvis operator
                        // only covers a null arguments bundle.
                        val isVideo = backStackEntry.arguments?.getBoolean("isVideo") ?: false
                        val peerName = backStackEntry.arguments?.getString("peerName") ?: "User"
                        WebRTCCallScreen(
                            callId = callId,
                            isVideo = isVideo,
                            isIncoming = true,
                            peerName = peerName,
                            authViewModel = authViewModel,
                            chatViewModel = chatViewModel,
                            onFinish = { navController.popBackStack() },
                            onNavigateToMessages = {
                                navController.navigate("main_chat_list") {
                                    // Inclusive pop removes the old chat list entry and everything
                                    // above it, call included, and a fresh chat list is pushed.
                                    popUpTo("main_chat_list") { inclusive = true }
                                    launchSingleTop = true
                                }
                            }
                        )
                    }
                    extrasRoutes(navController, chatViewModel, authViewModel)
                    groupRoutes(navController, chatViewModel)
                    composable(
                        route = "saved_messages_sync/{chatId}?title={title}",
                        arguments = listOf(
                            navArgument("chatId") { type = NavType.StringType },
                            navArgument("title") { type = NavType.StringType; defaultValue = "Saved Messages" }
                        )
                    ) { backStackEntry ->
                        val chatId = backStackEntry.arguments?.getString("chatId") ?: return@composable
                        // The same default as the argument declaration, used only when the
                        // arguments bundle is null.
                        val title = backStackEntry.arguments?.getString("title") ?: "Saved Messages"
                        SavedMessagesSyncScreen(
                            chatId = chatId,
                            chatTitle = title,
                            onBack = { navController.popBackStack() }
                        )
                    }
                    // The shared media of a chat (from its menu) or of a user (from the profile).
                    composable(
                        route = "chat_media_gallery/{chatId}?chatName={chatName}",
                        arguments = listOf(navArgument("chatName") { type = NavType.StringType; defaultValue = "" })
                    ) { backStackEntry ->
                        val chatId = backStackEntry.arguments?.getString("chatId") ?: return@composable
                        // Chat-level gallery: userId is passed empty and chatId selects the chat;
                        // the user-level route below passes a userId and no chatId.
                        MediaGalleryScreen(
                            userId = "",
                            title = backStackEntry.arguments?.getString("chatName") ?: "",
                            onBack = { navController.popBackStack() },
                            chatViewModel = chatViewModel,
                            chatId = chatId
                        )
                    }
                    // User-level gallery. The return@composable inside the argument list leaves
                    // the destination before MediaGalleryScreen is called when userId is missing.
                    composable(
                        route = "media_gallery/{userId}?userName={userName}",
                        arguments = listOf(navArgument("userName") { type = NavType.StringType; defaultValue = "" })
                    ) { backStackEntry ->
                        MediaGalleryScreen(
                            userId = backStackEntry.arguments?.getString("userId") ?: return@composable,
                            title = backStackEntry.arguments?.getString("userName") ?: "",
                            onBack = { navController.popBackStack() },
                            chatViewModel = chatViewModel
                        )
                    }
                }
            }

            // The divider and bar exist only on the main routes, so the NavHost grows to full
            // height everywhere else.
            if (showBottomBar) {
                HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outline)
                MarsBottomNavBar(
                    currentTab = currentTab,
                    onTabSelected = { tab ->
                        val targetRoute = when (tab) {
                            BottomNavTab.CALLS -> "main_calls"
                            BottomNavTab.CONTACTS -> "main_contacts"
                            BottomNavTab.VAULT -> "vault"
                            BottomNavTab.SETTINGS -> "main_settings"
                            else -> "main_chat_list"
                        }
                        if (targetRoute != currentRoute) {
                            // Tapping the tab already shown does nothing. Otherwise, for example
                            // from main_calls, tapping Contacts pops back to the chat list while
                            // saving the calls tab's state, then pushes main_contacts or restores
                            // its saved state.
                            navController.navigate(targetRoute) {
                                popUpTo("main_chat_list") { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    },
                    unreadCount = totalUnread
                )
            }
        }

        // A composition-scoped scope used only for the dismissal's preference write.
        val scope = rememberCoroutineScope()
        if (shouldShowCoachMarks) {
            CoachMarksOverlay(
                onDismiss = {
                    coachMarksDismissed = true
                    scope.launch {
                        // The key is rebuilt from the user id at dismiss time rather than reusing
                        // coachKey; it is the same key as long as the id has not changed. The
                        // in-memory flag set above hides the overlay at once, and this flag hides
                        // it on later launches.
                        prefs.edit().putBoolean("mars_coach_done_${ApiClient.getUserId() ?: ""}", true).apply()
                    }
                }
            )
        }

        // Drawn in the outer Box above the NavHost and bar and below the viewer and forward sheet,
        // and given the auth State holder so it reads the current auth state.
        com.lanlaro.app.ui.navigation.routes.AccountSwitcherHost(chatViewModel, authViewModel, authStateHolder)

        // Полноэкранный просмотрщик медиа — над NavHost чтобы перекрывать bottom nav.
        if (mediaViewerState.isOpen && mediaViewerState.items.isNotEmpty()) {
            // Drawn only when the viewer is open and has items; an open state with an empty list
            // draws nothing. Page changes go back to the view model so the current index is kept
            // in its state.
            MediaViewerScreen(
                items = mediaViewerState.items,
                initialIndex = mediaViewerState.initialIndex,
                onClose = { chatViewModel.closeMediaViewer() },
                onPageChanged = { index -> chatViewModel.setMediaViewerIndex(index) }
            )
        }

        // ForwardBottomSheet рисуется над всем (вне NavHost) — и над BottomNav
        val showMultiSelectForward = forwardState.isOpen &&
            forwardState.message == null && multiSelectState.isActive
        // Cases: with a single message set, the sheet is in single mode whatever the selection;
        // with no message and multi-select active, it is in bulk mode and shows the selected
        // count; with no message and no active selection, nothing is drawn even though isOpen is
        // true.
        if (forwardState.isOpen && (forwardState.message != null || showMultiSelectForward)) {
            // The spinner shows if either the single forward or the bulk forward is in progress.
            // Each mode's callback goes to its own delegate, and dismissal closes the forward
            // state in either mode.
            ForwardBottomSheet(
                message = forwardState.message,
                chats = forwardState.chats,
                isLoadingChats = forwardState.isLoadingChats,
                isForwarding = forwardState.isForwarding || multiSelectState.isBulkForwarding,
                error = forwardState.error,
                selectedCount = if (showMultiSelectForward) multiSelectState.selectedIds.size else 0,
                isBulkMode = showMultiSelectForward,
                onForward = { messageId, chatIds -> chatViewModel.messageDelegate.forwardMessage(messageId, chatIds) },
                onBulkForward = { chatIds -> chatViewModel.multiSelectDelegate.bulkForwardSelected(chatIds) },
                onDismiss = { chatViewModel.closeForward() }
            )
        }
    }
}
