/*
 * Shows a right-aligned "current/max" character counter for a text value, turning red as the
 * length nears the limit.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lanlaro.app.ui.theme.ErrorRed

// ── Section / field labels ────────────────────────────────────────────────────

@Composable
fun DevicesScreenSectionLabel(text: String, maxLength: Int) {
    val countText = "${text.length}/$maxLength"
    Text(
        text = countText, fontSize = 12.sp,
        color = if (text.length >= maxLength - 5) ErrorRed
                else MaterialTheme.colorScheme.outlineVariant,
        textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth()
    )
}
