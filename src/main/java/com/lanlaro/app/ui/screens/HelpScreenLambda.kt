/*
 * Turns an Int chosen at construction into one fixed Compose element that invoke() emits. Most
 * elements are styled Text built from a string resource, a few are Icons, and one emits nothing.
 * No state is held: classId never changes, so each instance always draws the same piece. invoke()
 * must run inside a composition because it reads MaterialTheme and string resources. Values 0 to
 * 28 have their own branches, and any other value, including negatives, falls to the else branch.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material.icons.filled.Search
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

// Shared composable content pieces; classId selects which one is rendered.
class HelpScreenLambda(private val classId: Int) {
    /**
     * Must be composable because stringResource and MaterialTheme.colorScheme read composition
     * locals, so calling it outside a composition is a compile error. The operator form lets a
     * caller write instance() as if it were a lambda.
     */
    @Composable
    operator fun invoke() {
        // The else branch makes this exhaustive. For example, classId 29 or -1 renders the
        // label_password Text, so an unknown id still draws something instead of throwing.
        when (classId) {
            // Header styling: 20.sp and SemiBold override only those two properties of the
            // surrounding text style.
            0 -> Text(
                        text = stringResource(R.string.settings_help_title),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
            1 -> Text(
                                stringResource(R.string.confirm_clear_history),
                                color = MaterialTheme.colorScheme.onBackground,
                            )
            // Literal text rather than a resource, so it is not localized. It is drawn with
            // outlineVariant at half alpha, lighter than the other outlineVariant texts, which use
            // full alpha.
            2 -> Text(
                text = "my-group",
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
            )
            3 -> Text(
                stringResource(R.string.confirm_revoke_link),
                color = MaterialTheme.colorScheme.onBackground,
            )
            4 -> Text(
                                stringResource(R.string.confirm_revoke_link_desc),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
            // Entries 5, 6 and 16 share outlineVariant at 14.sp. Entries 9, 10 and 11 use
            // outlineVariant at the inherited default size.
            5 -> Text(
                    text = stringResource(R.string.ban_reason_hint),
                    color = MaterialTheme.colorScheme.outlineVariant,
                    fontSize = 14.sp,
                )
            6 -> Text(
                                text = stringResource(R.string.admin_title_placeholder),
                                color = MaterialTheme.colorScheme.outlineVariant,
                                fontSize = 14.sp,
                            )
            7 -> Text(
                                stringResource(R.string.confirm_unban_member_desc),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
            8 -> Text(
            text = stringResource(R.string.btn_edit_group),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold,
        )
            9 -> Text(
                                text = stringResource(R.string.placeholder_group_name),
                                color = MaterialTheme.colorScheme.outlineVariant,
                            )
            10 -> Text(
                                text = stringResource(R.string.placeholder_group_desc),
                                color = MaterialTheme.colorScheme.outlineVariant,
                            )
            11 -> Text(
                                text = stringResource(R.string.placeholder_group_username),
                                color = MaterialTheme.colorScheme.outlineVariant,
                            )
            // A literal "@" that is not localized, tinted like the secondary texts in 4, 7 and 13.
            12 -> Text(
                                text = "@",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
            // At 11.sp this is the smallest text of all the branches.
            13 -> Text(
                    text = stringResource(R.string.group_username_help),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                )
            // Emits no UI, so a caller passing 14 gets an empty slot.
            14 -> {}
            15 -> Text(
            text = stringResource(R.string.btn_add_members),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold,
        )
            16 -> Text(
                    text = stringResource(R.string.placeholder_search_contacts),
                    color = MaterialTheme.colorScheme.outlineVariant,
                    fontSize = 14.sp,
                )
            // A 20.dp Search icon tinted onSurfaceVariant. Its contentDescription is what
            // accessibility services announce.
            17 -> Icon(
                    Icons.Default.Search,
                    contentDescription = stringResource(R.string.content_desc_search),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            // Color marks how much weight an action carries: 18 and 21 use primary, 22 uses error,
            // and 19 and 20 stay neutral onBackground.
            18 -> Text(
                text = stringResource(R.string.btn_promote_admin),
                color = MaterialTheme.colorScheme.primary,
            )
            19 -> Text(
                text = stringResource(R.string.btn_demote_member),
                color = MaterialTheme.colorScheme.onBackground,
            )
            20 -> Text(
                        text = stringResource(R.string.btn_edit_admin_title),
                        color = MaterialTheme.colorScheme.onBackground,
                    )
            21 -> Text(
                        text = stringResource(R.string.btn_transfer_ownership),
                        color = MaterialTheme.colorScheme.primary,
                    )
            22 -> Text(
                text = stringResource(R.string.action_ban_remove),
                color = MaterialTheme.colorScheme.error,
            )
            // An 18.dp icon tinted error at 70% alpha, a softer shade than the full-error Text in
            // case 22.
            23 -> Icon(
            imageVector = Icons.Default.PersonRemove,
            contentDescription = stringResource(R.string.remove),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f),
        )
            // Sets no color or size, so the text inherits the content color and text style of
            // whatever container hosts it.
            24 -> Text(stringResource(R.string.dialog_join_by_link_title))
            // The AutoMirrored arrow flips direction in right-to-left layouts.
            25 -> Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
        )
            26 -> Text(
                stringResource(R.string.server_restart_required),
                fontWeight = FontWeight.SemiBold,
            )
            27 -> Text(
                                stringResource(R.string.server_restart_message),
                            )
            // Case 28 and the else branch form a pair of labels in outlineVariant. Because else
            // catches every other id, label_password also serves as the fallback.
            28 -> Text(stringResource(R.string.label_username), color = MaterialTheme.colorScheme.outlineVariant)
            else -> Text(stringResource(R.string.label_password), color = MaterialTheme.colorScheme.outlineVariant)
        }
    }
}
