/*
 * Renders a clickable link preview from a UrlPreview. It is a row with a thin accent bar and a
 * column of optional site name, title, description and image, each skipped when null or blank. On
 * the user's own bubble all colours switch to white. A tap normalises the url and hands it to the
 * Compose UriHandler, and any exception thrown there is swallowed.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lanlaro.app.data.model.UrlPreview
import com.lanlaro.app.ui.theme.Accent

/**
 * Link preview under a message: an accent bar, the site name, title, description and image. A tap
 * opens the link (a bare host gets https://); a link that cannot be opened is ignored.
 */
@Composable
fun UrlPreviewCard(preview: UrlPreview, isMine: Boolean) {
    val uriHandler = LocalUriHandler.current
    // On the user's own bubble the accent and the text are both white, so the bar and the tint
    // differ from the text only by alpha.
    val accent = if (isMine) Color.White else Accent
    val textColor = if (isMine) Color.White else MaterialTheme.colorScheme.onSurface
    Row(
        modifier = Modifier
            .padding(top = 6.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(accent.copy(alpha = 0.10f))
            .clickable {
                val cleaned = if (preview.url.startsWith("http")) preview.url else "https://" + preview.url
                // openUri may throw when nothing can open the link. The catch leaves the tap with
                // no effect and no message.
                try {
                    uriHandler.openUri(cleaned)
                } catch (e: Exception) {
                }
            }
            .heightIn(min = 40.dp),
    ) {
        // The bar is 3 dp wide and at least 40 dp tall, matching the row's minimum height.
        Box(Modifier.width(3.dp).fillMaxHeight().heightIn(min = 40.dp).background(accent))
        Column(Modifier.padding(8.dp)) {
            preview.siteName?.takeIf { it.isNotBlank() }?.let {
                // Line limits are 1 for the site name, 2 for the title and 3 for the description,
                // each cut with an ellipsis.
                Text(it, color = accent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            preview.title?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = textColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            preview.description?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = textColor.copy(alpha = 0.8f), fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            preview.imageUrl?.takeIf { it.isNotBlank() }?.let {
                Spacer(Modifier.height(6.dp))
                // The image is cropped into a full-width band 140 dp tall. The preview title
                // doubles as its content description.
                AsyncImage(
                    model = it,
                    contentDescription = preview.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(6.dp)),
                )
            }
        }
    }
}
