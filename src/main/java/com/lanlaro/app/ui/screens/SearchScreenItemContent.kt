/*
 * Renders one lazy-list item of the search screen, with classId choosing what is drawn: a
 * three-column photo grid for 1, a group section header with its item count for 2 to 4, and a
 * search section header otherwise. The content extension must run inside a LazyItemScope.
 * chatResults supplies the photos for the grid and the size used in every header count.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.MediaItem

internal class SearchScreenItemContent(
    private val chatResults: List<*>,
    private val classId: Int
) {
    @Composable
    fun LazyItemScope.content() {
        when (classId) {
            1 -> {
                val context = LocalContext.current
                val baseUrl = ApiClient.getBaseUrl()
                val photos = chatResults.take(6)
                // This is ceiling division by three, giving rows of three cells: 6 photos give
                // (6+2)/3 = 2 rows, 4 photos also give 2, and an empty list gives 0, so the Column
                // stays empty.
                val rows = (photos.size + 2) / 3
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    for (row in 0 until rows) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Every row always gets three weighted cells so each photo keeps a
                            // third of the width even on a short last row.
                            for (col in 0 until 3) {
                                val idx = row * 3 + col
                                if (idx < photos.size) {
                                    // Every element used here must be a MediaItem; any other type
                                    // fails this cast at runtime.
                                    val it = photos[idx] as MediaItem
                                    // The thumbnail path is preferred and the full url is used
                                    // only when thumbnailUrl is null; either one is appended to
                                    // the base URL as plain text.
                                    val imgUrl = it.thumbnailUrl?.let { baseUrl + it } ?: (baseUrl + it.url)
                                    coil.compose.AsyncImage(
                                        model = coil.request.ImageRequest.Builder(context).data(imgUrl).crossfade(true).build(),
                                        contentDescription = it.name,
                                        modifier = Modifier
                                            .weight(1f)
                                            .aspectRatio(1f)
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(MaterialTheme.colorScheme.surfaceVariant),
                                        contentScale = ContentScale.Crop
                                    )
                                } else {
                                    // This fills a missing cell with equal weight, so that 4
                                    // photos give a last row with one image and two blanks.
                                    Spacer(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                        // The 4 dp gap goes only between rows, matching the horizontal spacing,
                        // with none after the last row.
                        if (row < rows - 1) Spacer(modifier = Modifier.height(4.dp))
                    }
                }
            }
            2, 3, 4 -> {
                // Group sections show their item count after the title
                val labelResId = when (classId) {
                    2 -> R.string.section_banned_words
                    3 -> R.string.section_banned_users
                    else -> R.string.section_members
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The count is always shown, so an empty section reads as its label followed by
                // (0).
                GroupSectionHeader("${stringResource(labelResId)} (${chatResults.size})")
            }
            else -> {
                val labelResId = when (classId) {
                    7 -> R.string.section_contacts
                    5 -> R.string.section_public_channels
                    6 -> R.string.section_messages
                    0 -> R.string.section_chats
                    else -> R.string.section_channels
                }
                // A count is passed only above five results: a size of 5 gives null, while a size
                // of 6 gives 6.
                val count = if (chatResults.size > 5) chatResults.size else null
                SearchSectionHeader(stringResource(labelResId), count)
            }
        }
    }
}
