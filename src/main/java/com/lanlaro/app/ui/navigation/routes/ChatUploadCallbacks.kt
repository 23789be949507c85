/*
 * Gives chat screen callbacks a fixed view model and context, so they can start file downloads and
 * avatar uploads without passing the context each time. Downloads go through the upload delegate's
 * progress map and coroutine scope. Avatar uploads go straight to the view model.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import android.net.Uri
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.downloadFromUrl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Upload/download/avatar callbacks helper for chat route. */
internal class ChatUploadCallbacks(
    private val chatViewModel: ChatViewModel,
    private val chatContext: Context
) {
    fun downloadFromUrl(url: String, fileName: String) {
        // A URL already in the progress map counts as in flight, so a repeated request for it
        // starts no second download.
        if (chatViewModel.uploadDelegate._downloadProgress.value.containsKey(url)) return
        // The 0f entry is written before the launch, so the guard above sees this URL at once.
        chatViewModel.uploadDelegate._downloadProgress.update { it + (url to 0f) }
        chatViewModel.uploadDelegate.scope.launch { chatViewModel.uploadDelegate.downloadFromUrl(chatContext, url, fileName) }
    }

    fun uploadAvatar(uri: Uri, onResult: (String?) -> Unit) {
        chatViewModel.uploadAvatar(chatContext, uri, onResult)
    }
}
