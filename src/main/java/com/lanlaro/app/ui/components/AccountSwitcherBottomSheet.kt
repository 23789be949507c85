/*
 * Draws the stored accounts as rows in a modal bottom sheet and reports each choice through the
 * callbacks. It keeps no state of its own: the caller owns the account list, the current user id
 * and the switching flag. While isSwitching is true, the rows and remove buttons are disabled and
 * a spinner takes the place of the add row. With four or more accounts the add row is hidden, so
 * the caller's list size alone decides whether another sign-in is offered.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.AccountVault

/**
 * The accounts stored on this device: tap one to make it the active session, remove one that is
 * not active, or sign in to another (up to four are kept).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountSwitcherBottomSheet(
    accounts: List<AccountVault.StoredAccount>,
    currentUserId: String?,
    isSwitching: Boolean,
    onSwitch: (AccountVault.StoredAccount) -> Unit,
    onRemove: (AccountVault.StoredAccount) -> Unit,
    onAddAccount: () -> Unit,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // The bottom padding keeps the last row clear of the sheet's lower edge.
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text(
                text = stringResource(R.string.account_switcher_title),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp)
            )
            // Rows keep the caller's list order; nothing is sorted or filtered here.
            accounts.forEach { account ->
                val isCurrent = account.user_id == currentUserId
                // The current account's row is not clickable, so tapping it never switches to the
                // account already active; every row is disabled during a switch.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !isSwitching && !isCurrent) { onSwitch(account) }
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null or blank display name falls back to the username; for example, a
                    // display name of " " shows the username twice, as the name and as the handle.
                    val name = account.display_name?.takeIf { it.isNotBlank() } ?: account.username
                    // A null avatar URL is passed on as an empty string.
                    Avatar(name = name, size = 40.dp, userId = account.user_id, avatarUrl = account.avatar_url ?: "")
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = name, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
                        // The handle is always the raw username with "@" in front, even when the
                        // name above falls back to it.
                        Text(text = "@${account.username}", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // The active account shows a check mark and no remove button, so it cannot be
                    // removed from this sheet.
                    if (isCurrent) {
                        // The check mark has no content description; the row's position and text
                        // identify the account.
                        Icon(Icons.Default.Check, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    } else {
                        // Remove stays disabled while a switch runs, so the list cannot change
                        // under a switch in progress.
                        IconButton(onClick = { onRemove(account) }, enabled = !isSwitching) {
                            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.account_switcher_remove))
                        }
                    }
                }
            }
            // The spinner and the add row never show together, so no new sign-in can start during
            // a switch.
            if (isSwitching) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(16.dp).size(24.dp).align(Alignment.CenterHorizontally),
                    strokeWidth = 2.dp
                )
            } else if (accounts.size < 4) {
                // Shown only when not switching and fewer than four accounts are listed; with
                // accounts.size == 4 it is hidden.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onAddAccount).padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is decorative; the text beside it labels the row.
                    Icon(Icons.Default.Add, contentDescription = null)
                    Spacer(Modifier.width(12.dp))
                    Text(stringResource(R.string.account_switcher_add))
                }
            }
        }
    }
}
