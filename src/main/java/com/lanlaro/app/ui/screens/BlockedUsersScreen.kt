/*
 * Lists blocked users, each with an Unblock button that passes that user's id to onUnblock. Rows
 * come straight from the users parameter, so a row changes only when the caller passes a new list.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.BlockedUserItem

/** Route "blocked_users" (the privacy page's "Blocked users" row): each blocked user with Unblock. */
@Composable
fun BlockedUsersScreen(users: List<BlockedUserItem>, onBack: () -> Unit, onUnblock: (String) -> Unit) {
    SettingsPage(stringResource(R.string.label_blocked_users), onBack) {
        users.forEach { user ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // A blank display name, empty or spaces only, falls back to the username.
                Text(user.displayName.ifBlank { user.username }, Modifier.weight(1f))
                TextButton(onClick = { onUnblock(user.userId) }) { Text(stringResource(R.string.action_unblock)) }
            }
        }
    }
}
