/*
 * Registers the chat, saved-messages and scheduled-messages destinations, all served by the one
 * ChatViewModel passed in. The chat destination reads its route arguments, prepares the view model
 * for that chat and collects its many state flows. It then renders ChatScreen inside
 * ChatAttachments, whose attach handler serves the screen's camera button and attachment sheet.
 * Screen callbacks go to the view model, its delegates, or small action objects picked by numeric
 * ids. Local state covers snackbar text with an optional retry, a scroll-to-bottom counter, the
 * export file flow and the report flag. The list destinations load their data on entry and map
 * each row action to a delegate call, and retryMessage resends failed messages.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.CustomEmojiMap
import com.lanlaro.app.data.model.GifItem
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.AttachOption
import com.lanlaro.app.ui.navigation.NavGraphAction
import com.lanlaro.app.ui.navigation.`NavGraphKt$LanlaRoNavGraph$20$4`
import com.lanlaro.app.ui.screens.ChatScreen
import com.lanlaro.app.ui.screens.EditHistoryBottomSheet
import com.lanlaro.app.ui.screens.SavedMessagesScreen
import com.lanlaro.app.ui.screens.ScheduledMessagesScreen
import com.lanlaro.app.viewmodel.AuthViewModel
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.ExportState
import com.lanlaro.app.viewmodel.MessageDelegate
import com.lanlaro.app.viewmodel.ReplyThreadDelegate
import com.lanlaro.app.viewmodel.cancelScheduledMessageBody
import com.lanlaro.app.viewmodel.createPollBody
import com.lanlaro.app.viewmodel.runSendScheduledNow
import com.lanlaro.app.viewmodel.sendTypingIndicator
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.ReportRequest
import java.time.Instant

/**
 * The chat routes: `chat/{chatId}` (title, type and messageId optional; messageId jumps to that
 * message) opens the first commit's [ChatScreen] on the activity's [ChatViewModel], its callbacks
 * joined to the view-model calls.
 */
fun NavGraphBuilder.chatRoutes(
    navController: NavHostController,
    authViewModel: AuthViewModel,
    chatViewModel: ChatViewModel
) {
    // Only chatId is required. For example, "chat/42?messageId=m7" yields title "Chat", type
    // "private" and messageId "m7", and a plain "chat/42" leaves messageId null.
    composable(
        route = "chat/{chatId}?title={title}&type={type}&messageId={messageId}",
        arguments = listOf(
            navArgument("chatId") { type = NavType.StringType },
            navArgument("title") { type = NavType.StringType; defaultValue = "Chat" },
            navArgument("type") { type = NavType.StringType; defaultValue = "private" },
            navArgument("messageId") { type = NavType.StringType; nullable = true; defaultValue = null }
        )
    ) { backStackEntry ->
        val chatId = backStackEntry.arguments?.getString("chatId") ?: return@composable
        // The defaults are repeated here because the argument bundle itself may be null; a missing
        // chatId ends the destination without drawing anything.
        val title = backStackEntry.arguments?.getString("title") ?: "Chat"
        val type = backStackEntry.arguments?.getString("type") ?: "private"
        val messageId = backStackEntry.arguments?.getString("messageId")
        // Keyed on chatId, so opening another chat in the same entry reinitialises the state and
        // reloads its pinned messages.
        LaunchedEffect(chatId) {
            initChatState(chatViewModel, chatId)
            chatViewModel.messageDelegate.loadPinnedMessages(chatId)
        }
        val context = LocalContext.current
        val detail by chatViewModel.chatDetailState.collectAsStateWithLifecycle()
        val authState by authViewModel.state.collectAsStateWithLifecycle()
        val draftText by chatViewModel.draftText.collectAsStateWithLifecycle()
        val slowModeCountdown by chatViewModel.slowModeCountdown.collectAsStateWithLifecycle()
        val replyState by chatViewModel.replyState.collectAsStateWithLifecycle()
        val editingState by chatViewModel.editingState.collectAsStateWithLifecycle()
        val editHistory by chatViewModel.editHistoryState.collectAsStateWithLifecycle()
        val pinnedState by chatViewModel.pinnedMessagesState.collectAsStateWithLifecycle()
        val savedIds by chatViewModel.savedMessageIds.collectAsStateWithLifecycle()
        val reactions by chatViewModel.messageReactions.collectAsStateWithLifecycle()
        val reactionDetail by chatViewModel.reactionDetailState.collectAsStateWithLifecycle()
        val readReceipts by chatViewModel.readReceiptsState.collectAsStateWithLifecycle()
        val pollState by chatViewModel.pollState.collectAsStateWithLifecycle()
        val search by chatViewModel.inChatSearchState.collectAsStateWithLifecycle()
        val multiSelect by chatViewModel.multiSelectState.collectAsStateWithLifecycle()
        val threadParent by chatViewModel.threadParent.collectAsStateWithLifecycle()
        val threadReplies by chatViewModel.threadReplies.collectAsStateWithLifecycle()
        val threadTotal by chatViewModel.threadTotalCount.collectAsStateWithLifecycle()
        val threadHasMore by chatViewModel.threadHasMore.collectAsStateWithLifecycle()
        val threadLoading by chatViewModel.threadLoading.collectAsStateWithLifecycle()
        val downloadProgress by chatViewModel.downloadProgress.collectAsStateWithLifecycle()
        val uploadProgress by chatViewModel.uploadProgress.collectAsStateWithLifecycle()
        val voice by chatViewModel.mediaDelegate.voiceRecordingState.collectAsStateWithLifecycle()
        val stickerPacks by chatViewModel.stickerPacks.collectAsStateWithLifecycle()
        val stickersLoading by chatViewModel.stickerPacksLoading.collectAsStateWithLifecycle()
        val gifs by chatViewModel.gifResults.collectAsStateWithLifecycle()
        val gifsLoading by chatViewModel.gifLoading.collectAsStateWithLifecycle()
        // Kept as a State object rather than a delegated value, because the sticker and GIF
        // actions take the holder and read its current value only when they are invoked.
        val detailState = chatViewModel.chatDetailState.collectAsStateWithLifecycle()
        val channelState by chatViewModel.channelDelegate.channelState.collectAsStateWithLifecycle()
        val comments by chatViewModel.channelDelegate.commentsState.collectAsStateWithLifecycle()
        val customEmojis by chatViewModel.customEmojiCache.collectAsStateWithLifecycle()
        // A channel's details (the caller's role, so whether it may post) load once it is known to be one.
        val openedChat = detail.chat?.takeIf { it.id == chatId }
        // The key is the type of the detail that belongs to this chat, so the effect reruns once
        // that detail arrives or its type changes; leftover detail from another chat counts as
        // null.
        LaunchedEffect(openedChat?.type) { loadChannelDetailsForChannel(openedChat, chatViewModel, chatId) }
        // When no user is signed in, the id is the empty string.
        val currentUserId = authState.user?.id ?: ""
        // Until detail arrives, a placeholder Chat is built from the route's id, title and type.
        val chat = detail.chat ?: Chat(id = chatId, name = title, type = type)
        // Shared by the system back button, the screen's back action, chat deletion and channel
        // unsubscribe; it closes the chat, pops the entry and refreshes the chat list, in that
        // order.
        val back = {
            chatViewModel.closeChat()
            navController.popBackStack()
            chatViewModel.loadChats()
        }
        BackHandler(onBack = back)
        // Each scroll-to-bottom event of the view model (own sends) bumps the trigger.
        val scrollToBottomTrigger = remember { mutableIntStateOf(0) }
        // Each event adds one to the counter, so the screen sees a new value even when two scrolls
        // follow each other.
        LaunchedEffect(chatViewModel) { chatViewModel.scrollToBottomEvent.collect { scrollToBottomTrigger.intValue++ } }
        // Snackbar events of the view model, shown with a Retry action when they carry one.
        val snackbarError = remember { mutableStateOf<String?>(null) }
        val snackbarRetry = remember { mutableStateOf<(() -> Unit)?>(null) }
        // Keyed on the view model, so the collector starts once while the entry stays composed and
        // is cancelled when it leaves.
        LaunchedEffect(chatViewModel) { collectSnackbarEvents(chatViewModel, snackbarError, snackbarRetry) }
        // Remembered, so the screen keeps one downloader across recompositions until the view
        // model or context changes.
        val downloadFile = remember(chatViewModel, context) { AttachmentDownloader(chatViewModel, context) }
        // Export: the JSON is ready, the user picks a file, the JSON is written there.
        val exportState = chatViewModel.exportState.collectAsStateWithLifecycle()
        // The bytes are written only when the user chose a file and the export state is still
        // Ready. The state is reset in every case, including a cancelled file picker.
        val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
            val ready = chatViewModel.exportState.value as? ExportState.Ready
            // A null output stream skips the write without an error, and the stream is closed
            // after the write.
            if (uri != null && ready != null) context.contentResolver.openOutputStream(uri)?.use { it.write(ready.json.toByteArray()) }
            chatViewModel.resetExportState()
        }
        LaunchedEffect(exportState.value) {
            // A new ExportChatEffect is built for each export state and run with this effect's
            // coroutine scope.
            ExportChatEffect(exportLauncher, context, chatViewModel, exportState, snackbarError, snackbarRetry)(this)
        }
        // While a message is being edited, the composer shows that message's original text, and
        // draft changes are not saved as the chat draft.
        val isEditing = editingState.messageId != null
        // Link previews of the loaded messages, asked for as messages come in.
        val linkPreviews by chatViewModel.linkPreviews.collectAsStateWithLifecycle()
        // Runs again each time the loaded message list changes, so newly arrived messages get
        // their previews asked for.
        LaunchedEffect(detail.messages) { chatViewModel.mediaGalleryDelegate.fetchLinkPreviews() }
        // Reporting the chat (POST reports, target chat): the outcome shows in the snackbar.
        val reportScope = rememberCoroutineScope()
        // Keyed on chatId, so the reported mark is cleared when another chat opens.
        val reported = remember(chatId) { mutableStateOf(false) }
        // The chat screen's callbacks that the nav graph's lambda class names, by its ids.
        val chatAction = { id: Int -> `NavGraphKt$LanlaRoNavGraph$20$4`(chatViewModel, id) }
        // The attach menu's side (pickers, send preview, video note, location, contact, payment).
        ChatAttachments(chatViewModel, chatId) { onAttachOption ->
        ChatScreen(
            chat = chat,
            messages = detail.messages,
            isLoading = detail.isLoading,
            isSending = detail.isSending,
            currentUserId = currentUserId,
            statusText = detail.typingUser,
            channelDetails = channelState.details?.takeIf { it.channelId == chatId },
            // A channel post's comments button opens its comments sheet.
            showComments = comments.isOpen,
            comments = comments.comments,
            commentCount = comments.totalCount,
            isLoadingComments = comments.isLoading && comments.comments.isEmpty(),
            isLoadingMoreComments = comments.isLoading && comments.comments.isNotEmpty(),
            hasMoreComments = comments.hasMore,
            commentsError = comments.error,
            onOpenComments = { chatViewModel.channelDelegate.openComments(chatId, it.id) },
            onSendComment = { chatViewModel.channelDelegate.sendComment(it) },
            onDeleteComment = { chatViewModel.channelDelegate.deleteComment(it) },
            onLoadMoreComments = NavGraphAction(chatViewModel, 21),
            onDismissComments = NavGraphAction(chatViewModel, 22),
            onCommentUserClick = { navController.navigate("user_profile/$it") },
            onMentionClick = { name -> chatViewModel.viewModelScope.launch { resolveUsernameNavigation(chatViewModel, name, navController) } },
            customEmojis = CustomEmojiMap(customEmojis),
            mediaBaseUrl = ApiClient.baseUrl.removeSuffix("/api/v1/"),
            // The composer's camera button records a video note; an upload shows its progress and cancels.
            onCameraClick = { onAttachOption(AttachOption.VIDEO_NOTE) },
            isUploading = detail.isUploading,
            onCancelUpload = NavGraphAction(chatViewModel, 23),
            pinnedMessages = pinnedState.messages,
            onSendMessage = { text -> chatViewModel.sendMessage(chatId, text) },
            onBack = back,
            // The composer's mic records a voice note; its send stops the recorder into a preview
            // and sends that.
            isRecording = voice.isRecording,
            recordingDurationMs = voice.durationMs,
            recordingAmplitudes = voice.amplitudes,
            onStartRecording = { chatViewModel.startRecording(context) },
            onStopRecording = { NavGraphAction(chatViewModel, 10)(); ChatActionsAction(chatViewModel, chatId, ChatActionType.SEND_PREVIEW)() },
            onCancelRecording = NavGraphAction(chatViewModel, 9),
            onSendRecording = ChatActionsAction(chatViewModel, chatId, ChatActionType.SEND_PREVIEW),
            // The emoji panel's sticker and GIF tabs.
            stickerPacks = stickerPacks,
            isLoadingStickers = stickersLoading,
            onLoadStickerPack = NavGraphAction(chatViewModel, 24),
            onStickerSelected = ChatDetailAction(1, chatViewModel, detailState),
            gifs = gifs.filterIsInstance<GifItem>(),
            isLoadingGifs = gifsLoading,
            onLoadGifs = { chatViewModel.mediaDelegate.searchGifs(it) },
            onGifSelected = ChatDetailAction(0, chatViewModel, detailState),
            onChatInfoClick = {
                when (chat.type) {
                    "group" -> navController.navigate("group_info/$chatId")
                    "channel" -> navController.navigate("channel_info/$chatId")
                    else -> chat.otherUserId?.let { navController.navigate("profile/$it") }
                }
            },
            // The menu's "Shared media" opens the chat's gallery.
            onOpenMembers = ChatNavigationAction(navController, chatId, mutableStateOf(detail), 1),
            onChannelUnsubscribe = { chatViewModel.unsubscribeFromChannel(chatId); back() },
            onReplyMessage = chatAction(11),
            onForwardMessage = chatAction(5),
            onPinMessage = { chatViewModel.messageDelegate.pinMessage(chatId, it.id) },
            onUnpinMessage = { chatViewModel.messageDelegate.unpinMessage(chatId, it.id) },
            reactionCounts = reactions.mapValues { (_, list) -> list.associate { it.emoji to it.count } },
            myReactions = reactions.mapValues { (_, list) -> list.filter { it.reactedByMe || currentUserId in it.users }.map { it.emoji }.toSet() },
            onToggleReaction = { id, emoji ->
                val current = reactions[id] ?: detail.messages.firstOrNull { it.id == id }?.reactions.orEmpty()
                chatViewModel.reactionsDelegate.toggleReaction(id, emoji, current, currentUserId)
            },
            downloadProgress = downloadProgress,
            onDownloadMedia = { id, _ -> detail.messages.firstOrNull { it.id == id }?.fileAttachment?.let(downloadFile) },
            onCreatePoll = { question, options, anonymous, multiple ->
                chatViewModel.messageDelegate.scope.launch {
                    // Poll creation runs in a coroutine on the message delegate's scope, and the
                    // callback returns at once; progress and errors reach the screen through
                    // pollState.
                    chatViewModel.messageDelegate.createPollBody(chatId, question, options, anonymous, multiple)
                }
            },
            isCreatingPoll = pollState.isCreating,
            pollError = pollState.createError,
            editingMessageId = editingState.messageId,
            isReadOnly = !detail.canSendMessages,
            onRetrySend = { chatViewModel.retryMessage(chatId, it) },
            onDeleteMessage = chatAction(10),
            onEditMessage = { id, text -> chatViewModel.messageDelegate.editMessage(id, text) },
            onCancelEdit = NavGraphAction(chatViewModel, 11),
            replyToMessage = replyState.replyingTo,
            onCancelReply = NavGraphAction(chatViewModel, 12),
            draftText = if (isEditing) editingState.originalContent else draftText,
            onDraftChanged = { if (!isEditing) chatViewModel.draftDelegate.onDraftTextChanged(chatId, it) },
            canCall = chat.type == "direct",
            onVoiceCall = { chat.otherUserId?.let { navController.navigate("voice_call/$it") } },
            onVideoCall = { chat.otherUserId?.let { navController.navigate("video_call/$it") } },
            isMuted = chat.isMuted,
            onToggleMute = { if (chat.isMuted) chatViewModel.unmuteChat(chatId) else chatViewModel.muteChat(0, chatId) },
            onDeleteChat = {
                chatViewModel.deleteChat(chatId)
                back()
            },
            onClearHistory = { chatViewModel.clearChatHistory(chatId) },
            autoDeleteSeconds = chat.autoDeleteSeconds,
            onSetAutoDelete = ChatActionHandler(chatViewModel, chatId, 4),
            readReceipts = readReceipts.readers,
            readReceiptCount = readReceipts.readCount,
            isLoadingReadReceipts = readReceipts.isLoading,
            readReceiptsError = readReceipts.error,
            showReadReceipts = readReceipts.messageId != null,
            onDismissReadReceipts = NavGraphAction(chatViewModel, 13),
            onShowReadReceipts = { chatAction(13)(it.id) },
            isSearchActive = search.isActive,
            searchQuery = search.query,
            searchResults = search.results.filterIsInstance<Message>(),
            currentSearchIndex = search.currentIndex,
            searchResultCount = search.totalResults,
            isSearching = search.isSearching,
            searchSenderFilter = search.filterSenderId,
            searchDateFrom = search.filterDate,
            searchSenders = search.members,
            onOpenSearch = NavGraphAction(chatViewModel, 14),
            onCloseSearch = NavGraphAction(chatViewModel, 15),
            onSearchQueryChange = chatAction(14),
            onSearchResultSelected = { index -> chatAction(15)(index - chatViewModel.inChatSearchState.value.currentIndex) },
            onSearchSenderFilterChange = { chatViewModel.searchDelegate.updateInGroupSearchSenderFilter(it) },
            onSearchDateRangeChange = { from, _ -> chatAction(16)(from) },
            onClearSearchFilters = NavGraphAction(chatViewModel, 16),
            showReactionDetails = reactionDetail.messageId != null,
            reactionDetailUsers = reactionDetail.reactions + reactionDetail.userProfiles.values,
            isLoadingReactionDetails = reactionDetail.isLoading,
            reactionDetailsError = reactionDetail.error,
            onShowReactionDetails = chatAction(17),
            onDismissReactionDetails = NavGraphAction(chatViewModel, 17),
            isSelectionMode = multiSelect.isActive,
            selectedMessageIds = multiSelect.selectedIds,
            canDeleteSelected = !multiSelect.isBulkDeleting,
            onToggleSelection = chatAction(19),
            onStartSelection = chatAction(18),
            onClearSelection = NavGraphAction(chatViewModel, 18),
            onDeleteSelected = NavGraphAction(chatViewModel, 19),
            onForwardSelected = NavGraphAction(chatViewModel, 20),
            errorMessage = snackbarError.value,
            onErrorShown = { snackbarError.value = null },
            onRetry = { snackbarRetry.value?.invoke() },
            slowModeSeconds = slowModeCountdown,
            scrollToMessageId = messageId,
            scrollToBottomTrigger = scrollToBottomTrigger.intValue,
            canSendMessages = detail.canSendMessages,
            uploadProgress = uploadProgress,
            memberTitles = detail.adminTitleMap,
            chatMembers = detail.groupMembers,
            hasMoreOlder = detail.hasMore,
            isLoadingOlder = detail.isLoadingOlder,
            onLoadOlder = NavGraphAction(chatViewModel, 2),
            threadRootMessage = threadParent,
            threadReplies = threadReplies,
            threadReplyCount = threadTotal,
            isLoadingThread = threadLoading,
            hasMoreThreadReplies = threadHasMore,
            onOpenThread = chatAction(3),
            onDismissThread = NavGraphAction(chatViewModel, 3),
            onSendThreadReply = chatAction(4),
            onLoadMoreThreadReplies = NavGraphAction(chatViewModel, 4),
            isArchived = chat.isArchived,
            onToggleArchive = { chatViewModel.archiveChat(chatId) },
            onExportChat = { chatViewModel.exportChatAsJson(chatId) },
            onTyping = {
                // Typing is sent at most once every 2 seconds.
                val now = System.currentTimeMillis()
                if (now - chatViewModel.lastTypingSentAt >= 2000) {
                    // The time is stored on the view model, so the throttle holds across
                    // recompositions. For example, keystrokes at 0, 1500 and 2100 ms send typing
                    // at 0 and 2100 only.
                    chatViewModel.lastTypingSentAt = now
                    // The typing indicator itself is sent on the view model's scope, outside the
                    // composition.
                    chatViewModel.viewModelScope.launch { chatViewModel.sendTypingIndicator(chatId) }
                }
            },
            onScheduleSend = { text, at -> ChatRoutesLambda90(chatViewModel, chatId, 0)(text, Instant.ofEpochMilli(at).toString()) },
            onStartEditing = chatAction(9),
            savedMessageIds = savedIds,
            onSaveToggle = chatAction(12),
            onEditHistoryClick = chatAction(2),
            polls = pollState.polls,
            onVotePollOptions = { pollId, indexes -> chatViewModel.messageDelegate.voteOnPoll(pollId, indexes) },
            onClosePoll = chatAction(7),
            onDeletePoll = chatAction(8),
            onDismissPending = { chatAction(6)(it.id.removePrefix("pending_")) },
            linkPreviews = linkPreviews,
            isReported = reported.value,
            onReportChat = { text, done ->
                reportScope.launch {
                    // Any thrown exception, as well as a response that is not successful, counts
                    // as a failure; the report targets this chat with the user's text.
                    val ok = runCatching { ApiClient.chatApi.reportUser(ReportRequest("chat", chatId, text)).isSuccessful }.getOrDefault(false)
                    // Only a success marks the chat as reported. The snackbar text is set either
                    // way, and done is called after it, so the screen's report dialog finishes in
                    // both cases.
                    if (ok) reported.value = true
                    snackbarError.value = context.getString(if (ok) R.string.report_submitted else R.string.report_failed)
                    done()
                }
            },
            dmAesEnabled = detail.dmAesEnabled,
            canPostAsGroup = detail.canPostAsGroup,
            isPostingAsGroup = detail.isPostingAsGroup,
            onTogglePostAsGroup = NavGraphAction(chatViewModel, 25),
            onToggleDmAes = { enable, code -> ChatRoutesLambda90(chatViewModel, chatId, 1)(enable, code ?: "") },
            // The sheet's codes 2 to 9 are the options in its order.
            onAttachmentSelected = { code -> onAttachOption(AttachOption.entries[code.toInt() - 2]) }
        )
        }
        // The edit history sheet is drawn after the attachment wrapper, so it sits above the chat;
        // its dismiss runs action 5 on the view model.
        if (editHistory.isVisible) {
            EditHistoryBottomSheet(editHistory.history, editHistory.isLoading) {
                NavGraphAction(chatViewModel, 5)()
            }
        }
    }
    // Saved messages of all chats (chat list menu); a tap opens the message in its chat.
    composable("saved_messages") {
        // The saved list covers messages from all chats; opening an entry navigates to its chat
        // route with messageId so the chat scrolls to it.
        val saved by chatViewModel.savedMessagesState.collectAsStateWithLifecycle()
        // Loaded each time the destination enters composition.
        LaunchedEffect(Unit) { chatViewModel.messageDelegate.loadSavedMessages() }
        // On unsave, the row is removed from the local state right away and the count drops by one
        // but never below zero. For example, a count of 0 stays 0, and the list updates without a
        // reload.
        SavedMessagesScreen(
            savedMessages = saved.messages, isLoading = saved.isLoading, error = saved.error, hasMore = saved.hasMore,
            count = saved.count, onBack = { navController.popBackStack() },
            onUnsave = { id ->
                chatViewModel.messageDelegate.unsaveMessage(id)
                chatViewModel.messageDelegate._savedMessagesState.update { s -> s.copy(messages = s.messages.filter { it.messageId != id }, count = (s.count - 1).coerceAtLeast(0)) }
            },
            onNavigateToChat = { chatId, messageId -> navController.navigate("chat/$chatId?messageId=$messageId") },
            onLoadMore = { chatViewModel.messageDelegate.loadMoreSavedMessages() }
        )
    }
    // The caller's scheduled messages (chat list menu): edit, send now, cancel.
    composable("scheduled_messages") {
        // The delegate is held once, and it serves the load, load-more, send-now and cancel calls
        // below.
        val scheduled by chatViewModel.scheduledMessagesState.collectAsStateWithLifecycle()
        val delegate = chatViewModel.messageDelegate
        // Loaded each time the destination enters composition.
        LaunchedEffect(Unit) { delegate.loadScheduledMessages() }
        // Editing goes through ChatActionLauncher with id 0 and a null third argument. Send-now
        // and cancel each launch a coroutine on the delegate's scope, so the row callbacks return
        // at once.
        ScheduledMessagesScreen(
            scheduledMessages = scheduled.messages, isLoading = scheduled.isLoading, error = scheduled.error,
            hasMore = scheduled.hasMore, onBack = { navController.popBackStack() },
            onEdit = { id, text -> ChatActionLauncher(chatViewModel, 0)(id, text, null) },
            onSendNow = { id -> delegate.scope.launch { delegate.runSendScheduledNow(id) } },
            onCancel = { id -> delegate.scope.launch { delegate.cancelScheduledMessageBody(id) } },
            onLoadMore = { delegate.loadMoreScheduledMessages() }
        )
    }
}

/**
 * Resends a failed message: an optimistic copy ("opt_" id) under its own local id; a queued one
 * ("pending_" + local id) leaves the offline queue first.
 */
private fun ChatViewModel.retryMessage(chatId: String, message: Message) {
    // An optimistic copy is removed and sent again under the same id, so the resend takes its
    // place rather than adding a second entry.
    if (message.id.startsWith("opt_")) {
        removeOptimisticMessage(message.id)
        sendMessage(chatId, message.content, existingLocalId = message.id)
    } else {
        // For example, "pending_abc" gives the local id "abc", which is the key of the offline
        // queue.
        val localId = message.id.removePrefix("pending_")
        // Without an offline queue, or without a queued entry for this chat with that local id,
        // nothing is removed and nothing is sent.
        val queue = offlineQueue ?: return
        val pending = queue.getForChat(chatId).firstOrNull { it.localId == localId } ?: return
        // The entry leaves both the queue and the visible list before the resend, so the message
        // does not show twice.
        queue.remove(localId)
        _chatDetailState.update { state -> state.copy(messages = state.messages.filter { it.id != message.id }) }
        // The text comes from the queued entry, not from the displayed message, and the local id
        // is reused for the new send.
        sendMessage(chatId, pending.content, existingLocalId = localId)
    }
}
