/*
 * Renders a chat conversation from state the caller passes in, and reports every user action back
 * through callbacks. The composable itself holds only UI state: which dialog, sheet or panel is
 * open, scroll targets, and highlight and unread markers. It sorts the messages, turns them into
 * list items with date separators, and runs a set of effects. These effects place the list on
 * first load, follow new messages while the user is at the bottom, count messages that arrive
 * while scrolled up, and page in older history when scrolled to the top. They also jump to search
 * hits, deep-link targets or pinned messages, loading older pages until the target exists. The top
 * bar, bottom bar and message list receive several of the MutableState holders created here, so
 * their buttons can open dialogs and sheets that are drawn at the end of this function. The inline
 * emoji panel and the soft keyboard are kept mutually exclusive. A Spacer stands in for the
 * keyboard because the window is told not to resize.
 */
package com.lanlaro.app.ui.screens

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.LiveLocationManager
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.ui.components.CommentBottomSheet
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.CustomEmojiMap
import com.lanlaro.app.data.model.GifItem
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.PinnedMessageInfo
import com.lanlaro.app.data.model.Sticker
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.data.model.Poll
import com.lanlaro.app.ui.components.AttachBottomSheet
import com.lanlaro.app.ui.components.AutoDeleteDialog
import com.lanlaro.app.ui.components.BulkDeleteDialog
import com.lanlaro.app.ui.components.ClearHistoryDialog
import com.lanlaro.app.ui.components.DeleteChatDialog
import com.lanlaro.app.ui.components.EmojiInlinePanel
import com.lanlaro.app.ui.components.SingleDeleteDialog
import com.lanlaro.app.ui.components.MessageListItem

/**
 * Spring with a damping ratio just under 1, so it settles with almost no overshoot, and a fairly
 * low stiffness, which makes the motion slow. It is a top-level value, so one instance is shared
 * wherever it is referenced.
 */
val PhaseDPlacementSpec = spring<Float>(dampingRatio = 0.9f, stiffness = 200f)

@Composable
fun ChatScreen(
    chat: Chat?,
    messages: List<Message>,
    isLoading: Boolean,
    isSending: Boolean,
    currentUserId: String?,
    statusText: String? = null,
    isRecording: Boolean = false,
    recordingDurationMs: Long = 0L,
    recordingAmplitudes: List<Float> = emptyList(),
    channelDetails: ChannelDetails? = null,
    pinnedMessages: List<PinnedMessageInfo> = emptyList(),
    onSendMessage: (String) -> Unit,
    onBack: () -> Unit,
    onRefresh: () -> Unit = {},
    onDismissUploadError: () -> Unit = {},
    isUploading: Boolean = false,
    isUploadFailed: Boolean = false,
    onAttachmentSelected: (String) -> Unit = {},
    onMessageLongPress: (Message) -> Unit = {},
    onCameraClick: () -> Unit = {},
    onChatInfoClick: () -> Unit = {},
    onCommentUserClick: (String) -> Unit = {},
    onStartRecording: () -> Unit = {},
    onStopRecording: () -> Unit = {},
    onCancelRecording: () -> Unit = {},
    onSendRecording: () -> Unit = {},
    onReplyMessage: ((Message) -> Unit)? = null,
    onForwardMessage: ((Message) -> Unit)? = null,
    onCopyMessage: ((Message) -> Unit)? = null,
    onPinMessage: ((Message) -> Unit)? = null,
    onUnpinMessage: ((Message) -> Unit)? = null,
    onBannerClick: (() -> Unit)? = null,
    reactionCounts: Map<String, Map<String, Int>> = emptyMap(),
    myReactions: Map<String, Set<String>> = emptyMap(),
    onToggleReaction: ((String, String) -> Unit)? = null,
    downloadProgress: Map<String, Float> = emptyMap(),
    onDownloadMedia: ((String, String) -> Unit)? = null,
    onOpenMedia: ((Message) -> Unit)? = null,
    onOpenLink: ((String) -> Unit)? = null,
    onCreatePoll: ((String, List<String>, Boolean, Boolean) -> Unit)? = null,
    isCreatingPoll: Boolean = false,
    pollError: String? = null,
    editingMessageId: String? = null,
    readOnlyReason: String = "",
    isReadOnly: Boolean = false,
    onRetrySend: ((Message) -> Unit)? = null,
    onDeleteMessage: ((String) -> Unit)? = null,
    onEditMessage: ((String, String) -> Unit)? = null,
    onCancelEdit: (() -> Unit)? = null,
    replyToMessage: Message? = null,
    onScrollToReply: ((String) -> Unit)? = null,
    onCancelReply: (() -> Unit)? = null,
    failedMessageIds: Set<String> = emptySet(),
    onVotePoll: ((String) -> Unit)? = null,
    draftText: String? = null,
    onDraftChanged: ((String) -> Unit)? = null,
    canCall: Boolean = true,
    onVoiceCall: (() -> Unit)? = null,
    onVideoCall: (() -> Unit)? = null,
    isMuted: Boolean = false,
    onToggleMute: (() -> Unit)? = null,
    onDeleteChat: (() -> Unit)? = null,
    onClearHistory: (() -> Unit)? = null,
    autoDeleteSeconds: Int = 0,
    onSetAutoDelete: ((Int) -> Unit)? = null,
    onReportMessage: ((Message) -> Unit)? = null,
    readReceipts: List<Any> = emptyList(),
    readReceiptCount: Int = 0,
    isLoadingReadReceipts: Boolean = false,
    readReceiptsError: String? = null,
    showReadReceipts: Boolean = false,
    onDismissReadReceipts: (() -> Unit)? = null,
    onShowReadReceipts: ((Message) -> Unit)? = null,
    isSearchActive: Boolean = false,
    searchQuery: String = "",
    searchResults: List<Message> = emptyList(),
    currentSearchIndex: Int = -1,
    searchResultCount: Int = 0,
    isSearching: Boolean = false,
    searchSenderFilter: String = "",
    searchDateFrom: String = "",
    searchDateTo: String = "",
    searchSenders: List<Any> = emptyList(),
    onOpenSearch: (() -> Unit)? = null,
    onCloseSearch: (() -> Unit)? = null,
    onSearchQueryChange: ((String) -> Unit)? = null,
    onSearchResultSelected: ((Int) -> Unit)? = null,
    onSearchSenderFilterChange: ((String) -> Unit)? = null,
    onSearchDateRangeChange: ((String, String) -> Unit)? = null,
    onClearSearchFilters: (() -> Unit)? = null,
    translatedTexts: Map<String, String> = emptyMap(),
    showReactionDetails: Boolean = false,
    reactionDetailUsers: List<Any> = emptyList(),
    reactionDetailCounts: Map<String, Int> = emptyMap(),
    isLoadingReactionDetails: Boolean = false,
    reactionDetailsError: String? = null,
    onShowReactionDetails: ((String) -> Unit)? = null,
    onDismissReactionDetails: (() -> Unit)? = null,
    isSelectionMode: Boolean = false,
    selectedMessageIds: Set<String> = emptySet(),
    canDeleteSelected: Boolean = false,
    onToggleSelection: ((String) -> Unit)? = null,
    onStartSelection: ((String) -> Unit)? = null,
    onClearSelection: (() -> Unit)? = null,
    onDeleteSelected: (() -> Unit)? = null,
    onForwardSelected: (() -> Unit)? = null,
    errorMessage: String? = null,
    onErrorShown: (() -> Unit)? = null,
    onRetry: (() -> Unit)? = null,
    slowModeSeconds: Int = 0,
    stickerPacks: List<StickerPack> = emptyList(),
    isLoadingStickers: Boolean = false,
    onLoadStickerPack: () -> Unit = {},
    onStickerSelected: (Sticker) -> Unit = {},
    showComments: Boolean = false,
    comments: List<Any> = emptyList(),
    commentCount: Int = 0,
    isLoadingComments: Boolean = false,
    isLoadingMoreComments: Boolean = false,
    hasMoreComments: Boolean = false,
    commentsError: String? = null,
    onOpenComments: ((Message) -> Unit)? = null,
    onSendComment: (String) -> Unit = {},
    onDeleteComment: (String) -> Unit = {},
    onLoadMoreComments: () -> Unit = {},
    onDismissComments: () -> Unit = {},
    onSendMedia: ((String, String) -> Unit)? = null,
    onOpenMembers: (() -> Unit)? = null,
    onOpenSettings: (() -> Unit)? = null,
    scrollToMessageId: String? = null,
    scrollToBottomTrigger: Int = 0,
    canSendMessages: Boolean = true,
    uploadProgress: Float? = null,
    onCancelUpload: (() -> Unit)? = null,
    linkPreviews: Map<String, Any> = emptyMap(),
    playingVoiceIds: Set<String> = emptySet(),
    onMarkAsRead: ((String) -> Unit)? = null,
    subscriptionTier: String = "free",
    quickReplies: List<String> = emptyList(),
    onManageQuickReplies: () -> Unit = {},
    onQuickReplySelected: (String) -> Unit = {},
    onLoadQuickReplies: () -> Unit = {},
    gifs: List<GifItem> = emptyList(),
    isLoadingGifs: Boolean = false,
    onLoadGifs: (String) -> Unit = {},
    onGifSelected: (String) -> Unit = {},
    linkPreviewUrl: String? = null,
    linkPreviewTitle: String? = null,
    onDismissLinkPreview: (() -> Unit)? = null,
    memberTitles: Map<String, String> = emptyMap(),
    isBotChat: Boolean = false,
    showBotCommands: Boolean = false,
    onBotMenuClick: (() -> Unit)? = null,
    botMenuLabel: String = "",
    isArchived: Boolean = false,
    onToggleArchive: (() -> Unit)? = null,
    onExportChat: (() -> Unit)? = null,
    peerSubscriptionTier: String = "free",
    customEmojis: CustomEmojiMap = CustomEmojiMap.EMPTY,
    mediaBaseUrl: String = "",
    chatMembers: List<Any> = emptyList(),
    onMentionClick: ((String) -> Unit)? = null,
    onReactWithCustomEmoji: ((String, String) -> Unit)? = null,
    onTranslateMessage: ((Message) -> Unit)? = null,
    hasMoreOlder: Boolean = false,
    isLoadingOlder: Boolean = false,
    onLoadOlder: (() -> Unit)? = null,
    threadRootMessage: Message? = null,
    threadReplies: List<Message> = emptyList(),
    threadReplyCount: Int = 0,
    isLoadingThread: Boolean = false,
    isLoadingMoreThread: Boolean = false,
    hasMoreThreadReplies: Boolean = false,
    onOpenThread: ((Message) -> Unit)? = null,
    onDismissThread: (() -> Unit)? = null,
    onSendThreadReply: ((String) -> Unit)? = null,
    onLoadMoreThreadReplies: (() -> Unit)? = null,
    messageViews: Map<String, Int> = emptyMap(),
    isReported: Boolean = false,
    onReportChat: ((String, () -> Unit) -> Unit)? = null,
    onTyping: () -> Unit = {},
    onScheduleSend: ((String, Long) -> Unit)? = null,
    onStartEditing: ((Message) -> Unit)? = null,
    savedMessageIds: Set<String> = emptySet(),
    onSaveToggle: ((String) -> Unit)? = null,
    onEditHistoryClick: ((String) -> Unit)? = null,
    polls: Map<String, Poll> = emptyMap(),
    onVotePollOptions: ((String, List<Int>) -> Unit)? = null,
    onClosePoll: ((String) -> Unit)? = null,
    onDeletePoll: ((String) -> Unit)? = null,
    onDismissPending: ((Message) -> Unit)? = null,
    dmAesEnabled: Boolean = false,
    onToggleDmAes: ((Boolean, String?) -> Unit)? = null,
    canPostAsGroup: Boolean = false,
    isPostingAsGroup: Boolean = false,
    onTogglePostAsGroup: (() -> Unit)? = null,
    onChannelUnsubscribe: (() -> Unit)? = null
) {
    // Start past the end so the list opens at the newest message
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = if (messages.isNotEmpty()) messages.size + 100 else 0
    )
    // The scope is tied to this composition and handed to ChatMessagesContent, so coroutines it
    // launches are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // One snackbar host for the screen; the error effect below suspends on it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Holders made with rememberSaveable survive configuration changes such as rotation, so open
    // dialogs and dismissed banners stay as they were. Holders made with plain remember reset on
    // recreation.
    val showE2EBanner = rememberSaveable { mutableStateOf(true) }
    val showLiveLocationDetails = rememberSaveable { mutableStateOf(false) }
    val showAttachSheet = rememberSaveable { mutableStateOf(false) }
    val showEmojiPanel = rememberSaveable { mutableStateOf(false) }
    // Set while the emoji panel's search field has focus, and cleared every time the panel closes.
    // The bottom bar also receives it.
    val emojiPanelPending = remember { mutableStateOf(false) }
    // The chosen emoji is handed to the bottom bar through this holder rather than a callback.
    val pendingEmoji = remember { mutableStateOf<String?>(null) }
    // The timestamp changes on every pick, so picking the same emoji twice still produces a state
    // change even though pendingEmoji keeps an equal value.
    val pendingEmojiTimestamp = remember { mutableStateOf(0L) }
    val showCreatePollSheet = rememberSaveable { mutableStateOf(false) }
    // Shared by search, deep-link and pinned-message jumps; whichever effect finds its target last
    // sets it.
    val highlightedMessageId = remember { mutableStateOf<String?>(null) }
    // Set by the pinned-messages panel; drives the jump effect further down.
    val jumpToMessageId = remember { mutableStateOf<String?>(null) }
    val showChatMenu = rememberSaveable { mutableStateOf(false) }
    val showDeleteChatDialog = rememberSaveable { mutableStateOf(false) }
    val showClearHistoryDialog = rememberSaveable { mutableStateOf(false) }
    val showAutoDeleteDialog = rememberSaveable { mutableStateOf(false) }
    val showReportDialog = rememberSaveable { mutableStateOf(false) }
    val showDmAesDialog = rememberSaveable { mutableStateOf(false) }
    // Plain remember, so a code typed into the DmAes dialog is lost on rotation even though the
    // dialog flag survives.
    val aesCode = remember { mutableStateOf("") }
    val showBulkDeleteDialog = rememberSaveable { mutableStateOf(false) }
    val showPinnedMessages = rememberSaveable { mutableStateOf(false) }
    // Index into pinnedMessages used by the message content; it is reset to 0 below whenever the
    // pin count changes.
    val pinnedMessageIndex = rememberSaveable { mutableStateOf(0) }
    // Non-null means the single-message delete confirmation is showing. ChatMessagesContent sets
    // it and the dialog at the end clears it.
    val messageToDeleteId = rememberSaveable { mutableStateOf<String?>(null) }
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // Written from the screen-capture callback; the effect below turns it into a visible notice.
    val screenshotTaken = remember { mutableStateOf(false) }
    val showScreenshotNotice = remember { mutableStateOf(false) }

    // The flag is turned into showScreenshotNotice and then reset to false. Resetting it lets the
    // next screenshot change the key again and re-run this effect.
    LaunchedEffect(screenshotTaken.value) {
        if (screenshotTaken.value) {
            showScreenshotNotice.value = true
            screenshotTaken.value = false
        }
    }

    // Read from LiveLocationManager once when first remembered and once more when the effect below
    // starts. Nothing here observes later changes, so the value stays fixed for this composition.
    val activeLiveLocation = remember { mutableStateOf(LiveLocationManager.getActive()) }
    // Keyed on Unit, so it runs only on first composition; its dispose block does nothing.
    DisposableEffect(Unit) {
        activeLiveLocation.value = LiveLocationManager.getActive()
        onDispose { }
    }
    // Screen-capture callbacks exist only on Android 14 (UPSIDE_DOWN_CAKE) and later, and only
    // when the context is an Activity. On older versions no callback is registered and the notice
    // never appears.
    DisposableEffect(Unit) {
        val activity = context as? Activity
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val callback = Activity.ScreenCaptureCallback { screenshotTaken.value = true }
            // Registered on the main executor and unregistered in onDispose, so the callback
            // cannot fire after the screen leaves composition.
            activity.registerScreenCaptureCallback(activity.mainExecutor, callback)
            onDispose { activity.unregisterScreenCaptureCallback(callback) }
        } else {
            onDispose { }
        }
    }
    // The keyboard height is handled by the screen itself, so the window must not resize
    DisposableEffect(Unit) {
        // If the context is not an Activity, window is null and every step here does nothing.
        val window = (context as? Activity)?.window
        // The current mode is saved before it is overwritten, so onDispose can restore whatever
        // the rest of the app was using.
        val previousMode = window?.attributes?.softInputMode
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        onDispose { previousMode?.let { window?.setSoftInputMode(it) } }
    }

    // A non-null editing id puts the bottom bar in edit mode.
    val isEditing = editingMessageId != null
    val isGroup = chat?.type == "group"
    val isChannel = chat?.type == "channel"
    // Only channels restrict posting, based on channelDetails.canPost; groups and direct chats
    // always count as postable here.
    val canPost = if (isChannel) channelDetails?.canPost == true else true
    val isGroupOrChannel = isGroup || isChannel
    // The channel's own role takes precedence over the chat's role when both exist.
    val myRole = channelDetails?.myRole ?: chat?.myRole
    // Direct chats always allow message management; groups and channels require the owner or admin
    // role.
    val canManageMessages = chat?.type == "direct" || myRole == "owner" || myRole == "admin"
    val isAdmin = myRole == "owner" || myRole == "admin"
    // Recomputed only when the pinned list instance changes; used for per-message pin markers.
    val pinnedMessageIds = remember(pinnedMessages) { pinnedMessages.map { it.messageId }.toSet() }
    val firstPinnedMessage = pinnedMessages.firstOrNull()
    // Keyed on the count, so both adding and removing a pin send the pinned banner back to the
    // first entry. An index past the end of a shrunken list is therefore never kept.
    LaunchedEffect(pinnedMessages.size) {
        pinnedMessageIndex.value = 0
    }

    // The bounds check means a stale index, for example 5 after results shrink to 3, yields null
    // instead of throwing.
    val searchHighlightId = if (isSearchActive && currentSearchIndex >= 0 && currentSearchIndex < searchResults.size) {
        searchResults[currentSearchIndex].id
    } else {
        null
    }
    // Sorted by createdAt, then localSortSeq, then id. For example, two messages with the same
    // createdAt are ordered by localSortSeq, and a tie there falls back to id, so the order is
    // deterministic.
    val sortedMessages = remember(messages) {
        messages.sortedWith(compareBy<Message>({ it.createdAt }, { it.localSortSeq }, { it.id }))
    }
    // List indices used by every scroll effect refer to chatItems, which mixes date separators in
    // with messages. They are not indices into messages.
    val chatItems = remember(sortedMessages, isChannel) {
        buildMessagesWithDateSeparators(sortedMessages, isChannel)
    }
    // First message from others among the unread tail, ignoring system messages
    val firstUnreadMessageId = remember(chat?.id, messages.isNotEmpty()) {
        val unreadCount = chat?.unreadCount ?: 0
        if (unreadCount <= 0) {
            null
        } else {
            // This takes the tail of the unsorted input list, and takeLast returns the whole list
            // when unreadCount exceeds its size. For example, with unreadCount 3 and a tail of
            // [mine, A, B], the marker goes on A.
            messages.takeLast(unreadCount)
                .filter { !it.isMine && it.type != "system" }
                .firstOrNull()
                ?.id
        }
    }

    // A plain set, not Compose state, so adding ids never triggers recomposition; it only
    // remembers which ids have been seen.
    val seenMessageIds = remember { mutableSetOf<String>() }
    val newMessageIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    // rememberUpdatedState plus snapshotFlow lets a single long-lived collector see every new list
    // without restarting the effect.
    val latestMessages = rememberUpdatedState(messages)
    LaunchedEffect(Unit) {
        snapshotFlow { latestMessages.value }.collect { current ->
            val fresh = current.map { it.id }.filter { it !in seenMessageIds }
            // The first non-empty emission only seeds the seen set, so messages already present on
            // open are not animated as new. For example, [a,b] gives seen {a,b} and no new ids;
            // [a,b,c] then adds c to newMessageIds. The set only grows here.
            if (seenMessageIds.isNotEmpty() && fresh.isNotEmpty()) {
                newMessageIds.value = newMessageIds.value + fresh
            }
            seenMessageIds.addAll(fresh)
        }
    }
    // A search hit is scrolled to with animation and then highlighted. A hit not yet loaded into
    // chatItems is silently skipped.
    LaunchedEffect(searchHighlightId) {
        if (searchHighlightId != null) {
            val index = chatItems.indexOfFirst { (it as? MessageListItem.MessageItem)?.message?.id == searchHighlightId }
            if (index >= 0) {
                listState.animateScrollToItem(index)
                highlightedMessageId.value = searchHighlightId
            }
        }
    }

    // Counter of older-page requests for the current deep-link target; it resets to 0 whenever
    // scrollToMessageId changes.
    val scrollTargetAttempts = remember(scrollToMessageId) { mutableIntStateOf(0) }
    // Keyed on chatItems.size as well as the target, so each older page that grows the list
    // re-runs the lookup. Older pages keep loading until the message is found or hasMoreOlder
    // becomes false.
    LaunchedEffect(scrollToMessageId, chatItems.size) {
        if (scrollToMessageId == null) return@LaunchedEffect
        val index = chatItems.indexOfFirst { (it as? MessageListItem.MessageItem)?.message?.id == scrollToMessageId }
        if (index >= 0) {
            // An instant scroll is used here, unlike the animated jumps for search and pinned
            // messages.
            listState.scrollToItem(index)
            highlightedMessageId.value = scrollToMessageId
        } else if (hasMoreOlder && !isLoadingOlder) {
            scrollTargetAttempts.intValue += 1
            onLoadOlder?.invoke()
        }
    }

    val jumpAttempts = remember(jumpToMessageId.value) { mutableIntStateOf(0) }
    // Same load-until-found loop as the deep-link effect, driven by a pick from the
    // pinned-messages panel and finished with an animated scroll.
    LaunchedEffect(jumpToMessageId.value, chatItems.size) {
        val targetId = jumpToMessageId.value ?: return@LaunchedEffect
        val index = chatItems.indexOfFirst { (it as? MessageListItem.MessageItem)?.message?.id == targetId }
        if (index >= 0) {
            listState.animateScrollToItem(index)
            highlightedMessageId.value = targetId
        } else if (hasMoreOlder && !isLoadingOlder) {
            jumpAttempts.intValue += 1
            onLoadOlder?.invoke()
        }
    }

    // derivedStateOf re-evaluates userIsAtBottom only when the list state it reads changes, and
    // readers recompose only when the Boolean flips.
    val isAtBottom = remember { derivedStateOf { userIsAtBottom(listState) } }
    val newMessagesBelow = remember { mutableIntStateOf(0) }
    // This and lastMessageId are compared on every change to count messages that arrived below the
    // viewport.
    val previousMessageCount = remember { mutableIntStateOf(messages.size) }
    val lastMessageId = remember { mutableStateOf(sortedMessages.lastOrNull()?.id) }
    LaunchedEffect(messages.size, sortedMessages.lastOrNull()?.id) {
        val newLastId = sortedMessages.lastOrNull()?.id
        // The count is raised only if the list grew, its newest id changed and the user is
        // scrolled up. For example, 50 to 53 with a new last id while scrolled up adds 3. An older
        // page taking 50 to 80 keeps the same last id and adds nothing.
        if (messages.size > previousMessageCount.intValue && newLastId != lastMessageId.value && !isAtBottom.value) {
            newMessagesBelow.intValue += messages.size - previousMessageCount.intValue
        }
        previousMessageCount.intValue = messages.size
        lastMessageId.value = newLastId
    }
    // Reaching the bottom clears the unseen-message counter.
    LaunchedEffect(isAtBottom.value) {
        if (isAtBottom.value) {
            newMessagesBelow.intValue = 0
        }
    }

    // Captured once. If items already exist on first composition, the list opens at the end (see
    // the initial index above) and counts as ready immediately, so the effect below has nothing to
    // do.
    val hasInitialItems = remember { chatItems.isNotEmpty() }
    val initialScrollDone = remember { mutableStateOf(hasInitialItems) }
    val listReady = remember { mutableStateOf(hasInitialItems) }
    val initialScrollStarted = remember { mutableStateOf(false) }
    // Runs its body at most once, guarded by initialScrollStarted. It waits until loading has
    // finished and items exist, then places the list at the last item unless a deep-link target
    // will position it.
    LaunchedEffect(chatItems.size, isLoading) {
        if (!isLoading && chatItems.isNotEmpty() && !initialScrollStarted.value) {
            initialScrollStarted.value = true
            if (scrollToMessageId == null) {
                listState.scrollToItem(chatItems.lastIndex)
            }
            listReady.value = true
            initialScrollDone.value = true
        }
    }
    // The trigger is a counter: each increment asks for an animated scroll to the end, and 0 is
    // ignored. Nothing happens if the user is already at the bottom.
    LaunchedEffect(scrollToBottomTrigger) {
        if (scrollToBottomTrigger > 0 && chatItems.isNotEmpty() && !isAtBottom.value) {
            listState.animateScrollToItem(chatItems.lastIndex)
        }
    }

    // hasMoreOlder and isLoadingOlder are plain parameters, not snapshot state, so derivedStateOf
    // cannot observe them. Keying remember on them rebuilds the derived state when they change.
    val shouldLoadOlder = remember(hasMoreOlder, isLoadingOlder) {
        derivedStateOf {
            // No older page is requested before the initial scroll, because the list briefly sits
            // at index 0 before moving to the end.
            initialScrollDone.value && hasMoreOlder && !isLoadingOlder && listState.firstVisibleItemIndex == 0
        }
    }
    // Keyed on the Boolean, so a request goes out only when the condition becomes true, not on
    // every recomposition.
    LaunchedEffect(shouldLoadOlder.value) {
        if (shouldLoadOlder.value) {
            onLoadOlder?.invoke()
        }
    }

    val previousItemCount = remember { mutableIntStateOf(chatItems.size) }
    // Starts true so the first items that arrive are followed.
    val stickToBottom = remember { mutableStateOf(true) }
    LaunchedEffect(isAtBottom.value, chatItems.size) {
        // The flag is updated only while the item count is stable. A list that just grew and
        // pushed the user off the bottom therefore keeps following instead of losing the flag.
        if (chatItems.size == previousItemCount.intValue) {
            stickToBottom.value = isAtBottom.value
        }
    }
    LaunchedEffect(chatItems.size, initialScrollDone.value) {
        // Growth is followed only after the initial scroll and while stickToBottom holds. The
        // stored count is then updated for the next comparison.
        if (initialScrollDone.value && chatItems.size > previousItemCount.intValue && stickToBottom.value) {
            listState.animateScrollToItem(chatItems.lastIndex)
        }
        previousItemCount.intValue = chatItems.size
    }

    // stringResource is composable, so the label is resolved here; it cannot be called inside the
    // effect's coroutine.
    val retryLabel = stringResource(R.string.retry)
    LaunchedEffect(errorMessage) {
        if (errorMessage != null) {
            // showSnackbar suspends until the snackbar is dismissed or its action is tapped, so
            // onErrorShown runs only after that.
            val result = snackbarHostState.showSnackbar(errorMessage, actionLabel = retryLabel)
            onErrorShown?.invoke()
            if (result == SnackbarResult.ActionPerformed) {
                onRetry?.invoke()
            }
        }
    }

    val keyboardHeight = rememberKeyboardHeight()
    val keyboardController = LocalSoftwareKeyboardController.current
    // An opening keyboard closes the emoji panel, so the two never share the space below the
    // input.
    LaunchedEffect(keyboardHeight) {
        if (keyboardHeight > 0.dp) {
            showEmojiPanel.value = false
            emojiPanelPending.value = false
        }
    }
    // Starting a voice recording also closes the emoji panel.
    LaunchedEffect(isRecording) {
        if (isRecording) {
            showEmojiPanel.value = false
            emojiPanelPending.value = false
        }
    }
    // Enabled only while the panel is open, so Back closes the panel first and leaves the other
    // back handling untouched otherwise.
    BackHandler(enabled = showEmojiPanel.value) {
        showEmojiPanel.value = false
        emojiPanelPending.value = false
    }
    // Opening the keyboard jumps straight to the newest item whatever the current scroll position
    // is, so the end of the conversation stays above the input.
    LaunchedEffect(keyboardHeight) {
        if (keyboardHeight > 0.dp && chatItems.isNotEmpty()) {
            listState.scrollToItem(chatItems.lastIndex)
        }
    }
    // Checks userIsAtBottom directly at the time the effect runs, rather than the derived state,
    // and jumps without animation.
    LaunchedEffect(chatItems.size) {
        if (chatItems.isNotEmpty() && userIsAtBottom(listState)) {
            listState.scrollToItem(chatItems.lastIndex)
        }
    }

    // The Scaffold takes the remaining height through weight(1f), so the emoji panel or keyboard
    // Spacer below it shrinks the chat area. Zero contentWindowInsets leaves inset handling to the
    // children.
    Column(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier.weight(1f),
            topBar = {
                ChatTopBar(
                    isSelectionMode, isSearchActive, selectedMessageIds, onClearSelection, onForwardSelected,
                    showBulkDeleteDialog, canDeleteSelected, messages, clipboardManager, isGroup,
                    searchSenderFilter, searchDateFrom, searchDateTo, searchSenders, onSearchSenderFilterChange,
                    onSearchDateRangeChange, onClearSearchFilters, searchQuery, onSearchQueryChange, onCloseSearch,
                    isSearching, searchResultCount, currentSearchIndex, onSearchResultSelected, chat,
                    onChatInfoClick, context, statusText, isChannel, channelDetails, chatMembers, subscriptionTier,
                    isArchived, onBack, onOpenSearch, onOpenMembers, showChatMenu, onToggleMute, onOpenSettings,
                    onReportChat, isReported, showReportDialog, onExportChat, onClearHistory, canManageMessages,
                    showClearHistoryDialog, onSetAutoDelete, showAutoDeleteDialog, onToggleArchive, onDeleteChat,
                    showDeleteChatDialog, canCall, onVoiceCall, canPost, onVideoCall, isMuted,
                    dmAesEnabled, onToggleDmAes, showDmAesDialog, onChannelUnsubscribe
                )
            },
            bottomBar = {
                ChatBottomBar(
                    isGroup, isChannel, chat, canSendMessages, canPost, isUploading, isUploadFailed,
                    onDismissUploadError, replyToMessage, isEditing, uploadProgress, quickReplies, linkPreviewUrl,
                    onDismissLinkPreview, isSending, isReadOnly, readOnlyReason, draftText, onDraftChanged,
                    showAttachSheet, onCameraClick, isRecording, recordingDurationMs, recordingAmplitudes,
                    onStartRecording, onStopRecording, onCancelRecording, onSendRecording, onSendMedia,
                    showEmojiPanel, emojiPanelPending, keyboardController, slowModeSeconds, isBotChat,
                    showBotCommands, onBotMenuClick, botMenuLabel, chatMembers, onCancelReply, onCancelEdit,
                    onCancelUpload, onManageQuickReplies, onLoadQuickReplies, onQuickReplySelected,
                    linkPreviewTitle, pendingEmoji, pendingEmojiTimestamp, editingMessageId, onEditMessage,
                    onSendMessage, onTyping = onTyping, onScheduleSend = onScheduleSend,
                    canPostAsGroup = canPostAsGroup, isPostingAsGroup = isPostingAsGroup,
                    onTogglePostAsGroup = onTogglePostAsGroup
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets(0, 0, 0, 0)
        ) { padding ->
            ChatMessagesContent(
                padding, chat, onBannerClick, firstPinnedMessage, showPinnedMessages, showE2EBanner, context,
                activeLiveLocation, showLiveLocationDetails, showScreenshotNotice, pinnedMessageIndex,
                pinnedMessages, isGroup, isChannel, channelDetails, isLoading, messages, currentUserId, onRefresh,
                canPost, chatItems, listState, isLoadingOlder, isGroupOrChannel, firstUnreadMessageId,
                newMessageIds, pinnedMessageIds, failedMessageIds, selectedMessageIds, isSelectionMode,
                downloadProgress, reactionCounts, translatedTexts, linkPreviews, playingVoiceIds, myReactions,
                messageViews, memberTitles, uploadProgress, searchHighlightId, searchQuery, peerSubscriptionTier,
                customEmojis, mediaBaseUrl, isAdmin, onMessageLongPress, onCopyMessage, onScrollToReply,
                onReplyMessage, onForwardMessage, onToggleReaction, onShowReactionDetails, onRetrySend,
                onVotePoll, onStartSelection, onToggleSelection, onOpenComments, onMentionClick,
                onReactWithCustomEmoji, onCancelUpload, onPinMessage, onUnpinMessage, onReportMessage,
                onShowReadReceipts, onTranslateMessage, onOpenThread, onDownloadMedia, onOpenMedia, onOpenLink,
                coroutineScope, messageToDeleteId, jumpToMessageId, listReady, highlightedMessageId, isAtBottom,
                newMessagesBelow, savedMessageIds = savedMessageIds, onSaveToggle = onSaveToggle,
                onStartEditing = onStartEditing, onEditHistoryClick = onEditHistoryClick, polls = polls,
                onClosePoll = onClosePoll, onDeletePoll = onDeletePoll, onVotePollOptions = onVotePollOptions,
                onDismissPending = onDismissPending
            )
        }
        // The inline emoji panel has a fixed height of 300 dp.
        if (showEmojiPanel.value) {
            // Only an explicit 0 disables stickers; a null chat or null permissions leaves them
            // allowed.
            val canSendStickers = chat?.myPermissions?.canSendStickers != 0
            EmojiInlinePanel(
                onEmojiSelected = { emoji ->
                    pendingEmoji.value = emoji
                    pendingEmojiTimestamp.value = System.currentTimeMillis()
                },
                modifier = Modifier.height(300.dp),
                onDismiss = {
                    showEmojiPanel.value = false
                    emojiPanelPending.value = false
                },
                stickerPacks = stickerPacks,
                stickerPacksLoading = isLoadingStickers,
                onLoadStickers = onLoadStickerPack,
                onStickerSelected = { sticker ->
                    onStickerSelected(sticker)
                    showEmojiPanel.value = false
                    emojiPanelPending.value = false
                },
                gifResults = gifs,
                gifLoading = isLoadingGifs,
                onGifSearch = onLoadGifs,
                onGifSelected = { gif ->
                    onGifSelected(gif)
                    showEmojiPanel.value = false
                    emojiPanelPending.value = false
                },
                onSearchFocusChanged = { emojiPanelPending.value = it },
                canSendStickers = canSendStickers
            )
        } else if (keyboardHeight > 0.dp) {
            // Since the window does not resize for the keyboard, this Spacer, matching the
            // keyboard's height, pushes the bottom bar up above it.
            Spacer(modifier = Modifier.height(keyboardHeight))
        }
    }

    // The sheet is closed before the chosen option is dispatched.
    if (showAttachSheet.value) {
        // As with stickers, only an explicit 0 hides polls.
        val canSendPolls = chat?.myPermissions?.canSendPolls != 0
        AttachBottomSheet(
            { showAttachSheet.value = false },
            canSendPolls
        ) { option ->
                showAttachSheet.value = false
                // Polls (code 7) are handled by this screen's own sheet; every other option goes to
                // the caller.
                if (option == 7) {
                    // Polls are created in this screen's own sheet, so the caller's attachment
                    // callback is not invoked for them.
                    showCreatePollSheet.value = true
                } else {
                    // Every other option is passed to the caller as its decimal string.
                    onAttachmentSelected(option.toString())
                }
        }
    }

    // Visible for as long as the caller supplies a root message; closing it depends on the caller
    // clearing that value in onDismissThread.
    if (threadRootMessage != null) {
        ThreadRepliesBottomSheet(
            threadRootMessage,
            threadReplies,
            threadReplyCount,
            isLoadingThread,
            isLoadingMoreThread,
            hasMoreThreadReplies,
            { text -> onSendThreadReply?.invoke(text) },
            { onLoadMoreThreadReplies?.invoke() },
            { onDismissThread?.invoke() }
        )
    }

    // Entries that are not Comment instances are dropped before the sheet sees them.
    if (showComments) {
        CommentBottomSheet(
            comments.filterIsInstance<com.lanlaro.app.data.model.Comment>(), commentCount, isLoadingComments, isLoadingMoreComments, hasMoreComments, commentsError,
            onSendComment, onDeleteComment, onLoadMoreComments, onDismissComments, onCommentUserClick
        )
    }

    if (showCreatePollSheet.value) {
        CreatePollBottomSheet(
            { showCreatePollSheet.value = false },
            { question, options, isAnonymous, allowsMultiple ->
                onCreatePoll?.invoke(question, options, isAnonymous, allowsMultiple)
                // The sheet closes right after the create call, whether or not creation later
                // succeeds.
                showCreatePollSheet.value = false
            },
            isCreatingPoll,
            pollError
        )
    }

    // Both this sheet and the reaction-detail sheet are shown and hidden entirely by caller-owned
    // flags.
    if (showReadReceipts) {
        ReadReceiptsBottomSheet(
            readReceipts, readReceiptCount, isLoadingReadReceipts, readReceiptsError,
            { onDismissReadReceipts?.invoke() }
        )
    }

    if (showReactionDetails) {
        ReactionDetailBottomSheet(
            reactionDetailUsers, reactionDetailCounts, isLoadingReactionDetails, reactionDetailsError,
            { onDismissReactionDetails?.invoke() }
        )
    }

    // The size shown is the number of selected ids at the moment the dialog is drawn.
    if (showBulkDeleteDialog.value) {
        BulkDeleteDialog(
            selectedMessageIds.size,
            {
                // The dialog is hidden before the deletion callback runs.
                showBulkDeleteDialog.value = false
                onDeleteSelected?.invoke()
            },
            { showBulkDeleteDialog.value = false }
        )
    }

    if (messageToDeleteId.value != null) {
        SingleDeleteDialog(
            {
                // The id is read before it is cleared, because clearing it first would pass
                // nothing to onDeleteMessage.
                messageToDeleteId.value?.let { onDeleteMessage?.invoke(it) }
                messageToDeleteId.value = null
            },
            { messageToDeleteId.value = null }
        )
    }

    // The dialog also requires a loaded chat, so the flag alone cannot show it with a null chat.
    if (showDeleteChatDialog.value && chat != null) {
        DeleteChatDialog(
            {
                showDeleteChatDialog.value = false
                onDeleteChat?.invoke()
            },
            { showDeleteChatDialog.value = false }
        )
    }

    if (showClearHistoryDialog.value && chat != null) {
        ClearHistoryDialog(
            {
                showClearHistoryDialog.value = false
                onClearHistory?.invoke()
            },
            { showClearHistoryDialog.value = false }
        )
    }

    if (showReportDialog.value && onReportChat != null) {
        // Remembered inside the conditional, so the text resets each time the dialog leaves
        // composition.
        val reportText = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showReportDialog.value = false },
            confirmButton = {
                TextButton(onClick = { onReportChat(reportText.value) { showReportDialog.value = false } }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showReportDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.report)) },
            text = {
                OutlinedTextField(value = reportText.value, onValueChange = { reportText.value = it })
            }
        )
    }

    // The direct chat's code encryption, opened from the chat menu.
    if (showDmAesDialog.value && onToggleDmAes != null) {
        // The dialog receives the MutableState holders themselves, so it can close itself and edit
        // the code directly.
        DmAesDialog(dmAesEnabled, showDmAesDialog, aesCode, onToggleDmAes)
    }

    if (showAutoDeleteDialog.value) {
        // Without a setter callback the flag may be true while nothing is drawn.
        if (onSetAutoDelete != null) {
            AutoDeleteDialog(
                autoDeleteSeconds,
                { seconds ->
                    onSetAutoDelete(seconds)
                    // The chosen duration is applied first, and the dialog is hidden afterwards.
                    showAutoDeleteDialog.value = false
                },
                { showAutoDeleteDialog.value = false }
            )
        }
    }

    // An empty pin list hides the panel even while its flag is still set.
    if (showPinnedMessages.value && pinnedMessages.isNotEmpty()) {
        PinnedMessagesPanel(
            pinnedMessages,
            { showPinnedMessages.value = false },
            { messageId ->
                jumpToMessageId.value = messageId
                // Setting jumpToMessageId starts the jump effect, which loads older pages if the
                // pinned message is not loaded yet.
                showPinnedMessages.value = false
            }
        )
    }
}
