/*
 * Three callable holders for chat bubble UI. The first draws a folder chip itself from the
 * captured folder, count, ownership flag and text colour. The other two pass their captured values
 * straight on to ForwardedFromLabel and ThreadReplyItem. Every field is a read-only val, so
 * repeated invocations redraw from the same inputs.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlaro.app.data.model.ChatFolder
import com.lanlaro.app.data.model.ForwardedFrom
import com.lanlaro.app.data.model.Message

/**
 * Folder chip: optional emoji, folder name and, when [count] is positive, a badge capped at "99+".
 */
internal class ForwardedFromLabelLambda(
    private val folder: ChatFolder,
    private val count: Int,
    private val isMine: Boolean,
    private val textColor: Color
) {
    @Composable
    operator fun invoke() {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // isNullOrBlank skips the emoji for null as well as whitespace-only text, so no
                // padded gap appears before the name.
                if (!folder.emoji.isNullOrBlank()) {
                    Text(text = folder.emoji, fontSize = 12.sp, modifier = Modifier.padding(end = 2.dp))
                }
                Text(text = folder.name, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // A zero or negative count shows neither the 4.dp spacer nor the badge.
                if (count > 0) {
                    Spacer(modifier = Modifier.width(4.dp))
                    // On own messages the badge is translucent white with textColor text.
                    // Otherwise the roles swap: textColor fills the badge and the digits use the
                    // theme's onPrimary.
                    Box(
                        modifier = Modifier
                            .background(if (isMine) Color.White.copy(alpha = 0.3f) else textColor, RoundedCornerShape(8.dp))
                            .padding(horizontal = 5.dp, vertical = 1.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The count is capped for display: 99 shows "99" and 150 shows "99+".
                        Text(text = if (count > 99) "99+" else count.toString(), color = if (isMine) textColor else MaterialTheme.colorScheme.onPrimary, fontSize = 9.sp, fontWeight = FontWeight.Bold, lineHeight = 12.sp)
                    }
                }
            }
    }
}

/**
 * Re-invokes [ForwardedFromLabel] with the captured arguments.
 */
internal class ForwardedFromLabelRecomposeLambda(
    private val forwardedFrom: ForwardedFrom,
    private val isMine: Boolean,
    private val textColor: Color
) {
    @Composable
    operator fun invoke() {
    ForwardedFromLabel(forwardedFrom, isMine, textColor)
    }
}

/**
 * Re-invokes [ThreadReplyItem] with the captured arguments.
 */
internal class ThreadReplyItemLambda(
    private val message: Message,
    private val isMine: Boolean,
    private val textColor: Color
) {
    @Composable
    operator fun invoke() {
    ThreadReplyItem(message, isMine, textColor)
    }
}
