/*
 * Renders the label of a join button inside a Row: a small onPrimary spinner while joining,
 * otherwise one SemiBold 16sp text chosen from the chat's join state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat

@Composable
internal fun RowScope.JoinButtonContent(
    isJoining: Boolean,
    joinRequestPending: Boolean,
    isChannel: Boolean,
    chat: Chat
) {
    if (isJoining) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            strokeWidth = 2.dp,
        )
    } else {
        // The when branches are checked in order, so a pending request outranks being a channel,
        // which outranks the chat's joinRequestsEnabled flag; a channel with a pending request
        // therefore shows the request-sent title.
        Text(stringResource(when {
            joinRequestPending -> R.string.join_request_sent_title
            isChannel -> R.string.action_subscribe
            chat.joinRequestsEnabled -> R.string.action_request_join
            else -> R.string.action_join_chat
        }), fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
    }
}
