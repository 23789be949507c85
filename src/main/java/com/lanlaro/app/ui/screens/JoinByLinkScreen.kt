package com.lanlaro.app.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanlaro.app.viewmodel.JoinByLinkDelegate

/**
 * The `join/{code}` route (pasted or tapped invite links, deep links): the join-by-link dialog with
 * the code filled in. Join runs [onJoin]; a private group answers with a pending request, for which
 * a message can be sent ([onSendRequest]); a direct join opens the chat (the route does that).
 */
@Composable
fun JoinByLinkScreen(
    code: String,
    state: JoinByLinkDelegate.JoinByLinkState,
    onJoin: (String) -> Unit,
    onSendRequest: (String, String) -> Unit,
    onBack: () -> Unit,
) {
    val inviteCode = remember { NewGroupStates.stringState(code) }
    val joinMessage = remember { NewGroupStates.stringState("") }
    val isPending = state.pendingChatId != null
    AlertDialog(
        onDismissRequest = onBack,
        title = { JoinByLinkDialogTitle(state.requestSent, isPending)() },
        text = { JoinByLinkDialogLambda(state.requestSent, state.pendingChatName, isPending, state.isJoining, joinMessage, inviteCode, state.error, state.errorType)() },
        confirmButton = { JoinByLinkDialogActions(state.isJoining, state.requestSent, onBack, isPending, onSendRequest, state.pendingChatId ?: "", joinMessage, inviteCode, onJoin)() },
        dismissButton = { JoinByLinkDialogButtons(state.isJoining, state.requestSent, onBack)() },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}
