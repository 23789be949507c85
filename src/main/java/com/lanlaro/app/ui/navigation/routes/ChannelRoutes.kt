/*
 * Registers four routes on the navigation graph, all backed by the shared ChatViewModel: channel
 * creation, a channel's info, discover and global search. Each route collects its state with
 * lifecycle awareness and wires the screen's callbacks to the view model, its channel delegate or
 * the nav controller. The discover and search routes reach view-model actions through
 * ChatViewModelMediaDelegate and ChatViewModelDraftDelegate objects. Each is built with a number
 * and then invoked, and the routes' DisposableEffect results come from the same kind of call.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.ui.screens.ChannelInfoScreen
import com.lanlaro.app.ui.screens.DiscoverScreen
import com.lanlaro.app.ui.screens.NewChannelScreen
import com.lanlaro.app.ui.screens.SearchScreen
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.ChatViewModelDraftDelegate
import com.lanlaro.app.viewmodel.ChatViewModelMediaDelegate
import kotlinx.coroutines.launch

/**
 * The channel routes: "new_channel" (the chat list's menu and the new-chat screen open it), the
 * channel's info, the discover page and the global search.
 */
fun NavGraphBuilder.channelRoutes(navController: NavHostController, chatViewModel: ChatViewModel) {
    composable("new_channel") {
        val createState = chatViewModel.channelDelegate.createChannelState.collectAsStateWithLifecycle()
        // Remembered for this back-stack entry and handed to navigateWhenChannelCreated, which the
        // effect below re-runs.
        val hasNavigated = remember { mutableStateOf(false) }
        // Keyed on createdChannelId, so the effect runs on first composition and again whenever a
        // new id appears in the create state.
        LaunchedEffect(createState.value.createdChannelId) {
            navigateWhenChannelCreated(createState, chatViewModel, navController, hasNavigated)
        }
        val context = LocalContext.current
        // Rebuilt only when the view model or context changes, so the upload callbacks keep one
        // instance across recompositions.
        val uploadCallbacks = remember(chatViewModel, context) { ChatUploadCallbacks(chatViewModel, context) }
        NewChannelScreen(
            isCreating = createState.value.isCreating,
            error = createState.value.error,
            // The picked avatar is uploaded at once; the channel is created with its url.
            onUploadAvatar = { uri, done -> uploadCallbacks.uploadAvatar(uri, done) },
            onCreate = SocialRouteSubmitHandler(0, chatViewModel),
            onBack = { navController.popBackStack() },
        )
    }

    composable("channel_info/{chatId}") { backStackEntry ->
        val chatId = backStackEntry.arguments?.getString("chatId") ?: return@composable
        val del = chatViewModel.channelDelegate
        val state by del.channelState.collectAsStateWithLifecycle()
        val chatListState = chatViewModel.chatListState.collectAsStateWithLifecycle()
        // Runs once per chatId. The chat list is passed as a State rather than a value.
        LaunchedEffect(chatId) { openChannel(chatViewModel, chatId, chatListState) }
        // The chat may be absent from the list; mute then shows as off.
        val chat = chatListState.value.chats.firstOrNull { it.id == chatId }
        // Leaving or deleting the channel goes back to the chat list.
        val backToList = { navController.navigate("main_chat_list") { popUpTo("main_chat_list") { inclusive = true } } }
        // Leave and delete call the view model, then navigate to main_chat_list at once, popping
        // up to and including it so one chat list remains on the stack. Subscriber search returns
        // an empty list for any non-success result. Muting passes 0 as the first argument of
        // muteChat.
        ChannelInfoScreen(
            channelDetails = state.details,
            subscribers = state.subscribers,
            isLoading = state.isLoading,
            isEditing = state.isEditing,
            editError = state.editError,
            onBack = { navController.popBackStack() },
            onRetry = { chatViewModel.loadChannelDetails(chatId) },
            onLeave = { chatViewModel.unsubscribeFromChannel(chatId); backToList() },
            onEditChannel = EditSettingsHandler(chatViewModel, chatId, 0),
            onSubscriberClick = { userId -> navController.navigate("profile/$userId") },
            onRemoveSubscriber = { userId -> del.removeChannelSubscriber(chatId, userId) },
            onClearHistory = { del.clearChannelHistory(chatId) },
            onDeleteChannel = { chatViewModel.deleteChat(chatId); backToList() },
            inviteLink = state.inviteLink,
            inviteLinkLoading = state.inviteLinkLoading,
            onGenerateInviteLink = { del.generateChannelInviteLink(chatId) },
            onRevokeInviteLink = { del.revokeChannelInviteLink(chatId) },
            contacts = state.contacts,
            isLoadingContacts = state.isLoadingContacts,
            isAddingSubscriber = state.isAddingSubscriber,
            onAddSubscriber = { userId -> del.addChannelSubscriber(chatId, userId) },
            onSearchSubscribers = { query -> (chatViewModel.repository.searchUsers(query) as? ApiResult.Success)?.data ?: emptyList() },
            onPromoteSubscriber = { userId -> del.promoteChannelSubscriber(chatId, userId) },
            onDemoteSubscriber = { userId -> del.demoteChannelSubscriber(chatId, userId) },
            autoDeleteSeconds = state.autoDeleteSeconds,
            onAutoDeleteChange = { seconds -> del.updateChannelAutoDelete(chatId, seconds) },
            media = state.media,
            mediaTotal = state.mediaTotal,
            onShowAllMedia = { navController.navigate("chat_media_gallery/$chatId") },
            isMuted = chat?.isMuted ?: false,
            onMuteChange = { mute -> if (mute) chatViewModel.muteChat(0, chatId) else chatViewModel.unmuteChat(chatId) },
        )
    }

    // Opened from the chat list's search (its explore button) and the new-chat screen.
    composable("discover") {
        // With by-delegation, state always reads the latest discover state.
        val state by chatViewModel.discoverDelegate.discoverState.collectAsStateWithLifecycle()
        // Keyed on Unit, so the discover page loads once each time the route enters composition.
        LaunchedEffect(Unit) { loadDiscoverFor(chatViewModel) }
        // Leaving clears the page's state.
        DisposableEffect(Unit) { ChatViewModelMediaDelegate(chatViewModel, 16)(this) as DisposableEffectResult }
        DiscoverScreen(
            state = state,
            onBack = { navController.popBackStack() },
            onQueryChange = { query -> ChatViewModelMediaDelegate(chatViewModel, 17)(query) },
            onJoin = { item -> ChatViewModelMediaDelegate(chatViewModel, 20)(item) },
            onChatClick = { chatId -> navController.navigate("chat/$chatId") },
            onLoadMore = { ChatViewModelDraftDelegate(chatViewModel, 3)() },
        )
    }

    // The global search: the chat list's menu opens it.
    composable("search") {
        val state by chatViewModel.advancedSearchState.collectAsStateWithLifecycle()
        // Same pattern as the discover route: the effect's result comes from a
        // ChatViewModelMediaDelegate call cast to DisposableEffectResult.
        DisposableEffect(Unit) { ChatViewModelMediaDelegate(chatViewModel, 10)(this) as DisposableEffectResult }
        // Back uses PopBackAction with the ADVANCED_SEARCH target rather than a plain
        // popBackStack. A message hit opens its chat and ignores the message argument. Explore
        // goes through SimpleNavigationAction.
        SearchScreen(
            state = state,
            onBack = PopBackAction(chatViewModel, navController, PopBackTarget.ADVANCED_SEARCH),
            onQueryChange = { query -> ChatViewModelMediaDelegate(chatViewModel, 11)(query) },
            onChatClick = { chatId -> navController.navigate("chat/$chatId") },
            onUserClick = { userId -> navController.navigate("profile/$userId") },
            onJoinChannel = { channelId -> ChatViewModelMediaDelegate(chatViewModel, 13)(channelId) },
            onMessageClick = { chatId, _ -> navController.navigate("chat/$chatId") },
            onLoadMore = { ChatViewModelDraftDelegate(chatViewModel, 1)() },
            onExplore = SimpleNavigationAction(navController, 1),
        )
    }
}
