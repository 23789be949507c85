/*
 * Starts every group-info load on the group delegate for chatId, covering info, permissions,
 * banned users, join requests, admin log and banned words, plus contacts, which take no chat id.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Loads detailed information about a group chat.
 */
fun loadGroupDetails(model: ChatViewModel, chatId: String) {
    val groupDelegate = model.groupDelegate
    groupDelegate.loadGroupInfo(chatId)
    groupDelegate.loadContactsForGroupInfo()
    groupDelegate.loadGroupPermissions(chatId)
    groupDelegate.loadBannedUsers(chatId)
    groupDelegate.loadJoinRequests(chatId)
    groupDelegate.loadAdminLog(chatId)
    groupDelegate.loadBannedWords(chatId)
}
