/*
 * Builds the channel info screen as a lazy-list builder: the class is itself a function of
 * LazyListScope, so an instance can be passed wherever such a builder lambda is expected. Each
 * call to invoke emits items top to bottom in a fixed order: header, description, link,
 * invite-link tools, media, settings, members and footer. Whether a section appears depends on
 * canManage, myRole and whether its optional callback is non-null. The MutableState holders come
 * from the caller and are handed to the rows, so both sides share the same dialog flags, search
 * query and removal target.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.ChannelSubscriber
import com.lanlaro.app.data.model.MediaItem

internal class ChannelInfoLazyContent(
    private val details: ChannelDetails,
    private val canManage: Boolean,
    private val onGenerateInviteLink: (() -> Unit)?,
    private val media: List<MediaItem>,
    private val mediaTotal: Int,
    private val onAutoDeleteChange: ((Int) -> Unit)?,
    private val onClearHistory: (() -> Unit)?,
    private val onDeleteChannel: (() -> Unit)?,
    private val onAddSubscriber: ((String) -> Unit)?,
    private val subscribers: List<ChannelSubscriber>,
    private val isLoading: Boolean,
    private val filteredSubscribers: List<ChannelSubscriber>,
    private val clipboardManager: ClipboardManager,
    private val channelInfoContext: Context,
    private val inviteLink: String?,
    private val inviteLinkLoading: Boolean,
    private val linkCopied: MutableState<Boolean>,
    private val showRevokeInviteLinkDialog: MutableState<Boolean>,
    private val onShowAllMedia: () -> Unit,
    private val isMuted: Boolean,
    private val onMuteChange: (Boolean) -> Unit,
    private val showAutoDeleteMenu: MutableState<Boolean>,
    private val autoDeleteSeconds: Int,
    private val showClearHistoryDialog: MutableState<Boolean>,
    private val showLeaveDialog: MutableState<Boolean>,
    private val showDeleteChannelDialog: MutableState<Boolean>,
    private val showAddSubscriberDialog: MutableState<Boolean>,
    private val subscriberSearchQuery: MutableState<String>,
    private val onRemoveSubscriber: ((ChannelSubscriber) -> Unit)?,
    private val onSubscriberClick: (ChannelSubscriber) -> Unit,
    private val removeSubscriberTarget: MutableState<ChannelSubscriber?>,
    private val onPromoteSubscriber: (ChannelSubscriber) -> Unit,
    private val onDemoteSubscriber: (ChannelSubscriber) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
        item { ChannelInfoItem(details) }
        item { ChannelSectionSpacer() }

        // ── Description ──
        if (details.description.isNotBlank()) {
            item { ChannelDescriptionItem(details) }
        }

        // ── Username ──
        val username = details.username?.takeIf { details.isPublic && !it.isBlank() }
        if (username != null) {
            item { ChannelUsernameLink(username, clipboardManager, channelInfoContext) }
        } else if (details.inviteLink.isNotBlank()) {
            item { ChannelInviteLinkRow(details, clipboardManager, channelInfoContext) }
        }

        item { ChannelOwnerActions(details) }

        // ── Invite Link Section (managers only) ──
        if (canManage && onGenerateInviteLink != null) {
            item { InviteLinkHeader() }
            item {
                InviteLinkSection(
                    inviteLink = inviteLink,
                    inviteLinkLoading = inviteLinkLoading,
                    linkCopied = linkCopied,
                    onGenerateInviteLink = onGenerateInviteLink,
                    clipboardManager = clipboardManager,
                    showRevokeInviteLinkDialog = showRevokeInviteLinkDialog,
                )
            }
        }

        // ── Media ──
        if (media.isNotEmpty()) {
            item { MediaHeader(mediaTotal) }
            item { MediaList(media) }
            // The button appears only when the total is above 6: a total of 6 shows none, 7 shows
            // one.
            if (mediaTotal > 6) {
                item { ShowAllMediaButton(onShowAllMedia) }
            }
        }

        // ── Settings ──
        item { ChannelSettingsHeader() }
        item { MuteToggle(isMuted, onMuteChange) }

        // Auto-delete: managers only
        if (canManage) {
            // let adds the item only when the callback is present and passes the non-null lambda
            // on to the menu.
            onAutoDeleteChange?.let { onChange ->
                item { ChannelAutoDeleteMenu(showAutoDeleteMenu, autoDeleteSeconds, onChange) }
            }
        }

        // Clear history: managers only
        if (canManage && onClearHistory != null) {
            item { ClearHistoryRow(showClearHistoryDialog) }
        }

        // Leave channel: non-owner only
        if (details.myRole != "owner") {
            item { LeaveChannelRow(showLeaveDialog) }
        }

        // Delete channel: owner only
        if (details.myRole == "owner" && onDeleteChannel != null) {
            item { DeleteChannelRow(showDeleteChannelDialog) }
        }

        // ── Channel Members ──
        item { ChannelSubscribersHeader(details) }

        if (canManage && onAddSubscriber != null) {
            item { AddSubscriberRow(showAddSubscriberDialog) }
        }

        // Search bar (shown when 5+ members)
        if (canManage && subscribers.size >= 5) {
            item { SubscriberSearchRow(subscriberSearchQuery) }
        }

        // Empty state
        if (canManage && subscribers.isEmpty() && !isLoading) {
            item { NoSubscribersText() }
        }

        // Members list
        if (canManage) {
            // Keeps the first entry for each userId, because userId is the item key and Compose
            // lazy lists reject duplicate keys; two entries with userId 5 become one row.
            val uniqueSubscribers = filteredSubscribers.distinctBy { it.userId }
            items(uniqueSubscribers.size, key = { uniqueSubscribers[it].userId }) { index ->
                val subscriber = uniqueSubscribers[index]
                // Owners, and any subscriber whose userId equals the channelId, are never
                // removable.
                val removable = onRemoveSubscriber != null && subscriber.role != "owner" && subscriber.userId != details.channelId
                // Only an owner viewer can promote, and never another owner; onDemote is passed
                // whatever the result.
                val promotable = details.myRole == "owner" && subscriber.role != "owner"
                SubscriberRow(
                    subscriber = subscriber,
                    removable = removable,
                    promotable = promotable,
                    onClick = { onSubscriberClick(subscriber) },
                    onRemove = { removeSubscriberTarget.value = subscriber },
                    onPromote = { onPromoteSubscriber(subscriber) },
                    onDemote = { onDemoteSubscriber(subscriber) },
                )
            }
        }

            // The footer is always the last item, whatever was emitted above it.
            item { ChannelFooter() }
        }
    }
}
