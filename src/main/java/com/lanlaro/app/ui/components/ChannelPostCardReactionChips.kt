/*
 * Draws a rounded, clickable chip for each reaction, showing its emoji and count, inside a flow
 * row that the caller provides. Only the first seven reactions are drawn, and nothing marks the
 * ones left out. Reactions the current user has made get an accent-tinted background and a
 * semibold count in the accent color. Tapping any chip passes the message and that reaction back
 * through onReactionToggle.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.ui.components.bubbles.EMOJI_MAP

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ReactionChips(
    reactions: List<Reaction>,
    accentColor: Color,
    onReactionToggle: (Message, Reaction) -> Unit,
    message: Message,
    footerColor: Color,
) {
    // Limit the number of chips rendered.
    val maxShown = 7
    // take keeps list order: with 10 reactions, those at indices 0 to 6 are drawn and the other 3
    // are not, and an empty list draws nothing.
    val visible = reactions.take(maxShown)
    // Each emoji key is looked up in EMOJI_MAP, and the raw key is shown when the lookup finds
    // nothing.
    visible.forEach { reaction ->
        val emoji = EMOJI_MAP[reaction.emoji] ?: reaction.emoji
        val isMine = reaction.reactedByMe

        // An own reaction gets the accent color at 15% alpha, and any other reaction a faint white
        // at 6% alpha.
        val bgColor = if (isMine) accentColor.copy(alpha = 0.15f) else Color.White.copy(alpha = 0.06f)
        // Clip comes before background and clickable, so the rectangular fill and the touch
        // feedback are cut to the 12.dp corners. Clickable comes before padding, so the padded
        // area also responds to taps.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(bgColor, RectangleShape)
                .clickable { onReactionToggle(message, reaction) }
                .padding(horizontal = 8.dp, vertical = 2.dp),
            contentAlignment = androidx.compose.ui.Alignment.Center,
        ) {
            Row(
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(emoji, fontSize = 14.sp)
                // The count is shown as a plain number, with no abbreviation for large values.
                Text(
                    text = reaction.count.toString(),
                    fontSize = 12.sp,
                    fontWeight = if (isMine) FontWeight.SemiBold else FontWeight.Normal,
                    color = if (isMine) accentColor else footerColor,
                )
            }
        }
    }
}
