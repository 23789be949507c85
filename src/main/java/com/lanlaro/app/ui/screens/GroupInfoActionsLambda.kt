/*
 * Builds the Compose UI for three group-chat settings (mute, slow mode and auto-delete), either as
 * a full row with its own dropdown or as the bare dropdown items alone. One instance holds a chat
 * snapshot, one shared Boolean state that opens and closes the menu, one Int callback and a kind
 * code; the kind picks which setting is drawn. The caller chooses row or items by which invoke
 * overload it calls, that is, by whether it passes a LazyItemScope or a ColumnScope. Every
 * selectable item sends a number of seconds, or 0 or -1 for the mute items, to the same callback
 * and then closes the menu.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat

/**
 * Group info action rows with their dropdown menus.
 * Kinds 0, 3 and 5 render a list item (mute, slow mode, disappearing messages);
 * kinds 1, 2 and 4 render the matching dropdown menu content.
 */
class GroupInfoActionsLambda(
    private val showMuteMenu: MutableState<Boolean>,
    private val chat: Chat,
    private val onMuteDuration: (Int) -> Unit,
    private val kind: Int,
) {

    /**
     * Leaves out the kind and fixes it at 1. Through the ColumnScope overload that gives the mute
     * items; through the LazyItemScope overload, 1 is not 0 or 3, so the disappearing row is
     * drawn.
     */
    constructor(
        chat: Chat,
        showMuteMenu: MutableState<Boolean>,
        onMuteDuration: (Int) -> Unit,
    ) : this(showMuteMenu, chat, onMuteDuration, 1)

    /**
     * Same fields as the primary constructor, with the callback placed before the chat. The
     * parameter types come in a different order, so the two signatures do not clash and a caller
     * can pass positional arguments in either order.
     */
    constructor(
        showMuteMenu: MutableState<Boolean>,
        onMuteDuration: (Int) -> Unit,
        chat: Chat,
        kind: Int,
    ) : this(showMuteMenu, chat, onMuteDuration, kind)

    /**
     * Content for a lazy-list item; invoke(LazyItemScope) runs it. Kind 0 gives mute, kind 3 gives
     * slow mode and any other value, 1 and 2 included, gives the disappearing row. Each branch
     * draws a clickable row and a DropdownMenu that both read and write the one showMuteMenu
     * state.
     */
    private val itemContent: @Composable LazyItemScope.() -> Unit = {
        when (kind) {
            // Mute row. The menu items send durations in seconds: 3 600 for one hour, 28 800 for
            // eight hours, 86 400 for a day and 604 800 for seven days.
            0 -> {
                // The Box holds the row and its DropdownMenu together, so the popup is laid out
                // against this row and not against the whole list item's parent.
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

                    // The click only sets the shared flag to true, and the DropdownMenu below
                    // shows because it reads that same flag. The remember key is the state object,
                    // so the lambda is built again only when a different MutableState comes in.
                    GroupActionRow(
                        icon = Icons.Filled.NotificationsOff,
                        label = stringResource(R.string.action_mute),
                        onClick = remember(showMuteMenu) { { showMuteMenu.value = true } },
                        trailing = {
                            MuteStateTrailingIcon(mutedUntil = chat.muteUntil, description = stringResource(R.string.action_mute))
                        },
                    )
                    // Dismissing the menu, by a tap outside or by back, only clears the flag. No
                    // callback is sent, so the chat setting stays as it was.
                    DropdownMenu(
                        expanded = showMuteMenu.value,
                        onDismissRequest = remember(showMuteMenu) { { showMuteMenu.value = false } },
                    ) {
                        // Unmute appears only while the chat snapshot says it is muted. A chat
                        // that is not muted gets exactly five items.
                        if (chat.isMuted) {
                            DropdownMenuItem(
                                text = { Text(text = stringResource(R.string.mute_unmute)) },
                                onClick = remember(showMuteMenu, onMuteDuration) {
                                    {
                                        // 0 is the unmute value. The callback runs before the menu
                                        // closes, so the handler sees the selection while the flag
                                        // is still true.
                                        onMuteDuration(0)
                                        showMuteMenu.value = false
                                    }
                                },
                            )
                        }
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.mute_1_hour)) },
                            onClick = remember(showMuteMenu, onMuteDuration) {
                                {
                                    onMuteDuration(3_600)
                                    showMuteMenu.value = false
                                }
                            },
                        )
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.mute_8_hours)) },
                            onClick = remember(showMuteMenu, onMuteDuration) {
                                {
                                    onMuteDuration(8 * 3_600)
                                    showMuteMenu.value = false
                                }
                            },
                        )
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.mute_24_hours)) },
                            onClick = remember(showMuteMenu, onMuteDuration) {
                                {
                                    onMuteDuration(24 * 3_600)
                                    showMuteMenu.value = false
                                }
                            },
                        )
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.mute_7_days)) },
                            onClick = remember(showMuteMenu, onMuteDuration) {
                                {
                                    onMuteDuration(7 * 24 * 3_600)
                                    showMuteMenu.value = false
                                }
                            },
                        )
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.mute_always)) },
                            onClick = remember(showMuteMenu, onMuteDuration) {
                                {
                                    // -1 marks the mute with no end, so the callback must handle a
                                    // negative value as well as the positive durations.
                                    onMuteDuration(-1)
                                    showMuteMenu.value = false
                                }
                            },
                        )
                    }
                }
            }

            // Slow-mode row. It reuses the mute flag and the mute callback, so a selection sends
            // the slow-mode interval in seconds through onMuteDuration.
            3 -> {
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

                    // The trailing icon comes from chat.slowModeSeconds. Because the chat is a
                    // snapshot, a new choice shows only after the caller recomposes with an
                    // updated Chat.
                    GroupActionRow(
                        icon = Icons.Filled.Speed,
                        label = stringResource(R.string.slow_mode_label),
                        onClick = remember(showMuteMenu) { { showMuteMenu.value = true } },
                        trailing = {
                            SlowModeTrailingIcon(
                                slowModeSeconds = chat.slowModeSeconds,
                                description = stringResource(R.string.slow_mode_label)
                            )
                        },
                    )
                    DropdownMenu(
                        expanded = showMuteMenu.value,
                        onDismissRequest = remember(showMuteMenu) { { showMuteMenu.value = false } },
                    ) {
                        // Pairs are (seconds, label), built on each composition, so the labels
                        // follow the current locale. 0 is off and the largest is 3600, one hour.
                        listOf(
                            0 to stringResource(R.string.slow_mode_off),
                            10 to stringResource(R.string.slow_mode_10s),
                            30 to stringResource(R.string.slow_mode_30s),
                            60 to stringResource(R.string.slow_mode_1m),
                            300 to stringResource(R.string.slow_mode_5m),
                            900 to stringResource(R.string.slow_mode_15m),
                            3600 to stringResource(R.string.slow_mode_1h),
                        ).forEach { (sec, label) ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = if (chat.slowModeSeconds == sec) "$label  •" else label,
                                        fontSize = 15.sp,
                                    )
                                },
                                onClick = remember(showMuteMenu, onMuteDuration, sec) {
                                    {
                                        // sec is a remember key, so each of the seven items keeps
                                        // its own lambda bound to its own interval. For example,
                                        // the item with 300 always sends 300.
                                        onMuteDuration(sec)
                                        showMuteMenu.value = false
                                    }
                                },
                            )
                        }
                    }
                }
            }

            else -> {
                // Disappearing-messages row, used for every kind other than 0 and 3. The callback
                // gets the auto-delete period in seconds.
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

                    // The trailing icon shows the current chat.autoDeleteSeconds.
                    GroupActionRow(
                        icon = Icons.Filled.Timer,
                        label = stringResource(R.string.action_disappearing),
                        onClick = remember(showMuteMenu) { { showMuteMenu.value = true } },
                        trailing = {
                            DisappearingTrailingIcon(
                                disappearingSeconds = chat.autoDeleteSeconds,
                                description = stringResource(R.string.action_disappearing)
                            )
                        },
                    )
                    DropdownMenu(
                        expanded = showMuteMenu.value,
                        onDismissRequest = remember(showMuteMenu) { { showMuteMenu.value = false } },
                    ) {
                        // Six choices: off (0), then 30, 300, 3 600, 86 400 and 604 800 seconds. A
                        // current value that is not in this list gets no bullet on any item.
                        listOf(
                            0 to stringResource(R.string.disappearing_off),
                            30 to stringResource(R.string.disappearing_30s),
                            5 * 60 to stringResource(R.string.disappearing_5m),
                            60 * 60 to stringResource(R.string.disappearing_1h),
                            24 * 3600 to stringResource(R.string.disappearing_24h),
                            7 * 24 * 3600 to stringResource(R.string.disappearing_7d),
                        ).forEach { (sec, label) ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = if (chat.autoDeleteSeconds == sec) "$label  •" else label,
                                        fontSize = 15.sp,
                                    )
                                },
                                onClick = remember(showMuteMenu, onMuteDuration, sec) {
                                    {
                                        // The chosen period goes to the same callback the mute row
                                        // uses. The caller must know from the kind it passed which
                                        // setting the number belongs to.
                                        onMuteDuration(sec)
                                        showMuteMenu.value = false
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Item content alone, with no row and no DropdownMenu wrapper; invoke(ColumnScope) runs it.
     * The caller must put it inside a menu it shows itself, driven by the same showMuteMenu state,
     * since each item closes the menu by clearing that flag.
     */
    private val menuContent: @Composable ColumnScope.() -> Unit = {
        when (kind) {
            // Same items, values and order as the mute dropdown in the row content: unmute only
            // when muted, then 3 600, 28 800, 86 400, 604 800 and -1.
            1 -> {
                // chat.isMuted is read from the snapshot given at construction, so a new Chat is
                // needed for the unmute item to appear or go away.
                if (chat.isMuted) {
                    DropdownMenuItem(
                        text = { Text(text = stringResource(R.string.mute_unmute)) },
                        onClick = remember(showMuteMenu, onMuteDuration) {
                            {
                                onMuteDuration(0)
                                showMuteMenu.value = false
                            }
                        },
                    )
                }
                DropdownMenuItem(
                    text = { Text(text = stringResource(R.string.mute_1_hour)) },
                    onClick = remember(showMuteMenu, onMuteDuration) {
                        {
                            onMuteDuration(3_600)
                            showMuteMenu.value = false
                        }
                    },
                )
                DropdownMenuItem(
                    text = { Text(text = stringResource(R.string.mute_8_hours)) },
                    onClick = remember(showMuteMenu, onMuteDuration) {
                        {
                            onMuteDuration(8 * 3_600)
                            showMuteMenu.value = false
                        }
                    },
                )
                DropdownMenuItem(
                    text = { Text(text = stringResource(R.string.mute_24_hours)) },
                    onClick = remember(showMuteMenu, onMuteDuration) {
                        {
                            onMuteDuration(24 * 3_600)
                            showMuteMenu.value = false
                        }
                    },
                )
                DropdownMenuItem(
                    text = { Text(text = stringResource(R.string.mute_7_days)) },
                    onClick = remember(showMuteMenu, onMuteDuration) {
                        {
                            onMuteDuration(7 * 24 * 3_600)
                            showMuteMenu.value = false
                        }
                    },
                )
                DropdownMenuItem(
                    text = { Text(text = stringResource(R.string.mute_always)) },
                    onClick = remember(showMuteMenu, onMuteDuration) {
                        {
                            onMuteDuration(-1)
                            showMuteMenu.value = false
                        }
                    },
                )
            }

            // Slow-mode items with the same seven (seconds, label) pairs as the row version. The
            // current interval gets a bullet after its label; for example, slowModeSeconds 60
            // marks only the 1-minute item.
            2 -> {
                listOf(
                    0 to stringResource(R.string.slow_mode_off),
                    10 to stringResource(R.string.slow_mode_10s),
                    30 to stringResource(R.string.slow_mode_30s),
                    60 to stringResource(R.string.slow_mode_1m),
                    300 to stringResource(R.string.slow_mode_5m),
                    900 to stringResource(R.string.slow_mode_15m),
                    3600 to stringResource(R.string.slow_mode_1h),
                ).forEach { (sec, label) ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = if (chat.slowModeSeconds == sec) "$label  •" else label,
                                fontSize = 15.sp,
                            )
                        },
                        onClick = remember(showMuteMenu, onMuteDuration, sec) {
                            {
                                // The interval goes through the mute callback and then the shared
                                // flag closes the menu.
                                onMuteDuration(sec)
                                showMuteMenu.value = false
                            }
                        },
                    )
                }
            }

            else -> {
                // Any kind other than 1 or 2, including 0 and 3, falls through to the disappearing
                // items here. So a kind that draws the mute or slow-mode row draws auto-delete
                // items through this overload.
                listOf(
                    0 to stringResource(R.string.disappearing_off),
                    30 to stringResource(R.string.disappearing_30s),
                    5 * 60 to stringResource(R.string.disappearing_5m),
                    60 * 60 to stringResource(R.string.disappearing_1h),
                    24 * 3600 to stringResource(R.string.disappearing_24h),
                    7 * 24 * 3600 to stringResource(R.string.disappearing_7d),
                ).forEach { (sec, label) ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = if (chat.autoDeleteSeconds == sec) "$label  •" else label,
                                fontSize = 15.sp,
                            )
                        },
                        onClick = remember(showMuteMenu, onMuteDuration, sec) {
                            {
                                // As in the row version, the auto-delete seconds go through the
                                // shared callback and the menu closes after the callback returns.
                                onMuteDuration(sec)
                                showMuteMenu.value = false
                            }
                        },
                    )
                }
            }
        }
    }

    // Kinds 1, 2 and 4 are menu contents (a ColumnScope, such as DropdownMenu content); every
    // other kind is a list item (a LazyItemScope).
    @Composable
    operator fun invoke(scope: LazyItemScope) = itemContent(scope)

    /**
     * Kotlin resolves this overload when the argument's static type is ColumnScope, and the
     * LazyItemScope overload otherwise. The overload is picked from that type, not from kind.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) = menuContent(scope)
}
