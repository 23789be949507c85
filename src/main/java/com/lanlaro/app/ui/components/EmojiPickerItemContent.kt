/*
 * Draws one entry of a horizontal picker: a sticker-pack tab with a thumbnail for variant 0,
 * otherwise a reaction chip with an emoji and a count. Both variants read the same list by
 * position and share selectedPackIndex. A tap writes the item's index into that state, and
 * recomposition then highlights the matching entry. The list must hold StickerPack items for
 * variant 0 and Reaction items otherwise, because each branch casts the element it reads.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.data.model.Sticker
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.ui.components.bubbles.EMOJI_MAP

internal class EmojiPickerItemContent(
    private val packs: List<*>,
    private val selectedPackIndex: MutableIntState,
    private val variant: Int,
) {
      // Variant 0 renders a sticker pack tab, any other variant a reaction chip.
      @Composable
      fun invoke(index: Int) {
        when (variant) {
          0 -> {
            StickerPackItem(index)
          }
          else -> {
            ReactionItem(index)
          }
        }

      }


    @Composable
    private fun StickerPackItem(
        index: Int,
      ) {
        // Throws ClassCastException when the element at index is not a StickerPack, so the caller
        // must pair variant 0 with a pack list.
        val pack: StickerPack = packs[index] as StickerPack
        val thumbFileId: String?
        thumbFileId = pack.thumbnailFileId
        var previewUrl: String?
        if (thumbFileId != null) {
          previewUrl = "${ApiClient.getBaseUrl()}files/$thumbFileId"
        } else {
          previewUrl = null
        }
        // The preview falls back in order: pack thumbnail, then the first sticker's file, then
        // null. For example, a null thumbnailFileId and a first sticker with fileId "s1" give the
        // base URL followed by "files/s1".
        if (previewUrl == null) {
          val first: Sticker? = pack.stickers.firstOrNull()
          if (first != null) {
            previewUrl = "${ApiClient.getBaseUrl()}files/${first.fileId}"
          } else {
            previewUrl = null
          }
        }
        // Selection is matched by list position, not pack identity, so reordering packs moves the
        // highlight to whichever pack now sits at the stored index.
        val isSelected: Boolean = selectedPackIndex.intValue == index
        // clip comes before background so the 10% primary highlight stays inside the 8dp rounded
        // corners; semantics labels the tab with the pack title.
        Box(
              modifier = Modifier.size(40.dp).clip(shape  = RoundedCornerShape(8.dp))
            .background(if(isSelected)         MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)          else         Color.Transparent, RectangleShape)
            .then(if(isSelected)         Modifier.background(Color.Transparent, RectangleShape)          else         Modifier)       .semantics { contentDescription = pack.title }       .clickable { selectedPackIndex.intValue = index }
               ,
              contentAlignment = Alignment.Center,
        ) {
          if (previewUrl != null) {
            AsyncImage(model  = previewUrl,
                  contentDescription = pack.title,
                  modifier = Modifier.size(36.dp).clip(shape  = RoundedCornerShape(6.dp)),
                  contentScale = ContentScale.Fit)
          } else {
            // With no image source at all, the first two characters of the title are shown; a
            // shorter title is shown whole.
            Text(text = pack.title.take(2),
                  color  = MaterialTheme.colorScheme.onSurfaceVariant,
                  fontSize  = 14.sp,
                  fontWeight  = FontWeight.Bold)
          }
        }
      }
    @Composable
    private fun ReactionItem(
        index: Int,
      ) {
        // The same cast rule applies here: the element at index must be a Reaction.
        val reaction: Reaction = packs[index] as Reaction
        // The stored emoji value is looked up in EMOJI_MAP, and the raw value is shown unchanged
        // when it has no entry.
        val emoji: String = EMOJI_MAP[reaction.emoji] ?: reaction.emoji
        // Reaction chips reuse selectedPackIndex, so at most one chip appears selected at a time.
        val isSelected: Boolean = index == selectedPackIndex.intValue
        val primary: Color
        if(isSelected)         primary = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)      else         primary = MaterialTheme.colorScheme.surfaceVariant
        // clickable sits before padding, so the padded area is part of the touch target, and clip
        // comes first so the background is rounded.
        Row(
              modifier = Modifier.clip(shape  = RoundedCornerShape(16.dp)).background(primary, RectangleShape).clickable { selectedPackIndex.intValue = index }.padding(horizontal  = 12.dp, vertical = 8.dp)
               ,
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.CenterVertically,
        ) {
              Text(text = emoji, fontSize  = 18.sp)
               Spacer(modifier = Modifier.width(4.dp))
              Text(text = reaction.count.toString(),
                    color  = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize  = 14.sp,
                    fontWeight  = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
        }
         
      }
}
