/*
 * Adds one lazy-list row per media item, keyed by fileListItemKey and drawn by FileListItemContent
 * for the chosen tab, and then one loading row while more items are being fetched.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.lanlaro.app.data.model.MediaItem

/**
 * Selects which icon, colours and text layout FileListItemContent uses for every row.
 */
enum class FileListTab { FILE, AUDIO, LINK }

class FileListBuilder(
    private val kind: FileListTab,
    private val items: List<MediaItem>,
    private val isLoadingMore: Boolean,
) {
    fun build(scope: LazyListScope) {
        with(scope) {
            itemsIndexed(
                items = items,
                key = { i, item -> fileListItemKey(i, item) }
            ) { i, _ ->
                FileListItemContent(i, kind, items)
            }
            // The loading row is added after all items, so it always sits at the end of the list.
            if (isLoadingMore) {
                item {
                    LoadingMoreRow()
                }
            }
        }
    }
}
