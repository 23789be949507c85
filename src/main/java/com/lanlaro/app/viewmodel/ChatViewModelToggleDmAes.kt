/*
 * Switches DM AES mode for one chat on or off, then puts a local system notice about the change at
 * the head of the open chat's messages and asks the view to scroll to the bottom. Any exception
 * here is logged and swallowed.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.model.Message
import kotlinx.coroutines.flow.update
import java.time.Instant

suspend fun toggleDmAes(model: ChatViewModel, enable: Boolean, code: String?, ctx: MarsApplication, chatId: String) {
    try {
        if (enable) {
            val pwd = code?.trim()
            // A null or whitespace-only code returns before anything changes, so no notice is
            // added.
            if (pwd.isNullOrBlank()) return
            DmAesMode.enable(ctx, chatId, pwd)
        } else {
            DmAesMode.disable(ctx, chatId)
        }
    
        val msgText = if (enable) MarsApplication.appContext.getString(R.string.dm_aes_system_enabled) else MarsApplication.appContext.getString(R.string.dm_aes_system_disabled)
        // The id holds the new mode and the current millis, e.g. "dm_aes_on_1234", and the disable
        // path later matches that prefix.
        val sysId = "dm_aes_" + (if (enable) "on" else "off") + "_" + System.currentTimeMillis()
        val msg = Message(
            id = sysId,
            chatId = chatId,
            type = "system",
            content = msgText,
            senderName = "system",
            createdAt = Instant.now().toString()
        )
        // If another chat is open, state stays as it is, though the scroll event below still
        // fires.
        model._chatDetailState.update { state ->
            if (state.chat?.id != chatId) return@update state
            // Turning encryption off drops the earlier "enabled" notices
            val messages = if (enable) state.messages else state.messages.filterNot { it.id.startsWith("dm_aes_on_") }
            state.copy(messages = listOf(msg) + messages, dmAesEnabled = enable)
        }
        model._scrollToBottomEvent.tryEmit(Unit)
    } catch (e: Exception) {
        Log.e("ChatViewModel", "PANDA: toggleDmAes failed", e)
    }
}
