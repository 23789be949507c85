/*
 * Holds the state behind the chat screens as StateFlows and passes one repository and
 * viewModelScope to many delegate objects, forwarding most public calls to them or to extension
 * bodies. Sending is optimistic: a local copy is shown at once, replaced by the server's copy on
 * success, and on most failures the text goes to an offline queue. That queue is flushed when the
 * socket reconnects, when the offline flag turns false, or when the companion's flush flag is set.
 * Live events for the open chat pass through a bounded channel to a single consumer that
 * dispatches them by type in processEvent. Opening a chat sets the open-chat id that in-flight
 * successful loads check before writing, and closing a chat clears that id before the detail state
 * is reset.
 */
package com.lanlaro.app.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ai7talk.app.debug.R
import com.google.gson.Gson
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.CallEndedSignal
import com.lanlaro.app.data.IncomingCallNotificationHelper
import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.data.MessageSyncHelper
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.EventsApi
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ChatLastMessage
import com.lanlaro.app.data.model.Device
import com.lanlaro.app.data.model.DraftInfo
import com.lanlaro.app.data.model.Event
import com.lanlaro.app.data.model.FingerprintData
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.MediaItem
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.PrivacySettings
import com.lanlaro.app.data.model.ReplyToInfo
import com.lanlaro.app.data.model.ResolveResult
import com.lanlaro.app.data.model.Session
import com.lanlaro.app.data.model.StorageStats
import com.lanlaro.app.data.model.UserData
import com.lanlaro.app.data.model.UserInfoLite
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.EncryptionRepository
import com.lanlaro.app.data.repository.OfflineQueue
import com.lanlaro.app.data.repository.PendingMessage
import com.lanlaro.app.data.repository.deleteChat
import com.lanlaro.app.data.repository.getBlockedUsers
import com.lanlaro.app.data.repository.getCachedChat
import com.lanlaro.app.data.repository.getGroupPermissions
import com.lanlaro.app.data.repository.getUserMedia
import com.lanlaro.app.data.repository.markOptimisticFailed
import com.lanlaro.app.data.repository.persistOptimisticMessage
import com.lanlaro.app.data.repository.resolveUsername
import com.lanlaro.app.data.repository.sendLocation
import com.lanlaro.app.data.room.db.MarsDatabase
import com.lanlaro.app.data.room.entities.MessageCacheEntity
import com.lanlaro.app.ui.components.looksLikeEncryptedPreview
import com.lanlaro.app.util.MarsE2E
import com.lanlaro.app.viewmodel.clearChatHistory as clearChatHistoryBody
import com.lanlaro.app.viewmodel.createChatWithUser as createChatWithUserBody
import com.lanlaro.app.viewmodel.loadChats as loadChatsBody
import com.lanlaro.app.viewmodel.loadTopics as loadTopicsBody
import com.lanlaro.app.viewmodel.loadUserProfile as loadUserProfileBody
import com.lanlaro.app.viewmodel.loadVerification as loadVerificationBody
import com.lanlaro.app.viewmodel.openChat as openChatBody
import com.lanlaro.app.viewmodel.subscribePublicChannel as subscribePublicChannelBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern

/**
 * Server rejection codes treated as permanent send failures. Matching is exact and
 * case-sensitive, and unlisted codes are absent.
 */
internal val PERMANENT_SEND_REJECTIONS = setOf("USER_BLOCKED", "MESSAGE_NOT_ALLOWED", "CHAT_NOT_MEMBER", "CHAT_FROZEN", "TOPIC_CLOSED")

/**
 * Each new instance registers itself as activeInstance in init, and onCleared unregisters it only
 * while it is still the registered one. Delegates receive getter and setter lambdas over
 * _chatDetailState instead of the flow itself, so each call reads the latest value.
 */
@androidx.compose.runtime.Stable
class ChatViewModel : ViewModel() {

    // Process-wide members shared by every instance: the flush flag and flush flow, and entry
    // points that act on whichever instance is registered; each of those entry points does nothing
    // when no instance is registered or the reference has been collected.
    companion object {
        // Latest live instance, so other screens can reach the open chat's state.
        @Volatile
        var activeInstance: WeakReference<ChatViewModel>? = null

        /**
         * Carries a flush request across gaps when nothing is collecting. flushEvents has no
         * replay, so an emission with no subscriber is lost, while this flag stays set until the
         * init collector or initOfflineQueue takes it with compareAndSet.
         */
        val queueFlushRequested = AtomicBoolean(false)

        fun requestQueueFlush() {
            // The flag is set before the emission, so a collector woken by it finds the flag set.
            // Several requests made before the collector runs collapse into one flush, because
            // only the first compareAndSet(true, false) succeeds.
            queueFlushRequested.set(true)
            flushEvents.tryEmit(Unit)
        }

        /**
         * No replay, 64 buffered slots and DROP_OLDEST, so tryEmit neither fails nor suspends. The
         * Unit payload is only a wake-up; dropping old entries loses nothing while the flag holds
         * the request.
         */
        val flushEvents = MutableSharedFlow<Unit>(0, 64, BufferOverflow.DROP_OLDEST)

        /** Resets the live instance's state on logout or account switch. */
        fun resetActiveInstanceState(clearE2E: Boolean) {
            activeInstance?.get()?.resetAllState(clearE2E)
        }

        /** Cancels the live instance's pending queue flush. */
        fun cancelActiveFlushJob() {
            activeInstance?.get()?.let { it.flushJob?.cancel(); it.flushJob = null }
        }

        /** Leaves the flush to the next instance that sets up its offline queue (initOfflineQueue). */
        fun requestQueueFlushOnNextActive() {
            // Sets only the flag and emits nothing, so a running collector is not woken; the flush
            // waits until initOfflineQueue or a later requestQueueFlush consumes the flag.
            queueFlushRequested.set(true)
        }

        // Diagnostic logger for chat list writes: flags clears and large shrinks.
        internal fun diagChatListWrite(tag: String, beforeSize: Int, afterSize: Int, serverResponseEmpty: Boolean?) {
            if (beforeSize == afterSize) return
            // serverResponseEmpty is appended to the log text only when it is known; null adds
            // nothing.
            val ctx = when (serverResponseEmpty) {
                true -> " serverResponseEmpty=true"
                false -> " serverResponseEmpty=false"
                null -> ""
            }
            val cleared = beforeSize > 0 && afterSize == 0
            // Example: 10 -> 0 logs CLEARED. 10 -> 4 shrinks by 6, which is at least 3, and 4*2 =
            // 8 is below 10, so it logs LARGE-SHRINK. 10 -> 6 gives 12, which is not below 10, so
            // nothing is logged. 4 -> 1 shrinks by 3 with 2 < 4, so it logs. Growth never logs.
            val largeShrink = afterSize < beforeSize && (beforeSize - afterSize) >= 3 && afterSize * 2 < beforeSize
            if (cleared) {
                Log.w("ChatListDiag", "chats CLEARED by $tag: $beforeSize -> 0$ctx")
            } else if (largeShrink) {
                Log.w("ChatListDiag", "chats LARGE-SHRINK by $tag: $beforeSize -> $afterSize$ctx")
            }
        }

        // Builds a local placeholder message for an entry of the offline queue.
        internal fun createPendingMessage(msg: PendingMessage): Message {
            // A fresh SimpleDateFormat per call, because instances are not thread-safe. The UTC
            // zone plus the literal Z gives ISO-8601 text; for example, createdAt 0 formats as
            // 1970-01-01T00:00:00Z.
            val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            // The row id is the queue's localId after pending_. loadChatAndMessages strips that
            // prefix to match server ids and also keeps these rows out of its olderLocal set. An
            // entry that has already failed, or that may not auto-retry, shows as failed; the rest
            // show as pending. senderId becomes empty text when no user id is known.
            return Message(
                id = "pending_${msg.localId}",
                chatId = msg.chatId,
                senderId = ApiClient.getUserId() ?: "",
                content = msg.content,
                type = msg.type,
                createdAt = utcFormat.format(Date(msg.createdAt)),
                status = if (msg.status == "failed" || !msg.canAutoRetry()) "failed" else "pending",
                isMine = true
            )
        }
    }

    internal var _last401AtMs = 0L
    // Application context, set by initOfflineQueue. Until then persistMessageToRoom does nothing,
    // and the handler lambdas that take it skip their Room writes.
    internal var appContext: Context? = null
    internal var chatListPollingJob: Job? = null
    internal var chatListRefreshDebounceJob: Job? = null
    internal var contactsWarmedOnce = false
    internal var e2eInitialized = false
    internal var eventPollingJob: Job? = null
    // Volatile because the companion's cancelActiveFlushJob and resetAllState may read and clear
    // it from other threads. Each flush start overwrites it, so only the latest flush job can be
    // cancelled through this field.
    @Volatile internal var flushJob: Job? = null
    // The three polling flags are checked inside the _isOffline collectors, so an online change
    // that arrives after a stop does not start new loading.
    internal var isChatListPollingActive = false
    internal var isEventPollingActive = false
    internal var isPollingActive = false
    internal var lastEventId: Long? = null
    internal var lastTypingSentAt = 0L
    // Last connection state seen by wsReconnectFlushListener, seeded in initOfflineQueue. It is
    // volatile because the listener and initOfflineQueue may run on different threads.
    @Volatile internal var lastWsConnected = false
    @Volatile internal var networkMonitoringStarted = false
    // Created once in initOfflineQueue. Until then the flush methods return early, pending lookups
    // give empty lists, and enqueue and remove do nothing.
    internal var offlineQueue: OfflineQueue? = null
    internal var pollingJob: Job? = null
    internal var slowModeJob: Job? = null
    // Chat whose live events wsEventListener accepts. startEventPolling sets it and
    // stopEventPolling clears it; while it is null, incoming events are dropped.
    internal var wsCurrentChatId: String? = null
    internal var wsReconnectFlushRegistered = false

    init {
        // A newer instance replaces the previous registration, so the companion acts on the most
        // recently created instance.
        activeInstance = WeakReference(this)
    }

    // This same repository instance is passed to each delegate and handler built below.
    internal val repository = ChatRepository()
    val chatRepository: ChatRepository get() = repository

    internal val flushMutex = Mutex()

    // Flushes the offline queues when the WebSocket comes back after a disconnect.
    internal val wsReconnectFlushListener: (Boolean) -> Unit = { connected ->
        if (connected && !lastWsConnected) {
            // Only a false -> true transition flushes. A repeated true does nothing, and a drop to
            // false only records the state. Example: reports of false, true, true flush once.
            flushAllOfflineQueues()
        }
        lastWsConnected = connected
    }

    // One extra buffer slot, so tryEmit succeeds while a subscriber has room. With no subscriber
    // and no replay, the SharedFlow drops the value.
    internal val _authFailedEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val authFailedEvent = _authFailedEvent.asSharedFlow()

    // retryAction is optional. messageDelegate's snackbar lambda can supply one; the snackbars
    // built in this class never do.
    data class SnackbarEvent(val message: String, val retryAction: (() -> Unit)? = null)
    internal val _snackbarEvent = MutableSharedFlow<SnackbarEvent>(extraBufferCapacity = 1)
    val snackbarEvent = _snackbarEvent.asSharedFlow()

    // Emitted after an optimistic send, and when the upload or media delegate appends a message
    // through its onMessageAppended callback.
    internal val _scrollToBottomEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val scrollToBottomEvent = _scrollToBottomEvent.asSharedFlow()

    internal val _chatListState = MutableStateFlow(ChatListState())
    val chatListState = _chatListState.asStateFlow()

    // Detail state of the open chat. closeChat and resetAllState replace it with a fresh
    // ChatDetailState, and successful load results check the open-chat id before writing to it.
    internal val _chatDetailState = MutableStateFlow(ChatDetailState())
    // Orders optimistic messages sent in quick succession.
    internal val localSendCounter = AtomicLong(0L)
    // Last read message id per chat.
    internal val readMarkers = ConcurrentHashMap<String, String>()
    val chatDetailState = _chatDetailState.asStateFlow()

    // Local message status overrides keyed by message id ("delivered", "read").
    internal val _messageStatusOverrides = MutableStateFlow<Map<String, String>>(emptyMap())
    val messageStatusOverrides = _messageStatusOverrides.asStateFlow()

    internal val contactsDelegate = ContactsDelegate(repository, viewModelScope)

    val blockedUserCount = contactsDelegate.blockedUserCount

    // key=chatId, value=TypingEntry with userId+username for multi-user display
    data class TypingEntry(val userId: String, val username: String)
    // Keyed by chat id, so each chat holds one typing entry and a newer typist in the same chat
    // replaces the older one.
    internal val _chatListTyping = MutableStateFlow<Map<String, TypingEntry>>(emptyMap())

    // Cleared by a call_ended event with the same call id, and by resetAllState.
    internal val _incomingCall = MutableStateFlow<IncomingCallInfo?>(null)
    val incomingCall = _incomingCall.asStateFlow()

    // Starts false. Collectors in init, startChatListPolling, startEventPolling and startPolling
    // react to each false value. A StateFlow delivers its current value on collection, so each of
    // them also runs once as soon as it starts collecting.
    internal val _isOffline = MutableStateFlow(false)

    // Started with the seconds parsed from a 429 send response in sendMessage; resetAllState sets
    // it back to 0.
    internal val _slowModeCountdown = MutableStateFlow(0)
    val slowModeCountdown = _slowModeCountdown.asStateFlow()

    internal val _topicsState = MutableStateFlow(TopicsState())
    val topicsState = _topicsState.asStateFlow()

    // Read by searchDelegate through its getSelectedTopicId lambda.
    internal val _selectedTopicId = MutableStateFlow<String?>(null)
    val selectedTopicId = _selectedTopicId.asStateFlow()

    val verifiedUserIds = contactsDelegate.verifiedUserIds

    // getAppContext reads the field on each call, so the delegate sees the context that
    // initOfflineQueue sets after construction.
    internal val settingsDelegate = SettingsDelegate(
        repository = repository, scope = viewModelScope,
        getAppContext = { appContext }
    )

    val settingsSyncEvent = settingsDelegate.settingsSyncEvent
    val contactStatuses = settingsDelegate.contactStatuses
    val myStatuses = settingsDelegate.myStatuses
    val statusLoading = settingsDelegate.statusLoading

    // The state lambdas read and replace _chatDetailState directly; onMessageAppended asks the
    // screen to scroll to the newest message.
    internal val uploadDelegate = UploadDelegate(
        repository = repository,
        scope = viewModelScope,
        getChatDetailState = { _chatDetailState.value },
        updateChatDetailState = { state: ChatDetailState -> _chatDetailState.value = state },
        onMessageAppended = { _scrollToBottomEvent.tryEmit(Unit) }
    )

    val uploadProgress = uploadDelegate.uploadProgress
    val downloadProgress = uploadDelegate.downloadProgress
    val pausedDownloads = uploadDelegate.pausedDownloads

    // onRefreshChats launches a full loadChats each time the delegate calls it.
    internal val discoverDelegate = DiscoverDelegate(
        repository = repository, scope = viewModelScope,
        onRefreshChats = { loadChats() }
    )
    val discoverState = discoverDelegate.discoverState

    internal val folderDelegate = FolderDelegate(repository = repository, scope = viewModelScope)
    val chatFolders = folderDelegate.chatFolders
    val activeFolderId = folderDelegate.activeFolderId
    val contactsScreenState = contactsDelegate.contactsScreenState

    internal val callHistoryDelegate = CallHistoryDelegate(
        repository = repository,
        scope = viewModelScope
    )

    internal val callHistoryState = callHistoryDelegate.callHistoryState

    // getReplyToId reads replyState through the lambda at call time; replyState is declared
    // further down the class, so it is not read during construction.
    internal val draftDelegate = DraftDelegate(
        repository = repository,
        scope = viewModelScope,
        getReplyToId = { replyState.value.replyingTo?.id }
    )

    // Filled by the loadUserProfile body and by loadProfileMediaAndVerification, which sets media,
    // mediaTotal, isVerified and isBlocked.
    data class UserProfileState(
        val user: UserData? = null,
        val isLoading: Boolean = false,
        val error: String? = null,
        val errorType: String? = null,
        val ssoEnabled: Boolean = false,
        val ssoLinkResult: String? = null,
        val privacySettings: PrivacySettings? = null,
        val media: List<MediaItem> = emptyList(),
        val mediaTotal: Int = 0,
        val isVerified: Boolean = false,
        val isBlocked: Boolean = false
    )
    internal val _userProfileState = MutableStateFlow(UserProfileState())
    val userProfileState = _userProfileState.asStateFlow()

    // Sender display data (name + avatar) primed via primeUserInfo.
    internal val _userInfoCache = MutableStateFlow<Map<String, UserInfoLite>>(emptyMap())
    val userInfoCache = _userInfoCache.asStateFlow()

    internal val mediaDelegate = MediaDelegate(
        repository = repository, scope = viewModelScope,
        getChatDetailState = { _chatDetailState.value },
        updateChatDetailState = { state: ChatDetailState -> _chatDetailState.value = state },
        onMessageAppended = { _scrollToBottomEvent.tryEmit(Unit) }
    )

    val gifResults = mediaDelegate.gifResults
    val gifLoading = mediaDelegate.gifLoading
    val stickerPacks = mediaDelegate.stickerPacks
    val stickerPacksLoading = mediaDelegate.stickerPacksLoading
    val customEmojiCache = mediaDelegate.customEmojiCache

    // Arguments in order: state getter, state setter, snackbar emitter with an optional retry, a
    // callback that reopens a chat by id, and the context cast to Application, which is null while
    // appContext is unset or is not an Application.
    internal val messageDelegate = MessageDelegate(
        repository, viewModelScope,
        { _chatDetailState.value },
        { state: ChatDetailState -> _chatDetailState.value = state },
        { text: String, retry: (() -> Unit)? -> _snackbarEvent.tryEmit(SnackbarEvent(text, retry)) },
        { chatId: String -> openChat(chatId) },
        { appContext as? Application }
    )

    // The lambda hands over the open chat's current messages each time the delegate asks for them.
    internal val mediaGalleryDelegate = MediaGalleryDelegate(repository, viewModelScope) { _chatDetailState.value.messages }
    val mediaGalleryState = mediaGalleryDelegate.mediaGalleryState
    val linkPreviews = mediaGalleryDelegate.linkPreviews
    val mediaViewerState = mediaGalleryDelegate.mediaViewerState

    // messageDelegate is passed through a lambda, so the delegate receives it when it calls the
    // lambda, not when it is constructed.
    internal val multiSelectDelegate = MultiSelectDelegate(
        repository, viewModelScope,
        { _chatDetailState.value },
        { state: ChatDetailState -> _chatDetailState.value = state },
        { messageDelegate }
    )
    val multiSelectState = multiSelectDelegate.multiSelectState

    // Up to four toast texts wait in the buffer for a collector; with no subscriber, emissions are
    // dropped.
    internal val _keyRotationToast = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val keyRotationToast = _keyRotationToast.asSharedFlow()

    internal val eventsApi: EventsApi = ApiClient.eventsApi

    internal val gson = Gson()

    // WebSocket events are queued here and processed one at a time by a single consumer.
    internal val wsEventBuffer = Channel<Pair<Event, String>>(64, BufferOverflow.DROP_OLDEST)

    // Each event is tagged with the chat open when it arrived, so a later chat switch does not
    // route it to the new chat; with no open chat the event is dropped. trySend on this channel
    // does not fail while it is open; once 64 events are waiting, the oldest is discarded.
    internal val wsEventListener: (Event) -> Unit = { event ->
        val currentChatId = wsCurrentChatId
        if (currentChatId != null) {
            wsEventBuffer.trySend(event to currentChatId)
        }
    }

    // Event types that change what the chat list shows.
    internal val chatListRefreshTriggers = setOf(
        "message", "sealed_message", "message_deleted", "message_edited",
        "chat_deleted", "member_joined", "member_left",
        "chat_settings", "message_read", "read_state_sync"
    )
    internal val perChatBackfillJobs = ConcurrentHashMap<String, Job>()

    // The app-wide live-event listener (incoming calls, chat-list bumps and refreshes, per-chat
    // backfill); events for an open chat go through wsEventListener.
    internal val wsChatListListener: (Event) -> Unit = ChatViewModelUploadDelegate(this, 5).let { d -> { event: Event -> d.invoke(event) } }

    init {
        // The single consumer runs on Dispatchers.Default and ends when onCleared closes the
        // channel. An exception from one event is logged and the loop moves on to the next.
        viewModelScope.launch(Dispatchers.Default) {
            for ((event, currentChatId) in wsEventBuffer) {
                try { processEvent(event, currentChatId) } catch (e: Exception) {
                    Log.w("ChatViewModel", "processEvent failed: ${e.message}")
                }
            }
        }
        // Removing before adding keeps a single registration even if this listener was already in
        // the list.
        WebSocketManager.eventListeners.remove(wsChatListListener)
        WebSocketManager.eventListeners.add(wsChatListListener)
        viewModelScope.launch {
            flushEvents.collect {
                // Takes the shared flag, so a wake-up whose request has already been consumed
                // elsewhere does nothing.
                if (queueFlushRequested.compareAndSet(true, false)) {
                    flushAllOfflineQueues()
                }
            }
        }
        viewModelScope.launch {
            // The StateFlow's first value is delivered immediately, so this also tries a flush at
            // construction; flushAllOfflineQueues returns at once while offlineQueue is still
            // null.
            _isOffline.collect { offline ->
                if (!offline) flushAllOfflineQueues()
            }
        }
    }

    // One-shot navigation target; onNavigatedToChat and resetAllState set it back to null.
    internal val _navigateToChatId = MutableStateFlow<String?>(null)
    val navigateToChatId = _navigateToChatId.asStateFlow()

    internal val replyThreadDelegate = ReplyThreadDelegate(
        repository = repository, scope = viewModelScope,
        getChatDetailState = { _chatDetailState.value },
        updateChatDetailState = { state: ChatDetailState -> _chatDetailState.value = state }
    )
    val threadParent = replyThreadDelegate.threadParent
    val threadReplies = replyThreadDelegate.threadReplies
    val threadTotalCount = replyThreadDelegate.threadTotalCount
    val threadHasMore = replyThreadDelegate.threadHasMore
    val threadLoading = replyThreadDelegate.threadLoading
    val threadSending = replyThreadDelegate.threadSending
    val replyState = replyThreadDelegate.replyState
    val voiceRecordingState = mediaDelegate.voiceRecordingState

    // Comment count changes from the channel delegate go to updateMessageCommentCount, so the open
    // chat's message rows stay in step.
    internal val channelDelegate = ChannelDelegate(
        repository = repository, scope = viewModelScope,
        onRefreshChats = { loadChats() },
        onUpdateMessageCommentCount = { postId: String, delta: Int -> updateMessageCommentCount(postId, delta) }
    )

    // Event handlers are created on first use.
    val messageEventHandler: MessageEventHandler by lazy {
        // Built lazily because it reads _verificationState and channelDelegate state, and
        // _verificationState is initialized further down the class; the first event arrives after
        // construction has finished. The Room persistence lambdas do nothing while appContext is
        // null.
        MessageEventHandler(
            _chatDetailState, _chatListState, _messageStatusOverrides, _scrollToBottomEvent,
            _verificationState, channelDelegate._commentsState, repository, viewModelScope, gson,
            { appContext },
            { message: Message -> persistMessageToRoom(message) },
            { chatId: String, message: Message ->
                appContext?.let { ctx -> viewModelScope.launch { persistChatLastMessage(message, ctx, chatId) } }
            },
            { postId: String, delta: Int -> updateMessageCommentCount(postId, delta) },
            { chatId: String, messageId: String -> advanceReadMarker(chatId, messageId) },
            { messages: List<Message> -> appContext?.let { ctx -> persistMessagesToRoom(messages, ctx) } }
        )
    }
    val chatLifecycleEventHandler: ChatLifecycleEventHandler by lazy {
        // Lazy for the same reason: groupDelegate is initialized later in the class than this
        // property.
        ChatLifecycleEventHandler(
            _chatDetailState, _chatListState, _chatListTyping, groupDelegate._groupInfoState,
            viewModelScope, { appContext }
        )
    }
    val presenceEventHandler: PresenceEventHandler by lazy {
        // Takes _incomingCall directly, so incoming-call events write the flow exposed as
        // incomingCall.
        PresenceEventHandler(_chatListState, _incomingCall, { appContext })
    }

    val channelState = channelDelegate.channelState
    val createChannelState = channelDelegate.createChannelState
    val commentsState = channelDelegate.commentsState
    val popularChannels = channelDelegate.popularChannels

    // onJoined reloads the whole chat list after a join succeeds.
    internal val joinByLinkDelegate = JoinByLinkDelegate(
        repository = repository,
        scope = viewModelScope,
        onJoined = { loadChats() }
    )

    // Both getters read at call time, so a search uses whichever chat and topic are selected when
    // it runs.
    internal val searchDelegate = SearchDelegate(
        repository = repository, scope = viewModelScope,
        getCurrentChat = { _chatDetailState.value.chat }, getSelectedTopicId = { _selectedTopicId.value }
    )
    val searchState = searchDelegate.searchState
    val advancedSearchState = searchDelegate.advancedSearchState
    val inChatSearchState = searchDelegate.inChatSearchState

    internal val groupDelegate = GroupDelegate(
        repository = repository, scope = viewModelScope,
        onRefreshChats = { loadChats() }
    )
    val groupInfoState = groupDelegate.groupInfoState
    val createGroupState = groupDelegate.createGroupState
    val pinnedMessagesState = messageDelegate.pinnedMessagesState

    internal val reactionsDelegate = ReactionsDelegate(repository, viewModelScope)
    val messageReactions = reactionsDelegate.messageReactions
    val pollState = messageDelegate.pollState
    val editingState = messageDelegate.editingState
    val editHistoryState = messageDelegate.editHistoryState

    data class StorageState(
        val storageUsedBytes: Long? = null,
        val isLoading: Boolean = false,
        val cleanupResult: String? = null,
        val stats: StorageStats? = null,
        val error: String? = null
    )
    // resetAllState restores the default, and with it any previous cleanup result or error.
    internal val _storageState = MutableStateFlow(StorageState())
    val storageState = _storageState.asStateFlow()

    data class DevicesState(
        val devices: List<Device> = emptyList(),
        val sessions: List<Session> = emptyList(),
        val isLoading: Boolean = false,
        val isTerminating: Boolean = false,
        val error: String? = null
    )
    internal val _devicesState = MutableStateFlow(DevicesState())
    val devicesState = _devicesState.asStateFlow()

    // Back to Idle on resetExportState and resetAllState.
    internal val _exportState = MutableStateFlow<ExportState>(ExportState.Idle.INSTANCE)
    val exportState = _exportState.asStateFlow()

    data class VerificationState(
        val isLoading: Boolean = false,
        val fingerprint: FingerprintData? = null,
        val contactName: String = "",
        val contactUsername: String = "",
        val isVerifying: Boolean = false,
        val phoneInput: String = "",
        val verificationId: String? = null,
        val maskedPhone: String? = null,
        val error: String? = null
    )
    // Passed to messageEventHandler, so live events can update the verification screen as well.
    internal val _verificationState = MutableStateFlow(VerificationState())
    val verificationState = _verificationState.asStateFlow()

    val forwardState = messageDelegate.forwardState
    val savedMessagesState = messageDelegate.savedMessagesState
    val savedMessageIds = messageDelegate.savedMessageIds
    val scheduledMessagesState = messageDelegate.scheduledMessagesState
    val readReceiptsState = messageDelegate.readReceiptsState
    val reactionDetailState = reactionsDelegate.reactionDetailState

    // Reads through to the delegate on each access rather than copying the flow.
    val draftText get() = draftDelegate.draftText

    // Moves a chat in the list after a message. The preview is the first 100 characters, swapped
    // for the localized decrypt-error text when it looks encrypted. A chat missing from the list
    // is left alone.
    internal fun bumpChatInList(chatId: String, message: Message, incrementUnread: Boolean) {
        var preview = message.content.take(100)
        if (looksLikeEncryptedPreview(preview)) {
            preview = MarsApplication.getString(R.string.error_decrypt_message)
        }
        _chatListState.update { state ->
            val index = state.chats.indexOfFirst { it.id == chatId }
            if (index < 0) return@update state
            val chat = state.chats[index]
            val lastMessage = chat.lastMessage
            // The last message is replaced when there is none, when the stored sentAt sorts before
            // the message's createdAt as text, or when it is the same message; otherwise the state
            // is unchanged.
            if (lastMessage == null || lastMessage.sentAt < message.createdAt || lastMessage.messageId == message.id) {
                // contentType and status carry over from the previous last message; the sender
                // name falls back to the previous one when the message has none.
                val newLastMessage = ChatLastMessage(
                    message.id,
                    message.senderId,
                    message.senderName.ifEmpty { chat.lastMessage?.senderName },
                    preview,
                    chat.lastMessage?.contentType ?: 0,
                    sentAt = message.createdAt,
                    status = chat.lastMessage?.status
                )
                var unreadCount = chat.unreadCount
                // Example: unreadCount 2 with incrementUnread true becomes 3; sendMessage passes
                // false, so a user's own message never raises the count.
                if (incrementUnread) unreadCount++
                val updated = chat.copy(lastMessage = newLastMessage, unreadCount = unreadCount)
                val chats = state.chats.toMutableList()
                chats[index] = updated
                // The sort compares sentAt text, newest first. Chats with no last message sort as
                // empty text, so they go to the end.
                state.copy(chats = chats.sortedByDescending { it.lastMessage?.sentAt ?: "" })
            } else {
                state
            }
        }
    }

    internal fun flushAllOfflineQueues() {
        val queue = offlineQueue ?: return
        // Stale sending entries are reclaimed first, so they can pass the status checks below.
        queue.reclaimStaleSending()
        // Give failed messages that may no longer auto-retry another chance after a minute.
        synchronized(OfflineQueue.lock) {
            // getAll and save run under OfflineQueue.lock, so another writer cannot change the
            // list in between.
            val now = System.currentTimeMillis()
            val all = queue.getAll().toMutableList()
            var revived = 0
            for (i in all.indices) {
                val pending = all[i]
                // An entry is revived when it is not mid-send, not stale, is failed or past
                // auto-retry, and its last attempt was at least 60000 ms ago. Example: a failed
                // entry last tried 90 s ago becomes pending; one tried 30 s ago waits for a later
                // flush.
                if (pending.status != "sending" && !pending.isStale() &&
                    (pending.status == "failed" || !pending.canAutoRetry()) &&
                    now - pending.lastAttemptAt >= 60000L
                ) {
                    all[i] = pending.copy(status = "pending")
                    revived++
                }
            }
            if (revived > 0) {
                // Saved only when at least one entry changed.
                queue.save(all)
            }
        }
        val retryable = queue.getRetryable()
        if (retryable.isEmpty()) return
        // chatIds keeps the order in which chats first appear. flatMap then groups messages chat
        // by chat and keeps queue order within each chat. Example: retryable A1, B1, A2 gives
        // chats [A, B] and the list A1, A2, B1.
        val chatIds = retryable.map { it.chatId }.distinct()
        // The new job replaces flushJob, so earlier flush jobs can no longer be cancelled through
        // it.
        flushJob = viewModelScope.launch {
            flushAllOfflineQueues(chatIds, chatIds.flatMap { id -> retryable.filter { it.chatId == id } }, queue)
        }
    }

    // Works in two phases. It first shows local data: the cached chat when no name is known, and
    // up to 60 cached messages with offline-queue placeholders first. It then fetches the chat and
    // a message page in parallel on Dispatchers.IO and merges them. The success writes are skipped
    // when MessageSyncHelper.currentlyOpenChatId has moved to another chat.
    internal suspend fun loadChatAndMessages(chatId: String) {
        if (_chatDetailState.value.chat?.name.isNullOrBlank()) {
            val cached = repository.getCachedChat(chatId)
            if (cached != null) {
                _chatDetailState.update { it.copy(chat = cached) }
            }
        }
        // Cached rows are applied only when nothing is shown yet and the cache is not empty;
        // hasMore is set to true until the server page says otherwise.
        if (_chatDetailState.value.messages.isEmpty()) {
            val cachedMessages = repository.getCachedMessagesInstant(chatId, 60) ?: emptyList()
            val pending = offlineQueue?.getForChat(chatId)?.map { createPendingMessage(it) } ?: emptyList()
            if (cachedMessages.isNotEmpty()) {
                _chatDetailState.update {
                    it.copy(messages = pending + cachedMessages, isLoading = false, error = null, hasMore = true)
                }
            }
        }
        val chat = _chatDetailState.value.chat
        // Example: a channel with memberCount 0, or a group whose myPermissions is null, triggers
        // a fetch; a direct chat already in state does not.
        val needsChat = chat == null ||
            ((chat.type == "group" || chat.type == "channel") && chat.memberCount <= 0) ||
            (chat.type == "group" && chat.myPermissions == null)
        val chatDeferred = if (needsChat) {
            viewModelScope.async(Dispatchers.IO) { loadChatDeferredBody(chatId) }
        } else {
            null
        }
        val messagesDeferred = viewModelScope.async(Dispatchers.IO) { loadMessagesDeferredBody(chatId) }
        // The chat result is awaited first, so its write lands before the message merge even if
        // the page finished earlier.
        val chatResult = chatDeferred?.await()
        if (chatResult is ApiResult.Success) {
            _chatDetailState.update { state ->
                if (MessageSyncHelper.currentlyOpenChatId == chatId) state.copy(chat = chatResult.data) else state
            }
        }
        when (val result = messagesDeferred.await()) {
            is ApiResult.Success -> {
                val pending = offlineQueue?.getForChat(chatId)?.map { createPendingMessage(it) } ?: emptyList()
                val page = result.data
                val serverMessages = page.messages
                val serverIds = serverMessages.mapTo(HashSet()) { it.id }
                // Local rows count as older history only when they sort before the page's first
                // message; with an empty page every non-pending local row not in the page is kept.
                val boundaryAt = serverMessages.firstOrNull()?.createdAt
                // Reactions are seeded from the page before the merged list is published.
                reactionsDelegate.seedFromMessages(serverMessages)
                _chatDetailState.update { state ->
                    if (MessageSyncHelper.currentlyOpenChatId != chatId) return@update state
                    // Keep locally known history beyond what the server page covers.
                    val olderLocal = state.messages.filter {
                        it.id !in serverIds && !it.id.startsWith("pending_") &&
                            (boundaryAt == null || it.createdAt < boundaryAt)
                    }
                    val knownIds = (serverMessages + olderLocal).mapTo(HashSet()) { it.id }
                    // A placeholder is dropped once its local id appears among the page or kept
                    // local ids. Example: pending_opt_x is dropped when the page holds a message
                    // with id opt_x.
                    val unsentPending = pending.filter { it.id.removePrefix("pending_") !in knownIds }
                    // Unsent placeholders come first, then the page, then older local rows;
                    // distinctBy keeps the first copy of any repeated id.
                    val merged = (unsentPending + (serverMessages + olderLocal)).distinctBy { it.id }
                    state.copy(messages = merged, isLoading = false, error = null, hasMore = page.hasMore)
                }
                // A non-empty queue for this chat is flushed once the merged list is shown.
                if (pending.isNotEmpty()) {
                    flushOfflineQueue(chatId)
                }
            }
            is ApiResult.Error -> {
                // On failure, the list is replaced only when nothing is shown yet, and then only
                // with queue placeholders. The error text is set only when the chat is not a
                // public preview and there is no placeholder to show.
                if (_chatDetailState.value.messages.isEmpty()) {
                    val pending = offlineQueue?.getForChat(chatId)?.map { createPendingMessage(it) } ?: emptyList()
                    val current = _chatDetailState.value.chat
                    // Public groups and channels the user has not joined may refuse history.
                    val isPublicPreview = current != null && current.isPublic && !current.isMember &&
                        (current.type == "group" || current.type == "channel")
                    _chatDetailState.update {
                        it.copy(
                            messages = pending,
                            isLoading = false,
                            error = if (!isPublicPreview && pending.isEmpty()) result.message else null,
                            hasMore = false
                        )
                    }
                } else {
                    // Rows already shown stay; only the loading flag is cleared.
                    _chatDetailState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    // Three sequential requests, each independent: up to 6 media items with the total, the
    // verification flag, and whether the user appears in the blocked list. A failed step leaves
    // its fields as they were.
    internal suspend fun loadProfileMediaAndVerification(userId: String) {
        val mediaResult = repository.mediaRepo.getUserMedia(userId, 6)
        if (mediaResult is ApiResult.Success) {
            _userProfileState.update {
                it.copy(media = mediaResult.data.media, mediaTotal = mediaResult.data.total)
            }
        }
        try {
            val response = ApiClient.chatApi.checkVerification(userId)
            if (response.isSuccessful) {
                val verified = response.body()?.data?.isVerified ?: false
                _userProfileState.update { it.copy(isVerified = verified) }
            }
        } catch (e: Exception) {
            // Verification badge is optional; keep the profile without it.
        }
        val blockedResult = repository.getBlockedUsers()
        if (blockedResult is ApiResult.Success) {
            val isBlocked = blockedResult.data.any { it.userId == userId }
            _userProfileState.update { it.copy(isBlocked = isBlocked) }
        }
    }

    // Writes to the Room cache on Dispatchers.IO without waiting. It does nothing while appContext
    // is null, it skips failure placeholders so they are not cached, and it ignores insert errors.
    internal fun persistMessageToRoom(message: Message) {
        val context = appContext ?: return
        if (EncryptionRepository.isFailurePlaceholder(message.content)) return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                MarsDatabase.getInstance(context).messageDao()
                    .insert(MessageCacheEntity.fromModel(message, message.chatId))
            } catch (_: Exception) { }
        }
    }

    // Dispatches one buffered event by type, where currentChatId is the chat that was open when
    // the event arrived. Types not listed fall through and are ignored. The inline branches read
    // fields from event.data and return early when a required field is missing.
    internal fun processEvent(event: Event, currentChatId: String) {
        when (event.type) {
            "member_joined" -> chatLifecycleEventHandler.handleMemberJoinedEvent(event, currentChatId)
            "member_role_changed" -> chatLifecycleEventHandler.handleMemberRoleChangedEvent(event)
            "message_read" -> messageEventHandler.handleMessageReadEvent(event, currentChatId)
            "read_state_sync" -> messageEventHandler.handleReadStateSyncEvent(event)
            "reaction_added", "reaction_removed" -> messageEventHandler.handleReactionEvent(event)
            "comment_added" -> messageEventHandler.handleCommentAddedEvent(event)
            "group_call_ended" -> PresenceEventHandler.handleGroupCallEndedEvent(event)
            "typing" -> chatLifecycleEventHandler.handleTypingEvent(event, currentChatId)
            "chat_settings" -> chatLifecycleEventHandler.handleChatSettingsEvent(event, currentChatId)
            "settings_sync" -> {
                // A changed_keys value that is not an array, items that are not strings, and blank
                // keys are skipped; LinkedHashSet drops repeats and keeps first-seen order.
                // Example: a, blank, a, b gives a then b. With no list, the delegate is still
                // called, with an empty set.
                val changedKeys = LinkedHashSet<String>()
                val element = event.data?.get("changed_keys")
                if (element != null) {
                    runCatching { element.asJsonArray }.getOrNull()?.forEach { item ->
                        val key = runCatching { item.asString }.getOrNull()?.takeIf { it.isNotBlank() }
                        if (key != null) changedKeys.add(key)
                    }
                }
                settingsDelegate.handleSettingsSyncEvent(changedKeys)
            }
            "presence_update" -> presenceEventHandler.handlePresenceUpdateEvent(event)
            "call_answered" -> PresenceEventHandler.handleCallAnsweredEvent(event)
            "identity_key_changed" -> messageEventHandler.handleIdentityKeyChangedEvent(event, currentChatId)
            "message_delivered" -> {
                val handler = messageEventHandler
                // Example: an override of read stays read, while no override or delivered becomes
                // delivered.
                val messageId = event.data?.get("message_id")?.asString ?: return
                handler.messageStatusOverrides.update { overrides ->
                    // Never downgrade a message that is already read.
                    if (overrides[messageId] == "read") overrides else overrides + (messageId to "delivered")
                }
            }
            "call_incoming" -> presenceEventHandler.handleCallIncomingEvent(event)
            "message_deleted" -> messageEventHandler.handleMessageDeletedEvent(event)
            "chat_deleted" -> chatLifecycleEventHandler.handleChatDeletedEvent(event, currentChatId)
            "message_edited" -> messageEventHandler.handleMessageEditedEvent(event)
            "message" -> messageEventHandler.handleMessageEvent(event, currentChatId)
            "comment_deleted" -> {
                val handler = messageEventHandler
                val data = event.data ?: return
                val postId = data.get("post_id")?.asString ?: return
                val commentId = data.get("comment_id")?.asString ?: return
                // The handler's count update runs for every such event; the comments sheet changes
                // only when it is open on this post and still holds the comment, so its total
                // drops at most once per comment and never below 0.
                handler.updateMessageCommentCount(postId, -1)
                handler.mutableCommentsState.update { state ->
                    if (state.isOpen && state.postId == postId && state.comments.any { it.id == commentId }) {
                        state.copy(
                            comments = state.comments.filter { it.id != commentId },
                            totalCount = (state.totalCount - 1).coerceAtLeast(0)
                        )
                    } else {
                        state
                    }
                }
            }
            "member_left" -> {
                val handler = chatLifecycleEventHandler
                val data = event.data ?: return
                // runCatching turns a value that is not a string into null, which ends the branch
                // for chat_id and user_id. The name falls back from display_name to username to
                // the localized fallback text.
                val chatId = runCatching { data.get("chat_id")?.asString }.getOrNull() ?: return
                val userId = runCatching { data.get("user_id")?.asString }.getOrNull() ?: return
                val displayName = runCatching { data.get("display_name")?.asString }.getOrNull()
                    ?: runCatching { data.get("username")?.asString }.getOrNull()
                    ?: MarsApplication.getString(R.string.fallback_someone)
                // Member counts are floored at 0 both in the list and in the group info screen,
                // which also drops the member from its list.
                handler.chatListState.update { state ->
                    state.copy(chats = state.chats.map { chat ->
                        if (chat.id == chatId) chat.copy(memberCount = (chat.memberCount - 1).coerceAtLeast(0)) else chat
                    })
                }
                handler.groupInfoState.update { state ->
                    val chat = state.chat
                    if (chat != null && chat.id == chatId) {
                        state.copy(
                            chat = chat.copy(memberCount = (chat.memberCount - 1).coerceAtLeast(0)),
                            members = state.members.filter { it.userId != userId }
                        )
                    } else {
                        state
                    }
                }
                // When the user who left is the current user, the chat is removed from the list, a
                // log line is written only if that emptied a non-empty list (for example 1 -> 0),
                // the open chat shows the left-group error, and no system row is added.
                if (userId == ApiClient.getUserId()) {
                    val before = handler.chatListState.value.chats.size
                    val after = handler.chatListState.updateAndGet { state ->
                        state.copy(chats = state.chats.filter { it.id != chatId })
                    }.chats
                    if (after.size != before) {
                        val diag = "WS member_left/self($chatId): chats $before -> ${after.size}"
                        if (before > 0 && after.isEmpty()) {
                            Log.w("ChatListDiag", diag)
                        }
                    }
                    if (chatId == currentChatId) {
                        handler.chatDetailState.update {
                            it.copy(error = MarsApplication.getString(R.string.error_left_group))
                        }
                    }
                    return
                }
                if (chatId == currentChatId) {
                    // The id comes from the event id, so a repeated event finds the row and adds
                    // nothing. New rows go first, as the newest message.
                    val systemMessage = Message(
                        id = "member_left_${event.id}",
                        chatId = chatId,
                        senderId = "system",
                        content = "$displayName left the group",
                        type = "system",
                        createdAt = event.createdAt,
                        isMine = false
                    )
                    handler.chatDetailState.update { state ->
                        if (state.messages.any { it.id == systemMessage.id }) state
                        else state.copy(messages = listOf(systemMessage) + state.messages)
                    }
                }
            }
            "sealed_message" -> messageEventHandler.handleSealedMessageEvent(event, currentChatId)
            "call_ended" -> {
                val handler = presenceEventHandler
                val callId = event.data?.get("call_id")?.asString ?: return
                // The call is marked ended, its banner is cleared if it is the one ringing, its
                // stored offer is removed, and its notification is dismissed when a context is
                // available.
                CallEndedSignal.markEnded(callId)
                val incoming = handler.incomingCall
                if (incoming.value?.callId == callId) {
                    incoming.value = null
                }
                IncomingCallOfferStore.offers.remove(callId)
                val context = handler.appContextProvider()
                if (context != null) {
                    IncomingCallNotificationHelper.dismiss(context, callId)
                }
            }
            "group_key_update" -> messageEventHandler.handleGroupKeyUpdateEvent(event)
        }
    }

    // Fetches permissions, then members, one after the other. The role defaults to member when the
    // member list fails or does not contain the user.
    internal suspend fun setupGroupChatPermissions(chatId: String) {
        val myUserId = ApiClient.getUserId()
        val permissionsResult = repository.getGroupPermissions(chatId)
        val membersResult = repository.getGroupMembers(chatId)
        var myRole = "member"
        if (membersResult is ApiResult.Success) {
            val role = membersResult.data.firstOrNull { it.userId == myUserId }?.role
            if (role != null) myRole = role
        }
        val isAdmin = myRole == "admin" || myRole == "owner"
        // Example: role member with canSendMessages 0 cannot send, while admin or owner always
        // can. If the permissions request fails, sending stays allowed.
        val canSendMessages = if (permissionsResult is ApiResult.Success) {
            isAdmin || permissionsResult.data.canSendMessages == 1
        } else {
            true
        }
        // Only members with a non-blank admin title get an entry, keyed by user id.
        val adminTitles: Map<String, String> = if (membersResult is ApiResult.Success) {
            membersResult.data
                .filter { !it.adminTitle.isNullOrBlank() }
                .associate { it.userId to it.adminTitle!! }
        } else {
            emptyMap()
        }
        val isAnonymousAdmin = if (membersResult is ApiResult.Success) {
            val rights = membersResult.data.firstOrNull { it.userId == myUserId }?.adminRightsRaw
            // Requires an admin or owner role and an is_anonymous value equal to Boolean true; any
            // other value, or missing rights, gives false.
            isAdmin && rights != null && rights["is_anonymous"] == true
        } else {
            false
        }
        val members = if (membersResult is ApiResult.Success) membersResult.data else emptyList()
        _chatDetailState.update {
            it.copy(
                canSendMessages = canSendMessages,
                adminTitleMap = adminTitles,
                myRole = myRole,
                canPostAsGroup = isAnonymousAdmin,
                groupMembers = members
            )
        }
    }

    internal fun updateMessageCommentCount(messageId: String, delta: Int) {
        _chatDetailState.update { state ->
            state.copy(messages = state.messages.map {
                // Example: a count of 0 with delta -1 stays 0, and 4 with delta +1 becomes 5.
                // Messages with other ids are unchanged.
                if (it.id == messageId) it.copy(commentCount = (it.commentCount + delta).coerceAtLeast(0)) else it
            })
        }
    }

    // Shows an optimistic row at once, then sends in the background. On success the row is swapped
    // for the server message and the chat list and read marker follow. On 429 the row is removed
    // and a slow-mode countdown starts. A 422 or listed rejection leaves the row failed with a
    // snackbar, and any other error also queues the text offline.
    fun sendMessage(chatId: String, content: String, isSilent: Boolean = false, existingLocalId: String? = null) {
        if (content.isBlank()) return
        val replyThreadDelegate = replyThreadDelegate
        // The reply target is read before cancelReplying clears it, so this send still carries it.
        val replyingTo = replyThreadDelegate.replyState.value.replyingTo
        val replyToId = replyingTo?.id
        val replyTo = if (replyingTo != null) {
            ReplyToInfo(replyingTo.id, replyingTo.senderId, replyingTo.senderName, replyingTo.content, replyingTo.type)
        } else {
            null
        }
        replyThreadDelegate.cancelReplying()
        // The draft is removed from the delegate and from the chat list row at the same time.
        draftDelegate.deleteDraft(chatId)
        applyDraftToChatList(chatId, "")
        val chat = _chatDetailState.value.chat
        val otherUserId = if (chat?.type == "direct") chat.otherUserId else null
        val chatType = chat?.type
        var wireContent = content
        var encryptionFailed = false
        // Only direct chats, or a chat not yet loaded, are encrypted; with no key for this chat id
        // the text goes out as typed.
        if (chat == null || chat.type == "direct") {
            val context = MarsApplication.appContext
            val key = if (context != null) DmAesMode.keyFor(context, chatId) else null
            if (key != null) {
                try {
                    wireContent = DmAesMode.encrypt(content, key)
                } catch (e: Exception) {
                    encryptionFailed = true
                    Log.w("ChatViewModel", "DM encryption failed: ${e.message}")
                }
            }
        }
        // A caller-supplied local id becomes both the row id and the clientMessageId sent to the
        // server; otherwise a fresh opt_ UUID is made.
        val localTempId = existingLocalId ?: "opt_${UUID.randomUUID()}"
        // Example: newest known seq 41 and the third send since creation give 3 / 1E06 + 41 =
        // 41.000003; with no seq in the list, maxSeq is -1 and the result is -0.999997.
        val maxSeq = _chatDetailState.value.messages.mapNotNull { it.seq }.maxOrNull() ?: -1L
        val sendOrdinal = localSendCounter.incrementAndGet()
        // UTC in the yyyy-MM-dd HH:mm:ss form, with a space and no Z, unlike the placeholders from
        // createPendingMessage.
        val sentAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date())
        // Optimistic copy shown until the server confirms; sorts just after the newest known message.
        val optimistic = Message(
            id = localTempId,
            chatId = chatId,
            senderId = ApiClient.getUserId() ?: "",
            content = content,
            replyTo = replyTo,
            createdAt = sentAt,
            status = if (encryptionFailed) "failed" else "sending",
            isMine = true,
            localClientId = localTempId
        ).copy(localSortSeq = sendOrdinal / 1E06 + maxSeq)
        // The row goes first, as the newest, and any earlier screen error is cleared.
        _chatDetailState.update {
            it.copy(messages = listOf(optimistic) + it.messages, error = null)
        }
        _scrollToBottomEvent.tryEmit(Unit)
        // A direct chat with a key never falls back to sending the plain text.
        if (encryptionFailed) return
        // The posting-as-the-group toggle of an anonymous admin, read when the send starts.
        val postAsGroup = _chatDetailState.value.isPostingAsGroup
        viewModelScope.launch(Dispatchers.IO) {
            // Persisted before the request, so the row exists in the cache whatever the outcome.
            repository.persistOptimisticMessage(optimistic, replyToId)
            when (val result = repository.sendMessage(chatId, wireContent, replyTo = replyToId, silent = isSilent, clientMessageId = localTempId, postAsGroup = postAsGroup)) {
                is ApiResult.Success -> {
                    // Only encrypted sends carry a wire payload distinct from the plain content
                    if (wireContent !== content) {
                        // This is a reference check, so it is true only when the text was
                        // encrypted. It caches the plaintext under the server id so the sender's
                        // own message shows without decrypting. A failure to cache is ignored.
                        try {
                            EncryptionRepository.decryptCache.put(
                                result.data.id,
                                EncryptionRepository.Companion.DecryptResult(content, null)
                            )
                        } catch (e: Exception) {}
                    }
                    // The repository swaps its cached optimistic row for the server's message.
                    repository.replaceOptimisticMessage(result.data, localTempId)
                    // Local state keeps the plaintext the user typed, not the content returned by
                    // the server, and the local replyTo when the server omits it.
                    val sent = result.data.copy(content = content, replyTo = result.data.replyTo ?: replyTo, localClientId = localTempId)
                    // distinctBy keeps the first row per id, so a server copy already in the list
                    // is not doubled.
                    _chatDetailState.update { state ->
                        state.copy(messages = state.messages.map { if (it.id == localTempId) sent else it }.distinctBy { it.id })
                    }
                    // Room gets the server's copy while the screen keeps the plaintext; the chat
                    // is bumped without counting as unread, and the read marker moves to the
                    // user's own message.
                    persistMessageToRoom(result.data)
                    bumpChatInList(chatId, sent, false)
                    advanceReadMarker(chatId, sent.id)
                }
                is ApiResult.Error -> {
                    // The cached row is marked failed before the error is sorted, including the
                    // 429 case that removes it from the screen.
                    repository.markOptimisticFailed(localTempId)
                    if (result.code == 429) {
                        val m = Pattern.compile("(\\d+)").matcher(result.message)
                        // The first run of digits in the message is taken as seconds. Example:
                        // wait 30 seconds gives 30; text with no digits, or digits too long for an
                        // Int, gives 10.
                        val secs = if (m.find()) m.group().toIntOrNull() ?: 10 else 10
                        slowModeJob?.cancel()
                        slowModeJob = viewModelScope.launch { startSlowModeCountdown(secs) }
                        _snackbarEvent.tryEmit(SnackbarEvent(message = MarsApplication.appContext.getString(R.string.slow_mode_wait, secs)))
                        // A slow-mode rejection is neither queued nor shown as failed; the row
                        // disappears.
                        _chatDetailState.update { state ->
                            state.copy(messages = state.messages.filterNot { it.id == localTempId })
                        }
                        return@launch
                    }
                    _chatDetailState.update { state ->
                        state.copy(messages = state.messages.map {
                            if (it.id == localTempId) it.copy(status = "failed") else it
                        })
                    }
                    // These errors leave the row failed and are not queued. BANNED_WORD gets its
                    // localized text only with a 422 code, because it is not in
                    // PERMANENT_SEND_REJECTIONS.
                    if (result.code == 422 || result.errorCode in PERMANENT_SEND_REJECTIONS) {
                        val redactedMsg = when (result.errorCode) {
                            "BANNED_WORD" -> MarsApplication.appContext.getString(R.string.error_banned_word)
                            "USER_BLOCKED" -> MarsApplication.appContext.getString(R.string.error_send_blocked)
                            else -> result.message
                        }
                        _snackbarEvent.tryEmit(SnackbarEvent(message = redactedMsg))
                    } else {
                        // Other errors queue the plain content under the same local id; the queue
                        // flush encrypts it again.
                        offlineQueue?.enqueue(PendingMessage(localId = localTempId, chatId = chatId, content = content))
                        _snackbarEvent.tryEmit(SnackbarEvent(message = MarsApplication.appContext.getString(R.string.message_queued_offline)))
                    }
                }
            }
        }
    }

    // Archiving also unpins the chat and clears pinnedAt; the chat stays in the list. A failure is
    // only logged.
    fun archiveChat(chatId: String) {
        viewModelScope.launch {
            val result = repository.archiveChat(chatId)
            if (result is ApiResult.Success) {
                _chatListState.update { state ->
                    val updated = state.chats.map { chat ->
                        if (chat.id == chatId) {
                            chat.copy(isPinned = false, isArchived = true, pinnedAt = null)
                        } else {
                            chat
                        }
                    }
                    // Diagnostic record of the chat list write
                    diagChatListWrite("archiveChat($chatId)", state.chats.size, updated.size, null)
                    state.copy(chats = updated)
                }
            } else if (result is ApiResult.Error) {
                Log.e("ChatViewModel", "Failed to archive chat")
            }
        }
    }

    fun advanceReadMarker(chatId: String, messageId: String?) {
        // Null or empty ids leave the marker alone. A valid id overwrites the stored marker
        // without comparing order, so the last call wins.
        if (!messageId.isNullOrEmpty()) {
            readMarkers[chatId] = messageId
        }
    }

    internal fun applyDraftToChatList(chatId: String, text: String) {
        // Blank text removes the draft from the chat's row.
        val draft = if (text.isBlank()) null else DraftInfo(text)
        _chatListState.update { state ->
            state.copy(chats = state.chats.map { if (it.id == chatId) it.copy(draft = draft) else it })
        }
    }

    fun clearChatHistory(chatId: String) {
        viewModelScope.launch { clearChatHistoryBody(chatId) }
    }

    fun closeChat() {
        // The open-chat id is cleared first, so load results still in flight see another chat and
        // skip their writes before the state below is reset.
        MessageSyncHelper.currentlyOpenChatId = null
        draftDelegate.savePendingAndClear()
        isPollingActive = false
        pollingJob?.cancel()
        pollingJob = null
        stopEventPolling()
        // Detail state, pinned messages and reactions are reset, so the next chat starts empty.
        _chatDetailState.value = ChatDetailState()
        messageDelegate._pinnedMessagesState.value = MessageDelegate.PinnedMessagesState()
        reactionsDelegate._messageReactions.value = emptyMap()
    }

    fun closeForward() {
        messageDelegate._forwardState.value = MessageDelegate.ForwardState()
    }

    fun closeMediaViewer() {
        mediaGalleryDelegate._mediaViewerState.value = MediaViewerState()
    }

    fun createChatWithUser(userId: String) {
        viewModelScope.launch { createChatWithUserBody(userId) }
    }

    fun deleteChat(chatId: String) {
        viewModelScope.launch {
            if (repository.deleteChat(chatId) is ApiResult.Success) {
                loadChats()
            }
        }
    }

    fun deletePreviewedRecording() {
        val media = mediaDelegate
        val recordingState = media._voiceRecordingState
        val previewFilePath = recordingState.value.previewFilePath
        if (previewFilePath != null) {
            // The result of delete is ignored; the state is reset whether or not the file was
            // removed.
            File(previewFilePath).delete()
        }
        media.recordingFile = null
        recordingState.value = MediaDelegate.VoiceRecordingState()
    }

    fun downloadFile(context: Context, attachment: FileAttachment) {
        uploadDelegate.downloadFile(context, attachment.url, attachment)
    }

    internal fun flushOfflineQueue(chatId: String) {
        val queue = offlineQueue ?: return
        queue.reclaimStaleSending()
        // Stale sending entries are reclaimed first; only retryable entries for this chat are
        // sent.
        val pending = queue.getRetryable().filter { it.chatId == chatId }
        if (pending.isEmpty()) return
        val chat = _chatDetailState.value.chat
        // otherUserId and chat type come from the open chat's state at call time.
        val otherUserId = if (chat?.type == "direct") chat.otherUserId else null
        val chatType = chat?.type
        flushJob = viewModelScope.launch {
            flushOfflineQueueJob(this@ChatViewModel, pending, queue, chatId, otherUserId, chatType)
        }
    }

    // Links replayed after login; the app's links are invite links (…/join/<code>).
    fun handleDeepLink(uri: Uri) {
        // The whole URI text is passed as the code.
        if (uri.path?.contains("/join/") == true) joinByInviteCode(uri.toString())
    }

    // Safe to call again: the queue, E2E setup, network monitoring and socket listener are each
    // started only once per instance, and appContext is refreshed on every call.
    fun initOfflineQueue(context: Context) {
        if (offlineQueue == null) {
            offlineQueue = OfflineQueue(context.applicationContext)
        }
        appContext = context.applicationContext
        if (!e2eInitialized) {
            e2eInitialized = true
            initE2E()
        }
        if (!networkMonitoringStarted) {
            networkMonitoringStarted = true
            viewModelScope.launch { startNetworkMonitoring(context.applicationContext) }
        }
        if (!wsReconnectFlushRegistered) {
            wsReconnectFlushRegistered = true
            // Seeded with the current state, so registering while already connected does not count
            // as a reconnect.
            lastWsConnected = WebSocketManager._isAuthenticated.get()
            WebSocketManager.connectionListeners.remove(wsReconnectFlushListener)
            WebSocketManager.connectionListeners.add(wsReconnectFlushListener)
        }
        // Takes a flush request left by the companion while no instance was collecting.
        if (queueFlushRequested.compareAndSet(true, false)) {
            viewModelScope.launch { flushAllOfflineQueues() }
        }
        // Opens the database on Dispatchers.IO ahead of the first cache read.
        viewModelScope.launch(Dispatchers.IO) {
            MarsDatabase.getInstance(context)
        }
    }

    internal fun initE2E() {
        viewModelScope.launch {
            MarsE2E.initialize()
        }
    }

    fun exportChatAsJson(chatId: String) {
        viewModelScope.launch { ExportChatAsJson(this@ChatViewModel, chatId)() }
    }

    fun joinPublicChat(chatId: String) {
        viewModelScope.launch { joinPublicChatBody(chatId) }
    }

    // Adds a contact to the chat (POST chats/{id}/members); onResult gets null on success, else
    // the error text.
    fun inviteUserToDirectChat(chatId: String, userId: String, onResult: (String?) -> Unit) {
        // onResult runs in viewModelScope, on its main dispatcher.
        viewModelScope.launch {
            when (val result = repository.addGroupMember(chatId, userId)) {
                is ApiResult.Success -> onResult(null)
                is ApiResult.Error -> onResult(result.message)
            }
        }
    }

    fun joinByInviteCode(code: String) {
        joinByLinkDelegate.joinByInviteCode(code)
    }

    fun leaveGroup(chatId: String) {
        // The chat leaves the list at once, without waiting for the request.
        removeChatFromList(chatId)
        groupDelegate.leaveGroup(chatId)
    }

    fun loadCallHistory(tab: String) {
        callHistoryDelegate.loadCallHistory(tab)
    }

    fun loadChannelDetails(channelId: String) {
        // The list entry is preferred; the detail chat is used only when it has the same id;
        // otherwise null is passed.
        val chat = _chatListState.value.chats.firstOrNull { it.id == channelId }
            ?: _chatDetailState.value.chat?.takeIf { it.id == channelId }
        channelDelegate.loadChannelDetails(channelId, chat)
    }

    fun loadChats() {
        viewModelScope.launch { loadChatsBody() }
    }

    // The next page starts at the cursor of the last one; after the last page there is none.
    fun loadMoreChatMedia(chatId: String) {
        val state = mediaGalleryState.value
        val cursor = state.cursor ?: return
        // A null cursor means no further page, so nothing is loaded; otherwise isLoadingMore is
        // set before the request.
        mediaGalleryDelegate._mediaGalleryState.value = state.copy(isLoadingMore = true)
        mediaGalleryDelegate.loadMoreChatMedia(chatId, galleryApiType(state.filterType), cursor, state)
    }

    fun loadMoreCallHistory() {
        callHistoryDelegate.loadMoreCalls()
    }

    // The gallery tab's type is the client-side filter; the server gets it as its media type.
    fun loadChatMedia(chatId: String, type: String) {
        // A fresh state drops the previous items, cursor and filter before the first page loads.
        mediaGalleryDelegate._mediaGalleryState.value = MediaGalleryState(isLoading = true, filterType = type)
        mediaGalleryDelegate.loadChatMediaGallery(chatId, galleryApiType(type), type)
    }

    fun loadDraft(chatId: String) {
        // The draft text comes from the chat held in detail state; it is blank when that chat has
        // none.
        val content = _chatDetailState.value.chat?.draft?.content
        draftDelegate.currentDraftChatId = chatId
        draftDelegate._draftText.value = content ?: ""
    }

    fun loadMoreUserMedia(userId: String) {
        val state = mediaGalleryState.value
        val cursor = state.cursor ?: return
        // Same paging rule as loadMoreChatMedia, for a user's media.
        mediaGalleryDelegate._mediaGalleryState.value = state.copy(isLoadingMore = true)
        mediaGalleryDelegate.loadMoreMedia(userId, galleryApiType(state.filterType), cursor, state)
    }

    fun loadTopics(chatId: String, includeClosed: Boolean = false) {
        viewModelScope.launch { loadTopicsBody(chatId, includeClosed) }
    }

    fun loadUserProfile(userId: String) {
        viewModelScope.launch { loadUserProfileBody(userId) }
    }

    fun loadUserMedia(userId: String, type: String) {
        mediaGalleryDelegate._mediaGalleryState.value = MediaGalleryState(isLoading = true, filterType = type)
        mediaGalleryDelegate.loadMediaGallery(userId, galleryApiType(type), type)
    }

    // The "media" and "videos" tabs are requested without a type filter, as the gallery's load does.
    private fun galleryApiType(type: String?): String? = when (type) {
        "media", "videos" -> null
        else -> type
    }

    fun loadVerification(chatId: String) {
        viewModelScope.launch { loadVerificationBody(chatId) }
    }

    fun markTopicRead(chatId: String, topicId: String) {
        // The block runs in viewModelScope with this instance, the chat and topic ids, and null.
        viewModelScope.launch(block = ChatViewModelMarkTopicRead(this, chatId, topicId, null))
    }

    fun deleteTopicById(chatId: String, topicId: String) {
        viewModelScope.launch { deleteTopicAndDeselect(this@ChatViewModel, chatId, topicId) }
    }

    fun muteChat(duration: Int, chatId: String) {
        // The public order is duration then chat id; the body takes the chat id first.
        viewModelScope.launch { muteChat(chatId, duration) }
    }

    // The navigation to the chat has happened, so the one-shot target is cleared.
    fun onNavigatedToChat() {
        _navigateToChatId.value = null
    }

    fun onAdvancedSearchQueryChanged(query: String) {
        searchDelegate.onAdvancedSearchQueryChanged(query)
    }

    override fun onCleared() {
        // Pending draft text is saved before the jobs stop.
        draftDelegate.savePendingOnCleared()
        isPollingActive = false
        pollingJob?.cancel()
        pollingJob = null
        stopEventPolling()
        isChatListPollingActive = false
        chatListPollingJob?.cancel()
        chatListPollingJob = null
        mediaDelegate.cleanupRecording()
        mediaDelegate._voiceRecordingState.value = MediaDelegate.VoiceRecordingState()
        // Closing the channel ends the consumer loop from init.
        wsEventBuffer.close()
        WebSocketManager.eventListeners.remove(wsChatListListener)
        WebSocketManager.connectionListeners.remove(wsReconnectFlushListener)
        chatListRefreshDebounceJob?.cancel()
        // Only this instance is unregistered; a newer registered instance is left in place.
        if (activeInstance?.get() === this) {
            activeInstance = null
        }
    }

    fun openChat(chatId: String) {
        // Set before any load starts, so the loads can tell whether this chat is still open when
        // their results arrive.
        MessageSyncHelper.currentlyOpenChatId = chatId
        viewModelScope.launch {
            openChatBody(chatId)
            val chat = _chatDetailState.value.chat
            if (chat?.type == "direct") {
                val otherUserId = chat.otherUserId
                // For a direct chat, the other user's media, verification and blocked state are
                // loaded once the chat body has run.
                if (otherUserId != null) loadProfileMediaAndVerification(otherUserId)
            }
        }
        // Pinned messages and both polling paths start at once, without waiting for the launched
        // body.
        messageDelegate.loadPinnedMessages(chatId)
        startPolling(chatId)
        startEventPolling(chatId)
    }

    fun openForwardSheet(message: Message) {
        messageDelegate.openForwardSheet(message)
    }

    // The gallery grid opens the viewer on its own items, as the profile grid does.
    fun openMediaViewer(items: List<Any>, index: Int) {
        openProfileMediaViewer(index, items.filterIsInstance<MediaItem>())
    }

    fun openProfileMediaViewer(initialIndex: Int, mediaItems: List<MediaItem>) {
        // Only images and video/ MIME types reach the viewer; other items are dropped before the
        // index is clamped.
        val viewerItems = mediaItems
            .filter { it.isImage || it.mime.startsWith("video/") }
            .map { item ->
                com.lanlaro.app.ui.screens.MediaItem(
                    FileAttachment(
                        item.fileId, item.name, item.mime, item.size, item.url,
                        item.thumbnailUrl, item.width, item.height
                    ),
                    item.senderName,
                    item.createdAt,
                    null
                )
            }
        // With no viewable items the viewer stays closed. The guard also keeps coerceIn from
        // getting an upper bound of -1. Example: index 7 with 3 items opens at 2, and -1 opens at
        // 0.
        if (viewerItems.isNotEmpty()) {
            mediaGalleryDelegate._mediaViewerState.value =
                MediaViewerState(initialIndex.coerceIn(0, viewerItems.size - 1), viewerItems, true)
        }
    }

    fun primeUserInfo(user: UserData) {
        // Users with an empty id are not cached. An equal entry returns the same map, so the flow
        // keeps its value.
        if (user.id.isEmpty()) return
        val info = UserInfoLite.from(user)
        _userInfoCache.update { cache ->
            if (cache[user.id] == info) cache else cache + (user.id to info)
        }
    }

    internal fun removeChatFromList(chatId: String) {
        _chatListState.update { state ->
            val remaining = state.chats.filter { it.id != chatId }
            // The size check is logged through diagChatListWrite.
            diagChatListWrite("removeChatFromList($chatId)", state.chats.size, remaining.size, null)
            state.copy(chats = remaining)
        }
    }

    fun removeOptimisticMessage(messageId: String) {
        // The cached row is deleted in the background, while the queue entry and the screen row go
        // at once.
        viewModelScope.launch {
            repository.deleteCachedMessage(messageId)
        }
        offlineQueue?.remove(messageId)
        _chatDetailState.update { state ->
            state.copy(messages = state.messages.filter { it.id != messageId })
        }
    }

    // Used on logout or account switch. Every flow and delegate state is set back to its default,
    // and the pending flush is cancelled. The clearE2E argument is accepted but not read in this
    // body.
    fun resetAllState(clearE2E: Boolean) {
        Log.w(
            "ChatListDiag",
            "resetAllState (account switch / logout): chats ${_chatListState.value.chats.size} -> 0 (intentional clear)"
        )
        _chatListState.value = ChatListState()
        _chatDetailState.value = ChatDetailState()
        _messageStatusOverrides.value = emptyMap()
        _chatListTyping.value = emptyMap()
        _incomingCall.value = null
        _isOffline.value = false
        _slowModeCountdown.value = 0
        _topicsState.value = TopicsState()
        _selectedTopicId.value = null
        draftDelegate._draftText.value = ""
        _userProfileState.value = UserProfileState()
        _navigateToChatId.value = null
        joinByLinkDelegate._joinByLinkState.value = JoinByLinkDelegate.JoinByLinkState()
        _storageState.value = StorageState()
        _devicesState.value = DevicesState()
        _exportState.value = ExportState.Idle.INSTANCE
        _verificationState.value = VerificationState()
        readMarkers.clear()
        // Best-effort resets: one failing delegate must not block the rest of the logout.
        try { mediaGalleryDelegate._mediaGalleryState.value = MediaGalleryState() } catch (e: Exception) {}
        try { searchDelegate.clearSearch() } catch (e: Exception) {}
        try { searchDelegate.clearAdvancedSearch() } catch (e: Exception) {}
        try { reactionsDelegate._messageReactions.value = emptyMap() } catch (e: Exception) {}
        try { messageDelegate._pollState.value = MessageDelegate.PollState() } catch (e: Exception) {}
        try { messageDelegate.cancelEditing() } catch (e: Exception) {}
        try { replyThreadDelegate.cancelReplying() } catch (e: Exception) {}
        try { channelDelegate._createChannelState.value = CreateChannelState() } catch (e: Exception) {}
        try { groupDelegate.clearCreateGroupState() } catch (e: Exception) {}
        try { groupDelegate.clearGroupInfoState() } catch (e: Exception) {}
        try { discoverDelegate.clearDiscoverState() } catch (e: Exception) {}
        // Contacts state is reset directly, outside the best-effort blocks.
        contactsDelegate._contactsScreenState.value = ContactsScreenState()
        contactsDelegate._blockedUserCount.value = 0
        contactsDelegate._verifiedUserIds.value = emptySet()
        contactsWarmedOnce = false
        try {
            flushJob?.cancel()
        } catch (e: Exception) {}
        flushJob = null
    }

    fun resetExportState() {
        _exportState.value = ExportState.Idle.INSTANCE
    }

    suspend fun resolveUsername(username: String): ResolveResult? {
        // Any error becomes null.
        return when (val result = repository.resolveUsername(username)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> null
        }
    }

    fun sendLocationMessage(chatId: String, latitude: Double, longitude: Double, onResult: ((Boolean) -> Unit)?) {
        // The coordinates are sent as a JSON object with lat and lon keys.
        val payload = JSONObject().apply {
            put("lat", latitude)
            put("lon", longitude)
        }.toString()
        viewModelScope.launch {
            val result = repository.sendLocation(chatId, payload)
            // onResult receives true only on success, and may be null.
            onResult?.invoke(result is ApiResult.Success)
        }
    }

    fun sendVideoNote(context: Context, chatId: String, uri: Uri) {
        viewModelScope.launch { uploadDelegate.uploadAndSendVideoNote(context, uri, chatId) }
    }

    // Swiping in the viewer keeps the page it is on, so a recomposition reopens there.
    fun setMediaViewerIndex(index: Int) {
        val state = mediaGalleryDelegate._mediaViewerState.value
        // The index is stored as given, without clamping to the item count.
        mediaGalleryDelegate._mediaViewerState.value = MediaViewerState(index, state.items, state.isOpen)
    }

    fun showSnackbar(message: String) {
        _snackbarEvent.tryEmit(SnackbarEvent(message))
    }

    fun startChatListPolling() {
        // A previous job is cancelled first, so two polling loops never run at once.
        chatListPollingJob?.cancel()
        isChatListPollingActive = true
        chatListPollingJob = viewModelScope.launch {
            // The timed poll runs beside the collection in the same job.
            launch { startChatListPollingBody(this) }
            // The first collection runs loadChats immediately. After that it runs on each offline
            // -> online change.
            _isOffline.collect { offline ->
                if (!offline && isChatListPollingActive) loadChats()
            }
        }
    }

    // Replaces any earlier event job, registers wsEventListener once, records the chat in the
    // shared subscription set, and subscribes now if the socket is authenticated.
    internal fun startEventPolling(chatId: String) {
        eventPollingJob?.cancel()
        isEventPollingActive = true
        wsCurrentChatId = chatId
        WebSocketManager.eventListeners.remove(wsEventListener)
        WebSocketManager.eventListeners.add(wsEventListener)
        val chatIds = listOf(chatId)
        if (chatIds.isNotEmpty()) {
            val subscribedChats = WebSocketManager.subscribedChats
            // The shared set is changed under its own lock, since other code also uses it.
            synchronized(subscribedChats) {
                subscribedChats.addAll(chatIds)
            }
            if (WebSocketManager._isAuthenticated.get()) {
                WebSocketManager.sendSubscribe(chatIds)
            }
        }
        eventPollingJob = viewModelScope.launch {
            // Events API polling while the WebSocket is not authenticated runs in the same job.
            launch { startEventPolling(this, chatId) }
            // Each offline -> online change resubscribes this chat, but only while event polling
            // is active and the socket is authenticated.
            _isOffline.collect { offline ->
                if (!offline && isEventPollingActive && WebSocketManager._isAuthenticated.get()) {
                    WebSocketManager.sendSubscribe(listOf(chatId))
                }
            }
        }
    }

    // The collector's first value reloads the chat at once when online, and again on each offline
    // -> online change while polling stays active.
    internal fun startPolling(chatId: String) {
        pollingJob?.cancel()
        isPollingActive = true
        pollingJob = viewModelScope.launch {
            // Fallback polling while the WebSocket is down runs in the same job.
            launch { startPolling(this, chatId) }
            _isOffline.collect { offline ->
                if (!offline && isPollingActive) loadChatAndMessages(chatId)
            }
        }
    }

    fun startRecording(context: Context) {
        mediaDelegate.startRecording(context)
    }

    fun stopEventPolling() {
        // Typing-clear jobs and per-chat typing jobs are cancelled, the chat is unsubscribed, the
        // listener is removed, and wsCurrentChatId is cleared, so late events for this chat are
        // dropped.
        isEventPollingActive = false
        eventPollingJob?.cancel()
        eventPollingJob = null
        val lifecycleHandler = chatLifecycleEventHandler
        lifecycleHandler.typingClearJob?.cancel()
        lifecycleHandler.typingClearJob = null
        val chatListTypingJobs = lifecycleHandler.chatListTypingJobs
        for (job in chatListTypingJobs.values) {
            job.cancel()
        }
        chatListTypingJobs.clear()
        val currentChatId = wsCurrentChatId
        if (currentChatId != null) {
            WebSocketManager.unsubscribe(listOf(currentChatId))
        }
        WebSocketManager.eventListeners.remove(wsEventListener)
        wsCurrentChatId = null
    }

    fun subscribePublicChannel(channelId: String) {
        viewModelScope.launch { subscribePublicChannelBody(channelId) }
    }

    fun unmuteChat(chatId: String) {
        viewModelScope.launch { unmuteChat(this@ChatViewModel, chatId) }
    }

    fun unpinChat(chatId: String) {
        viewModelScope.launch { unpinChat(this@ChatViewModel, chatId) }
    }

    fun unarchiveChat(chatId: String) {
        viewModelScope.launch { unarchiveChat(this@ChatViewModel, chatId) }
    }

    fun unsubscribeFromChannel(channelId: String) {
        // The channel leaves the list at once, before the delegate's unsubscribe runs.
        removeChatFromList(channelId)
        channelDelegate.unsubscribeFromChannel(channelId)
    }

    fun uploadAvatar(context: Context, uri: Uri, onResult: (String?) -> Unit) {
        // onResult is passed straight to the delegate, which decides what it receives.
        viewModelScope.launch { uploadDelegate.uploadAvatar(context, uri, onResult) }
    }
}
