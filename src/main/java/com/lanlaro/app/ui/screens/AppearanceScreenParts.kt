/*
 * Provides the visual pieces of the appearance page: a gradient for each bundled chat background,
 * a theme preview card and an accent swatch. Both composables are stateless: selection is passed
 * in and taps go to onClick, so the caller keeps which option is chosen. The card marks selection
 * with a primary border, icon and title; the swatch uses a border and a white check.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.ui.theme.ChatBackgroundOption

/** Vertical gradient of a bundled chat background: its colour list, else top to bottom colour. */
internal val ChatBackgroundOption.gradient: Brush
    get() {
        // Type erasure means the cast to List<Color> cannot be checked at run time, hence the
        // suppressed warning.
        @Suppress("UNCHECKED_CAST")
        val colors = gradientColors as List<Color>
        // A gradient needs at least two stops. A list of zero or one colours falls back to the
        // top-to-bottom pair, while a three-colour list is used as is.
        return Brush.verticalGradient(if (colors.size >= 2) colors else listOf(topColor, bottomColor))
    }

/** Theme choice: a strip of preview colours above the icon and title; selected gets a border. */
@Composable
fun ThemeCard(
    title: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    previewColors: List<Color>
) {
    // clip and border share one shape, so the 2 dp selection outline follows the same 16 dp
    // corners.
    val shape = RoundedCornerShape(16.dp)
    // The caller's modifier comes first, so its size or weight applies to the outer card. Border
    // comes before clickable and padding, so the outline sits outside the padded content and the
    // whole card is tappable.
    Column(
        modifier = modifier.clip(shape)
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .then(if (selected) Modifier.border(2.dp, MaterialTheme.colorScheme.primary, shape) else Modifier)
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives each preview colour an equal share of the width; for example, three
        // colours give thirds. An empty list leaves a bare 40 dp gap.
        Row(Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(8.dp))) {
            previewColors.forEach { c -> Box(Modifier.weight(1f).height(40.dp).background(c)) }
        }
        Spacer(Modifier.height(8.dp))
        Icon(icon, contentDescription = null, tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(20.dp))
        Spacer(Modifier.height(4.dp))
        Text(title, fontSize = 13.sp, color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground)
    }
}

/** Accent colour swatch; the selected one shows a check. */
@Composable
fun ColorCircle(color: Color, selected: Boolean, onClick: () -> Unit) {
    // The selection border is drawn in onBackground rather than in the swatch's own colour.
    Box(
        modifier = Modifier.size(36.dp).clip(CircleShape).background(color)
            .then(if (selected) Modifier.border(2.dp, MaterialTheme.colorScheme.onBackground, CircleShape) else Modifier)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The check is always white, whatever the swatch colour.
        if (selected) Icon(Icons.Default.Check, contentDescription = null, tint = Color.White, modifier = Modifier.size(18.dp))
    }
}
