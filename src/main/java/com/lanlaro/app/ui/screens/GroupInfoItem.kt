/*
 * Renders one lazy-list row whose layout depends on variant: 0 draws a banned user with an Unban
 * button, while 1 and every other value draw a ChatPickerRow that toggles the chat's id in a
 * selection set. The single MutableState passed as unbanTarget is recast per variant, so each
 * variant must be paired with a state of matching type, and items must hold BannedUser or Chat
 * elements to match.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.BannedUser
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.ui.components.Avatar

/** Shared body for the banned-user list (0) and the two selectable chat lists (1 and otherwise). */
internal class GroupInfoItem(
    private val variant: Int,
    private val unbanTarget: androidx.compose.runtime.MutableState<*>,
    private val items: List<Any?>,
) {
    /**
     * Runs once per list index; index must lie within items, and items[index] is cast to the class
     * the variant expects, so an element of another class throws ClassCastException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (variant) {
            0 -> {
                val ban = items[index] as BannedUser
                // The type argument cannot be checked at runtime, so this cast succeeds whatever
                // the state holds; the caller's state must really be meant for a BannedUser?
                // value.
                @Suppress("UNCHECKED_CAST")
                val target = unbanTarget as MutableState<BannedUser?>
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Blank display names, including whitespace-only ones, fall back to username;
                    // e.g. displayName " " with username "u42" shows "u42".
                    val avatarName: String = if (ban.displayName.isBlank()) ban.username else ban.displayName
                    Avatar(
                        name = avatarName,
                        size = 40.dp,
                        userId = ban.userId,
                        avatarUrl = ban.avatarUrl,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // Weight 1f gives the text column the width left after avatar and button, so
                    // long names ellipsize instead of pushing the Unban button out of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        val name: String = if (ban.displayName.isBlank()) ban.username else ban.displayName
                        Text(text = name, color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
                        val reason = ban.reason
                        // The reason line appears only for a non-null, non-blank reason; null, ""
                        // or "  " leave just the name.
                        if (!reason.isNullOrBlank()) {
                            Text(text = stringResource(R.string.ban_reason_label, reason), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                        }
                    }
                    // The lambda is rebuilt only when the state or the ban changes; clicking just
                    // stores this ban in the shared state for whatever observes it.
                    TextButton(
                        onClick = remember(unbanTarget, ban) { { target.value = ban } },
                    ) { Text(text = stringResource(R.string.unban)) }
                }
            }
            1 -> {
                val chat = items[index] as Chat
                @Suppress("UNCHECKED_CAST")
                val selection = unbanTarget as MutableState<Set<String>>
                // Reading selection.value during composition makes this row recompose whenever the
                // selection set is replaced.
                val selected: Boolean = selection.value.contains(chat.id)
                ChatPickerRow(
                    chat = chat,
                    selected = selected,
                    onToggle = remember(unbanTarget, chat) {
                        {
                            val current = selection.value
                            // A new set is assigned instead of mutating the old one, so the state
                            // sees a change; e.g. {"a"} toggled with id "a" becomes {}, with id
                            // "b" becomes {"a","b"}.
                            selection.value = if (chat.id in current) current - chat.id else current + chat.id
                        }
                    },
                )
            }
            else -> {
                // Any variant other than 0 or 1 behaves exactly like variant 1.
                val chat2 = items[index] as Chat
                @Suppress("UNCHECKED_CAST")
                val selection2 = unbanTarget as MutableState<Set<String>>
                val selected2: Boolean = selection2.value.contains(chat2.id)
                ChatPickerRow(
                    chat = chat2,
                    selected = selected2,
                    onToggle = remember(unbanTarget, chat2) {
                        {
                            val current = selection2.value
                            selection2.value = if (chat2.id in current) current - chat2.id else current + chat2.id
                        }
                    },
                )
            }
        }
    }
}
