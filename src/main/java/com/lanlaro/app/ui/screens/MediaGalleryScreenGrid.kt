/*
 * Decides whether the gallery grid is near enough to its end to fetch another page.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import com.lanlaro.app.viewmodel.MediaGalleryState

internal fun shouldLoadMoreGrid(gridState: LazyGridState, galleryState: State<MediaGalleryState>): Boolean {
    val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    // With 40 items, showing index 34 qualifies, as long as a cursor remains and no page is
    // loading.
    return lastVisible >= gridState.layoutInfo.totalItemsCount - 6 &&
        galleryState.value.cursor != null && !galleryState.value.isLoadingMore
}
