package com.lanlaro.app.ui.screens

import android.util.Log

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.`TabKt$Tab$1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.lanlaro.app.data.IncomingCallOfferStore
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.ui.navigation.routes.`ChatRoutesKt$chatRoutes$7$20$1$3$1`
import com.lanlaro.app.viewmodel.SearchState

import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope

import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * Serves two unrelated bodies chosen by classId: 0 fills a lazy chat list from a LazyListScope, 1
 * answers an incoming call from a SessionDescription. The fields are shared, so their names only
 * match the list case.
 */
class ChatListScreenLambda2 : Function1<Any?, Any?> {

    private var classId: Int
        private set

    private var filteredChats: Any? = null
    private var searchState: Any? = null
    private var onChatClick: Any? = null
    private var currentUserId: Any? = null
    private var typingChats: Any? = null
    private var verifiedUserIds: Any? = null
    private var searchQuery: Any? = null
    private var onUserClick: Any? = null
    private var onMessageClick: Any? = null
    private var onGlobalSearch: Any? = null

    private constructor(
        classId: Int,
        filteredChats: Any?,
        searchState: Any?,
        onChatClick: Any?,
        currentUserId: Any?,
        typingChats: Any?,
        verifiedUserIds: Any?,
        searchQuery: Any?,
        onUserClick: Any?,
        onMessageClick: Any?,
        onGlobalSearch: Any?
    ) {
        this.classId = classId
        this.filteredChats = filteredChats
        this.searchState = searchState
        this.onChatClick = onChatClick
        this.currentUserId = currentUserId
        this.typingChats = typingChats
        this.verifiedUserIds = verifiedUserIds
        this.searchQuery = searchQuery
        this.onUserClick = onUserClick
        this.onMessageClick = onMessageClick
        this.onGlobalSearch = onGlobalSearch
    }

    constructor(
        filteredChats: List<Chat>,
        searchState: SearchState,
        onChatClick: (Chat) -> Unit,
        currentUserId: String?,
        typingChats: Map<String, Any?>,
        verifiedUserIds: Set<String>,
        searchQuery: String,
        onUserClick: (Chat) -> Unit,
        onMessageClick: (Chat) -> Unit,
        onGlobalSearch: (String) -> Unit
    ) : this(
        classId = 0,
        filteredChats = filteredChats,
        searchState = searchState,
        onChatClick = onChatClick,
        currentUserId = currentUserId,
        typingChats = typingChats,
        verifiedUserIds = verifiedUserIds,
        searchQuery = searchQuery,
        onUserClick = onUserClick,
        onMessageClick = onMessageClick,
        onGlobalSearch = onGlobalSearch
    )

    /**
     * Call objects go into the chat-named fields: isAnswered→filteredChats,
     * peerConnection→searchState, localAudioTrack→onChatClick, peerId→currentUserId,
     * errorMsg→typingChats, remoteAudioTrack→verifiedUserIds, callStatus→searchQuery,
     * audioConstraints→onUserClick, pendingCandidates→onMessageClick, callScope→onGlobalSearch.
     * invokeAnswer casts by this same mapping.
     */
    constructor(
        isAnswered: AtomicBoolean,
        peerId: String?,
        peerConnection: PeerConnection,
        localAudioTrack: AudioTrack?,
        audioConstraints: MediaConstraints,
        pendingCandidates: ConcurrentLinkedQueue<IceCandidate>,
        callScope: CoroutineScope,
        callStatus: MutableState<Any?>,
        errorMsg: MutableState<Any?>,
        remoteAudioTrack: MutableState<Any?>
    ) : this(
        classId = 1,
        filteredChats = isAnswered,
        searchState = peerConnection,
        onChatClick = localAudioTrack,
        currentUserId = peerId,
        typingChats = errorMsg,
        verifiedUserIds = remoteAudioTrack,
        searchQuery = callStatus,
        onUserClick = audioConstraints,
        onMessageClick = pendingCandidates,
        onGlobalSearch = callScope
    )

    /**
     * Any classId other than 0 takes the answer path, and the argument must be of the matching
     * type or the cast throws.
     */
    override fun invoke(p1: Any?): Any {
        return when (this.classId) {
            0 -> invokeListContent(p1 as LazyListScope)
            else -> invokeAnswer(p1 as SessionDescription)
        }
    }

    /**
     * Sections are emitted in a fixed order: joined chats, people, global groups, global channels,
     * messages, then either "see all" or "no results". Each header key is a fixed string, so each
     * section may appear at most once.
     */
    private fun invokeListContent(p1: LazyListScope): Unit {
        val filteredChats = filteredChats as List<Chat>
        if (filteredChats.isNotEmpty()) {
            p1.item(
                key = "header_chats",
                contentType = "header",
                content = `ComposableSingletons$ChatListScreenKt`.lambda_21
            )
            p1.items(
                count = filteredChats.size,
                key = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$10`, filteredChats, 0),
                contentType = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$11`, filteredChats, 5),
                itemContent = ComposableLambdaImpl(
                    `ChatRoutesKt$chatRoutes$7$20$1$3$1`(filteredChats, onChatClick as (Chat) -> Unit, currentUserId as String?, typingChats as Map<String, Any?>, verifiedUserIds as Set<String>, 1),
                    true,
                    -632812321
                )
            )
        }
        val searchState = searchState as SearchState
        val hasUsers: Boolean = searchState.userResults.isNotEmpty()
        val userResults = searchState.userResults
        if (hasUsers) {
            p1.item(
                key = "header_people",
                contentType = "header",
                content = `ComposableSingletons$ChatListScreenKt`.lambda_22
            )
            p1.items(
                count = userResults.size,
                key = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$12`, userResults, 6),
                contentType = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$13`, userResults, 7),
                itemContent = ComposableLambdaImpl(
                    `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$6`(userResults, searchQuery as String, onUserClick as (Chat) -> Unit, 0),
                    true,
                    -632812321
                )
            )
        }
        // Collects the ids of joined chats so global results already shown in the first section
        // are dropped. For example, joined ids {a, b} and global results a, c leave only c.
        val items = ArrayList<String>(filteredChats.size)
        val it = filteredChats.iterator()
        while (it.hasNext()) {
            items.add((it.next() as Chat).id)
        }
        val allJoinedChatIds: Set<String> = items.toSet()
        val ownGlobalChats = ArrayList<Chat>()
        for (globalChat in searchState.globalChatResults) {
            if (!allJoinedChatIds.contains(globalChat.id as String?)) {
                ownGlobalChats.add(globalChat)
            }
        }
        val globalGroups = ArrayList<Chat>()
        for (chat in ownGlobalChats) {
            // A global chat whose type is neither "group" nor "channel", or is null, appears in
            // neither global section.
            if ((chat.type as String?) == "group") {
                globalGroups.add(chat)
            }
        }
        val globalChannels = ArrayList<Chat>()
        for (chat in ownGlobalChats) {
            if ((chat.type as String?) == "channel") {
                globalChannels.add(chat)
            }
        }
        if (globalGroups.isNotEmpty()) {
            p1.item(
                key = "header_global_groups",
                contentType = "header",
                content = `ComposableSingletons$ChatListScreenKt`.lambda_23
            )
            p1.items(
                count = globalGroups.size,
                key = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$14`, globalGroups, 8),
                contentType = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$15`, globalGroups, 9),
                itemContent = ComposableLambdaImpl(
                    `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$6`(globalGroups, onChatClick as (Chat) -> Unit, currentUserId as String?, 3),
                    true,
                    -632812321
                )
            )
        }
        if (globalChannels.isNotEmpty()) {
            p1.item(
                key = "header_global_channels",
                contentType = "header",
                content = `ComposableSingletons$ChatListScreenKt`.lambda_24
            )
            p1.items(
                count = globalChannels.size,
                key = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$6`, globalChannels, 1),
                contentType = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$7`, globalChannels, 2),
                itemContent = ComposableLambdaImpl(
                    `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$6`(globalChannels, onChatClick as (Chat) -> Unit, currentUserId as String?, 1),
                    true,
                    -632812321
                )
            )
        }
        val messageResults = searchState.messageResults
        if (messageResults.isNotEmpty()) {
            p1.item(
                key = "header_messages",
                contentType = "header",
                content = `ComposableSingletons$ChatListScreenKt`.lambda_25
            )
            p1.items(
                count = messageResults.size,
                key = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$8`, messageResults, 3),
                contentType = `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$1`(`ChatScreenKt$ChatScreen$28$1$1`.`INSTANCE$9`, messageResults, 4),
                itemContent = ComposableLambdaImpl(
                    `ChatListScreenKt$ChatListScreen$29$1$11$2$invoke$$inlined$items$6`(messageResults, searchQuery as String, onMessageClick as (Chat) -> Unit, 2),
                    true,
                    -632812321
                )
            )
        }
        // This ignores isSearching, so partial results still offer "see all" while a search is
        // running.
        if (filteredChats.isNotEmpty() || userResults.isNotEmpty() || messageResults.isNotEmpty() || globalGroups.isNotEmpty() || globalChannels.isNotEmpty()) {
            p1.item(
                key = "see_all_results",
                contentType = null,
                content = ComposableLambdaImpl(
                    `TabKt$Tab$1`(onGlobalSearch as (String) -> Unit, 10, searchQuery as String),
                    true,
                    -411212603
                )
            )
        }
        // This is the negation of the test above plus !isSearching. At most one of the two
        // trailing items appears, and an empty list during a search shows neither.
        if (filteredChats.isEmpty() && userResults.isEmpty() && messageResults.isEmpty() && globalGroups.isEmpty() && globalChannels.isEmpty() && !searchState.isSearching) {
            p1.item(
                key = "no_results",
                contentType = null,
                content = `ComposableSingletons$ChatListScreenKt`.lambda_26
            )
        }
    }

    /**
     * Does nothing unless isAnswered is already set, so a description arriving before the user
     * answers is ignored here.
     */
    private fun invokeAnswer(p1: SessionDescription): Unit {
        val isAnswered = filteredChats as AtomicBoolean
        if (isAnswered.get()) {
            // peerId must be non-null at this point because the cast to String throws on null.
            // Removing the stored offer keeps it from being answered twice.
            IncomingCallOfferStore.offers.remove(currentUserId as String)
            // A failed addTrack is only logged, and answering continues without the local track.
            try {
                (searchState as PeerConnection).addTrack(onChatClick as AudioTrack?)
            } catch (e: Exception) {
                Log.w("VoiceCallScreen", "addTrack post-sRD: ${e.message}")
            }
            val pendingCandidates = onMessageClick as ConcurrentLinkedQueue<IceCandidate>
            val peerConnection = searchState as PeerConnection
            // Applies every queued ICE candidate in arrival order; poll returns null once the
            // queue is empty. A candidate queued while this loop runs may still be picked up by
            // it.
            while (true) {
                val iceCandidate = pendingCandidates.poll()
                if (iceCandidate == null) {
                    break
                }
                peerConnection.addIceCandidate(iceCandidate)
            }
            val stateCall = searchQuery as MutableState<Any?>
            val stateError = typingChats as MutableState<Any?>
            val stateAudio = verifiedUserIds as MutableState<Any?>
            val peerConnection2 = searchState as PeerConnection
            // The answer uses the stored audio constraints. The observers receive the same
            // isAnswered flag and the status, error and remote-audio states, so results reach the
            // same UI state.
            peerConnection2.createAnswer(`VideoCallScreenKt$VideoCallScreen$sdpObserver$3`(`VideoCallScreenKt$VideoCallScreen$answerIncomingCall$1$2$1`(isAnswered, peerConnection2, onGlobalSearch as CoroutineScope, currentUserId as String?, stateCall, stateError, stateAudio, 1), `VideoCallScreenKt$VideoCallScreen$10$3`(isAnswered, stateCall, stateError, stateAudio, 9), 1), onUserClick as MediaConstraints)
        }
    }
}
