package com.lanlaro.app.ui.components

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Attach option item with icon, label, and colored background
@Composable
fun AttachOptionItem(
    icon: ImageVector,
    label: String,
    color: Color,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // Order matters: clickable comes before padding, so the 4dp padding is part of the touch area;
    // alpha comes last, so it fades the icon and the label together.
    Column(
        modifier = Modifier
            .clickable(enabled = enabled) { onClick() }
            .padding(4.dp)
            .then(if (!enabled) Modifier.alpha(0.4f) else Modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clipping to CircleShape before background makes the fill round rather than square.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(color),
            contentAlignment = Alignment.Center
        ) {
            // The label is also used as the icon's content description, so accessibility services
            // get the same text that is shown.
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = Color.White,
                modifier = Modifier.size(28.dp)
            )
        }
        // The 4dp gap sits between the circle and the label.
        Spacer(modifier = Modifier.height(4.dp))
        // The color is fixed to white and not taken from the theme. A label that is too wide is
        // cut to one line with an ellipsis, not wrapped.
        Text(
            text = label,
            fontSize = 10.sp,
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
