/*
 * Immutable snapshot of a channel screen's data with its loading flags and error messages,
 * replaced through copy, as updateChannelAutoDeleteBody does for autoDeleteSeconds.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.ChannelDetails

/**
 * Every field has a default, so ChannelState() is an empty state with nothing loading.
 */
data class ChannelState(
    val details: ChannelDetails? = null,
    val subscribers: List<com.lanlaro.app.data.model.ChannelSubscriber> = emptyList(),
    val isLoading: Boolean = false,
    val isEditing: Boolean = false,
    val editError: String? = null,
    val error: String? = null,
    val inviteLink: String? = null,
    val inviteLinkLoading: Boolean = false,
    val contacts: List<com.lanlaro.app.data.model.Contact> = emptyList(),
    val isLoadingContacts: Boolean = false,
    val isAddingSubscriber: Boolean = false,
    val media: List<com.lanlaro.app.data.model.MediaItem> = emptyList(),
    val mediaTotal: Int = 0,
    val autoDeleteSeconds: Int = 0
)
