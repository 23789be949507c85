/*
 * Applies server events about chat deletion, chat settings, member joins, role changes and typing
 * to four shared state flows, so the chat list, group info and open chat screens stay in step.
 * Each handler reads the event's JSON data and returns early when a required field is missing. It
 * then changes state through copy-based update or updateAndGet calls. Deletion also removes the
 * chat and its messages from the local database on the IO dispatcher. Typing indicators are set
 * when an event arrives and cleared by delayed jobs, so a newer event restarts the timer instead
 * of adding a second clear.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.Event
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.util.MarsE2E
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/**
 * Handles server events related to chat lifecycle:
 * chat deletion, chat settings changes, member joins,
 * member role changes, and typing.
 *
 * Owns [typingClearJob] and [chatListTypingJobs].
 *
 * @param chatDetailState    StateFlow for the active chat detail screen.
 * @param chatListState      StateFlow for the chat list screen.
 * @param chatListTyping     StateFlow tracking the typing user per chat in the list.
 * @param groupInfoState     StateFlow for the group info screen.
 * @param coroutineScope     Scope used for launching coroutines.
 * @param appContextProvider Provider for Application context.
 */
class ChatLifecycleEventHandler(
    internal val chatDetailState: MutableStateFlow<ChatDetailState>,
    internal val chatListState: MutableStateFlow<ChatListState>,
    private val chatListTyping: MutableStateFlow<Map<String, ChatViewModel.TypingEntry>>,
    internal val groupInfoState: MutableStateFlow<GroupInfoState>,
    private val coroutineScope: CoroutineScope,
    private val appContextProvider: () -> Context?
) {

    // ═══════════════════════════════════════════════════════
    // Internal tracking state (owned exclusively by this handler)
    // ═══════════════════════════════════════════════════════

    internal var typingClearJob: Job? = null
    /**
     * Maps a chat id to the pending job that removes that chat from chatListTyping. Each new
     * typing event cancels and replaces the chat's job, so it holds at most one job per chat.
     */
    internal val chatListTypingJobs = mutableMapOf<String, Job>()

    // ── chat deleted ──

    fun handleChatDeletedEvent(event: Event, currentChatId: String) {
        // Without chat_id the event is ignored. A peer_id that is absent or JSON null becomes null
        // and is looked up from the database further down.
        val chatId = event.data?.get("chat_id")?.asString ?: return
        val peerUserId = event.data?.get("peer_id")?.takeIf { !it.isJsonNull }?.asString

        // The sizes before and after filtering show whether the chat was in the list, and
        // updateAndGet returns the new state. For example, removing the only chat gives 1 -> 0.
        val chatsBefore = chatListState.value.chats.size
        val chatsAfter = chatListState.updateAndGet { s -> s.copy(chats = s.chats.filter { it.id != chatId }) }.chats.size
        if (chatsAfter != chatsBefore) {
            val where = "WS chat_deleted($chatId): chats $chatsBefore -> $chatsAfter"
            // Only a drop from a non-empty list to an empty one is logged. A change such as 3 -> 2
            // produces no log.
            if (chatsBefore > 0 && chatsAfter == 0) {
                Log.w("ChatListDiag", where)
            }
        }

        // The error is set only when the deleted chat is the open one. Other chats' detail state
        // is left alone.
        if (chatId == currentChatId) {
            chatDetailState.update {
                it.copy(
                    error = MarsApplication.appContext.getString(R.string.error_chat_deleted)
                )
            }
        }

        // With no context the database cleanup is skipped, although the in-memory lists were
        // already updated above.
        val ctx = appContextProvider() ?: return
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val db = AppDatabase.getInstance(ctx)
                // Falls back to the stored chat row, and only a direct chat yields its other user
                // id. A failed lookup gives null instead of stopping the deletion.
                val peerId = peerUserId ?: run {
                    val chatEntity = try { db.chatDao().getChatById(chatId) } catch (e: Exception) { null }
                    if (chatEntity?.type == "direct") chatEntity.otherUserId else null
                }
                // The chat row is deleted before its messages. The outer catch swallows every
                // exception, so if deleteChat throws, the message deletion never runs.
                db.chatDao().deleteChat(chatId)
                db.messageDao().deleteMessagesForChat(chatId)
                if (!peerId.isNullOrEmpty()) {
                    MarsE2E.peerKeyRotations
                }
            } catch (_: Exception) { }
        }
    }

    // ── chat settings ──

    fun handleChatSettingsEvent(event: Event, currentChatId: String) {
        // Copies only the fields whose argument is non-null, and leaves the rest as they were. For
        // example, an event carrying only slow_mode_seconds = 30 sets slowModeSeconds to 30 and
        // keeps the name.
        fun applySettings(
            name: String?,
            slowMode: Int?,
            autoDelete: Int?,
            joinRequests: Boolean?,
            historyVisible: Boolean?,
            contentProtected: Boolean?,
            chat: Chat
        ): Chat {
            var c = chat
            if (name != null) {
                c = c.copy(name = name)
            }
            if (slowMode != null) {
                c = c.copy(slowModeSeconds = slowMode)
            }
            if (autoDelete != null) {
                c = c.copy(autoDeleteSeconds = autoDelete)
            }
            if (joinRequests != null) {
                c = c.copy(joinRequestsEnabled = joinRequests)
            }
            if (historyVisible != null) {
                c = c.copy(historyVisibleToNewMembers = historyVisible)
            }
            if (contentProtected != null) {
                c = c.copy(contentProtected = contentProtected)
            }
            return c
        }

        val d = event.data ?: return
        val chatId = d["chat_id"]?.asString ?: return
        val name = d["name"]?.asString
        // A key missing from the payload maps to null, which applySettings reads as "unchanged".
        val slowMode = if (d.has("slow_mode_seconds")) d["slow_mode_seconds"].asInt else null
        val autoDelete = if (d.has("auto_delete_seconds")) d["auto_delete_seconds"].asInt else null
        val joinRequests = if (d.has("join_requests_enabled")) d["join_requests_enabled"].asBoolean else null
        val historyVisible = if (d.has("history_visible_to_new_members")) d["history_visible_to_new_members"].asBoolean else null
        val contentProtected = if (d.has("content_protected")) d["content_protected"].asBoolean else null

        // The same settings are applied to the chat list entry and to group info if it shows this
        // chat. The open chat's detail state gets them too, in the block below.
        chatListState.update { s ->
            s.copy(chats = s.chats.map { chat ->
                if (chat.id == chatId) applySettings(
                    name, slowMode, autoDelete, joinRequests,
                    historyVisible, contentProtected, chat
                )
                else chat
            })
        }
        groupInfoState.update { s ->
            val chat = s.chat
            if (chat != null && chat.id == chatId) s.copy(
                chat = applySettings(
                    name, slowMode, autoDelete, joinRequests,
                    historyVisible, contentProtected, chat
                )
            )
            else s
        }
        // Detail state is changed only when the event targets the open chat. Its chat is then
        // updated without checking its id again.
        if (chatId == currentChatId) {
            chatDetailState.update { s ->
                val chat = s.chat
                if (chat != null) s.copy(
                    chat = applySettings(
                        name, slowMode, autoDelete, joinRequests,
                        historyVisible, contentProtected, chat
                    )
                )
                else s
            }
        }
    }

    // ── member joined ──

    fun handleMemberJoinedEvent(event: Event, currentChatId: String) {
        val data = event.data ?: return
        // runCatching turns a field of the wrong type into null. A missing chat_id or user_id then
        // ends the handler.
        val chatId = runCatching { data["chat_id"]?.asString }.getOrNull() ?: return
        val joinedUserId = runCatching { data["user_id"]?.asString }.getOrNull() ?: return
        val displayName = runCatching { data["display_name"]?.asString }.getOrNull()
        val username = runCatching { data["username"]?.asString }.getOrNull()
        // Uses the display name first, then the username, then the localized fallback.
        val name = displayName ?: username ?: MarsApplication.appContext.getString(R.string.fallback_someone)

        // Every event adds one to memberCount, for example 5 -> 6, and a repeated event adds one
        // again.
        chatListState.update { s -> s.copy(chats = s.chats.map { chat ->
            if (chat.id == chatId) chat.copy(memberCount = chat.memberCount + 1) else chat
        }) }
        groupInfoState.update { s ->
            val chat = s.chat
            if (chat != null && chat.id == chatId) s.copy(chat = chat.copy(memberCount = chat.memberCount + 1))
            else s
        }

        // The system message is shown only in the open chat. Other chats only get the count
        // change.
        if (chatId != currentChatId) return
        val systemMsg = Message(
            id = "member_joined_${event.id}",
            chatId = chatId,
            senderId = "system",
            content = "$name joined the group",
            type = "system",
            createdAt = event.createdAt
        )
        chatDetailState.update { s ->
            if (s.messages.none { it.id == systemMsg.id }) s.copy(messages = s.messages + systemMsg) else s
        }
    }

    // ── member role changed ──

    fun handleMemberRoleChangedEvent(event: Event) {
        // All four fields are required, and a missing one drops the event.
        val data = event.data ?: return
        val chatId = data["chat_id"]?.asString ?: return
        val userId = data["user_id"]?.asString ?: return
        val newRole = data["new_role"]?.asString ?: return

        // Members are updated only when group info is showing this chat.
        groupInfoState.update { s ->
            if (s.chat?.id == chatId) {
                var updated = s.copy(
                    members = s.members.map { if (it.userId == userId) it.copy(role = newRole) else it }
                )
                // When the changed member is the current user, myRole is updated too, so the
                // screen's own permissions follow the new role.
                if (userId == ApiClient.userId) {
                    updated = updated.copy(myRole = newRole)
                }
                updated
            } else s
        }
    }

    // ── typing ──

    fun handleTypingEvent(event: Event, currentChatId: String) {
        val data = event.data ?: return
        val chatId = data["chat_id"]?.asString ?: return
        val userId = data["user_id"]?.asString ?: return
        val username = data["username"]?.asString ?: MarsApplication.appContext.getString(R.string.fallback_someone)
        // The user's own typing events are ignored.
        if (userId == ApiClient.userId) return

        // The open chat shows the typer for 3000 ms. Cancelling the earlier job restarts the
        // timer: events at 0 s and 2 s clear the typer at 5 s.
        if (chatId == currentChatId) {
            chatDetailState.update { s -> s.copy(typingUser = username) }
            typingClearJob?.cancel()
            typingClearJob = coroutineScope.launch {
                delay(3000)
                chatDetailState.update { it.copy(typingUser = null) }
            }
        }

        // Assigning a new map makes the StateFlow emit. A chat has one entry, and the latest typer
        // replaces the previous one.
        chatListTyping.value = chatListTyping.value + (chatId to ChatViewModel.TypingEntry(userId, username))
        chatListTypingJobs[chatId]?.cancel()
        // The list indicator lasts 4000 ms. A cancelled job never reaches its removal, so the
        // entry and its job record are always removed by the newest job.
        chatListTypingJobs[chatId] = coroutineScope.launch {
            delay(4000)
            chatListTyping.value = chatListTyping.value - chatId
            chatListTypingJobs.remove(chatId)
        }
    }
}
