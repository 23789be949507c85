/*
 * Lays the given emoji out in a scrolling grid and passes the tapped one back through
 * onEmojiSelected; the grid keeps no selection state of its own.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Grid of emoji; a tap reports the emoji. */
@Composable
fun EmojiPickerGrid(emojis: List<String>, onEmojiSelected: (String) -> Unit) {
    // Adaptive cells fit as many columns of at least 44dp as the width allows and share out the
    // leftover space. A 360dp-wide grid has 344dp left after the 8dp side padding, so it gets 7
    // columns.
    LazyVerticalGrid(columns = GridCells.Adaptive(44.dp), modifier = Modifier.padding(horizontal = 8.dp)) {
        // Items carry no key, so they are tracked by position; an emoji listed twice gives two
        // cells that report the same string.
        items(emojis) { emoji ->
            Text(
                text = emoji,
                fontSize = 26.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable { onEmojiSelected(emoji) }.padding(6.dp),
            )
        }
    }
}
