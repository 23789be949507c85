/*
 * Shows the media attached to a chat, or to a user when no chat id is given, split into four
 * filter tabs whose type strings ("media", "files", "audio", "links") are passed to the view
 * model's loaders. The screen collects the gallery and viewer state flows from ChatViewModel.
 * Changing the selected tab index reruns the first-page load, and scroll positions feed derived
 * flags that trigger paging. One shared gallery state holds the items of whichever type was loaded
 * last, and the renderer for the active tab type draws them: a three-column thumbnail grid for
 * media, and lazy rows built by FileListBuilder for the other tabs. Tapping a thumbnail hands the
 * list and index to the view model, which opens the fullscreen viewer drawn over the Scaffold.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.MediaItem
import com.lanlaro.app.ui.components.ShimmerBox
import com.lanlaro.app.ui.components.rememberShimmerBrush
import com.lanlaro.app.viewmodel.ChatViewModel

// ── Filter tabs ───────────────────────────────────────────────────────────────

val filterTabs = listOf(
    FilterTab(R.string.media_tab_media,  R.string.media_empty_media,  "media"),
    FilterTab(R.string.media_tab_files,  R.string.media_empty_files,  "files"),
    FilterTab(R.string.media_tab_audio,  R.string.media_empty_audio,  "audio"),
    FilterTab(R.string.media_tab_links,  R.string.media_empty_links,  "links"),
)

// ── Screen ────────────────────────────────────────────────────────────────────

@Composable
fun MediaGalleryScreen(
    userId:       String,
    title:        String = "",
    onBack:       () -> Unit,
    chatViewModel: ChatViewModel,
    chatId:       String? = null,
) {
    // The State holder is kept as well as its delegated value because the load-more derivations
    // below are created once inside remember; they are given the holder so each evaluation can
    // read the current gallery state instead of a value captured on first composition.
    val galleryState = chatViewModel.mediaGalleryState.collectAsStateWithLifecycle()
    val state       by galleryState
    // Index into filterTabs, held with a plain remember, so it resets to 0 (the media tab) on
    // configuration change or when the screen leaves composition.
    var activeTab   by remember { mutableIntStateOf(0) }

    // The grid state is used only by the media tab, while the single list state is shared by the
    // audio, files and links tabs, so their scroll position carries over when switching among
    // those three.
    val mediaGridState  = rememberLazyGridState()
    val listState       = rememberLazyListState()

    // Current active tab type.
    val activeType = filterTabs[activeTab].type

    // Drives the fullscreen overlay at the end of this function; opening, closing and page changes
    // all go through the view model rather than local state.
    val viewerState by chatViewModel.mediaViewerState.collectAsStateWithLifecycle()

    // Keyed on the tab index as well as the ids, so selecting a tab restarts this effect and
    // requests the first page for the new type. A non-null chatId takes precedence over userId;
    // when chatId is null and userId is blank, nothing is loaded and the state is left as it was.
    LaunchedEffect(userId, chatId, activeTab) {
        when {
            chatId != null   -> chatViewModel.loadChatMedia(chatId, type = filterTabs[activeTab].type)
            userId.isNotBlank() -> chatViewModel.loadUserMedia(userId, type = filterTabs[activeTab].type)
        }
    }

    // Remembered without keys, so one derivation object lives for the whole screen; derivedStateOf
    // recomputes when the state it reads changes and notifies readers only when the Boolean result
    // flips.
    val shouldLoadMoreGrid = remember {
        derivedStateOf { shouldLoadMoreGrid(mediaGridState, galleryState) }
    }
    // This check covers whichever of the three list tabs is visible, since they all scroll the
    // same listState.
    val shouldLoadMoreAudio = remember {
        derivedStateOf { shouldLoadMoreList(listState, 3, galleryState) }
    }

    // Keyed on the two flags, so the effect reruns whenever either one flips, including flips back
    // to false, which the if guard ignores. It uses the same chatId-before-userId precedence as
    // the first load, so paging continues from the same source.
    LaunchedEffect(shouldLoadMoreGrid.value, shouldLoadMoreAudio.value) {
        if (shouldLoadMoreGrid.value || shouldLoadMoreAudio.value) {
            when {
                chatId != null   -> chatViewModel.loadMoreChatMedia(chatId)
                userId.isNotBlank() -> chatViewModel.loadMoreUserMedia(userId)
            }
        }
    }

    // The top bar count is the number of items currently loaded for the active type, so it grows
    // as each page arrives.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            MediaGalleryTopBar(
                title               = title,
                onBack              = onBack,
                visibleCount        = state.items.size,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // Selecting a tab only changes activeTab; the load effect above and the Crossfade
            // below both react to that one value.
            FilterTabs(
                activeTab = activeTab,
                onTabSelected = { activeTab = it },
            )

            Box(modifier = Modifier.fillMaxSize()) {
                // Crossfade keeps the outgoing tab composed during the 200 ms fade, and both
                // contents read the same state, so the outgoing tab is drawn from whatever items
                // state holds at that moment.
                Crossfade(
                    targetState = activeTab,
                    label = "mediaTab",
                    animationSpec = tween(durationMillis = 200),
                ) { tab ->
                    val tabType = filterTabs[tab].type
                    Box(modifier = Modifier.fillMaxSize()) {
                        when {
                            // Branch order matters: the skeleton appears only while loading with
                            // nothing to show, so during paging, or a load that keeps earlier
                            // items, the existing rows stay visible. The media tab gets a grid
                            // skeleton; every other type, including an unknown one, gets six list
                            // rows.
                            state.isLoading && state.items.isEmpty() -> {
                                // Skeleton loader per active tab type
                                when (tabType) {
                                    "media"              -> MediaGridSkeleton()
                                    "files", "audio", "links" -> ListSkeleton(6)
                                    else                 -> ListSkeleton(6)
                                }
                            }
                            // Reached only when not loading, so an empty result shows the tab's
                            // own empty message from filterTabs.
                            state.items.isEmpty() -> {
                                EmptyMediaState(
                                    labelRes = filterTabs[tab].emptyLabelRes,
                                    modifier = Modifier.align(Alignment.Center),
                                )
                            }
                            // Dispatch on the type string; a type matched by no branch renders
                            // nothing.
                            tabType == "media" -> {
                                // The clicked item is ignored: the whole list and the index go to
                                // the view model, and the index matches state.items because the
                                // grid enumerates that same list.
                                MediaGridContent(
                                    items          = state.items,
                                    gridState      = mediaGridState,
                                    isLoadingMore  = state.isLoadingMore,
                                    onItemClick    = { _, idx ->
                                        chatViewModel.openMediaViewer(state.items, idx)
                                    },
                                )
                            }
                            tabType == "audio" -> {
                                AudioListContent(
                                    items = state.items,
                                    listState = listState,
                                    isLoadingMore = state.isLoadingMore,
                                )
                            }
                            tabType == "files" -> {
                                FileListContent(
                                    items = state.items,
                                    listState = listState,
                                    isLoadingMore = state.isLoadingMore,
                                )
                            }
                            tabType == "links" -> {
                                LinkListContent(
                                    items = state.items,
                                    listState = listState,
                                    isLoadingMore = state.isLoadingMore,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Fullscreen viewer overlay — sits on top of the Scaffold
    if (viewerState.isOpen && viewerState.items.isNotEmpty()) {
        // Emitted after the Scaffold, so it is drawn on top of it. Both isOpen and a non-empty
        // item list are required, so the viewer never opens with nothing to page through.
        com.lanlaro.app.ui.screens.MediaViewerScreen(
            items        = viewerState.items,
            initialIndex = viewerState.initialIndex,
            onClose      = { chatViewModel.closeMediaViewer() },
            onPageChanged = { index -> chatViewModel.setMediaViewerIndex(index) },
        )
    }
}

// ── Grid renderer ─────────────────────────────────────────────────────────────

@Composable
private fun MediaGridContent(
    items:         List<MediaItem>,
    gridState:     LazyGridState,
    isLoadingMore: Boolean,
    onItemClick:   (MediaItem, Int) -> Unit,
) {
    // Three fixed columns with 2 dp padding and gaps; each cell is made square by aspectRatio in
    // MediaThumbnailItem. Items are keyed by MediaItem.key, which must be unique within the list,
    // because lazy layouts reject duplicate keys.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        state    = gridState,
        contentPadding = PaddingValues(2.dp),
        verticalArrangement   = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // ── Media grid items ─────────────────────────────────────────────────────
        itemsIndexed(items, key = { _, it -> it.key }) { idx, item ->
            MediaThumbnailItem(
                item          = item,
                onClick       = { onItemClick(item, idx) },
            )
        }
        if (isLoadingMore) {
            // maxLineSpan makes the spinner a full-width row after the last, possibly partial, row
            // rather than occupying a single cell.
            item(span = { GridItemSpan(maxLineSpan) }) {
                LoadingMoreRow()
            }
        }
    }
}

@Composable
private fun MediaThumbnailItem(
    item:          MediaItem,
    onClick:       () -> Unit,
) {
    // Video detection relies only on the MIME prefix; every other type, images included, shows no
    // badge.
    val isVideo  = item.mime.startsWith("video/")
    val context  = LocalContext.current

    // The surfaceVariant background shows through until the image has loaded, and stays visible if
    // loading fails.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(2.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // ── Thumbnail ─────────────────────────────────────────────────────────
        val resolvedUrl = (item.thumbnailUrl ?: item.url).let { url ->
            if (url.startsWith("http")) url
            else "${ApiClient.baseUrl.removeSuffix("api/v1/")}${url.removePrefix("/")}"
        }
        // resolvedUrl prefers the thumbnail over the full URL. Anything starting with "http" (so
        // https too) is used as is. Otherwise a trailing "api/v1/" is stripped from the API base
        // URL and the path, minus one leading slash, is appended: a base of "X/api/v1/" and
        // "/uploads/a.jpg" give "X/uploads/a.jpg". A base without that suffix is used unchanged.
        val coilRequest = ImageRequest.Builder(context)
            .data(resolvedUrl)
            .crossfade(true)
            .build()
        // Crop fills the square cell, cutting off the longer side of a non-square image.
        AsyncImage(
            model              = coilRequest,
            contentDescription = item.name,
            modifier           = Modifier.fillMaxSize(),
            contentScale       = ContentScale.Crop,
        )

        // ── Video play badge ──────────────────────────────────────────────────
        if (isVideo) {
            // The badge is a small translucent black chip in the bottom-left corner; its own
            // content alignment only positions the 14 dp icon inside it.
            Box(
                modifier         = Modifier
                    .align(Alignment.BottomStart)
                    .padding(4.dp)
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Icon(
                    imageVector        = Icons.Default.PlayArrow,
                    contentDescription = stringResource(R.string.content_desc_play_video),
                    tint               = Color.White,
                    modifier           = Modifier.size(14.dp),
                )
            }
        }
    }
}

// ── File list renderer ─────────────────────────────────────────────────────────

@Composable
private fun FileListContent(
    items:         List<MediaItem>,
    listState:     LazyListState,
    isLoadingMore: Boolean,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state    = listState,
    ) {
        // this is the LazyListScope receiver. FileListBuilder receives the FileListTab value, the
        // items and the isLoadingMore flag, and emits the rows into it; the audio and link
        // renderers below follow the same pattern on the shared list state.
        FileListBuilder(FileListTab.FILE, items, isLoadingMore).build(this)
    }
}

// ── Audio list renderer ───────────────────────────────────────────────────────

@Composable
private fun AudioListContent(
    items:         List<MediaItem>,
    listState:     LazyListState,
    isLoadingMore: Boolean,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state    = listState,
    ) {
        // Same builder, with FileListTab.AUDIO selecting the variant.
        FileListBuilder(FileListTab.AUDIO, items, isLoadingMore).build(this)
    }
}

// ── Link list renderer ────────────────────────────────────────────────────────

@Composable
private fun LinkListContent(
    items:         List<MediaItem>,
    listState:     LazyListState,
    isLoadingMore: Boolean,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state    = listState,
    ) {
        // Same builder, with FileListTab.LINK selecting the variant.
        FileListBuilder(FileListTab.LINK, items, isLoadingMore).build(this)
    }
}

// ── Loading more indicator ────────────────────────────────────────────────────

@Composable
internal fun LoadingMoreRow() {
    // A full-width row with 16 dp padding, so the 24 dp spinner sits centred below the last item,
    // whether in a list or in a full-span grid item.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier    = Modifier.size(24.dp),
            color       = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp,
        )
    }
}

// ── Media grid skeleton ───────────────────────────────────────────────────────

@Composable
private fun MediaGridSkeleton() {
    // One brush is created per skeleton and shared by every cell, so all placeholders shimmer in
    // step.
    val brush = rememberShimmerBrush()
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(2.dp),
        verticalArrangement   = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        userScrollEnabled = false,
    ) {
        // With user scrolling off, the 26 cells (eight full rows of three plus two) stay in place;
        // any that fall beyond the viewport are simply not shown.
        items(26) {
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(2.dp))
                    .background(brush = brush),
            )
        }
    }
}

// ── List skeleton (rows) ──────────────────────────────────────────────────────

@Composable
private fun ListSkeleton(rows: Int = 6) {
    // A plain Column composes all rows at once. Its dimensions copy ListRowItem (40 dp rounded
    // icon box, 12 dp gap, weighted text column, 8 dp gap, trailing block), so the placeholders
    // line up with the real rows.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment   = Alignment.Start,
    ) {
        repeat(rows) { idx ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ShimmerBox(
                    width  = 40.dp,
                    height = 40.dp,
                    shape  = RoundedCornerShape(10.dp),
                )
                Spacer(modifier = Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    ShimmerBox(
                        modifier = Modifier.fillMaxWidth(0.6f),
                        height   = 14.dp,
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    ShimmerBox(
                        modifier = Modifier.fillMaxWidth(0.4f),
                        height   = 12.dp,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                ShimmerBox(
                    width  = 36.dp,
                    height = 10.dp,
                )
            }
            // Dividers go only between rows, so six rows give five dividers, each inset 72 dp from
            // the start.
            if (idx < rows - 1) {
                HorizontalDivider(
                    modifier  = Modifier.padding(start = 72.dp),
                    color     = MaterialTheme.colorScheme.outlineVariant,
                )
            }
        }
    }
}

// ── List item helpers ─────────────────────────────────────────────────────────

internal fun formatDate(date: String): String {
    // Blank input gives an empty string, which ListRowItem skips when it is passed as trailing
    // text.
    if (date.isBlank()) return ""
    // Split "date T time" or "date time" into its date and time portions
    return try {
        // Splits on every "T" and every space, and only the first two pieces are used; text with
        // neither gives one piece and falls back to its first ten characters.
        val parts = date.split("T", " ")
        if (parts.size >= 2) {
            val datePart = parts[0]           // "yyyy-MM-dd"
            val timePart = parts[1].take(5)   // "HH:mm"
            // Format date as "Jun 8"
            val months = arrayOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")
            val dateParts = datePart.split("-")
            // With three dash-separated fields the result is "Mon D": month "06" and day "08" give
            // "Jun 8", with toIntOrNull dropping the day's leading zero and the year discarded.
            // With any other field count, the first five characters of the time piece are returned
            // instead.
            if (dateParts.size == 3) {
                // A non-numeric month becomes index 0 and shows "Jan". Month "00" gives index -1
                // and "13" gives 12, both outside the array, so getOrElse returns "?". A
                // non-numeric day is kept exactly as written.
                val month = months.getOrElse(dateParts[1].toIntOrNull()?.minus(1) ?: 0) { "?" }
                "$month ${dateParts[2].toIntOrNull() ?: dateParts[2]}"
            } else timePart
        } else date.take(10)
    } catch (_: Exception) { date.take(10) }
}

@Composable
internal fun ListRowItem(
    icon:           ImageVector,
    iconBg:         Color,
    iconTint:       Color,
    primaryText:    String,
    secondaryText:  String,
    trailingText:   String,
) {
    // The weighted text column takes all width left between the icon box and the optional trailing
    // text, so the trailing text stays pinned at the end and long primary text ellipsizes before
    // reaching it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // ── Icon box ──────────────────────────────────────────────────────────
        Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(iconBg),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative for accessibility; the
                // text beside it describes the row.
                Icon(imageVector = icon, contentDescription = null,
                    tint = iconTint, modifier = Modifier.size(22.dp))
            }

            Spacer(modifier = Modifier.width(12.dp))

            // ── Text block ────────────────────────────────────────────────────
            Column(modifier = Modifier.weight(1f)) {
                Text(primaryText,
                    color      = MaterialTheme.colorScheme.onBackground,
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines   = 1,
                    overflow   = TextOverflow.Ellipsis)
                // When blank, the secondary line is omitted entirely rather than reserving space,
                // so single-line rows stay vertically centred; when present it may wrap to two
                // lines.
                if (secondaryText.isNotBlank()) {
                    Text(secondaryText,
                        color    = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier  = Modifier.padding(top = 2.dp))
                }
            }

            // ── Trailing date ─────────────────────────────────────────────────────
            if (trailingText.isNotBlank()) {
                // The spacer sits inside the condition, so a row without trailing text leaves no 8
                // dp gap at its end.
                Spacer(modifier = Modifier.width(8.dp))
                Text(trailingText,
                    color    = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp)
            }
    }
}
