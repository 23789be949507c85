package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

// Start contacts load on the contacts delegate's scope
internal suspend fun startContactsLoad(chatViewModel: ChatViewModel) {
  // Any exception from loadContacts reaches the caller unchanged.
  chatViewModel.contactsDelegate.loadContacts()
}
