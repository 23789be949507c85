/*
 * Holds the building blocks of the media gallery screen: its top bar with a title and an item
 * count, the row of filter tabs, the text for an empty tab and the test for loading the next page.
 * FilterTab pairs each tab's label with its empty-state text and the type it loads.
 * shouldLoadMoreList reads the list's layout and the gallery state and decides when to fetch more.
 */
package com.lanlaro.app.ui.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.MediaGalleryState

/** One gallery tab: its label, the text shown when it has nothing, and the type it loads. */
data class FilterTab(@StringRes val labelRes: Int, @StringRes val emptyLabelRes: Int, val type: String)

/** Title (the chat or user name, else "Media") with the count of items loaded, and Back. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MediaGalleryTopBar(title: String, onBack: () -> Unit, visibleCount: Int) {
    TopAppBar(
        title = {
            Column {
                // A blank title, including an empty one, falls back to the "Media" string
                // resource; a long title is cut to one line with an ellipsis.
                Text(title.ifBlank { stringResource(R.string.section_media) }, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The count line is left out at zero, so an empty gallery shows only the title.
                if (visibleCount > 0) {
                    Text("$visibleCount", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
        }
    )
}

/** The tabs of [filterTabs]. */
@Composable
internal fun FilterTabs(activeTab: Int, onTabSelected: (Int) -> Unit) {
    // An edge padding of zero lets the first tab start flush with the screen edge.
    ScrollableTabRow(selectedTabIndex = activeTab, edgePadding = androidx.compose.ui.unit.Dp(0f)) {
        // The index passed to onTabSelected is the tab's position in filterTabs, and activeTab
        // must use those same positions.
        filterTabs.forEachIndexed { index, tab ->
            Tab(
                selected = index == activeTab,
                onClick = { onTabSelected(index) },
                text = { Text(stringResource(tab.labelRes)) }
            )
        }
    }
}

/**
 * Shows the given string resource in the muted on-surface-variant colour; the caller places it
 * through modifier.
 */
@Composable
internal fun EmptyMediaState(@StringRes labelRes: Int, modifier: Modifier = Modifier) {
    Text(stringResource(labelRes), modifier = modifier, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** As [shouldLoadMoreGrid] for the lists: [threshold] rows before the end, while a next page exists. */
internal fun shouldLoadMoreList(listState: LazyListState, threshold: Int, galleryState: State<MediaGalleryState>): Boolean {
    // When nothing is laid out, lastVisible falls back to 0.
    val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    // For example, with 20 items and a threshold of 5, loading starts once index 15 or later is
    // visible. With no items, 0 >= -threshold holds, so a first page is requested whenever a
    // cursor exists. The isLoadingMore check stops a second request while one is already running.
    return lastVisible >= listState.layoutInfo.totalItemsCount - threshold &&
        galleryState.value.cursor != null && !galleryState.value.isLoadingMore
}
