/*
 * Turns realtime events into UI state. Presence events patch the online flag and last-seen time on
 * matching chats in the shared chat-list flow. Incoming-call events publish the call through
 * incomingCall, cache a non-empty offer SDP by call id and, when a context is available, show a
 * notification. Each handler returns early when the payload or its required id is missing.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.IncomingCallNotificationHelper
import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * 处理 WS 在线状态、通话信令、群呼事件。
 */
class PresenceEventHandler(
    private val chatListState: MutableStateFlow<ChatListState>,
    internal val incomingCall: MutableStateFlow<IncomingCallInfo?>,
    internal val appContextProvider: () -> Context?
) {
    fun handlePresenceUpdateEvent(event: Event) {
        val data = event.data ?: return
        val userId = data.get("user_id")?.asString ?: return
        val isOnline = data.get("is_online")?.asBoolean
        val lastSeenAt = data.get("last_seen_at")?.asString
        // Updates about the current user are dropped, so only other participants' chats get
        // patched.
        if (userId == ApiClient.userId) return
        // The original state is returned when no chat matched, so no new copy is built.
        chatListState.update { s ->
            var changed = false
            val patched = s.chats.map { chat ->
                if (chat.otherUserId == userId) {
                    changed = true
                    // A field missing from the payload keeps the chat's current value, so an event
                    // carrying only is_online leaves lastSeenAt unchanged.
                    chat.copy(isOnline = isOnline ?: chat.isOnline, lastSeenAt = lastSeenAt ?: chat.lastSeenAt)
                } else chat
            }
            if (changed) s.copy(chats = patched) else s
        }
    }

    fun handleCallIncomingEvent(event: Event) {
        val data = event.data ?: return
        val callId = data.get("call_id")?.asString ?: return
        val callerId = data.get("caller_id")?.asString.orEmpty()
        // The name falls back through display name, username, then name, and blank values are
        // skipped. For example, a display name of "  " and a username of "ann" give "ann". If all
        // three are missing, the localized unknown label is used.
        val callerName = data.get("caller_display_name")?.asString?.takeIf { it.isNotBlank() }
            ?: data.get("caller_username")?.asString?.takeIf { it.isNotBlank() }
            ?: data.get("caller_name")?.asString?.takeIf { it.isNotBlank() }
            ?: MarsApplication.getString(R.string.fallback_unknown)
        // A missing type defaults to "voice".
        val type = data.get("type")?.asString ?: "voice"
        val offerSdp = data.get("offer_sdp")?.asString
        val callInfo = IncomingCallInfo(callId, callerId, callerName, type, offerSdp)
        incomingCall.value = callInfo
        // An empty or absent offer is not stored, and a new offer replaces any earlier one under
        // the same call id.
        if (!offerSdp.isNullOrEmpty()) IncomingCallOfferStore.offers[callId] = offerSdp
        // Without a context no notification is shown, but incomingCall has already been set.
        appContextProvider()?.let { context ->
            IncomingCallNotificationHelper.show(
                context = context,
                callId = callId,
                callerId = callerId,
                callerName = callerName,
                type = type,
                offerSdp = offerSdp
            )
        }
    }

    companion object {
        fun handleCallAnsweredEvent(event: Event) {
            val callId = event.data?.get("call_id")?.asString ?: return
        }

        fun handleGroupCallEndedEvent(event: Event) {
            val roomId = event.data?.get("room_id")?.asString ?: return
        }
    }
}
