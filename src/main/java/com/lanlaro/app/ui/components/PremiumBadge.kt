/*
 * Draws a small star badge for paid tiers, with an optional bold label. The teams tier is tinted
 * purple and every other tier that is neither free nor blank is tinted gold. isPremiumTier is a
 * separate check that accepts only plus and teams.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import com.ai7talk.app.debug.R

val PremiumGold = Color(0xFFEAB308)
val TeamsPurple = Color(0xFFA855F7)

/** Premium tier badge — not shown for the free or a blank tier */
@Composable
fun PremiumBadge(
    tier: String,
    showLabel: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // Any other tier string that is neither free nor blank, such as an unknown name, still gets
    // the gold plus badge.
    if (tier == "free" || tier.isBlank()) return

    val isTeams = tier == "teams"
    val color = if (isTeams) TeamsPurple else PremiumGold
    val label = if (isTeams) stringResource(R.string.premium_badge_teams) else stringResource(R.string.premium_badge_plus)

    // The background uses the tier colour at 15 percent alpha, clipped to small rounded corners,
    // so the icon and text keep full colour on a faint fill.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(color.copy(alpha = 0.15f))
            .padding(horizontal = 4.dp, vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = Icons.Default.Star,
            contentDescription = stringResource(R.string.premium_badge_content_desc),
            modifier = Modifier.size(12.dp),
            tint = color,
        )
        // Without the label only the 12 dp icon shows, and the spacer is skipped as well, so no
        // trailing gap remains.
        if (showLabel) {
            Spacer(Modifier.width(2.dp))
            Text(
                text = label,
                color = color,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

fun isPremiumTier(tier: String): Boolean =
    tier == "plus" || tier == "teams"
