/*
 * Implements a two-argument function whose behavior is chosen by an integer id fixed at
 * construction, with one shared instance per id from 0 to 29. Id 0 turns a Uri into a string.
 * Every other id treats the two arguments as a Composer and an int, then runs render() inside the
 * caller's composition. render() picks one fixed text, icon or divider by the same id. Arguments
 * of the wrong type fail with ClassCastException.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.ErrorRed
import com.lanlaro.app.ui.theme.WarningYellow

/**
 * Shared holder for several small lambdas of the chat and settings screens, selected by [classId].
 * Id 0 builds a "pending_" key from a URI; every other id renders a title, label, icon or divider.
 */
class ChatScreenLambda(private val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Each id gets one preallocated instance, so callers can reuse it instead of allocating a new
     * lambda. Only ids 0 to 29 are created here.
     */
    companion object {
        /**
         * Id 0 is the only instance that returns a value instead of drawing anything.
         */
        val INSTANCE = ChatScreenLambda(0)
        val INSTANCE1 = ChatScreenLambda(1)
        val INSTANCE2 = ChatScreenLambda(2)
        val INSTANCE3 = ChatScreenLambda(3)
        val INSTANCE4 = ChatScreenLambda(4)
        val INSTANCE5 = ChatScreenLambda(5)
        val INSTANCE6 = ChatScreenLambda(6)
        val INSTANCE7 = ChatScreenLambda(7)
        val INSTANCE8 = ChatScreenLambda(8)
        val INSTANCE9 = ChatScreenLambda(9)
        val INSTANCE10 = ChatScreenLambda(10)
        val INSTANCE11 = ChatScreenLambda(11)
        val INSTANCE12 = ChatScreenLambda(12)
        val INSTANCE13 = ChatScreenLambda(13)
        val INSTANCE14 = ChatScreenLambda(14)
        val INSTANCE15 = ChatScreenLambda(15)
        val INSTANCE16 = ChatScreenLambda(16)
        val INSTANCE17 = ChatScreenLambda(17)
        val INSTANCE18 = ChatScreenLambda(18)
        val INSTANCE19 = ChatScreenLambda(19)
        val INSTANCE20 = ChatScreenLambda(20)
        val INSTANCE21 = ChatScreenLambda(21)
        val INSTANCE22 = ChatScreenLambda(22)
        val INSTANCE23 = ChatScreenLambda(23)
        val INSTANCE24 = ChatScreenLambda(24)
        val INSTANCE25 = ChatScreenLambda(25)
        val INSTANCE26 = ChatScreenLambda(26)
        val INSTANCE27 = ChatScreenLambda(27)
        val INSTANCE28 = ChatScreenLambda(28)
        val INSTANCE29 = ChatScreenLambda(29)
    }

    // Composable lambdas are compiled to (Composer, Int) -> Unit, which lets invoke() hand the composer to render()
    private val content: @Composable () -> Unit = { render() }

    /**
     * p1 is ignored for id 0, and for any other id both arguments must come from a running
     * composition.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        // The template uses Uri.toString(), so a Uri whose text is "a/1" yields "pending_a/1". A
        // non-Uri p2 throws instead of producing a key.
        0 -> "pending_${p2 as Uri}"
        else -> {
            // p1 must be the active Composer and p2 any Number. p2 is narrowed to Int and passed
            // as the composable's changed-flags argument.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(p1 as Composer, (p2 as Number).toInt())
            // Every non-zero id returns Unit, so callers of those ids get no usable result.
            Unit
        }
    }

    /**
     * Only invoke() with a non-zero id reaches this, and only during composition. Id 29 and any id
     * not matched below fall to the else branch, which shows the remove-subscriber description.
     */
    @Composable fun render() { when (classId) {
        // Screen titles (ids 1, 2, 8 and 13) share 20.sp SemiBold text on onBackground. Id 21
        // keeps SemiBold but uses the default size.
        1 -> { Text(text = stringResource(R.string.about_title), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold); }
        2 -> { Text(text = stringResource(R.string.screen_account), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold); }
        // Ids 3 and 24 draw the same back arrow with a spoken description. Id 11 passes null
        // instead, so accessibility services skip it.
        3 -> { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground); }
        // Ids 4 and 5 take WarningYellow and ErrorRed directly, not a colorScheme role.
        4 -> { Text(text = stringResource(R.string.label_deactivate_account), color = WarningYellow, fontWeight = FontWeight.SemiBold); }
        5 -> { Text(text = stringResource(R.string.label_delete_account), color = ErrorRed, fontWeight = FontWeight.SemiBold); }
        6 -> { Text(text = stringResource(R.string.label_2fa_code), color = MaterialTheme.colorScheme.outlineVariant); }
        7 -> { Text(text = stringResource(R.string.label_email), color = MaterialTheme.colorScheme.outlineVariant); }
        8 -> { Text(text = stringResource(R.string.screen_appearance), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold); }
        // The divider uses outlineVariant at 30% alpha, which makes it fainter than the label text
        // of ids 6 and 7 in the same colour.
        9 -> { HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)); }
        // Entries without an explicit color, such as ids 10, 12 and 14 to 20, inherit the text
        // colour from the surrounding Compose context.
        10 -> { Text(text = stringResource(R.string.call_link_join_title), fontWeight = FontWeight.SemiBold); }
        11 -> { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null); }
        12 -> { Text(text = stringResource(R.string.call_link_join_password_placeholder)); }
        13 -> { Text(text = stringResource(R.string.screen_call_links), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold); }
        14 -> { Text(text = stringResource(R.string.call_links_create_title)); }
        15 -> { Text(text = stringResource(R.string.call_links_field_title)); }
        16 -> { Text(text = stringResource(R.string.call_links_field_password)); }
        17 -> { Text(text = stringResource(R.string.call_links_field_max_participants)); }
        18 -> { Text(text = stringResource(R.string.call_links_requests_title)); }
        19 -> { Text(text = stringResource(R.string.call_links_revoke_title)); }
        20 -> { Text(text = stringResource(R.string.call_links_revoke_confirm)); }
        21 -> { Text(text = stringResource(R.string.screen_channel_info), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold); }
        // Dialog texts pair a heading on onBackground with a description on onSurfaceVariant.
        // Examples are ids 23, 25 and 27 with 22, 26 and 28.
        22 -> { Text(text = stringResource(R.string.confirm_leave_channel_desc), color = MaterialTheme.colorScheme.onSurfaceVariant); }
        23 -> { Text(text = stringResource(R.string.confirm_delete_channel), color = MaterialTheme.colorScheme.onBackground); }
        24 -> { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground); }
        25 -> { Text(text = stringResource(R.string.confirm_revoke_link), color = MaterialTheme.colorScheme.onBackground); }
        26 -> { Text(text = stringResource(R.string.confirm_revoke_link_desc), color = MaterialTheme.colorScheme.onSurfaceVariant); }
        27 -> { Text(text = stringResource(R.string.confirm_clear_history), color = MaterialTheme.colorScheme.onBackground); }
        28 -> { Text(text = stringResource(R.string.confirm_clear_history_desc), color = MaterialTheme.colorScheme.onSurfaceVariant); }
        else -> { Text(text = stringResource(R.string.confirm_remove_subscriber_desc), color = MaterialTheme.colorScheme.onSurfaceVariant); }
    } }
}
