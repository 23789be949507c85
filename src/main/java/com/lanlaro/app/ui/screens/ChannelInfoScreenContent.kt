package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.User

/** Recomposition entry for [ChannelInfoScreen]; passes every argument through. */
@Composable
private fun ChannelInfoScreenContent(
 channelDetails: ChannelDetails,
 subscribers: List<User>,
 isLoading: Boolean,
 isEditing: Boolean,
 editError: String,
 onBack: () -> Unit,
 onRetry: () -> Unit,
 onLeave: () -> Unit,
 onEditChannel: (String, String, String?) -> Unit,
 onSubscriberClick: (String) -> Unit,
 onRemoveSubscriber: (String) -> Unit,
 onClearHistory: () -> Unit,
 onDeleteChannel: () -> Unit,
 inviteLink: String? = null,
 inviteLinkLoading: Boolean = false,
 onGenerateInviteLink: () -> Unit = {},
 onRevokeInviteLink: () -> Unit = {},
 contacts: List<User> = emptyList(),
 isLoadingContacts: Boolean = false,
 isAddingSubscriber: Boolean = false,
 onAddSubscriber: (String) -> Unit = {},
 onSearchSubscribers: suspend (String) -> List<User> = { emptyList() },
 onPromoteSubscriber: (String) -> Unit = {},
 onDemoteSubscriber: (String) -> Unit = {},
 autoDeleteSeconds: Int = 0,
 onAutoDeleteChange: (Int) -> Unit = {},
 media: List<String> = emptyList(),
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
