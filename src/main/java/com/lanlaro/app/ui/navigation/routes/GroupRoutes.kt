/*
 * Adds the group destinations to the graph, all backed by the one shared ChatViewModel and its
 * delegates. Each destination that takes a path argument reads it and shows nothing when it is
 * missing. It then collects a state flow, starts loading in a LaunchedEffect and hands callbacks
 * to a screen composable. Creating a group and joining by link react to effects keyed on a result
 * id, which pass the state holder to a helper whenever that id changes. Going back from either of
 * those screens resets the delegate's state before popping.
 */
package com.lanlaro.app.ui.navigation.routes

import android.net.Uri
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanlaro.app.data.repository.ApiResult
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.lanlaro.app.ui.screens.GroupInfoScreen
import com.lanlaro.app.ui.screens.JoinByLinkScreen
import com.lanlaro.app.ui.screens.NewGroupScreen
import com.lanlaro.app.ui.screens.TopicsListScreen
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.createTopicAndSelect
import com.lanlaro.app.viewmodel.closeTopic
import com.lanlaro.app.viewmodel.pinTopic
import com.lanlaro.app.viewmodel.searchUsersForGroup
import kotlinx.coroutines.launch

/**
 * The group routes: `new_group` (from the new-chat page), `group_info/{chatId}` and
 * `topics/{chatId}?chatName=` (from the chat's top bar and menu), `join/{code}` (pasted or tapped
 * invite links, and `…/join/<code>` links replayed after sign-in).
 */
fun NavGraphBuilder.groupRoutes(navController: NavHostController, chatViewModel: ChatViewModel) {
    composable("new_group") {
        val context = LocalContext.current
        val state = chatViewModel.createGroupState.collectAsStateWithLifecycle()
        // This flag uses plain remember, so it starts false each time the destination enters
        // composition and then survives recompositions and effect restarts; only
        // navigateWhenGroupCreated receives it.
        val hasNavigated = remember { mutableStateOf(false) }
        // Keyed on Unit, so contacts load once per entry into composition.
        LaunchedEffect(Unit) { loadGroupContacts(chatViewModel) }
        // Keyed on createdGroupId, so the effect runs at start and again each time the id changes.
        // The state holder is passed rather than its value, so the helper can read the latest
        // state.
        LaunchedEffect(state.value.createdGroupId) {
            navigateWhenGroupCreated(state, chatViewModel, navController, hasNavigated)
        }
        // A search launches in the group delegate's scope rather than the composition's, and each
        // query starts a new coroutine without cancelling earlier ones. The avatar upload yields
        // the file URL only on ApiResult.Success; any other result becomes null through the safe
        // cast.
        NewGroupScreen(
            state = state.value,
            onSearch = { query -> chatViewModel.groupDelegate.scope.launch { chatViewModel.groupDelegate.searchUsersForGroup(query) } },
            onUploadAvatar = { uri -> (chatViewModel.repository.uploadFile(context, uri) as? ApiResult.Success)?.data?.url },
            onCreate = CreateGroupHandler(chatViewModel),
            onBack = {
                chatViewModel.groupDelegate.clearCreateGroupState()
                navController.popBackStack()
            },
        )
    }
    composable("group_info/{chatId}") { backStackEntry ->
        val chatId = backStackEntry.arguments?.getString("chatId") ?: return@composable
        // Keyed on chatId, so group details load on entry and again only if the id changes.
        LaunchedEffect(chatId) { loadGroupDetails(chatViewModel, chatId) }
        // The chat name is URI-encoded so that characters such as '&' or '?' do not break the
        // topics route's query argument; for example, "A&B" becomes "A%26B".
        GroupInfoScreen(
            chatId = chatId,
            chatViewModel = chatViewModel,
            onBack = { navController.popBackStack() },
            onOpenTopics = { name -> navController.navigate("topics/$chatId?chatName=${Uri.encode(name)}") },
            onLeft = {
                navController.navigate("main_chat_list") {
                    // Pops back to and including the existing chat list entry and then pushes a
                    // fresh one, so Back from the list does not return to the left group's
                    // screens.
                    popUpTo("main_chat_list") { inclusive = true }
                    // Prevents stacking a second chat list when one is already on top.
                    launchSingleTop = true
                }
            },
        )
    }
    composable(
        route = "topics/{chatId}?chatName={chatName}",
        arguments = listOf(
            navArgument("chatId") { type = NavType.StringType },
            navArgument("chatName") { type = NavType.StringType; defaultValue = "" },
        ),
    ) { backStackEntry ->
        val chatId = backStackEntry.arguments?.getString("chatId") ?: return@composable
        val topicsState by chatViewModel.topicsState.collectAsStateWithLifecycle()
        val selectedTopicId by chatViewModel.selectedTopicId.collectAsStateWithLifecycle()
        val groupInfo by chatViewModel.groupInfoState.collectAsStateWithLifecycle()
        // The hidden and muted topic sets live only in this composition: they are not saved, and
        // they reset when the destination leaves composition.
        var hiddenTopics by remember { mutableStateOf(setOf<String>()) }
        var mutedTopics by remember { mutableStateOf(setOf<String>()) }
        // Keyed on chatId. Group info is reloaded only when the held info belongs to another chat,
        // because the role passed to the screen comes from it. groupInfo is read once when the
        // effect starts, so a later change to it does not rerun this check.
        LaunchedEffect(chatId) {
            loadChatTopics(chatViewModel, chatId)
            if (groupInfo.chat?.id != chatId) chatViewModel.groupDelegate.loadGroupInfo(chatId)
        }
        // viewModelScope outlives this screen, so creating or closing a topic keeps running even
        // if the user leaves right away.
        val scope = chatViewModel.viewModelScope
        // A mute duration of 0 removes the topic from the muted set. Any other duration, for
        // example 3600000, adds it, and the length itself is not kept. Hiding adds or removes the
        // topic according to the hidden flag.
        TopicsListScreen(
            chatId = chatId,
            chatName = backStackEntry.arguments?.getString("chatName") ?: "",
            topicsState = topicsState,
            selectedTopicId = selectedTopicId,
            role = groupInfo.myRole,
            onSelectTopic = { topic -> ChatCallback(chatViewModel, chatId, 1).invoke(topic.id) },
            onCreateTopic = { name, color -> scope.launch { createTopicAndSelect(chatViewModel, chatId, name, color) } },
            onCloseTopic = { topicId, closed -> scope.launch { chatViewModel.closeTopic(chatId, topicId, closed) } },
            onPinTopic = { topicId, pinned -> chatViewModel.pinTopic(chatId, topicId, pinned) },
            onDeleteTopic = ChatCallback(chatViewModel, chatId, 2),
            onHideTopic = { topicId, hidden -> hiddenTopics = if (hidden) hiddenTopics + topicId else hiddenTopics - topicId },
            onMuteTopic = { topicId, durationMs -> mutedTopics = if (durationMs == 0L) mutedTopics - topicId else mutedTopics + topicId },
            hiddenTopics = hiddenTopics,
            mutedTopics = mutedTopics,
            onBack = { navController.popBackStack() },
            onNavigateToChat = { navController.popBackStack() },
        )
    }
    composable(route = "join/{code}") { backStackEntry ->
        val code = backStackEntry.arguments?.getString("code") ?: return@composable
        val joinState = chatViewModel.joinByLinkDelegate.joinByLinkState.collectAsStateWithLifecycle()
        // Keyed on joinedChatId, so the helper runs at start and each time the joined chat id
        // changes.
        LaunchedEffect(joinState.value.joinedChatId) { joinedChatNavigation(joinState, chatViewModel, navController) }
        // Back replaces the delegate's state with a new default JoinByLinkState before popping, so
        // a later join screen does not start from this one's result.
        JoinByLinkScreen(
            code = code,
            state = joinState.value,
            onJoin = { link -> chatViewModel.joinByLinkDelegate.joinByInviteCode(link) },
            onSendRequest = { chatId, message -> chatViewModel.joinByLinkDelegate.sendJoinRequestMessage(chatId, message) },
            onBack = {
                chatViewModel.joinByLinkDelegate._joinByLinkState.value = com.lanlaro.app.viewmodel.JoinByLinkDelegate.JoinByLinkState()
                navController.popBackStack()
            },
        )
    }
}
