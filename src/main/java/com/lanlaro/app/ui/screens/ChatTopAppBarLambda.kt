/*
 * Builds the top app bar shown while messages are selected, with kind choosing what one instance
 * produces. Kind 0 draws the bar, with the selection count as title and a close button. Kind 1
 * draws the copy, forward and delete actions. Any other kind returns a combined-clickable Modifier
 * assembled from the same fields. Fields are typed Any?, and each branch casts them to what it
 * needs: Set<String>, List<Message>, ClipboardManager or MutableState<Boolean>. A caller passing
 * other types gets a ClassCastException at composition. The drawing branches return Unit and the
 * last branch returns a Modifier.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Forward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import com.lanlaro.app.data.model.Message

/**
 * Selection-mode top app bar ([kind] 0) and its actions ([kind] 1).
 * Any other [kind] builds a combined-clickable modifier from the same fields.
 */
private class ChatTopAppBarLambda(
    private val kind: Int,
    private val selectedMessageIds: Any?,
    private val onExitSelectionMode: (() -> Unit)?,
    private val onBulkForward: (() -> Unit)?,
    private val showBulkDeleteDialog: Any?,
    private val isBulkDeleting: Boolean,
    private val messages: Any?,
    private val clipboardManager: Any?,
) {
    /**
     * The return type is Any so that one method can yield Unit for the drawing branches and a
     * Modifier for the clickable branch.
     */
    @OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any): Any {
        when (kind) {
            0 -> {
                // The title is just the count of the set, so three selected messages show "3".
                val selectedIds = selectedMessageIds as Set<String>
                // The actions slot builds a kind 1 instance with identical fields, so the bar and
                // its actions share the same selection, callbacks and dialog state.
                TopAppBar(
                    modifier = Modifier,
                    title = {
                        Text(text = "${selectedIds.size}")
                    },
                    navigationIcon = {
                        IconButton(onClick = { onExitSelectionMode?.invoke() }) {
                            // The close button calls onExitSelectionMode only when it is non-null;
                            // a null callback makes the click do nothing.
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = null,
                            )
                        }
                    },
                    actions = {
                        ChatTopAppBarLambda(
                            kind = 1,
                            selectedMessageIds = selectedMessageIds,
                            onExitSelectionMode = onExitSelectionMode,
                            onBulkForward = onBulkForward,
                            showBulkDeleteDialog = showBulkDeleteDialog,
                            isBulkDeleting = isBulkDeleting,
                            messages = messages,
                            clipboardManager = clipboardManager,
                        ).invoke(this)
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant,
                    ),
                )
                return Unit
            }
            1 -> {
                // These casts run on every composition of the actions, not only on click, so wrong
                // field types fail as soon as the bar is drawn.
                val selectedIds = selectedMessageIds as Set<String>
                val messageList = messages as List<Message>
                val clipboard = clipboardManager as ClipboardManager
                val deleteDialog = showBulkDeleteDialog as MutableState<Boolean>
                // Copied lines follow the order of messageList, not the order of selection. If no
                // ids match, an empty string is still copied and selection mode is still left.
                IconButton(onClick = {
                    // Copy the selected messages, then leave selection mode
                    val text = messageList
                        .filter { it.id in selectedIds }
                        .joinToString("\n") { it.content }
                    clipboard.setText(AnnotatedString(text))
                    onExitSelectionMode?.invoke()
                }) {
                    Icon(
                        imageVector = Icons.Outlined.ContentCopy,
                        contentDescription = null,
                    )
                }
                // Forward only calls the callback and leaves selection mode untouched; exiting is
                // up to the caller.
                IconButton(onClick = { onBulkForward?.invoke() }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.Forward,
                        contentDescription = null,
                    )
                }
                // Delete only sets the shared dialog state to true and does not delete anything
                // here. The button is disabled during a bulk delete so a second request cannot be
                // started.
                IconButton(onClick = { deleteDialog.value = true }, enabled = !isBulkDeleting) {
                    // During a bulk delete a spinner replaces the trash icon inside the disabled
                    // button.
                    if (isBulkDeleting) {
                        CircularProgressIndicator()
                    } else {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = null,
                        )
                    }
                }
                return Unit
            }
            else -> {
                // Fields here hold: enabled, onClickLabel, role, onLongClickLabel,
                // onLongClick, onDoubleClick and onClick
                val indication = LocalIndication.current
                // An IndicationNodeFactory can work with a null source, which combinedClickable
                // creates lazily. Other indications get a remembered source so it stays the same
                // across recompositions.
                val interactionSource = if (indication is IndicationNodeFactory) {
                    null
                } else {
                    remember { MutableInteractionSource() }
                }
                // Each field is cast to the parameter it stands for here. This includes
                // clipboardManager, which must hold the () -> Unit click handler in this branch.
                return Modifier.combinedClickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = isBulkDeleting,
                    onClickLabel = selectedMessageIds as String?,
                    role = showBulkDeleteDialog as Role?,
                    onLongClickLabel = messages as String?,
                    onLongClick = onExitSelectionMode,
                    onDoubleClick = onBulkForward,
                    onClick = clipboardManager as () -> Unit,
                )
            }
        }
    }
}
