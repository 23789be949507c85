/*
 * Supplies two item bodies for lazy containers on the Discover screen, each tied through classId
 * to one of the two public constructors. The callback-and-state constructor gives a "load more"
 * row for a lazy list. That row is a full-width clickable strip that calls the load callback and
 * shows a spinner while more items load. The launcher constructor gives an add-sticker tile for a
 * lazy grid, which opens the launcher with an image MIME filter. The list-item invoke draws only
 * when classId is 0. The grid-item invoke expects the launcher stored in state.
 */
package com.lanlaro.app.ui.screens

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

@Suppress("UNCHECKED_CAST")
internal class DiscoverScreenLambda1_8_5 private constructor(
    val classId: Int,
    val accentColor: Long,
    val onLoadMore: Any,
    val state: Any
) {
    /**
     * Stores the sticker list in the onLoadMore slot and the launcher in state, with classId 1.
     */
    constructor(
        accentColor: Long,
        list: SnapshotStateList<*>,
        launcher: ManagedActivityResultLauncher<String, *>
    ) : this(1, accentColor, list, launcher)

    /**
     * With classId 0, the load callback and the screen state keep their natural slots.
     */
    constructor(
        onLoadMore: () -> Unit,
        state: DiscoverScreenState,
        accentColor: Long
    ) : this(0, accentColor, onLoadMore, state)

            @Composable
            operator fun invoke(scope: LazyItemScope) {
                // There is no else branch, so an instance built with classId 1 draws nothing when
                // used as a list item.
                when (classId) {
                    0 -> {
                val loadMore = onLoadMore as () -> Unit
                // remember is keyed on the callback, so the same click lambda is kept across
                // recompositions while the same callback instance is passed. This way clickable
                // sees an unchanged onClick.
                val onLoadMoreClick = remember(loadMore) { { loadMore() } }
                Box(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .clickable(onClick = onLoadMoreClick)
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner and the label are both tinted with the accent colour. The
                    // surrounding Box stays clickable in either case.
                    if ((state as DiscoverScreenState).isLoadingMore) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color(accentColor),
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text(
                            stringResource(R.string.load_more),
                            color = Color(accentColor),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                    }
                }
            }

            /**
             * Ignores classId and casts state to the launcher, so calling it on an instance built
             * with the callback constructor throws ClassCastException.
             */
            @Composable
            operator fun invoke(scope: LazyGridItemScope) {
                val launcher = state as ManagedActivityResultLauncher<String, *>
                Box(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant, RectangleShape)
            .border(2.dp, Color(accentColor).copy(alpha = 0.5f), RoundedCornerShape(8.dp))
            .clickable { launcher.launch("image/*") },
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = stringResource(R.string.create_sticker_pack_add_sticker),
                modifier = Modifier.size(32.dp),
                tint = Color(accentColor)
            )
            // The label reuses the icon's description string. The 4 dp side padding keeps the
            // centred text away from the tile border.
            Text(
                stringResource(R.string.create_sticker_pack_add_sticker),
                modifier = Modifier.padding(horizontal = 4.dp),
                color = Color(accentColor),
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
        }
    }
            }
}
