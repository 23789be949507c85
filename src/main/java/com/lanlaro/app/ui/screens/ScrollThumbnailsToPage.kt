/*
 * Keeps the thumbnail list in step with the pager by scrolling it to the pager's current page.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri

internal suspend fun scrollThumbnailsToPage(
    thumbnailListState: androidx.compose.foundation.lazy.LazyListState,
    pagerState: androidx.compose.foundation.pager.PagerState,
    uris: List<Uri>
) {
    // Nothing scrolls when there are fewer than two URIs.
    if (uris.size > 1) {
        // Clamped so a page past the list, such as page 5 with 3 URIs, targets item 2.
        val target = pagerState.currentPage.coerceIn(0, uris.lastIndex)
        thumbnailListState.animateScrollToItem(target)
    }
}
