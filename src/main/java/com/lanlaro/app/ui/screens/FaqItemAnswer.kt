/*
 * Renders a text item in one of several styles picked by classId, through the operator invoke that
 * takes any scope. Ids 0 and above 2 cast that scope to AnimatedVisibilityScope and hand off to
 * the other invoke. That invoke shows body text for 0 and a rounded date label for the rest. Ids 1
 * and 2 draw bold primary text or full-width body text directly. resolveDateLabel turns a strict
 * yyyy-MM-dd string into the default locale's medium date and leaves any other text as it is.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class FaqItemAnswer(
    val answer: String,
    val classId: Int,
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        when (classId) {
            0 -> {
                Text(
                    text = answer,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }

            else -> {
                // Label on a rounded, slightly translucent background
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.85f))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    // The label text goes through resolveDateLabel, so "2026-12-16" shows as "Dec
                    // 16, 2026" in an English US locale, while a label such as "Today" is shown
                    // unchanged.
                    Text(
                        text = resolveDateLabel(answer),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }

    @Composable
    operator fun invoke(scope: Any?) {
        when (classId) {
            // The cast throws if scope is not an AnimatedVisibilityScope, so callers using classId
            // 0 or any id above 2 must pass one.
            0 -> invoke(scope as AnimatedVisibilityScope)

            1 -> {
                Text(
                    text = answer,
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }

            2 -> {
                Text(
                    text = answer,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 16.sp,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            else -> invoke(scope as AnimatedVisibilityScope)
        }
    }
}

/** A day as the message list keys it ("2026-12-16"), in the locale's medium date; other text as given. */
@Composable
fun resolveDateLabel(label: String): String = try {
    // Strict parsing rejects out-of-range fields such as month 13 with a ParseException instead of
    // rolling them into a later date; only the output side uses the device's default locale.
    SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(label)
        ?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: label
} catch (_: java.text.ParseException) {
    label
}
