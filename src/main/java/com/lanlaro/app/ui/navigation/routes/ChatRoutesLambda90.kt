/*
 * Dispatches two-argument callbacks from the chat routes, with classId choosing which action a
 * single object performs. The untyped invoke casts both arguments and either handles classId 1
 * itself or passes them to one of the typed overloads: two Strings for 0, 3, 4 and 5, and a String
 * and a Boolean for 2, 6 and every id above 6. Every action is launched as a coroutine, on
 * viewModelScope or the group delegate's scope, so the callback returns at once.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.closeTopic
import com.lanlaro.app.viewmodel.createTopicAndSelect
import com.lanlaro.app.viewmodel.pinTopic
import com.lanlaro.app.viewmodel.sendScheduledMessageBody
import com.lanlaro.app.viewmodel.toggleDmAes
import com.lanlaro.app.viewmodel.updateGroupPermission
import com.lanlaro.app.viewmodel.updateMemberPermissions
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

// Several chat route callbacks share this class; classId selects which one runs.
class ChatRoutesLambda90(
    val chatViewModel: ChatViewModel,
    val chatId: String,
    val classId: Int,
) : Lambda<Unit>(2),
    Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            // A mismatched argument type fails the cast here with a ClassCastException before any
            // work is launched.
            0 -> invoke(p1 as String, p2 as String)
            1 -> {
                val p1b = p1 as Boolean
                val p2s = p2 as String
                // The context and chat state are read before the launch, so the guard below checks
                // the chat as it stands when the callback fires.
                val ctx = MarsApplication.appContext
                val chat = chatViewModel._chatDetailState.value.chat
                // The toggle runs only if the loaded chat is this route's chat and is a direct
                // chat; otherwise the call does nothing.
                if (chat == null || chat.id != chatId || chat.type != "direct") return
                // Launched on Dispatchers.IO rather than the scope's default dispatcher.
                chatViewModel.viewModelScope.launch(Dispatchers.IO) {
                    toggleDmAes(
                        model = chatViewModel,
                        enable = p1b,
                        code = p2s,
                        ctx = ctx,
                        chatId = chatId
                    )
                }
                return
            }
            // classId 2, 6 and any id above 6 expect a Boolean second argument, while 3, 4 and 5
            // expect two Strings.
            2 -> invoke(p1 as String, p2 as Boolean)
            3 -> invoke(p1 as String, p2 as String)
            4 -> invoke(p1 as String, p2 as String)
            5 -> invoke(p1 as String, p2 as String)
            6 -> invoke(p1 as String, p2 as Boolean)
            else -> invoke(p1 as String, p2 as Boolean)
        }
    }

    operator fun invoke(p1: String, p2: String) {
        when (classId) {
            0 -> {
                // Blank text sends nothing and leaves the reply state as it was.
                if (p1.isNotBlank()) {
                    // The reply id is read before cancelReplying is called, so the send still
                    // carries the message being replied to.
                    val replyId = chatViewModel.replyThreadDelegate.replyState.value.replyingTo?.id
                    chatViewModel.replyThreadDelegate.cancelReplying()
                    // One snapshot supplies the peer id, the chat type and chatBeforeSend, so all
                    // three describe the same chat.
                    val chatSnapshot = chatViewModel._chatDetailState.value.chat
                    val otherUserId =
                        chatSnapshot?.takeIf { it.type == "direct" }?.otherUserId
                    val chatType = chatSnapshot?.type
                    chatViewModel.viewModelScope.launch {
                        chatViewModel.sendScheduledMessageBody(
                            chatId = chatId,
                            trimmed = p1,
                            replyingToId = replyId,
                            scheduledAt = p2,
                            schedPeerId = otherUserId.orEmpty(),
                            schedChatType = chatType,
                            chatBeforeSend = chatSnapshot,
                        )
                    }
                }
                return
            }
            3 -> {
                chatViewModel.groupDelegate.let { groupDelegate ->
                    groupDelegate.scope.launch { groupDelegate.banUser(p1, chatId, p2) }
                }
                return
            }
            4 -> {
                // The map has a single entry, so only the custom title changes; p2 "Moderator"
                // gives {"custom_title": "Moderator"}.
                val mapOf = kotlin.collections.mapOf("custom_title" to p2)
                chatViewModel.groupDelegate.let { groupDelegate ->
                    groupDelegate.scope.launch {
                        groupDelegate.updateMemberPermissions(chatId, p1, mapOf)
                    }
                }
                return
            }
            else -> {
                // classId 5 reaches this branch, as would any other id not handled above.
                chatViewModel.viewModelScope.launch {
                    createTopicAndSelect(chatViewModel, chatId, p1, p2)
                }
            }
        }
    }

    operator fun invoke(p1: String, p2: Boolean) {
        when (classId) {
            2 -> {
                chatViewModel.groupDelegate.let { groupDelegate ->
                    groupDelegate.scope.launch { groupDelegate.updateGroupPermission(p1, p2, chatId) }
                }
                return
            }
            6 -> {
                // Topic closing uses viewModelScope rather than the group delegate's scope.
                chatViewModel.viewModelScope.launch { chatViewModel.closeTopic(chatId, p1, p2) }
                return
            }
            else -> {
                // classId 7 and above end here through the untyped invoke.
                chatViewModel.viewModelScope.launch { chatViewModel.pinTopic(chatId, p1, p2) }
                return
            }
        }
    }
}
