package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.ChannelSubscriber
import com.lanlaro.app.data.model.Contact
import com.lanlaro.app.data.model.MediaItem
import com.lanlaro.app.data.model.UserSearchResult

/** Recomposition entry for [ChannelInfoScreen]; passes every argument through. */
@Composable
private fun ChannelInfoScreenContent(
 channelDetails: ChannelDetails?,
 subscribers: List<ChannelSubscriber>,
 isLoading: Boolean,
 isEditing: Boolean,
 editError: String?,
 onBack: () -> Unit,
 onRetry: (() -> Unit)?,
 onLeave: () -> Unit,
 onEditChannel: (String, String, String?) -> Unit,
 onSubscriberClick: (String) -> Unit,
 onRemoveSubscriber: (String) -> Unit,
 onClearHistory: (() -> Unit)?,
 onDeleteChannel: (() -> Unit)?,
 inviteLink: String? = null,
 inviteLinkLoading: Boolean = false,
 onGenerateInviteLink: (() -> Unit)? = {},
 onRevokeInviteLink: () -> Unit = {},
 contacts: List<Contact> = emptyList(),
 isLoadingContacts: Boolean = false,
 isAddingSubscriber: Boolean = false,
 onAddSubscriber: ((String) -> Unit)? = {},
 onSearchSubscribers: suspend (String) -> List<UserSearchResult> = { emptyList() },
 onPromoteSubscriber: (String) -> Unit = {},
 onDemoteSubscriber: (String) -> Unit = {},
 autoDeleteSeconds: Int = 0,
 onAutoDeleteChange: ((Int) -> Unit)? = {},
 media: List<MediaItem> = emptyList(),
 mediaTotal: Int = 0,
 onShowAllMedia: () -> Unit = {},
 isMuted: Boolean = false,
 onMuteChange: (Boolean) -> Unit = {},
) {
 // Every argument is forwarded by name, so ChannelInfoScreen's own defaults never apply through
 // this path; the defaults above do. For example, autoDeleteSeconds arrives as 0, inviteLink as
 // null and onSearchSubscribers returns an empty list unless a caller passes them. A parameter
 // added to ChannelInfoScreen cannot be set through this wrapper until it is added here too.
 ChannelInfoScreen(
  channelDetails = channelDetails,
  subscribers = subscribers,
  isLoading = isLoading,
  isEditing = isEditing,
  editError = editError,
  onBack = onBack,
  onRetry = onRetry,
  onLeave = onLeave,
  onEditChannel = onEditChannel,
  onSubscriberClick = onSubscriberClick,
  onRemoveSubscriber = onRemoveSubscriber,
  onClearHistory = onClearHistory,
  onDeleteChannel = onDeleteChannel,
  inviteLink = inviteLink,
  inviteLinkLoading = inviteLinkLoading,
  onGenerateInviteLink = onGenerateInviteLink,
  onRevokeInviteLink = onRevokeInviteLink,
  contacts = contacts,
  isLoadingContacts = isLoadingContacts,
  isAddingSubscriber = isAddingSubscriber,
  onAddSubscriber = onAddSubscriber,
  onSearchSubscribers = onSearchSubscribers,
  onPromoteSubscriber = onPromoteSubscriber,
  onDemoteSubscriber = onDemoteSubscriber,
  autoDeleteSeconds = autoDeleteSeconds,
  onAutoDeleteChange = onAutoDeleteChange,
  media = media,
  mediaTotal = mediaTotal,
  onShowAllMedia = onShowAllMedia,
  isMuted = isMuted,
  onMuteChange = onMuteChange
 )
}


/*
 * Shows the body of a channel info screen in one of three states: a centred spinner while the
 * first load runs, a scrolling list once channel details exist, or an error message with an
 * optional retry action. The class holds every value and callback the screen needs and is called
 * like a composable with the scaffold's inner padding. Dialog, menu and search flags arrive as
 * MutableState objects the caller owns, so the list content can change them and the caller's
 * dialogs react on the next recomposition. Subscriber filtering happens here before the list
 * builder runs.
 */
internal class ChannelInfoScreenContent(
    private val isLoading: Boolean,
    private val channelDetails: ChannelDetails?,
    private val subscribers: List<ChannelSubscriber>,
    private val subscriberSearchQuery: MutableState<String>,
    private val canManage: Boolean,
    private val onGenerateInviteLink: (() -> Unit)?,
    private val media: List<com.lanlaro.app.data.model.MediaItem>,
    private val mediaTotal: Int,
    private val onAutoDeleteChange: ((Int) -> Unit)?,
    private val onClearHistory: (() -> Unit)?,
    private val onDeleteChannel: (() -> Unit)?,
    private val onAddSubscriber: ((String) -> Unit)?,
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
    private val onRemoveSubscriber: ((ChannelSubscriber) -> Unit)?,
    private val onSubscriberClick: (ChannelSubscriber) -> Unit,
    private val removeSubscriberTarget: MutableState<ChannelSubscriber?>,
    private val onPromoteSubscriber: (ChannelSubscriber) -> Unit,
    private val onDemoteSubscriber: (ChannelSubscriber) -> Unit,
    private val onRetry: (() -> Unit)?
) {
    // Picks the state from isLoading and channelDetails alone, checking them in order, so details
    // that are present always win over the error branch.
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
                // A refresh that runs while details are already loaded skips this branch, so the
                // existing list stays on screen instead of switching back to a spinner.
                if (isLoading && channelDetails == null) {
                    // Padding comes after fillMaxSize, so the spinner is centred in the area the
                    // scaffold leaves free rather than across the whole window.
                    Box(modifier = Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(modifier = Modifier.size(48.dp), color = MaterialTheme.colorScheme.primary)
                    }
                } else if (channelDetails != null) {
                    // Reading the state's value here ties this composable to query edits, so each
                    // keystroke recomposes and refilters.
                    val query = subscriberSearchQuery.value
                    // Subscribers matching the search query by display name or username
                    val filteredSubscribers = remember(subscribers, query) {
                        // A blank query, including one of only spaces, returns the original list
                        // as is. Otherwise matching is a case-insensitive substring test, so "ann"
                        // matches the display name "Joanne". The result is only recomputed when
                        // the subscribers list or the query changes, as those are the remember
                        // keys.
                        if (query.isBlank()) subscribers
                        else subscribers.filter { subscriber ->
                            subscriber.displayName.contains(query, ignoreCase = true) ||
                                subscriber.username.contains(query, ignoreCase = true)
                        }
                    }
                    // Both the full and the filtered subscriber lists are passed, along with the
                    // same MutableState objects this class holds, so flags set inside the list are
                    // the ones the caller reads.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(innerPadding),
                        content = ChannelInfoLazyContent(
                            channelDetails, canManage, onGenerateInviteLink, media, mediaTotal,
                            onAutoDeleteChange, onClearHistory, onDeleteChannel, onAddSubscriber,
                            subscribers, isLoading, filteredSubscribers, clipboardManager, channelInfoContext,
                            inviteLink, inviteLinkLoading, linkCopied, showRevokeInviteLinkDialog,
                            onShowAllMedia, isMuted, onMuteChange, showAutoDeleteMenu, autoDeleteSeconds,
                            showClearHistoryDialog, showLeaveDialog, showDeleteChannelDialog,
                            showAddSubscriberDialog, subscriberSearchQuery, onRemoveSubscriber,
                            onSubscriberClick, removeSubscriberTarget, onPromoteSubscriber, onDemoteSubscriber
                        )
                    )
                } else {
                    // Reached when details are null and loading has finished, which covers a load
                    // that failed or returned nothing.
                    Column(
                        modifier = Modifier.fillMaxSize().padding(innerPadding).padding(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(stringResource(R.string.error_loading), color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp)
                        // The spacer and button appear only when the caller supplies onRetry. With
                        // null, just the message is shown.
                        onRetry?.let { retry ->
                            Spacer(modifier = Modifier.height(12.dp))
                            TextButton(onClick = retry) { Text(stringResource(R.string.retry)) }
                        }
                    }
                }
    }
}
