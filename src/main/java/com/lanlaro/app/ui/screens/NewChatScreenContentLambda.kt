/*
 * Holds a complete set of NewChatScreen arguments so that its composable invoke can draw that
 * screen later from the captured values. Each value is fixed at construction, so showing changed
 * contacts, join state or search results needs a new instance rather than a change to this one.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.ContactItem
import kotlin.Unit

/**
 * Fields match NewChatScreen's named parameters; the two search callbacks may be null, and that
 * null reaches the screen unchanged.
 */
private class NewChatScreenContentLambda(
    private val contacts: List<ContactItem>,
    private val isLoadingContacts: Boolean,
    private val onBack: () -> Unit,
    private val onContactClick: (String) -> Unit,
    private val onCreateGroup: () -> Unit,
    private val onCreateChannel: () -> Unit,
    private val onJoinByLink: (String) -> Unit,
    private val isJoiningByLink: Boolean,
    private val joinByLinkError: String?,
    private val joinByLinkErrorType: String?,
    private val joinPendingChatId: String?,
    private val joinPendingChatName: String?,
    private val joinRequestSent: Boolean,
    private val onSendJoinRequestMessage: (String, String) -> Unit,
    private val currentUsername: String?,
    private val popularChannels: List<com.lanlaro.app.data.model.DiscoverChannel>,
    private val onSubscribeChannel: (String) -> Unit,
    private val onChannelClick: (String) -> Unit,
    private val onExploreCommunities: () -> Unit,
    private val onScanQr: () -> Unit,
    private val onSearchUsers: (suspend (String) -> List<com.lanlaro.app.data.model.UserSearchResult>)?,
    private val onSearchChannels: (suspend (String) -> List<com.lanlaro.app.data.model.DiscoverChannel>)?,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val default: Int,
) {
    @Composable
    operator fun invoke() {
        // Forwards each captured screen argument by name, so a parameter added to or renamed on
        // NewChatScreen must be changed here as well.
        NewChatScreen(
            contacts = contacts,
            isLoadingContacts = isLoadingContacts,
            onBack = onBack,
            onContactClick = onContactClick,
            onCreateGroup = onCreateGroup,
            onCreateChannel = onCreateChannel,
            onJoinByLink = onJoinByLink,
            isJoiningByLink = isJoiningByLink,
            joinByLinkError = joinByLinkError,
            joinByLinkErrorType = joinByLinkErrorType,
            joinPendingChatId = joinPendingChatId,
            joinPendingChatName = joinPendingChatName,
            joinRequestSent = joinRequestSent,
            onSendJoinRequestMessage = onSendJoinRequestMessage,
            currentUsername = currentUsername,
            popularChannels = popularChannels,
            onSubscribeChannel = onSubscribeChannel,
            onChannelClick = onChannelClick,
            onExploreCommunities = onExploreCommunities,
            onScanQr = onScanQr,
            onSearchUsers = onSearchUsers,
            onSearchChannels = onSearchChannels,
        )
    }
}
