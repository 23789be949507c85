/*
 * Builds the entries of a post's dropdown menu inside the caller's menu column, adding each entry
 * only when its callback is supplied and the message's flags allow it. Every entry's click first
 * sets the shared showMenu state to false, which closes the menu, and then passes the message or
 * its id to its callback. Copy is the exception: it writes the content to the clipboard itself.
 * Pin, unpin, edit and delete are limited to the user's own messages, and someone else's message
 * gets delete only when canModerate is true.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.lanlaro.app.R
import com.lanlaro.app.data.model.Message

/**
 * Entries appear in a fixed order: reply, forward, copy, save, then the owner or moderator
 * actions.
 */
@Composable
internal fun ColumnScope.ChannelPostMenuItems(
    message: Message,
    showMenu: MutableState<Boolean>,
    isMediaType: Boolean,
    hasAnyAttachment: Boolean,
    isPinned: Boolean,
    canModerate: Boolean,
    isSaved: Boolean,
    clipboardManager: ClipboardManager,
    onReply: ((Message) -> Unit)?,
    onForward: ((Message) -> Unit)?,
    onSaveToggle: ((String) -> Unit)?,
    onPin: ((String) -> Unit)?,
    onUnpin: ((String) -> Unit)?,
    onEditMessage: ((Message) -> Unit)?,
    onDeleteMessage: ((String) -> Unit)?,
) {
    if (onReply != null) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.action_reply)) },
            onClick = { showMenu.value = false; onReply(message) },
            leadingIcon = { Text("↩️") },
        )
    }

    // Forward stays hidden when the message has noForward set, even if a callback is supplied.
    if (onForward != null && !message.noForward) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.action_forward)) },
            onClick = { showMenu.value = false; onForward(message) },
            leadingIcon = { Text("↗") },
        )
    }

    val hasText = message.content.isNotBlank()
    // Copy appears for any non-blank text unless the post is a media type that also has an
    // attachment. For example, isMediaType true with hasAnyAttachment false still shows Copy,
    // while content made only of whitespace never does.
    val showCopy = hasText && (!isMediaType || !hasAnyAttachment)
    if (showCopy) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.action_copy)) },
            onClick = {
                showMenu.value = false
                clipboardManager.setText(AnnotatedString(message.content))
            },
            leadingIcon = { Text("📋") },
        )
    }

    // The label and star follow isSaved, but the same callback gets the id in both states, so the
    // caller decides whether to save or unsave.
    if (onSaveToggle != null) {
        DropdownMenuItem(
            text = { Text(if (isSaved) stringResource(R.string.action_saved) else stringResource(R.string.action_save)) },
            onClick = { showMenu.value = false; onSaveToggle(message.id) },
            leadingIcon = { Text(if (isSaved) "★" else "☆") },
        )
    }

    if (message.isMine) {
        // Because isPinned decides between them, pin and unpin are never shown together.
        if (onPin != null && !isPinned) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.action_pin)) },
                onClick = { showMenu.value = false; onPin(message.id) },
                leadingIcon = { Text("📌") },
            )
        }
        if (onUnpin != null && isPinned) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.action_unpin)) },
                onClick = { showMenu.value = false; onUnpin(message.id) },
                leadingIcon = { Text("📌") },
            )
        }
        // Edit uses the same text-and-media rule as copy.
        val canEdit = message.content.isNotBlank() && (!isMediaType || !hasAnyAttachment)
        if (onEditMessage != null && canEdit) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.action_edit)) },
                onClick = { showMenu.value = false; onEditMessage(message) },
                leadingIcon = { Text("✏️") },
            )
        }
        if (onDeleteMessage != null) {
            DropdownMenuItem(
                text = {
                    Text(
                        stringResource(R.string.action_delete),
                        color = MaterialTheme.colorScheme.error,
                    )
                },
                onClick = { showMenu.value = false; onDeleteMessage(message.id) },
                leadingIcon = { Text("🗑") },
            )
        }
    }

    // Admins/moderators can delete any message in the channel
    if (!message.isMine && canModerate) {
        // This branch excludes the user's own messages, so delete appears at most once even when a
        // moderator is viewing their own post.
        if (onDeleteMessage != null) {
            DropdownMenuItem(
                text = {
                    Text(
                        stringResource(R.string.action_delete),
                        color = MaterialTheme.colorScheme.error,
                    )
                },
                onClick = { showMenu.value = false; onDeleteMessage(message.id) },
                leadingIcon = { Text("🗑") },
            )
        }
    }
}
