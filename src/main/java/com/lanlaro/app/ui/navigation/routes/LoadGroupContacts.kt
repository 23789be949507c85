/*
 * Forwards to the group delegate's contact loading for the given view model.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.launch

internal fun loadGroupContacts(chatViewModel: ChatViewModel) {
    with(chatViewModel) {
        groupDelegate.loadContactsForGroup()
    }
}
