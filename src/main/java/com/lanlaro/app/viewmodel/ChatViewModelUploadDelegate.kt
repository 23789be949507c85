/*
 * Routes callbacks for the chat view model through one callable object, whose fixed classId
 * chooses what an incoming value means: a new detail state, a chat id to open, a WebSocket event
 * or a connection flag. Event handling with classId 6 only queues the event with the open chat's
 * id, while classId 5 does list-wide work: incoming calls, settings sync, reordering and unread
 * counts, a debounced list refresh, per-chat message backfill and delivery receipts. All of it
 * reads and writes state held on the shared model, mainly wsCurrentChatId, perChatBackfillJobs and
 * _chatDetailState.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Event
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.EncryptionRepository
import kotlin.comparisons.compareBy
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * classId is fixed at construction and decides, for every call, how the untyped argument is cast,
 * so a value of the wrong type for that id makes the cast fail.
 */
class ChatViewModelUploadDelegate(
    private val model: ChatViewModel,
    private val classId: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override operator fun invoke(p1: Any?) {
        when (classId) {
            // Ids 0, 1, 3 and 4 all overwrite the detail state, 2 opens a chat, 5 and 6 handle
            // events, and any other id treats the argument as a connection flag.
            0, 1, 3, 4 -> invoke(p1 as ChatDetailState)
            2 -> model.openChat(p1 as String)
            5, 6 -> invoke(p1 as Event)
            else -> invoke(p1 as Boolean)
        }
    }

    fun invoke(state: ChatDetailState) {
        model._chatDetailState.value = state
    }

    fun invoke(connected: Boolean) {
        val prev = model.lastWsConnected
        model.lastWsConnected = connected
        // Only a false-to-true transition starts the flush, so repeated true values while already
        // connected launch nothing.
        if (connected && !prev) {
            model.viewModelScope.launch { model.flushAfterWsReconnect() }
        }
    }

    fun invoke(event: Event) {
        // Буферизация событий, пока открыт чат.
        if (classId != 5) {
            if (model.wsCurrentChatId != null) {
                // The open chat id is read a second time here; if it has become null by then, the
                // event is dropped.
                model.wsEventBuffer.trySend(event to (model.wsCurrentChatId ?: return))
            }
            return
        }

        // Входящий звонок обрабатываем, только если ни один чат не открыт.
        if (event.type == "call_incoming" && model.wsCurrentChatId == null) {
            try {
                model.presenceEventHandler.handleCallIncomingEvent(event)
            } catch (_: Exception) {}
        }

        // Settings changed on another device; with a chat open the chat's listener passes it on.
        if (event.type == "settings_sync" && model.wsCurrentChatId == null) model.processEvent(event, "")

        // Поднимаем чат в списке локально после `message` или `sealed_message`.
        if (event.type == "message" || event.type == "sealed_message") {
            try {
                val chatId = event.data?.get("chat_id")?.asString
                val msgObj = event.data?.getAsJsonObject("message")
                if (!chatId.isNullOrBlank() && msgObj != null) {
                    val msg = model.gson.fromJson(msgObj, Message::class.java)
                    val currentUserId = ApiClient.userId
                    val isFromSelf = msg.senderId == currentUserId
                    val preview = EncryptionRepository.previewFor(msg.id, msg.content)
                    val isOpenChat = model.wsCurrentChatId == chatId
                    // Unread grows only for messages from someone else in a chat that is not open;
                    // the preview replaces the content when previewFor returns one.
                    model.bumpChatInList(chatId, msg.copy(content = preview ?: msg.content), incrementUnread = !isFromSelf && !isOpenChat)
                }
            } catch (_: Exception) { /* best-effort */ }
        }

        // Быстрый silent refresh списка чатов
        if (model.chatListRefreshTriggers.contains(event.type)) {
            // Each trigger event cancels the pending refresh, so a burst of events spaced under
            // 250 ms apart ends in one refresh, 250 ms after the last.
            model.chatListRefreshDebounceJob?.cancel()
            model.chatListRefreshDebounceJob = model.viewModelScope.launch {
                // Debounce 250 мс, чтобы серия событий давала одно обновление.
                delay(250L)
                try {
                    model.refreshChatsSilently()
                } catch (_: Exception) {}
            }
        }

        // Точечный per-chat backfill для real-time входящих: несколько коротких
        // запросов последних сообщений чата с нарастающими паузами.
        if (event.type == "message" || event.type == "sealed_message" || event.type == "channel_post") {
            val chatId = event.data?.get("chat_id")?.asString
            if (!chatId.isNullOrBlank()) {
                // Any earlier backfill for the same chat is cancelled, so each chat has at most
                // one running backfill started here.
                model.perChatBackfillJobs[chatId]?.cancel()
                model.perChatBackfillJobs[chatId] = model.viewModelScope.launch(Dispatchers.IO) {
                    val selfJob = coroutineContext[Job]
                    // Первый пас через 750 мс, дальше догоняем с паузами.
                    delay(750L)
                    val expectedMsgId = event.data?.getAsJsonObject("message")?.get("id")?.asString
                    // The waits add up: fetches start at about 0.75 s, 2.75 s, 7.75 s and 19.75 s
                    // after the event, plus the time taken by each request.
                    for (delayMs in longArrayOf(0L, 2_000L, 5_000L, 12_000L)) {
                        if (delayMs > 0L) delay(delayMs)
                        try {
                            val result = model.repository.getMessages(chatId, null, 20)
                            if (result is ApiResult.Success) {
                                val msgs = result.data
                                // With no expected id, the first successful fetch ends the loop;
                                // otherwise it ends once the id shows up, and after four misses
                                // nothing is merged.
                                val shouldStop = expectedMsgId == null || msgs.any { it.id == expectedMsgId }
                                // Пока ожидаемое сообщение не появилось, продолжаем догоняющие пасы.
                                if (shouldStop) {
                                    if (model.wsCurrentChatId == chatId) {
                                        // Недостающие сообщения добавляем в открытый чат на Main.
                                        withContext(Dispatchers.Main) {
                                            model._chatDetailState.update { current ->
                                                if (current.chat?.id != chatId) return@update current
                                                val existingIds = current.messages.asSequence().map { it.id }.toHashSet()
                                                val missing = msgs.filter { it.id !in existingIds }
                                                if (missing.isNotEmpty()) {
                                                    // Merged messages are ordered by createdAt, then by
                                                    // seq with null last, then by id; for two messages
                                                    // with the same time, seq 3 comes before a null seq.
                                                    current.copy(
                                                        messages = (missing + current.messages).sortedWith(
                                                            compareBy<Message> { it.createdAt }
                                                                .thenBy { it.seq ?: Int.MAX_VALUE }
                                                                .thenBy { it.id }
                                                        )
                                                    )
                                                } else current
                                            }
                                        }
                                    }
                                    break
                                }
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so that a cancel from a newer event for
                            // this chat stops the loop instead of being swallowed by the generic
                            // catch below.
                            throw e
                        } catch (_: Exception) {
                            // best-effort only
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // The entry is removed only if it still holds this job, since a later
                        // event may already have stored a newer job under the same chat id.
                        if (model.perChatBackfillJobs[chatId] === selfJob) model.perChatBackfillJobs.remove(chatId)
                    }
                }
            }
        }

        // Для чужих входящих сообщений отмечаем чат как доставленный.
        if (event.type == "message" || event.type == "sealed_message") {
            val chatId = event.data?.get("chat_id")?.asString
            val msgObj = event.data?.getAsJsonObject("message")
            val senderId = try {
                msgObj?.get("sender_id")?.asString
            } catch (_: Throwable) { null }
            val currentUserId = ApiClient.userId
            // A receipt is sent only when the chat id, the sender and the current user are all
            // known and the sender is not the current user.
            if (chatId != null && senderId != null && currentUserId != null && senderId != currentUserId) {
                model.viewModelScope.launch(Dispatchers.IO) {
                    try {
                        model.repository.markChatDelivered(chatId)
                    } catch (_: Exception) {
                        // best-effort — не критично для UX
                    }
                }
            }
        }
    }
}
