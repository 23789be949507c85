/*
 * Draws one chat bubble that gathers the attachments of a list of messages into a grid of square
 * thumbnails, with a time footer. ImageGrid drops messages that have no attachment and chooses a
 * layout from how many remain, showing at most four. It passes each cell to GridImageCell, which
 * builds a thumbnail URL from ApiClient.baseUrl and loads it with Coil. formatGridTime turns the
 * last message's createdAt into an HH:mm label. The bubble's side, shape and colours come from the
 * first message's isMine together with the theme composition locals.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.theme.LocalAccentColor
import com.lanlaro.app.ui.theme.LocalIsDarkTheme
import com.lanlaro.app.ui.theme.ReceivedBubble
import com.lanlaro.app.ui.theme.ReceivedBubbleLight
import com.lanlaro.app.ui.theme.TextInverse
import com.lanlaro.app.ui.theme.TextInverseLight
import com.lanlaro.app.ui.theme.TextMuted
import com.lanlaro.app.ui.theme.TextMutedLight
import java.time.Instant
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * GRID_GAP is the spacing between cells in both rows and columns, and GRID_RADIUS rounds only the
 * corners on the grid's outer edge.
 */
val GRID_GAP = 3.dp
val GRID_RADIUS = 12.dp

/**
 * Nothing is drawn for an empty list or when no message carries an attachment. The bubble's side
 * and colours follow the first message, while the footer time and check mark follow the last
 * message in the order the caller passes.
 */
@Composable
fun ImageGrid(messages: List<Message>, onImageClick: (FileAttachment) -> Unit, modifier: Modifier = Modifier) {
    if (messages.isEmpty()) return

    val isMine = messages.first().isMine
    val screenW = LocalConfiguration.current.screenWidthDp.dp
    // The bubble may grow to three quarters of the screen width, so a 400dp screen allows at most
    // 300dp, and it is never narrower than 120dp.
    val maxBubbleWidth = screenW * 0.75f

    val attachments = messages.mapNotNull { it.fileAttachment }
    if (attachments.isEmpty()) return
    val total = attachments.size
    val visible = attachments.take(4)
    // extra is negative when there are fewer than four attachments, and the overlay appears only
    // when it is positive. With 6 attachments, 4 are shown and the last cell reads "+2".
    val extra = total - 4

    val isDark = LocalIsDarkTheme.current
    val receivedBubble = if (isDark) ReceivedBubble else ReceivedBubbleLight
    val bubbleColor = if (isMine) LocalAccentColor.current else receivedBubble

    // Own bubbles use the inverse text colour at 60% alpha over the accent colour, and received
    // bubbles use the muted colour. checkColor is computed the same way.
    val timeColor = if (isMine) (if (isDark) TextInverse else TextInverseLight).copy(alpha = 0.60f) else if (isDark) TextMuted else TextMutedLight
    val checkColor = if (isMine) (if (isDark) TextInverse else TextInverseLight).copy(alpha = 0.60f) else if (isDark) TextMuted else TextMutedLight

    // The small 4dp corner forms the bubble tail: bottom-end for own messages and bottom-start for
    // received ones.
    val bubbleShape = if (isMine) RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 16.dp, bottomEnd = 4.dp) else RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 4.dp, bottomEnd = 16.dp)
    val lastMsg = messages.last()

    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 3.dp), horizontalArrangement = if (isMine) Arrangement.End else Arrangement.Start, verticalAlignment = Alignment.Top) {
        Box(modifier = Modifier.widthIn(min = 120.dp, max = maxBubbleWidth).clip(bubbleShape).background(bubbleColor).padding(6.dp), contentAlignment = Alignment.TopStart) {
            Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                // One image fills the width, two sit side by side, three put one on top of two,
                // and four or more form a 2x2 grid. Each cell rounds only the corners that lie on
                // the grid's outer boundary.
                when (visible.size) {
                    1 -> {
                        GridImageCell(attachment = visible[0], onClick = onImageClick, modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(GRID_RADIUS)))
                    }
                    2 -> {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(GRID_GAP), verticalAlignment = Alignment.Top) {
                            // Equal weights split the width that remains after the 3dp gap, and
                            // aspectRatio in GridImageCell then makes each half square.
                            GridImageCell(attachment = visible[0], onClick = onImageClick, modifier = Modifier.weight(1f).clip(RoundedCornerShape(topStart = GRID_RADIUS, bottomStart = GRID_RADIUS)))
                            GridImageCell(attachment = visible[1], onClick = onImageClick, modifier = Modifier.weight(1f).clip(RoundedCornerShape(topEnd = GRID_RADIUS, bottomEnd = GRID_RADIUS)))
                        }
                    }
                    3 -> {
                        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(GRID_GAP)) {
                            GridImageCell(attachment = visible[0], onClick = onImageClick, modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = GRID_RADIUS, topEnd = GRID_RADIUS)))
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(GRID_GAP), verticalAlignment = Alignment.Top) {
                                GridImageCell(attachment = visible[1], onClick = onImageClick, modifier = Modifier.weight(1f).clip(RoundedCornerShape(bottomStart = GRID_RADIUS)))
                                GridImageCell(attachment = visible[2], onClick = onImageClick, modifier = Modifier.weight(1f).clip(RoundedCornerShape(bottomEnd = GRID_RADIUS)))
                            }
                        }
                    }
                    else -> {
                        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(GRID_GAP)) {
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(GRID_GAP), verticalAlignment = Alignment.Top) {
                                GridImageCell(attachment = visible[0], onClick = onImageClick, modifier = Modifier.weight(1f).clip(RoundedCornerShape(topStart = GRID_RADIUS)))
                                GridImageCell(attachment = visible[1], onClick = onImageClick, modifier = Modifier.weight(1f).clip(RoundedCornerShape(topEnd = GRID_RADIUS)))
                            }
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(GRID_GAP), verticalAlignment = Alignment.Top) {
                                GridImageCell(attachment = visible[2], onClick = onImageClick, modifier = Modifier.weight(1f).clip(RoundedCornerShape(bottomStart = GRID_RADIUS)))
                                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                                    GridImageCell(attachment = visible[3], onClick = onImageClick, modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(bottomEnd = GRID_RADIUS)))
                                    // Overlay on the last cell showing how many images are not displayed
                                    if (extra > 0) {
                                        // matchParentSize makes the overlay the same size as the
                                        // fourth cell without changing how that cell is measured.
                                        // The repeated bottom-end clip keeps the dark layer inside
                                        // the rounded corner.
                                        Box(modifier = Modifier.matchParentSize().clip(RoundedCornerShape(bottomEnd = GRID_RADIUS)).background(Color.Black.copy(alpha = 0.55f)), contentAlignment = Alignment.Center) {
                                            Text(text = "+$extra", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color.White)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Aligning to End puts the footer at the right edge of the column, whichever side
                // the bubble is on.
                Row(modifier = Modifier.align(Alignment.End).padding(top = 4.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(text = formatGridTime(lastMsg.createdAt), fontSize = 11.sp, color = timeColor)
                    if (isMine) {
                        // Only a single check mark is drawn for own messages, and no other
                        // delivery state is shown here.
                        Text(text = " \u2713", fontSize = 12.sp, color = checkColor)
                    }
                }
            }
        }
    }
}

@Composable
fun GridImageCell(attachment: FileAttachment, onClick: (FileAttachment) -> Unit, modifier: Modifier = Modifier) {
    // Removing the "/api/v1/" suffix gives the server root. If baseUrl does not end with exactly
    // that text, it is used unchanged.
    val baseUrl = ApiClient.baseUrl.removeSuffix("/api/v1/")
    // Relative URLs are resolved against the server root; foreign URLs fall back to the download endpoint
    val thumbUrl = run {
        val rawUrl = attachment.thumbnailUrl ?: attachment.url
        // A path such as "/files/a.jpg" becomes the root plus that path. A URL that already starts
        // with the root is kept as it is. Any other URL is replaced by the download endpoint built
        // from fileId.
        val base = when {
            rawUrl.startsWith("/") -> baseUrl + rawUrl
            rawUrl.startsWith(baseUrl) -> rawUrl
            else -> baseUrl + "/api/v1/files/${attachment.fileId}/download"
        }
        // The size=100 query is added only for real thumbnails. The separator is "&" when a query
        // is already present, so "t.jpg?x=1" becomes "t.jpg?x=1&size=100".
        if (attachment.thumbnailUrl != null) {
            val sep = if (base.contains("?")) "&" else "?"
            base + sep + "size=100"
        } else base
    }

    // Loading and error show the same translucent gray square. Crop fills the square cell, and a
    // tap passes the whole attachment to the callback.
    SubcomposeAsyncImage(
        model = thumbUrl,
        contentDescription = attachment.originalName,
        modifier = modifier.aspectRatio(1f).clickable { onClick(attachment) },
        loading = { Box(modifier = Modifier.fillMaxSize().background(Color.Gray.copy(alpha = 0.2f))) },
        error = { Box(modifier = Modifier.fillMaxSize().background(Color.Gray.copy(alpha = 0.2f))) },
        contentScale = ContentScale.Crop
    )
}

/**
 * The first attempt parses an ISO-8601 instant with a Z or offset and shows it in the device zone.
 * The fallback reads "yyyy-MM-dd HH:mm:ss" as UTC. If both fail, the input comes back unchanged,
 * and a blank input gives an empty string.
 */
fun formatGridTime(createdAt: String): String {
    if (createdAt.isBlank()) return ""
    return try {
        val instantTime = Instant.parse(createdAt).atZone(ZoneId.systemDefault()).toLocalTime()
        String.format("%02d:%02d", instantTime.hour, instantTime.minute)
    } catch (_: Exception) {
        try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            // Text after the first dot is dropped, removing fractional seconds that the pattern
            // cannot parse. A string with no dot is kept whole.
            val cleanTs = createdAt.substringBefore(".")
            val dt: LocalTime = LocalDateTime.parse(cleanTs, formatter).atZone(ZoneId.of("UTC")).withZoneSameInstant(ZoneId.systemDefault()).toLocalTime()
            String.format("%02d:%02d", dt.hour, dt.minute)
        } catch (_: Exception) { createdAt }
    }
}
