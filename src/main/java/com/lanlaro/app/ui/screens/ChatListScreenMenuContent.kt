/*
 * Draws the chat list's top bar overflow: an icon button and a dropdown menu that share one
 * boolean state, which the caller owns and passes in. The button sets that state to true. The
 * menu's expanded flag reads it. Every item, and any dismissal, sets it back to false. Each item
 * click clears the flag first and then calls its own callback, so the menu is already closed when
 * the caller's action runs. Because the state is hoisted, the caller can also open or close the
 * menu.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.lanlaro.app.R

/** Top app bar actions of the chat list: an overflow button that opens the menu of chat list actions. */
@Composable
internal fun RowScope.ChatListScreenMenuContent(
    showOverflowMenu: MutableState<Boolean>,
    onNewMessage: () -> Unit,
    onGlobalSearch: (String) -> Unit,
    onNewGroup: () -> Unit,
    onNewChannel: () -> Unit,
    onSavedMessages: () -> Unit,
    onScheduledMessages: () -> Unit,
    onNewFolder: () -> Unit = {},
) {
            // The Box wraps both the button and the menu, so the menu is anchored to the button's
            // position rather than to the surrounding row.
            androidx.compose.foundation.layout.Box {
                // The button only ever opens the menu. Closing is left to the menu's dismiss
                // handler and to the item clicks.
                androidx.compose.material3.IconButton(onClick = { showOverflowMenu.value = true }) {
                    // The content description comes from a string resource so that accessibility
                    // services can announce this icon-only button. The item icons below pass null,
                    // because their text labels already describe them.
                    androidx.compose.material3.Icon(
                        painterResource(R.drawable.ic_ab_other),
                        contentDescription = stringResource(R.string.More),
                    )
                }
                // The menu is recomposed from the shared state on each change. onDismissRequest,
                // for example after a tap outside the menu, resets the state so that the next
                // button tap can open it again.
                androidx.compose.material3.DropdownMenu(
                    expanded = showOverflowMenu.value,
                    onDismissRequest = { showOverflowMenu.value = false },
                ) {
                    // In every onClick, the flag is cleared before the callback. If the callback
                    // throws, the menu has still been closed.
                    androidx.compose.material3.DropdownMenuItem(
                        text = { androidx.compose.material3.Text(stringResource(R.string.NewMessage)) },
                        onClick = { showOverflowMenu.value = false; onNewMessage() },
                        leadingIcon = {
                            androidx.compose.material3.Icon(
                                painterResource(R.drawable.menu_newchat),
                                null,
                            )
                        },
                    )
                    // This is the only callback that takes an argument. Here it always receives
                    // the empty string.
                    androidx.compose.material3.DropdownMenuItem(
                        text = { androidx.compose.material3.Text(stringResource(R.string.GlobalSearch)) },
                        onClick = { showOverflowMenu.value = false; onGlobalSearch("") },
                        leadingIcon = {
                            androidx.compose.material3.Icon(
                                painterResource(R.drawable.ic_ab_search),
                                null,
                            )
                        },
                    )
                    // Same close-then-call pattern as the items above, with onNewGroup.
                    androidx.compose.material3.DropdownMenuItem(
                        text = { androidx.compose.material3.Text(stringResource(R.string.NewGroup)) },
                        onClick = { showOverflowMenu.value = false; onNewGroup() },
                        leadingIcon = {
                            androidx.compose.material3.Icon(
                                painterResource(R.drawable.menu_newgroup),
                                null,
                            )
                        },
                    )
                    // Same pattern, invoking onNewChannel.
                    androidx.compose.material3.DropdownMenuItem(
                        text = { androidx.compose.material3.Text(stringResource(R.string.NewChannel)) },
                        onClick = { showOverflowMenu.value = false; onNewChannel() },
                        leadingIcon = {
                            androidx.compose.material3.Icon(
                                painterResource(R.drawable.menu_broadcast),
                                null,
                            )
                        },
                    )
                    // Same pattern, invoking onSavedMessages.
                    androidx.compose.material3.DropdownMenuItem(
                        text = { androidx.compose.material3.Text(stringResource(R.string.SavedMessagesTitle)) },
                        onClick = { showOverflowMenu.value = false; onSavedMessages() },
                        leadingIcon = {
                            androidx.compose.material3.Icon(
                                painterResource(R.drawable.msg_saved),
                                null,
                            )
                        },
                    )
                    // Same pattern, invoking onScheduledMessages. The folder item after it has no
                    // leading icon. Its onNewFolder parameter defaults to a no-op, so callers that
                    // omit it get an item that only closes the menu.
                    androidx.compose.material3.DropdownMenuItem(
                        text = { androidx.compose.material3.Text(stringResource(R.string.ScheduledMessages)) },
                        onClick = { showOverflowMenu.value = false; onScheduledMessages() },
                        leadingIcon = {
                            androidx.compose.material3.Icon(
                                painterResource(R.drawable.msg_recent),
                                null,
                            )
                        },
                    )
                    // Opens the folder dialog; the folder tabs show once there is a folder.
                    androidx.compose.material3.DropdownMenuItem(
                        text = { androidx.compose.material3.Text(stringResource(R.string.folder_create_title)) },
                        onClick = { showOverflowMenu.value = false; onNewFolder() },
                    )
                }
            }
}
