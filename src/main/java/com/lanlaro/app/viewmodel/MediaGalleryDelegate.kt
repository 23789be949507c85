/*
 * Keeps a media gallery, a media viewer state and link previews as state flows for a chat or user
 * screen. The gallery loaders and load-more methods start coroutines on the given scope. Each one
 * asks the repository for a page of 30 items and filters the page by the gallery's filter type
 * before it writes the gallery state. Link previews are kept by message id and read from the
 * message list that getChatMessages returns at call time. The set of link addresses already
 * requested lasts as long as the delegate does.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.MediaItem
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.UrlPreview
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.getChatMediaPaged
import com.lanlaro.app.data.repository.getUserMediaPaged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MediaGalleryDelegate(
    private val repository: ChatRepository,
    internal val scope: CoroutineScope,
    internal val getChatMessages: () -> List<Message>
) {

    /**
     * Written only from coroutines launched on scope; a first load replaces the whole value, while
     * load-more copies the current value.
     */
    internal val _mediaGalleryState = MutableStateFlow(MediaGalleryState())
    val mediaGalleryState: StateFlow<MediaGalleryState> = _mediaGalleryState.asStateFlow()

    internal val _mediaViewerState = MutableStateFlow(MediaViewerState())
    val mediaViewerState: StateFlow<MediaViewerState> = _mediaViewerState.asStateFlow()

    /**
     * Maps a message id to the preview of the first link in that message; more than one id can
     * share the same preview object.
     */
    private val _linkPreviews = MutableStateFlow<Map<String, UrlPreview>>(emptyMap())
    val linkPreviews: StateFlow<Map<String, UrlPreview>> = _linkPreviews.asStateFlow()

    /**
     * Link addresses whose preview has been requested; entries are added and never removed.
     */
    private val fetchingPreviewUrls = mutableSetOf<String>()

    private val urlRegex = Regex("(?:https?://|www\\.)[^\\s<>\"')\\]]+", RegexOption.IGNORE_CASE)

    private fun filterMediaItems(items: List<MediaItem>, filterType: String?): List<MediaItem> {
        return when (filterType) {
            "media" -> items.filter { it.isImage || it.mime.startsWith("video/") }
            "videos" -> items.filter { it.mime.startsWith("video/") }
            else -> items
        }
    }

    /**
     * Replaces the whole gallery state: a failure leaves only the error and filter type, which
     * clears any earlier items and cursor.
     */
    fun loadChatMediaGallery(chatId: String, apiType: String?, filterType: String) {
        scope.launch {
            when (val result = repository.getChatMediaPaged(chatId, apiType, 30)) {
                is ApiResult.Success -> {
                    val filtered = filterMediaItems(result.data.media, filterType)
                    // For "videos" the total is the filtered count, because the server total also
                    // counts items the filter removed.
                    _mediaGalleryState.value = MediaGalleryState(
                        items = filtered,
                        total = if (filterType == "videos") filtered.size else result.data.total,
                        cursor = result.data.nextCursor,
                        filterType = filterType
                    )
                }
                is ApiResult.Error -> _mediaGalleryState.value = MediaGalleryState(error = result.message, filterType = filterType)
            }
        }
    }

    fun loadMediaGallery(userId: String, apiType: String?, filterType: String) {
        scope.launch {
            when (val result = repository.getUserMediaPaged(userId, apiType, 30)) {
                is ApiResult.Success -> {
                    val filtered = filterMediaItems(result.data.media, filterType)
                    _mediaGalleryState.value = MediaGalleryState(
                        items = filtered,
                        total = if (filterType == "videos") filtered.size else result.data.total,
                        cursor = result.data.nextCursor,
                        filterType = filterType
                    )
                }
                is ApiResult.Error -> _mediaGalleryState.value = MediaGalleryState(error = result.message, filterType = filterType)
            }
        }
    }

    /**
     * Only currentState.filterType is used; items and the new total are read from the live gallery
     * state.
     */
    fun loadMoreChatMedia(chatId: String, apiType: String?, cursor: String?, currentState: MediaGalleryState) {
        scope.launch {
            when (val result = repository.getChatMediaPaged(chatId, apiType, 30, cursor)) {
                is ApiResult.Success -> {
                    val filtered = filterMediaItems(result.data.media, currentState.filterType)
                    // The new page goes before the items already held; with "videos", 12 held plus
                    // 5 new videos gives a total of 17. On failure only isLoadingMore is reset,
                    // and items and cursor stay as they were.
                    _mediaGalleryState.value = _mediaGalleryState.value.copy(
                        items = filtered + _mediaGalleryState.value.items,
                        total = if (currentState.filterType == "videos") _mediaGalleryState.value.items.size + filtered.size else result.data.total,
                        cursor = result.data.nextCursor,
                        isLoadingMore = false
                    )
                }
                is ApiResult.Error -> _mediaGalleryState.value = _mediaGalleryState.value.copy(isLoadingMore = false)
            }
        }
    }

    /**
     * Gives each loaded message with a link the preview of its first link (GET url-preview), by
     * message id. Each link is asked for once; its preview goes to every loaded message with that
     * link, and serves later ones too; a link without a preview gets none.
     */
    fun fetchLinkPreviews() {
        for (message in getChatMessages()) {
            // A message that already has a preview is skipped, so repeated calls add only new
            // messages.
            if (message.id in _linkPreviews.value) continue
            val url = urlRegex.find(message.content)?.value ?: continue
            // A preview is reused only when its url equals the matched text exactly.
            val known = _linkPreviews.value.values.firstOrNull { it.url == url }
            if (known != null) {
                _linkPreviews.update { it + (message.id to known) }
                continue
            }
            // add returns false for an address already requested, so in-flight and failed
            // addresses are not fetched again.
            if (!fetchingPreviewUrls.add(url)) continue
            scope.launch {
                // A thrown exception, an empty body or missing data all end as null, and nothing
                // is stored.
                val preview = try { ApiClient.chatApi.getUrlPreview(url).body()?.data } catch (_: Exception) { null }
                if (preview == null) return@launch
                // The message list is read again after the response, so messages that arrived
                // during the request also get the preview.
                val withLink = getChatMessages().filter { urlRegex.find(it.content)?.value == url }
                _linkPreviews.update { previews -> previews + withLink.associate { it.id to preview } }
            }
        }
    }

    /**
     * Does the same as loadMoreChatMedia but pages by user id.
     */
    fun loadMoreMedia(userId: String, apiType: String?, cursor: String?, currentState: MediaGalleryState) {
        scope.launch {
            when (val result = repository.getUserMediaPaged(userId, apiType, 30, cursor)) {
                is ApiResult.Success -> {
                    val filtered = filterMediaItems(result.data.media, currentState.filterType)
                    _mediaGalleryState.value = _mediaGalleryState.value.copy(
                        items = filtered + _mediaGalleryState.value.items,
                        total = if (currentState.filterType == "videos") _mediaGalleryState.value.items.size + filtered.size else result.data.total,
                        cursor = result.data.nextCursor,
                        isLoadingMore = false
                    )
                }
                is ApiResult.Error -> _mediaGalleryState.value = _mediaGalleryState.value.copy(isLoadingMore = false)
            }
        }
    }
}
