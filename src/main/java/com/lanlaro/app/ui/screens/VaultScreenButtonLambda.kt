/*
 * Renders one button label chosen by an integer classId, taking its text from string resources and
 * its color, size and padding from the matching branch; as a RowScope extension it is called
 * inside row-scoped content such as a Material Button's.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

// ─────────────────────────────────────────────────────────────────────────────
// Stable button label content, selected by classId
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun RowScope.VaultScreenButtonLambda(classId: Int) {
    // Each id maps to exactly one Text, and any id outside 0..17, including negatives, falls to
    // the else branch.
    when (classId) {
        0 -> Text(stringResource(R.string.retry))
        // Ids 1, 6 and 13 use the theme error color; ids with no color set take the ambient
        // content color.
        1 -> Text(stringResource(R.string.reset_encryption_confirm), color = MaterialTheme.colorScheme.error)
        // The cancel string appears under ids 2, 3, 7 and 12 in onSurfaceVariant and under 10 and
        // 14 in primary, so editing one case leaves the others unchanged.
        2 -> Text(stringResource(R.string.cancel), color = MaterialTheme.colorScheme.onSurfaceVariant)
        3 -> Text(stringResource(R.string.cancel), color = MaterialTheme.colorScheme.onSurfaceVariant)
        4 -> Text(stringResource(R.string.ok), color = MaterialTheme.colorScheme.primary)
        5 -> Text(stringResource(R.string.close), color = MaterialTheme.colorScheme.primary)
        6 -> Text(stringResource(R.string.btn_block), color = MaterialTheme.colorScheme.error)
        7 -> Text(stringResource(R.string.cancel), color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Ids 8 and 15 add 24dp horizontal and 4dp vertical padding with 15sp SemiBold text.
        8 -> Text(stringResource(R.string.btn_unlock), modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        9 -> Text(stringResource(R.string.load_more), color = MaterialTheme.colorScheme.primary)
        10 -> Text(stringResource(R.string.cancel), color = MaterialTheme.colorScheme.primary)
        11 -> Text(stringResource(R.string.add), color = MaterialTheme.colorScheme.primary)
        12 -> Text(stringResource(R.string.cancel), color = MaterialTheme.colorScheme.onSurfaceVariant)
        13 -> Text(stringResource(R.string.delete), color = MaterialTheme.colorScheme.error)
        14 -> Text(stringResource(R.string.cancel), color = MaterialTheme.colorScheme.primary)
        15 -> Text(stringResource(R.string.btn_setup_pin), modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        // Ids 16 and 17 use 16sp Bold text.
        16 -> Text(stringResource(R.string.btn_create_account), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        17 -> Text(stringResource(R.string.btn_sign_in), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        else -> Text(stringResource(R.string.quick_register_continue), fontWeight = FontWeight.Bold)
    }
}
