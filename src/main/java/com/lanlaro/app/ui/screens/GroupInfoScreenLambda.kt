/*
 * Renders fixed pieces of the group info screen chosen by a small integer id. For list items these
 * are section headers, loading spinners and empty-state messages; for dialog and row buttons they
 * are colored labels. Callers pick the shared instance for an id and call invoke with either a
 * LazyItemScope or a RowScope, and the argument's type alone decides which of the two when tables
 * is used. The id is the only state, and colors are read from the current MaterialTheme on each
 * use, so both invoke calls must run inside a composition.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.Accent

// Shared composable content of the group info screen: list items (LazyItemScope)
// and dialog button labels (RowScope), selected by classId.
internal class GroupInfoScreenLambda(private val classId: Int) {
    /**
     * Thirty instances cover ids 0 to 29, with instanceN always holding id N, so callers reuse one
     * object per id instead of building a new one.
     */
    companion object {
        val instance = GroupInfoScreenLambda(0)
        val instance1 = GroupInfoScreenLambda(1)
        val instance2 = GroupInfoScreenLambda(2)
        val instance3 = GroupInfoScreenLambda(3)
        val instance4 = GroupInfoScreenLambda(4)
        val instance5 = GroupInfoScreenLambda(5)
        val instance6 = GroupInfoScreenLambda(6)
        val instance7 = GroupInfoScreenLambda(7)
        val instance8 = GroupInfoScreenLambda(8)
        val instance9 = GroupInfoScreenLambda(9)
        val instance10 = GroupInfoScreenLambda(10)
        val instance11 = GroupInfoScreenLambda(11)
        val instance12 = GroupInfoScreenLambda(12)
        val instance13 = GroupInfoScreenLambda(13)
        val instance14 = GroupInfoScreenLambda(14)
        val instance15 = GroupInfoScreenLambda(15)
        val instance16 = GroupInfoScreenLambda(16)
        val instance17 = GroupInfoScreenLambda(17)
        val instance18 = GroupInfoScreenLambda(18)
        val instance19 = GroupInfoScreenLambda(19)
        val instance20 = GroupInfoScreenLambda(20)
        val instance21 = GroupInfoScreenLambda(21)
        val instance22 = GroupInfoScreenLambda(22)
        val instance23 = GroupInfoScreenLambda(23)
        val instance24 = GroupInfoScreenLambda(24)
        val instance25 = GroupInfoScreenLambda(25)
        val instance26 = GroupInfoScreenLambda(26)
        val instance27 = GroupInfoScreenLambda(27)
        val instance28 = GroupInfoScreenLambda(28)
        val instance29 = GroupInfoScreenLambda(29)
    }

    /**
     * This is a composable getter, so every read fetches the color scheme of the current
     * composition and follows scheme changes; it can only be read from composable code.
     */
    private val lc: ColorScheme
        @Composable get() = MaterialTheme.colorScheme

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Ids with no branch here (5, 6, 10 and 17 to 29) reach else and render the invite link
        // header.
        when (classId) {
            // Id 0 is the one header drawn without an 8dp Spacer next to it.
            0 -> GroupSectionHeader(stringResource(R.string.section_information))
            1 -> Text(
                stringResource(R.string.banned_words_empty),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = lc.onSurfaceVariant, fontSize = 14.sp
            )

            2 -> {
                Spacer(Modifier.height(8.dp))
                GroupSectionHeader(stringResource(R.string.section_join_requests))
            }
            // Ids 3, 8 and 11 draw the same spinner: 24dp across with a 2dp stroke, centered in a
            // full-width box padded 16dp on every side, giving 24 + 16 + 16 = 56dp of height.
            3 -> Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = lc.primary, strokeWidth = 2.dp)
            }

            // Empty-state messages share 14sp text in onSurfaceVariant with 16dp horizontal and
            // 8dp vertical padding.
            4 -> Text(
                stringResource(R.string.msg_no_join_requests),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = lc.onSurfaceVariant, fontSize = 14.sp
            )

            9 -> Text(
                stringResource(R.string.msg_no_banned_users),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = lc.onSurfaceVariant, fontSize = 14.sp
            )

            11 -> Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = lc.primary, strokeWidth = 2.dp)
            }

            12 -> Text(
                stringResource(R.string.msg_no_admin_log),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = lc.onSurfaceVariant, fontSize = 14.sp
            )

            // This matches the other empty messages except for 12dp vertical padding, which adds
            // 8dp to its total height.
            15 -> Text(
                stringResource(R.string.msg_no_members),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = lc.onSurfaceVariant, fontSize = 14.sp
            )
            13 -> {
                Spacer(Modifier.height(8.dp))
                GroupSectionHeader(stringResource(R.string.section_actions))
            }
            14 -> {
                Spacer(Modifier.height(8.dp))
                GroupSectionHeader(stringResource(R.string.e2e_status_title))
            }
            8 -> Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = lc.primary, strokeWidth = 2.dp)
            }
            7 -> {
                Spacer(Modifier.height(8.dp))
                GroupSectionHeader(stringResource(R.string.section_history_visibility))
            }
            // Id 16 draws nothing but a 32dp blank gap.
            16 -> Spacer(Modifier.height(32.dp))
            else -> {
                Spacer(Modifier.height(8.dp))
                GroupSectionHeader(stringResource(R.string.section_invite_link))
            }
        }
    }

    @Composable
    operator fun invoke(scope: RowScope) {
        // Ids not matched below, such as 29 or any id used by the list overload, fall to else and
        // show the same Cancel label as 18, 20, 22, 25 and 27.
        when (classId) {
            // Destructive actions (decline, leave, remove, delete, clear) use the error color.
            // Only 5, 6 and 10 fix the size at 13sp, while the others keep the ambient text size.
            5 -> Text(stringResource(R.string.btn_decline), color = lc.error, fontSize = 13.sp)
            // Approve is the only SemiBold label, which sets it apart from Decline beside it in
            // weight as well as color.
            6 -> Text(stringResource(R.string.btn_approve), color = lc.primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            10 -> Text(stringResource(R.string.btn_unban), color = lc.primary, fontSize = 13.sp)
            17 -> Text(stringResource(R.string.btn_leave), color = lc.error)
            18, 20, 22, 25, 27 -> Text(stringResource(R.string.cancel), color = lc.onSurfaceVariant)
            // Transfer ownership takes Accent rather than a color from lc.
            19 -> Text(stringResource(R.string.btn_transfer_ownership), color = Accent)
            21 -> Text(stringResource(R.string.remove), color = lc.error)
            24 -> Text(stringResource(R.string.btn_transfer), color = lc.primary)
            26 -> Text(stringResource(R.string.delete), color = lc.error)
            28 -> Text(stringResource(R.string.btn_clear), color = lc.error)
            else -> Text(stringResource(R.string.cancel), color = lc.onSurfaceVariant)
        }
    }
}
