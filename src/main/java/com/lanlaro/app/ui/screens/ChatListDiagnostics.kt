/*
 * Logs a warning describing the chat list inputs when the UI reaches an empty or skeleton state;
 * any other display state logs nothing.
 */
package com.lanlaro.app.ui.screens

import android.util.Log

internal fun logChatListState(
    isLoading: Boolean,
    chatCount: Int,
    filteredCount: Int,
    folderId: String?,
    query: String,
    errorMsg: String?,
    displayState: String
) {
    // errorMsg is reduced to a true/false flag, so its text never reaches the log.
    val msg = "isLoading=$isLoading chats.size=$chatCount filteredChats.size=$filteredCount activeFolderId=$folderId searchQuery='$query' error=${errorMsg != null}"
    // Branch order matters: with chatCount 5 and EMPTY_STATE the first branch fires, and only
    // chatCount 0 falls through to the no-data message.
    when {
        // Chats are loaded but filtering/search left nothing visible
        displayState == "EMPTY_STATE" && chatCount != 0 ->
            Log.w("ChatListDiag", "UI showed EMPTY_STATE while chats EXIST (filter/search artifact): $msg")
        displayState == "EMPTY_STATE" ->
            Log.w("ChatListDiag", "UI -> EMPTY_STATE (no chats data): $msg")
        displayState == "SKELETON" ->
            Log.w("ChatListDiag", "UI -> SKELETON loading overlay: $msg")
    }
}
