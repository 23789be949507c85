/*
 * Renders one GIF result as a rounded, clickable image loaded by Coil from the preview URL,
 * falling back to the full URL when the preview is blank, and passes the whole summary to onSelect
 * on a tap.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanlaro.app.ui.components.TenorGifSummary

/** One cell of the GIF grid: the GIF's preview at its own aspect ratio; a tap picks it. */
@Composable
fun GifItemContent(gif: TenorGifSummary, onSelect: (TenorGifSummary) -> Unit) {
    // Width over height sets the cell's shape: 480 by 270 gives about 1.78. A zero or negative
    // size falls back to a square. Clipping comes before clickable so the ripple stays inside the
    // rounded corners.
    AsyncImage(
        model = gif.previewUrl.ifBlank { gif.url },
        contentDescription = gif.title,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .padding(2.dp)
            .aspectRatio(if (gif.width > 0 && gif.height > 0) gif.width.toFloat() / gif.height else 1f)
            .clip(RoundedCornerShape(6.dp))
            .clickable { onSelect(gif) },
    )
}
