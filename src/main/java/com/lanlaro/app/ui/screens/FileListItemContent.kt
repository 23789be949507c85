/*
 * Draws one list row for the item at index i, choosing icon, tint and texts by tab, and then a
 * divider unless the row is the last. Every branch passes its texts to ListRowItem, with the date
 * from formatDate on createdAt.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AudioFile
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lanlaro.app.data.model.MediaItem
import java.net.URI

/**
 * 列表项内容 Composable（纯数据展示）
 */
@Composable
internal fun LazyItemScope.FileListItemContent(
    i: Int,
    kind: FileListTab,
    items: List<MediaItem>
) {
    // i must be a valid index; the whole list is passed so the divider check below can compare i
    // with lastIndex.
    val item = items[i]
    val cs = MaterialTheme.colorScheme
    when (kind) {
        FileListTab.FILE -> {
            // Sizes use 1024-based units: 500 gives "500 B", 2048 gives "2 KB" by integer
            // division, and 1572864 gives "1.5 MB".
            val sizeText = when {
                item.size < 1024L -> "${item.size} B"
                item.size < 1048576L -> "${item.size / 1024} KB"
                else -> "%.1f MB".format(item.size / 1048576.0)
            }
            ListRowItem(
                icon = Icons.Default.InsertDriveFile,
                iconBg = cs.primary.copy(alpha = 0.15f),
                iconTint = cs.primary,
                primaryText = item.name.ifBlank { "File" },
                secondaryText = "$sizeText · ${item.senderName}",
                trailingText = formatDate(item.createdAt)
            )
        }
        FileListTab.AUDIO -> {
            // toFloat then toInt drops any fraction, so 125 becomes "2:05"; a null duration gives
            // an empty string.
            val durationText = item.duration?.toFloat()?.toInt()
                ?.let { "%d:%02d".format(it / 60, it % 60) } ?: ""
            // Blank parts are dropped so no stray separator appears; with only a sender the
            // subtitle is just the name.
            val subtitle = listOfNotNull(
                durationText.takeIf { it.isNotBlank() },
                item.senderName.takeIf { it.isNotBlank() }
            ).joinToString(" · ")
            ListRowItem(
                icon = Icons.Default.AudioFile,
                iconBg = Color(0xFF7C3AED).copy(alpha = 0.15f),
                iconTint = Color(0xFF7C3AED),
                primaryText = item.name.ifBlank { "Audio" },
                secondaryText = subtitle,
                trailingText = formatDate(item.createdAt)
            )
        }
        FileListTab.LINK -> {
            // Shows the URL's host; if parsing throws or the URI has no host, the raw url is shown
            // instead.
            val host = runCatching { URI(item.url).host ?: item.url }.getOrElse { item.url }
            ListRowItem(
                icon = Icons.Default.Link,
                iconBg = Color(0xFF2563EB).copy(alpha = 0.15f),
                iconTint = Color(0xFF2563EB),
                primaryText = host,
                secondaryText = "${item.url}\n${item.senderName}",
                trailingText = formatDate(item.createdAt)
            )
        }
    }
    // The last row gets no divider; the 72dp start inset keeps the line clear of the icon column.
    if (i < items.lastIndex) {
        HorizontalDivider(
            modifier = Modifier.padding(start = 72.dp),
            color = cs.outlineVariant
        )
    }
}
