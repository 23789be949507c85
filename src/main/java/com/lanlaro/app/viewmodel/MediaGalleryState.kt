/*
 * Immutable snapshot of the media gallery's data: items, total count, cursor, two loading flags,
 * error text and type filter.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.MediaItem

data class MediaGalleryState(
    val items: List<MediaItem> = emptyList(),
    val total: Int = 0,
    val cursor: String? = null,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val filterType: String? = null
)
