/*
 * Draws a tappable column: a tinted circular icon above a small centred label. A single alpha
 * value dims the background, icon and text together when the button is disabled. The whole column
 * receives taps, and taps are still caught while disabled so they can show a toast.
 */
package com.lanlaro.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A round icon button with its label under it. When disabled it is dimmed, shows [disabledLabel]
 * instead of [label] if one is given, and a tap only shows [disabledTooltip] if one is given.
 */
@Composable
fun ActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    disabledLabel: String? = null,
    disabledTooltip: String? = null
) {
    val context = LocalContext.current
    // When disabled, 0.4 is multiplied into every colour below. For example, the circle's
    // background alpha goes from 0.12 to 0.048.
    val alpha = if (enabled) 1f else 0.4f
    // clip comes before clickable so the ripple follows the medium shape. padding comes after it
    // so the padded area is tappable too.
    Column(
        modifier = Modifier
            .clip(MaterialTheme.shapes.medium)
            .clickable {
                // clickable stays active while disabled, so the enabled check happens here. A
                // disabled tap with no tooltip does nothing.
                if (enabled) onClick()
                else if (disabledTooltip != null) Toast.makeText(context, disabledTooltip, Toast.LENGTH_SHORT).show()
            }
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(48.dp).clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f * alpha)),
            contentAlignment = Alignment.Center
        ) {
            // The icon's content description is always label, even when a disabledLabel is what
            // the text shows.
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = MaterialTheme.colorScheme.primary.copy(alpha = alpha)
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The else branch takes the whole disabledLabel ?: label, so a disabled button with no
        // disabledLabel keeps its normal label.
        Text(
            text = if (enabled) label else disabledLabel ?: label,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha)
        )
    }
}
