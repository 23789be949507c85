/*
 * Turns a three-string callback into a ChatViewModel action chosen by classId: 0 updates a
 * scheduled message asynchronously, and any other value creates a folder.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.updateScheduledMessageAsync
import kotlinx.coroutines.launch

import com.lanlaro.app.viewmodel.ChatViewModel

class ChatActionLauncher(
    private val chatViewModel: ChatViewModel,
    private val classId: Int,
) : (String, String?, String?) -> Unit {
    override fun invoke(first: String, second: String?, third: String?) {
        val target = chatViewModel
        // A non-zero classId creates a folder, where a null second throws through !! and a null
        // third becomes an empty string.
        when (classId) {
            // first: message id, second/third: updated scheduled message fields
            0 -> { val del = target.messageDelegate; del.scope.launch { del.updateScheduledMessageAsync(first, second, third) } }
            // first: folder name, second: color
            else -> { val del = target.folderDelegate; del.createFolder(first, second!!, third.orEmpty()) }
        }
    }
}
