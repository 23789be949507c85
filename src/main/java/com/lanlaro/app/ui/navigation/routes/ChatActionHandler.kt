/*
 * Wraps one chat action, chosen by an integer selector, as a function object that can be passed
 * wherever a (Any?) -> Unit callback is expected. The untyped invoke casts its argument to Int,
 * Boolean or String according to the selector and forwards it to the matching typed overload. That
 * overload calls one method on the view model, or on its message, draft, channel or group
 * delegate, with the captured chat id. The selector, chat id and view model are fixed at
 * construction and never change.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.toggleHistoryVisibility
import com.lanlaro.app.viewmodel.toggleJoinRequestsEnabled
import com.lanlaro.app.viewmodel.transferOwnership
import com.lanlaro.app.viewmodel.unbanUser
import com.lanlaro.app.viewmodel.updateAutoDeleteSeconds
import com.lanlaro.app.viewmodel.updateDiscoverable
import kotlinx.coroutines.flow.update

// classId selects which chat action this instance performs
class ChatActionHandler private constructor(
    private val classId: Int,
    private val chatId: String?,
    private val chatViewModel: ChatViewModel
) : (Any?) -> Unit {
    /**
     * Defaults the selector to 6, the mute toggle, which is the only action that does nothing
     * instead of dereferencing when the chat id is null.
     */
    constructor(model: ChatViewModel, chatId: String?) : this(6, chatId, model)

    constructor(model: ChatViewModel, chatId: String, classId: Int) : this(classId, chatId, model)

    // Routes the argument to the overload matching this action's parameter type
    override fun invoke(argument: Any?) {
        when (classId) {
            // Any Number is narrowed to Int, so a Long or Double is truncated, while a value of
            // the wrong type throws ClassCastException; every selector not listed here, including
            // unknown ones, expects a String.
            4, 10, 13, 14 -> invoke((argument as Number).toInt())
            6, 11, 20, 23, 26, 27, 28 -> invoke(argument as Boolean)
            else -> invoke(argument as String)
        }
    }

    operator fun invoke(value: String) {
        // Every string action needs a chat id, so a null one throws here before any action runs.
        val chatId = this.chatId!!
        val chatViewModel = this.chatViewModel
        when (classId) {
            0 -> {
                chatViewModel.messageDelegate.pinMessage(chatId, value)
            }
            1 -> {
                chatViewModel.messageDelegate.unpinMessage(chatId, value)
            }
            2 -> {
                // Ids starting with opt_ are optimistic messages already in the detail state, so
                // the copy is removed and resent under the same local id; other ids come from the
                // offline queue, and the call returns quietly if the queue, the entry or the
                // message is absent.
                if (value.startsWith("opt_")) {
                    val message = chatViewModel._chatDetailState.value.messages.firstOrNull { it.id == value } ?: return
                    chatViewModel.removeOptimisticMessage(value)
                    chatViewModel.sendMessage(chatId, message.content, existingLocalId = value)
                } else {
                    val offlineQueue = chatViewModel.offlineQueue ?: return
                    val pendingMessage = offlineQueue.getForChat(chatId).firstOrNull { it.localId == value } ?: return
                    // Both the queue entry and its placeholder are dropped before resending with
                    // the same local id; the placeholder's id is the local id prefixed with
                    // pending_, so q1 gives pending_q1.
                    offlineQueue.remove(value)

                    chatViewModel._chatDetailState.update { state ->
                        state.copy(messages = state.messages.filter { it.id != "pending_$value" })
                    }

                    chatViewModel.sendMessage(chatId, pendingMessage.content, existingLocalId = value)
                }
            }
            3 -> {
                // The draft is stored first and then mirrored into the chat list entry.
                chatViewModel.draftDelegate.onDraftTextChanged(chatId, value)
                chatViewModel.applyDraftToChatList(chatId, value)
            }
            5 -> {
                chatViewModel.channelDelegate.openComments(chatId, value)
            }
            7 -> {
                chatViewModel.channelDelegate.addChannelSubscriber(chatId, value)
            }
            8 -> {
                chatViewModel.channelDelegate.promoteChannelSubscriber(chatId, value)
            }
            9 -> {
                chatViewModel.channelDelegate.demoteChannelSubscriber(chatId, value)
            }
            12 -> {
                chatViewModel.channelDelegate.removeChannelSubscriber(chatId, value)
            }
            15 -> {
                chatViewModel.groupDelegate.transferOwnership(chatId, value)
            }
            16 -> {
                chatViewModel.groupDelegate.promoteMember(chatId, value)
            }
            17 -> {
                chatViewModel.groupDelegate.demoteMember(chatId, value)
            }
            18 -> {
                chatViewModel.groupDelegate.addMemberToGroup(chatId, value)
            }
            19 -> {
                chatViewModel.groupDelegate.unbanUser(chatId, value)
            }
            21 -> {
                chatViewModel.groupDelegate.approveJoinRequest(chatId, value)
            }
            22 -> {
                chatViewModel.groupDelegate.declineJoinRequest(chatId, value)
            }
            24 -> {
                chatViewModel.groupDelegate.addBannedWord(chatId, value)
            }
            25 -> {
                chatViewModel.groupDelegate.removeBannedWord(chatId, value)
            }
            else -> {
                // Any selector not matched above falls through to removing a group member.
                chatViewModel.groupDelegate.removeGroupMember(chatId, value)
            }
        }
    }

    operator fun invoke(seconds: Int) {
        val chatId = this.chatId!!
        val chatViewModel = this.chatViewModel
        when (classId) {
            4 -> {
                chatViewModel.groupDelegate.updateAutoDeleteSeconds(chatId, seconds)
            }
            10 -> {
                chatViewModel.channelDelegate.updateChannelAutoDelete(chatId, seconds)
            }
            // Selectors 4 and 13 take the same group auto-delete path.
            13 -> {
                chatViewModel.groupDelegate.updateAutoDeleteSeconds(chatId, seconds)
            }
            else -> {
                // Selector 14, and any other value that reaches this overload, sets slow mode.
                chatViewModel.groupDelegate.updateSlowModeSeconds(chatId, seconds)
            }
        }
    }

    operator fun invoke(enabled: Boolean) {
        val chatId = this.chatId
        val chatViewModel = this.chatViewModel
        when (classId) {
            6 -> {
                // A null chat id makes this a no-op. true mutes with a first argument of 0 and
                // false unmutes.
                if (chatId != null) {
                    if (enabled) {
                        chatViewModel.muteChat(0, chatId)
                    } else {
                        chatViewModel.unmuteChat(chatId)
                    }
                }
            }
            11 -> {
                if (enabled) {
                    // Same mute toggle as selector 6, but a null chat id throws
                    // NullPointerException here.
                    chatViewModel.muteChat(0, chatId!!)
                } else {
                    chatViewModel.unmuteChat(chatId!!)
                }
            }
            20 -> {
                chatViewModel.groupDelegate.toggleJoinRequestsEnabled(chatId!!, enabled)
            }
            23 -> {
                chatViewModel.groupDelegate.toggleHistoryVisibility(chatId!!, enabled)
            }
            26 -> {
                chatViewModel.groupDelegate.toggleContentProtection(chatId!!, enabled)
            }
            27 -> {
                chatViewModel.groupDelegate.updateDiscoverable(chatId!!, enabled)
            }
            else -> {
                // Selector 28, and any other value that reaches this overload, updates whether the
                // group is public.
                chatViewModel.groupDelegate.updatePublic(chatId!!, enabled)
            }
        }
    }
}
