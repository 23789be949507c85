/*
 * Draws a round letter avatar. The fill comes from a 17-color pool picked by hashing the name, and
 * the first two characters of the name appear in upper case. When isOnline is true, a green dot
 * with a dark outline sits at the bottom-right; a green ring border is added only when
 * showOnlineRing is also true.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.ui.theme.CCGreen
import com.lanlaro.app.ui.theme.DarkBackground

// Default avatar colors pool
val AvatarColors = listOf(
    Color(0xFFEF5350), Color(0xFFEC407A), Color(0xFFAB47BC), Color(0xFF7E57C2),
    Color(0xFF5C6BC0), Color(0xFF42A5F5), Color(0xFF29B6F6), Color(0xFF26C6DA),
    Color(0xFF26A69A), Color(0xFF66BB6A), Color(0xFF9CCC65), Color(0xFFD4E157),
    Color(0xFFFFCA28), Color(0xFFFFA726), Color(0xFFFF7043), Color(0xFF8D6E63),
    Color(0xFF78909C)
)

/**
 * The same name always maps to the same one of the 17 colors. For example, a hashCode of -40
 * gives -40 % 17 = -6, which becomes 6 and gives AvatarColors[6].
 */
fun getAvatarColor(name: String): Color {
    // The remainder is taken before the sign is flipped, so the value always lies in 0..16, and
    // the negation cannot overflow even when hashCode is Int.MIN_VALUE.
    val index = (name.hashCode() % AvatarColors.size).let { if (it < 0) -it else it }
    return AvatarColors[index]
}

@Composable
fun Avatar(name: String, modifier: Modifier = Modifier, size: Dp = 48.dp, isOnline: Boolean = false, userId: String = "", avatarUrl: String = "", showOnlineRing: Boolean = false) {
    // Because the color depends only on the name, two users with the same name get the same color.
    val bgColor = getAvatarColor(name)

    Box(
        modifier = modifier
            .size(size)
            .background(bgColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // An empty name shows no text, and a one-character name shows one letter. The font scales
        // with the diameter, for example 48dp × 0.35 gives 16.8sp.
        Text(
            text = name.take(2).uppercase(),
            color = Color.White,
            fontSize = (size.value * 0.35f).sp,
            fontWeight = FontWeight.SemiBold
        )

        // Online indicator ring (border around avatar)
        if (isOnline && showOnlineRing) {
            // The ring is a separate empty Box layered over the avatar and centered by
            // contentAlignment, with only a 2dp CCGreen border drawn.
            Box(
                modifier = Modifier
                    .size(size + 6.dp)
                    .border(2.dp, CCGreen, CircleShape)
            )
        }

        // Green dot in bottom-right
        if (isOnline) {
            // The dot is 26% of the diameter, about 12.5dp for 48dp. Its DarkBackground fill plus
            // 1dp padding leaves a dark outline around the green center.
            Box(
                modifier = Modifier
                    .size(size * 0.26f)
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
                    .background(DarkBackground)
                    .padding(1.dp)
            ) {
                // fillMaxSize fills the space left inside the 1dp padding, so the green circle is
                // 2dp narrower than the dot.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .background(CCGreen)
                )
            }
        }
    }
}
