/*
 * A callable object that, when invoked, reads the shared MutableState and sends the NavController
 * to a route chosen by classId. Values 0 to 2 expect a ChatDetailState, 3 to 5 a UserProfileState,
 * 6 a ChannelState, and any other value a GroupInfoState. A state of another type makes the cast
 * throw ClassCastException. The state is read only at invocation, so the route reflects whatever
 * the screen last stored.
 */
package com.lanlaro.app.ui.navigation.routes

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.ui.navigation.Routes
import com.lanlaro.app.viewmodel.ChannelState
import com.lanlaro.app.viewmodel.ChatDetailState
import com.lanlaro.app.viewmodel.ChatViewModel.UserProfileState
import com.lanlaro.app.viewmodel.GroupInfoState

/**
 * 채팅 정보, 미디어 갤러리, 주제, 음성/영상 통화 네비게이션 (classId로 분기)
 */
class ChatNavigationAction(
    private val navController: NavController,
    private val chatId: String,
    private val detailState: MutableState<*>,
    private val classId: Int
) : () -> Unit {

    /**
     * Reorders the arguments and fixes classId to 2, so instances built this way always open the
     * topics route.
     */
    constructor(
        detailState: MutableState<*>,
        navController: NavController,
        chatId: String
    ) : this(navController, chatId, detailState, 2)

    override operator fun invoke() {
        when (classId) {
            0 -> {
                // Nothing happens while chat is still null, and an unrecognised chat.type also
                // falls through without navigating.
                val currentState = detailState.value as ChatDetailState
                val chat = currentState.chat
                if (chat != null) {
                    when (chat.type) {
                        "channel" -> {
                            navController.navigate("channel_info/$chatId")
                        }
                        "group" -> {
                            navController.navigate("group_info/$chatId")
                        }
                        "direct" -> {
                            // Direct 채팅: 상대방 userId를 otherUserId 필드로 찾고, 없으면 멤버 목록에서 찾음
                            val myUserId = ApiClient.getUserId()
                            // For example, members [me, u7] with no otherUserId yields u7; if
                            // neither source gives an id, no navigation occurs.
                            val otherUserId = chat.otherUserId
                                ?: chat.members.find { m -> m.userId != myUserId }?.userId
                            if (otherUserId != null) {
                                navController.navigate("user_profile/$otherUserId")
                            }
                        }
                    }
                }
            }
            1 -> {
                val detailState = detailState.value as ChatDetailState
                // 미디어 갤러리
                val chatName = detailState.chat?.name ?: ""
                // The name is URI-encoded so spaces or slashes cannot break the query string; an
                // unloaded chat still navigates, with an empty name.
                navController.navigate("chat_media_gallery/$chatId?chatName=${Uri.encode(chatName)}")
            }
            2 -> {
                val detailState = detailState.value as ChatDetailState
                // Topics (주제)
                val chat = detailState.chat
                // Unlike the gallery branch, topics navigation is skipped entirely until the chat
                // has loaded.
                if (chat != null) {
                    navController.navigate("topics/$chatId?chatName=${Uri.encode(chat.name)}")
                }
            }
            3 -> {
                val profileState = detailState.value as UserProfileState
                // Start Audio Call
                val user = profileState.user
                // A blank avatar URL is passed as null, and a missing user yields empty name
                // strings, so the call screen still opens.
                navController.navigate(
                    Routes.voiceCall(
                        chatId,
                        user?.displayName ?: "",
                        user?.username ?: "",
                        user?.avatarUrl?.takeIf { it.isNotBlank() }
                    )
                )
            }
            4 -> {
                val profileState = detailState.value as UserProfileState
                // Start Video Call
                val user = profileState.user
                navController.navigate(
                    Routes.videoCall(
                        chatId,
                        user?.displayName ?: "",
                        user?.username ?: "",
                        user?.avatarUrl?.takeIf { it.isNotBlank() }
                    )
                )
            }
            5 -> {
                val profileState = detailState.value as UserProfileState
                val user = profileState.user
                val userName = user?.displayName
                // The display name is preferred, so displayName null with username "ann" gives
                // userName=ann; with neither, the parameter is empty.
                navController.navigate("media_gallery/$chatId?userName=${Uri.encode(userName ?: user?.username ?: "")}")
            }
            6 -> {
                val channelState = detailState.value as ChannelState
                val userName = channelState.details?.name ?: ""
                // Channel and group branches reuse the chat_media_gallery route and differ only in
                // where the name is read from.
                navController.navigate("chat_media_gallery/$chatId?chatName=${Uri.encode(userName)}")
            }
            else -> {
                // Every classId not matched above, including negative values, lands here and must
                // hold a GroupInfoState.
                val groupState = detailState.value as GroupInfoState
                val userName = groupState.chat?.name ?: ""
                navController.navigate("chat_media_gallery/$chatId?chatName=${Uri.encode(userName)}")
            }
        }
    }
}
