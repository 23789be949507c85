/*
 * Draws one settings section caption in uppercase, muted and semibold, and indented slightly from
 * the start edge.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Small uppercase caption above a settings section. */
@Composable
fun SectionHeader(text: String) {
    // Kotlin's uppercase() does not depend on the device locale, so a caption looks the same in
    // every language setting.
    Text(
        text = text.uppercase(),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(start = 4.dp)
    )
}
