/*
 * Fills a dropdown column with the profile's more-menu entries: add or remove contact depending on
 * isContact, a QR entry, and a mute or unmute entry. Every entry first sets showMoreMenu to false
 * to close the menu, then runs its action, and the QR entry's action is setting showQrDialog to
 * true. A contact entry appears only when its callback is non-null, so a contact without
 * onRemoveContact gets no remove item.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

@Composable
internal fun ColumnScope.UserProfileMoreMenuItems(
    isContact: Boolean,
    onAddContact: (() -> Unit)?,
    showMoreMenu: MutableState<Boolean>,
    showQrDialog: MutableState<Boolean>,
    onMuteToggle: (Boolean) -> Unit,
    isMuted: Boolean,
    onRemoveContact: (() -> Unit)? = null
) {
    if (!isContact) {
        onAddContact?.let {
            // Remembered per menu state and callback, so the item gets the same click lambda
            // between recompositions.
            val addToContactsAction = remember(showMoreMenu, it) {
                val param = it
                { showMoreMenu.value = false; param() }
            }
            DropdownMenuItem(
                text = { Text(stringResource(R.string.action_add_contact)) },
                onClick = addToContactsAction,
                leadingIcon = { Icon(Icons.Default.PersonAdd, contentDescription = null) }
            )
        }
    } else {
        // This click lambda is rebuilt on each recomposition, unlike the remembered add, QR and
        // mute actions.
        onRemoveContact?.let {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.action_remove_contact)) },
                onClick = { showMoreMenu.value = false; it() },
                leadingIcon = { Icon(Icons.Default.PersonRemove, contentDescription = null) }
            )
        }
    }

    val qrMenuItemAction = remember(showMoreMenu, showQrDialog) {
        val param = showQrDialog
        { showMoreMenu.value = false; param.value = true }
    }
    DropdownMenuItem(
        text = { Text(stringResource(R.string.action_add_contact_qr)) },
        onClick = qrMenuItemAction,
        leadingIcon = { Icon(Icons.Default.QrCode, contentDescription = null) }
    )

    // The label names what a click will do: unmute while muted, mute otherwise.
    val muteMenuItem = @Composable { Text(if (isMuted) stringResource(R.string.action_unmute) else stringResource(R.string.action_mute)) }
    // isMuted is part of the key because MuteMenuAction captures the flag; without it, the item
    // would keep requesting the old opposite value.
    val muteMenuItemAction = remember(showMoreMenu, onMuteToggle, isMuted) {
        MuteMenuAction(onMuteToggle, isMuted, showMoreMenu)
    }
    DropdownMenuItem(
        text = muteMenuItem,
        onClick = muteMenuItemAction,
        leadingIcon = { Icon(if (isMuted) Icons.Default.Notifications else Icons.Default.NotificationsOff, contentDescription = null) }
    )
}
