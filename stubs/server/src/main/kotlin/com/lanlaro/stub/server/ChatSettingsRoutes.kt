// The stand-in for the app's server: the settings of a direct chat, its auto-delete timer, which
// the chat screen sets through PATCH chats/{chatId}/settings (a group's settings are GroupRoutes').
package com.lanlaro.stub.server

import com.google.gson.Gson
import java.util.WeakHashMap

private val autoDeleteStore = WeakHashMap<State, HashMap<String, Int>>()

/** Each direct chat's auto-delete timer in seconds; a chat without one has it off (0). */
val State.autoDeleteSeconds: HashMap<String, Int> get() = synchronized(autoDeleteStore) { autoDeleteStore.getOrPut(this) { hashMapOf() } }

/** PATCH chats/{chatId}/settings of a direct chat: either member sets the timer; nothing else is set here. */
fun Ctx.directChatSettings(): Map<String, Any?> {
    val (chat, _) = memberChat()
    if (body.keySet().any { it != "auto_delete_seconds" && body.get(it)?.isJsonNull == false }) throw invalid("Only auto_delete_seconds can be set in a direct chat")
    str("auto_delete_seconds")?.let {
        val seconds = it.toIntOrNull()?.takeIf { s -> s >= 0 } ?: throw invalid("auto_delete_seconds must be seconds")
        state.autoDeleteSeconds[chat.id] = seconds
        // Both members see the change as a system message in the chat.
        val notice = mapOf("key" to "system.auto_delete_changed", "params" to mapOf("actor" to state.nameOf(user.id), "seconds" to seconds))
        state.post(chat, Message(state.newId(), chat.id, user.id, Gson().toJson(notice), "system"))
    }
    state.emit(chat.members.keys, "chat_settings") { mapOf("chat_id" to chat.id) }
    return state.chatJson(chat, user.id)
}
