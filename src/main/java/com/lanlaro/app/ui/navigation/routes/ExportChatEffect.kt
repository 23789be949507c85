/*
 * Reacts to the current export state when run as a suspend effect. Exporting shows a progress
 * snackbar with no retry. Ready launches the export launcher with a sanitized file name. Error
 * shows the message, clears retry and resets the view model state. Idle does nothing, and the
 * scope argument is not used.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.ExportState
import kotlinx.coroutines.CoroutineScope

class ExportChatEffect(
    private val exportLauncher: ManagedActivityResultLauncher<String, android.net.Uri?>,
    private val chatContext: Context,
    private val chatViewModel: ChatViewModel,
    private val exportState: State<ExportState>,
    private val snackbarError: MutableState<String?>,
    private val snackbarRetry: MutableState<(() -> Unit)?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val s = exportState.value) {
            is ExportState.Idle -> { /* nothing */ }
            is ExportState.Exporting -> {
                snackbarError.value = chatContext.getString(R.string.export_chat_exporting)
                snackbarRetry.value = null
            }
            is ExportState.Ready -> {
                // Keeps Latin and Cyrillic letters, digits, spaces, underscores and hyphens, caps
                // the result at 50 characters and falls back to chat when nothing remains; for
                // example Q&A: notes! becomes QA notes.
                val safeName = s.chatName
                    .replace(Regex("[^a-zA-Z0-9а-яА-ЯёЁ _-]"), "")
                    .take(50)
                    .ifEmpty { "chat" }
                exportLauncher.launch("mars_talk_$safeName.json")
            }
            is ExportState.Error -> {
                snackbarError.value = chatContext.getString(R.string.export_chat_error, s.message)
                snackbarRetry.value = null
                chatViewModel.resetExportState()
            }
        }
    }
}
