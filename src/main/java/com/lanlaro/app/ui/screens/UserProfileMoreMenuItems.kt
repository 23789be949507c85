package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun ColumnScope.UserProfileMoreMenuItems(
    isContact: Boolean,
    onAddContact: (() -> Unit)?,
    showMoreMenu: MutableState<Boolean>,
    showQrDialog: MutableState<Boolean>,
    onMuteToggle: (Boolean) -> Unit,
    isMuted: Boolean
) {
    // Shown only for non-contacts with a non-null onAddContact; otherwise the menu starts with the
    // QR item.
    if (!isContact) {
        onAddContact?.let {
            val addToContactsAction = remember(showMoreMenu, it) {
                val param = it
                WelcomeScreenAddAction(param, showMoreMenu, 15)
            }
            DropdownMenuItem(
                text = `ComposableSingletons$UserProfileScreenKt`.lambda_4,
                onClick = addToContactsAction,
                leadingIcon = `ComposableSingletons$UserProfileScreenKt`.lambda_5
            )
        }
    }

    val qrMenuItemAction = remember(showMoreMenu, showQrDialog) {
        val param = showQrDialog
        VoiceCallQrAction(showMoreMenu, param, 1)
    }
    DropdownMenuItem(
        text = `ComposableSingletons$UserProfileScreenKt`.lambda_6,
        onClick = qrMenuItemAction,
        leadingIcon = `ComposableSingletons$UserProfileScreenKt`.lambda_7
    )

    // The label depends on isMuted, so it is rebuilt on each recomposition.
    val muteMenuItem = @Composable { ChatListMuteLabel(16, isMuted) }
    // isMuted is a key because MuteMenuAction captures it by value; without it the click would
    // keep sending the old inverse.
    val muteMenuItemAction = remember(showMoreMenu, onMuteToggle, isMuted) {
        MuteMenuAction(onMuteToggle, isMuted, showMoreMenu)
    }
    DropdownMenuItem(
        text = muteMenuItem,
        onClick = muteMenuItemAction,
        leadingIcon = `ComposableSingletons$UserProfileScreenKt`.lambda_8
    )
}
