/*
 * Renders small, fixed pieces of Compose UI for the chat-list screens: icons, labels, input
 * placeholders and a divider. One class holds every variant, and the Int given at construction
 * picks which one invoke() draws. The companion object builds one shared instance per selector
 * value, so a caller can pass a ready-made instance as a content slot. Instances hold no mutable
 * state. Each one always draws the same element and reads only string resources and the current
 * MaterialTheme colors when it composes.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Message
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.PersonRemove
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai7talk.app.debug.R

import kotlin.jvm.internal.Lambda

// Each instance renders one fixed piece of chat-list UI, chosen by classId.
class ChatListScreenLambda1(private val classId: Int) : Lambda<Unit>(2), @Composable () -> Unit {

    /**
     * Runs during composition and emits at most one element. Colors are read from MaterialTheme at
     * call time, so a theme change recolors the output on recomposition without building new
     * instances.
     */
    @Composable
    override fun invoke() {
        // Values 0 through 28 each have their own branch. Any other value falls through to the
        // else branch; for example, INSTANCE29 holds 29, matches nothing, and shows the
        // folder-name label.
        when (classId) {
            // Overflow-menu icon tinted onSurfaceVariant and left at the Icon default size, unlike
            // most icons below, which set an explicit dp size.
            0 -> {
                Icon(
                    imageVector = Icons.Rounded.MoreVert,
                    contentDescription = stringResource(R.string.more),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )

            }
            // Edit icon tinted onBackground. The pencil at 28 instead keeps the surrounding
            // content color and is forced to 24 dp.
            1 -> {
          Icon(
                            imageVector = Icons.Rounded.Edit,
                            contentDescription = stringResource(R.string.edit),
                            tint = MaterialTheme.colorScheme.onBackground
                        )

            }
            2 -> {
            }
            // Heading-style label: SemiBold weight in onBackground, the same styling used by the
            // edit-channel title at 5.
            3 -> {
                Text(
                            stringResource(R.string.action_add_subscriber),
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.onBackground
                        )

            }
            // Placeholder text uses outlineVariant, the shared hint color of branches 4, 6, 7, 9,
            // 13 and 23, so all hints look alike.
            4 -> {
                        Text(
                            stringResource(R.string.placeholder_search_name),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )

            }
            5 -> {
        Text(
                        stringResource(R.string.screen_edit_channel),
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onBackground
                    )

            }
            6 -> {
            Text(stringResource(R.string.placeholder_channel_name), color = MaterialTheme.colorScheme.outlineVariant)

            }
            7 -> {
            Text(stringResource(R.string.placeholder_channel_username), color = MaterialTheme.colorScheme.outlineVariant)

            }
            // Literal "@" rather than a string resource, so it reads the same in every locale; it
            // is drawn in the placeholder color.
            8 -> {
            Text("@", color = MaterialTheme.colorScheme.outlineVariant)

            }
            9 -> {
            Text(stringResource(R.string.placeholder_channel_desc), color = MaterialTheme.colorScheme.outlineVariant)

            }
            // Promote label uses the primary color, while demote at 11 uses plain onBackground, so
            // the two actions are told apart by color alone.
            10 -> {
                Text(stringResource(R.string.btn_promote_admin), color = MaterialTheme.colorScheme.primary)

            }
            11 -> {
                Text(stringResource(R.string.btn_demote_member), color = MaterialTheme.colorScheme.onBackground)

            }
            // Error color copied at alpha 0.7, so an opaque error red shows at 70% opacity. The 18
            // dp size matches the clear icons at 15 and 25.
            12 -> {
                            Icon(
                                Icons.Rounded.PersonRemove,
                                contentDescription = stringResource(R.string.remove),
                                tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f),
                                modifier = Modifier.size(18.dp)
                            )

            }
            // Sets an explicit 14 sp font size, unlike the placeholders at 4 through 9, which keep
            // the ambient text size.
            13 -> {
                            Text(
                                text = stringResource(R.string.label_search_members),
                                fontSize = 14.sp,
                                color = MaterialTheme.colorScheme.outlineVariant
                            )

            }
            // Search icon tinted onSurfaceVariant. Branch 24 draws the same icon and description
            // but tinted outlineVariant.
            14 -> {
        Icon(
                    Icons.Rounded.Search,
                    contentDescription = stringResource(R.string.content_desc_search),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )

            }
            // Clear icon described by btn_clear. Branch 25 uses the separate clear string and the
            // outlineVariant tint.
            15 -> {
                            Icon(
                                Icons.Rounded.Close,
                                contentDescription = stringResource(R.string.btn_clear),
                                modifier = Modifier.size(18.dp),
                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                            )

            }
            16 -> {
                    Text(
                        text = stringResource(R.string.screen_saved_messages)
                    )

            }
            // contentDescription is null, so accessibility services skip the icon. The row is
            // meant to be named by the text at 16, and likewise 19 pairs with the text at 18.
            17 -> {
                Icon(
                        imageVector = Icons.Rounded.Bookmark,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )

            }
            18 -> {
                    Text(
                        text = stringResource(R.string.screen_scheduled_messages)
                    )

            }
            19 -> {
                Icon(
                        imageVector = Icons.Rounded.Schedule,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )

            }
            // Thin 1 dp rule in the outline color.
            20 -> {
                HorizontalDivider(
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outline
                    )

            }
            21 -> {
                    Text(stringResource(R.string.tab_all), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)

            }
            // Literal "+" in bold at 14 sp, not taken from resources.
            22 -> {
                    Text("+", fontSize = 14.sp, fontWeight = FontWeight.Bold)

            }
            23 -> {
            Text(stringResource(R.string.placeholder_search), fontSize = 14.sp, color = MaterialTheme.colorScheme.outlineVariant)

            }
            24 -> {
            Icon(Icons.Rounded.Search, contentDescription = stringResource(R.string.content_desc_search), modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.outlineVariant)

            }
            25 -> {
                Icon(Icons.Rounded.Close, contentDescription = stringResource(R.string.clear), modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.outlineVariant)

            }
            26 -> {
            Text(stringResource(R.string.menu_new_message))

            }
            // Message icon announced with the content_desc_send string, not a message-specific
            // one.
            27 -> {
                Icon(Icons.Rounded.Message, contentDescription = stringResource(R.string.content_desc_send), modifier = Modifier.size(20.dp))

            }
            28 -> {
        Icon(Icons.Rounded.Edit, contentDescription = stringResource(R.string.menu_new_message), modifier = Modifier.size(24.dp))

            }
            else -> {
        // Reached by every classId outside 0 to 28. Among the companion instances, only INSTANCE29
        // lands here.
        Text(stringResource(R.string.folder_name_label))

            }
        }
    }

    companion object {
        @JvmField
        val INSTANCE1 = ChatListScreenLambda1(1)

        @JvmField
        val INSTANCE2 = ChatListScreenLambda1(2)

        @JvmField
        val INSTANCE3 = ChatListScreenLambda1(3)

        @JvmField
        val INSTANCE4 = ChatListScreenLambda1(4)

        @JvmField
        val INSTANCE5 = ChatListScreenLambda1(5)

        @JvmField
        val INSTANCE6 = ChatListScreenLambda1(6)

        @JvmField
        val INSTANCE7 = ChatListScreenLambda1(7)

        @JvmField
        val INSTANCE8 = ChatListScreenLambda1(8)

        @JvmField
        val INSTANCE9 = ChatListScreenLambda1(9)

        @JvmField
        val INSTANCE10 = ChatListScreenLambda1(10)

        @JvmField
        val INSTANCE11 = ChatListScreenLambda1(11)

        @JvmField
        val INSTANCE12 = ChatListScreenLambda1(12)

        @JvmField
        val INSTANCE13 = ChatListScreenLambda1(13)

        @JvmField
        val INSTANCE14 = ChatListScreenLambda1(14)

        @JvmField
        val INSTANCE15 = ChatListScreenLambda1(15)

        /**
         * Declared after INSTANCE15, but it holds 0 and so draws the overflow icon. Declaration
         * order has no effect on which branch runs.
         */
        @JvmField
        val INSTANCE = ChatListScreenLambda1(0)

        @JvmField
        val INSTANCE16 = ChatListScreenLambda1(16)

        @JvmField
        val INSTANCE17 = ChatListScreenLambda1(17)

        @JvmField
        val INSTANCE18 = ChatListScreenLambda1(18)

        @JvmField
        val INSTANCE19 = ChatListScreenLambda1(19)

        @JvmField
        val INSTANCE20 = ChatListScreenLambda1(20)

        @JvmField
        val INSTANCE21 = ChatListScreenLambda1(21)

        @JvmField
        val INSTANCE22 = ChatListScreenLambda1(22)

        @JvmField
        val INSTANCE23 = ChatListScreenLambda1(23)

        @JvmField
        val INSTANCE24 = ChatListScreenLambda1(24)

        @JvmField
        val INSTANCE25 = ChatListScreenLambda1(25)

        @JvmField
        val INSTANCE26 = ChatListScreenLambda1(26)

        @JvmField
        val INSTANCE27 = ChatListScreenLambda1(27)

        @JvmField
        val INSTANCE28 = ChatListScreenLambda1(28)

        /**
         * Holds 29, which no numbered branch matches, so invoke() always shows the folder-name
         * label for it.
         */
        @JvmField
        val INSTANCE29 = ChatListScreenLambda1(29)
    }
}
